/*
 * Confirms applying for a job and, for a series, lets the user pick which shifts to apply for.
 * init parses the job and its series from JSON arguments. With zero or one series entry, the
 * checklist for the single job shows at once. Otherwise a list of shift rows appears, and continue
 * gathers the checked ids into selectedJobs before sliding in the checklist. The apply button
 * sends each selected id through JobsModel when the published preference, location permission and
 * location setting allow it. The dialog closes when an EventOnJobActionClicked arrives on the
 * event bus.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.Manifest;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.model.JobsModel;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobActionClicked;
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusDialogFragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.Subscribe;

public class ApplyJobConfirmationDialog extends EventBusDialogFragment {
  /**
   * Ids the apply button sends. It holds the single job's id, or is rebuilt from the checked rows
   * each time continue is pressed.
   */
  private ArrayList<Integer> selectedJobs;
  private ShortCuts shortCuts = new ShortCuts();
  private JobsModel jobsModel;
  private JobPOJO job;
  private JobsPOJO seriesJobs;
  private JobFormatter jobFormatter = new JobFormatter();

  @BindView(R.id.jobApplyConfirmationRoot)
  ScrollView root;

  @BindView(R.id.jobApplyConfirmationContainer)
  RelativeLayout layoutsContainer;

  @BindView(R.id.jobApplyConfirmationOtherJobsLayout)
  LinearLayout otherJobsContainer;

  @BindView(R.id.jobApplyConfirmationOtherJobsContinue)
  TextView continueText;

  @BindView(R.id.jobApplyConfirmationRecurrentLayout)
  LinearLayout recurrentJobLayout;

  @BindView(R.id.jobApplyConfirmationBulletPointsLayout)
  LinearLayout bulletPointsLayout;

  @BindView(R.id.jobApplyConfirmationBulletPointsTitle)
  AutofitTextView bulletPointsTitle;

  @BindView(R.id.jobApplyConfirmationBulletPointsDescription)
  TextView bulletPointsDescription;

  @BindView(R.id.jobApplyConfirmationBulletPointElsewhere)
  TextView bulletPointElsewhere;

  @BindView(R.id.jobApplyConfirmationBulletPoint1)
  TextView bulletPoint1;

  @BindView(R.id.jobApplyConfirmationBulletPoint2)
  TextView bulletPoint2;

  @BindView(R.id.jobApplyConfirmationBulletPoint3)
  TextView bulletPoint3;

  @BindView(R.id.jobApplyConfirmationBulletPoint4)
  TextView bulletPoint4;

  @BindView(R.id.jobApplyConfirmationButton)
  Button applyButton;

  @BindView(R.id.jobApplyConfirmationProgressBar)
  ProgressBar progressBar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_fragment_job_apply_confirmation, container, false);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A zero-alpha colour makes the window's decor see-through, so only the inflated layout is
    // visible.
    getDialog().getWindow().getDecorView().setBackgroundColor(Color.parseColor("#00ffffff"));
    // The order matters: bind fills the views init needs for root, and init parses job, which
    // setBulletPoints and the checks below read.
    ButterKnife.bind(this, v);
    init();
    setBulletPoints();
    // A null series, an empty one or one with a single entry all take the single-job path. A
    // series of 3 shows the shift rows instead.
    if (seriesJobs == null || seriesJobs.getContent().isEmpty() || seriesJobs.getContent().size() == 1){
      bulletPointsLayout.setVisibility(View.VISIBLE);
      // In the series path selectedJobs stays empty until continue fills it.
      selectedJobs.add(job.getId());
    } else {
      recurrentJobLayout.setVisibility(View.VISIBLE);
      addOtherJobs();
    }
    continueText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Cleared first so that pressing continue again does not add ids twice. The cast holds
        // because addOtherJobs adds only ApplyJobConfirmationSeriesJobView rows to this container.
        selectedJobs.clear();
        for (int i = 0; i < otherJobsContainer.getChildCount(); i++){
          ApplyJobConfirmationSeriesJobView jobView = (ApplyJobConfirmationSeriesJobView) otherJobsContainer.getChildAt(i);
          if (jobView.isChecked()){
            selectedJobs.add(jobView.getJobId());
          }
        }
        // Wording follows the count. Three checked rows give "Apply for 3 shifts", and any count
        // other than one, including zero, takes the plural text.
        if (selectedJobs.size() == 1){
          bulletPointsTitle.setText("If you are confirmed for this job");
          bulletPointsDescription.setText("Check the following before the shift:");
          applyButton.setText("Apply for 1 shift");
        } else {
          bulletPointsTitle.setText("If you are confirmed for these jobs");
          bulletPointsDescription.setText("Check the following before each shift:");
          applyButton.setText("Apply for " + selectedJobs.size() + " shifts");
        }
        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.apply_confirmation_out_left);
        Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.apply_confirmation_in_right);
        recurrentJobLayout.startAnimation(slideOut);
        bulletPointsLayout.startAnimation(slideIn);
        bulletPointsLayout.setVisibility(View.VISIBLE);
      }
    });
    // Applies on both paths, since it depends only on the main job.
    if (job.isOccursElsewhere()) {
      bulletPointElsewhere.setVisibility(View.VISIBLE);
    }
    applyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Applications are sent only when the is_published preference is true. The button stays
        // enabled only when the location check stopped the send.
        if (shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.is_published), false)) {
          applyForJob(selectedJobs);
          // Repeats applyForJob's checks to learn whether the applications went out. If they did,
          // the spinner shows until the response event dismisses the dialog.
          if (shortCuts.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())
              && shortCuts.hasLocationOn(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            applyButton.setEnabled(false);
          }
        } else {
          Toast.makeText(getActivity(), "You're not published yet!", Toast.LENGTH_SHORT).show();
          // Once the not-published toast has shown, the button stays disabled for the rest of this
          // dialog's life.
          applyButton.setEnabled(false);
        }
      }
    });
    return v;
  }

  /**
   * Only backup jobs change the text and hide the fourth point, since the standby wording has
   * three points. In the series path, pressing continue later replaces the description set here.
   */
  private void setBulletPoints(){
    if (job.isBackup()){
      bulletPointsDescription.setText("This job has enough required applicants. You can still apply to be on standby. This means:");
      bulletPoint1.setText("You do not attend the shift unless we call/message you or if you receive a notification on your app to say \"Job Confirmed\" for this shift.");
      bulletPoint2.setText("Staffly can contact you anytime until the start time of the shift.");
      bulletPoint3.setText("You will be paid a higher rate (+\u00a31/h) if you are confirmed on this shift.");
      bulletPoint4.setVisibility(View.GONE);
    }
  }

  /**
   * Builds one row per series job, including the main job. Day and pay always show, while hour,
   * address, comment and service show only where they differ from the main job. For example, a
   * shift with the same start and duration but another address shows only the address.
   */
  private void addOtherJobs() {
    for (JobPOJO item: seriesJobs.getContent()){
      ApplyJobConfirmationSeriesJobView view = new ApplyJobConfirmationSeriesJobView(getActivity());
      view.setJobId(item.getId());
      view.setPayText(jobFormatter.formatPay(item.getFreelancerPayPerHour(), item.getDuration()));
      view.setDayText(jobFormatter.formatJobDay(item.getStartDatetime()));
      // equals is called on the series job's values, so start time, duration, address, information
      // and role must be non-null there.
      if (!item.getStartTime().equals(job.getStartTime()) || !item.getDuration().equals(job.getDuration())) {
        view.setHourText(jobFormatter.formatJobHour(item.getStartDatetime(), item.getEndDatetime(), item.getDuration()));
      }
      if (!item.getAddress1().equals(job.getAddress1())){
        view.setAddressText(item.getAddress1());
      }
      if (!item.getFreelancersInformation().equals(job.getFreelancersInformation())){
        view.setCommentText(item.getFreelancersInformation());
      }
      if (!item.getServiceRole().equals(job.getServiceRole())){
        view.setServiceItem(item);
      }
      otherJobsContainer.addView(view);
      // Ids are compared as text, and only the main job's row starts checked. The other rows start
      // unchecked.
      if (item.getId().toString().equals(job.getId().toString())){
        view.setChecked(true);
      }
    }
  }

  /**
   * Sends one apply and one tracking event per id. The activation event fires only when the
   * applied_to_job_event preference flag is still false, and the flag is then set so later calls
   * skip it.
   */
  private void applyForJob(ArrayList<Integer> jobsIds) {
    // Without fine location permission, or with location off, nothing is applied and the user is
    // prompted instead. LOCATION_ON_TO_APPLY_FOR_JOB is the request code passed to that prompt.
    if (shortCuts.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
      if (shortCuts.hasLocationOn(getActivity())) {
        for (int id : jobsIds) {
          jobsModel.applyToJob(id);
          shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.JOB_APPLIED.value);
        }
        if (!shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.applied_to_job_event), false)) {
          shortCuts.trackMixpanel(getActivity(), ShortCuts.Events.ACTIVATION_APPLIED_JOB.value);
          shortCuts.getPrefs(getActivity()).edit().putBoolean(getString(R.string.applied_to_job_event), true).apply();
        }
      } else {
        shortCuts.askToTurnLocationOn(getActivity(), ShortCuts.LOCATION_ON_TO_APPLY_FOR_JOB);
      }
    } else {
      shortCuts.requestLocationPermission(getActivity());
    }
  }

  /**
   * Expects the arguments "job" and "seriesJobs" as JSON for JobPOJO and JobsPOJO. A missing
   * seriesJobs string parses to null, which onCreateView handles, but job must parse because it is
   * dereferenced throughout.
   */
  private void init() {
    selectedJobs = new ArrayList<>();
    jobsModel = new JobsModel(getActivity());
    // Unlike the decline dialog, this uses the full screen width with no reduction.
    root.setMinimumWidth(getScreenWidth());
    job = new Gson().fromJson(getArguments().getString("job"), JobPOJO.class);
    seriesJobs = new Gson().fromJson(getArguments().getString("seriesJobs"), JobsPOJO.class);
  }

  public int getScreenWidth(){
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  /**
   * The handler ignores the event's contents, so any such event closes the dialog.
   */
  @Subscribe
  public void onJobApplyResponse(EventOnJobActionClicked event) {
    dismiss();
  }
}
