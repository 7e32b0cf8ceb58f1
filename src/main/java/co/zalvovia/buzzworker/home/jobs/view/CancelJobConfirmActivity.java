/*
 * Shows a confirmation screen for cancelling one job, which arrives as a JSON string extra that
 * Gson parses into a JobPOJO. onCreate binds the views, fills the body text from JobFormatter
 * using the job's start time, and wires the buttons. The back arrow and the keep-the-job button
 * both just go back, while cancel shows a progress bar and asks JobsModel to cancel by job id. The
 * outcome arrives later over the default EventBus in onJobCancelResponse. That handler is only
 * reached while the activity is registered, between onResume and onPause.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.jobs.model.JobsModel;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobActionClicked;
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CancelJobConfirmActivity extends BaseActivity {

    @BindView(R.id.fragmentCancelJobBackArrow)
    ImageButton backArrow;
    @BindView(R.id.fragmentCancelJobText)
    TextView bodyText;
    @BindView(R.id.dialogCancelJob3StrikesText)
    TextView threeStrikesText;
    @BindView(R.id.fragmentCancelJob4hOrLessText)
    TextView fourHoursOrLessText;
    @BindView(R.id.fragmentCancelJobIWillGo)
    TextView iWillGo;
    @BindView(R.id.fragmentCancelJobCancel)
    TextView cancel;
    @BindView(R.id.fragmentCancelJobCancelProgressBar)
    ProgressBar cancelProgressBar;
    /**
     * Its getPrefs gives the shared preferences that hold the completed jobs count read at the end
     * of onCreate.
     */
    ShortCuts shortCuts = new ShortCuts();
    JobsModel jobModel;
    JobFormatter jobFormatter;
    /**
     * Parsed once in onCreate; the text and the cancel request both read the start time and id
     * from this object.
     */
    JobPOJO job;

    /**
     * Builds the launch intent. The job must already be serialized as JSON that Gson can read into
     * JobPOJO, and it is stored under the same "job" key that onCreate reads back.
     */
    public static Intent newIntent(Context context, String job) {
        Intent intent = new Intent(context, CancelJobConfirmActivity.class);
        intent.putExtra("job", job);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_job_confirmation);
        // Binding has to come before any use of the view fields below, because they stay null
        // until it runs.
        ButterKnife.bind(this);
        jobModel = new JobsModel(this);
        jobFormatter = new JobFormatter();
        // Depends on the "job" extra written by newIntent; the dialog's cancel option launches
        // this screen that way.
        job = new Gson().fromJson(getIntent().getExtras().getString("job"), JobPOJO.class);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Joins two strings from JobFormatter, both computed from the job's start time: how far
        // away the start is, and how many strikes cancelling would give.
        bodyText.setText(jobFormatter.getHoursToStartCancelDialog(job.getStartDatetime()) + ", if you cancel you will receive " + jobFormatter.getStrikeCountFromCancelling(this, job.getStartDatetime()));
        iWillGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar stays visible until onJobCancelResponse hides it on a failed
                // status.
                cancelProgressBar.setVisibility(View.VISIBLE);
                // The call returns before the result; the answer comes back as an
                // EventOnJobActionClicked on the EventBus.
                jobModel.cancelJob(job.getId());
            }
        });
        //if 3 or more shifts completed do not show the 3 strikes text
        if (shortCuts.getPrefs(this).getInt(getString(R.string.completed_jobs_count), 0) >= 3) {
            // The count is read with a default of 0, so a worker with no stored count still sees
            // both warnings.
            threeStrikesText.setVisibility(View.GONE);
            fourHoursOrLessText.setVisibility(View.GONE);
        }


    }
    /**
     * Status 5 opens ArchActivity with openJobs set to true. Any other status hides the progress
     * bar and shows an error toast, leaving the screen open so the cancel button can be pressed
     * again.
     */
    @Subscribe public void onJobCancelResponse(EventOnJobActionClicked eventOnJobActionClicked){
        if(eventOnJobActionClicked.status == 5){
            Intent intent = new Intent(this, ArchActivity.class);
            intent.putExtra("openJobs", true);
            startActivity(intent);
        }else{
            cancelProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Error cancelling job", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this,"cancel_job",getClass().getSimpleName());
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onResume from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the activity is not a subscriber, so a cancel result posted in that window
        // is not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    protected void onNetworkStateChanged(boolean connected) {

    }
}
