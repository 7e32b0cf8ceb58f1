/*
 * Renders one shift of a series as a tappable row with a checkbox. The constructor inflates the
 * row layout into this view and caches its children. ApplyJobConfirmationDialog fills the row
 * through the setters and later reads isChecked and getJobId to gather the selected shifts. The
 * hour, address and comment setters also make their sections visible.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter;

public class ApplyJobConfirmationSeriesJobView extends RelativeLayout {

  LinearLayout root;
  LinearLayout hourLayout;
  LinearLayout serviceLayout;
  LinearLayout addressLayout;
  LinearLayout commentLayout;
  CheckBox checkBox;
  TextView dayText;
  TextView payText;
  TextView hourText;
  TextView serviceText;
  TextView addressText;
  TextView commentText;
  ImageView serviceIcon;
  /**
   * Holds 0 until setJobId is called, and the dialog sets it right after constructing the row.
   */
  int jobId;


  public ApplyJobConfirmationSeriesJobView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the inflated views become children of this layout, and the
    // findViewById calls below search them.
    inflater.inflate(R.layout.view_job_apply_confirmation_series_job, this,true);
    root = (LinearLayout)findViewById(R.id.jobInSeriesViewRoot);
    checkBox = (CheckBox)findViewById(R.id.jobInSeriesViewCheckBox);
    hourLayout = (LinearLayout)findViewById(R.id.jobInSeriesTimeLayout);
    serviceLayout = (LinearLayout)findViewById(R.id.jobInSeriesServiceLayout);
    addressLayout = (LinearLayout)findViewById(R.id.jobInSeriesAddressLayout);
    commentLayout = (LinearLayout)findViewById(R.id.jobInSeriesCommentLayout);

    dayText = (TextView)findViewById(R.id.jobInSeriesDayText);
    payText = (TextView)findViewById(R.id.jobInSeriesPayText);
    hourText = (TextView)findViewById(R.id.jobInSeriesTimeText);
    serviceText = (TextView)findViewById(R.id.jobInSeriesServiceText);
    addressText = (TextView)findViewById(R.id.jobInSeriesAddressText);
    commentText = (TextView)findViewById(R.id.jobInSeriesCommentText);

    serviceIcon = (ImageView)findViewById(R.id.jobInSeriesServiceIcon);
    // A tap anywhere on the row's root flips the checkbox, so isChecked reflects row taps as well
    // as direct checkbox taps.
    root.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
      }
    });
  }

  public boolean isChecked(){
    return checkBox.isChecked();
  }



  /**
   * The dialog uses this to pre-check only the main job's row.
   */
  public void setChecked(boolean checked){
    checkBox.setChecked(checked);
  }


  public TextView getDayText() {
    return dayText;
  }

  public void setDayText(String time) {
    this.dayText.setText(time);
  }

  public TextView getPayText() {
    return payText;
  }

  public void setPayText(String pay) {
    this.payText.setText(pay);
  }

  public TextView getHourText() {
    return hourText;
  }

  /**
   * Shows the hour section together with its text; the dialog calls this only when the shift's
   * start time or duration differs from the main job's.
   */
  public void setHourText(String hour) {
    this.hourText.setText(hour);
    hourLayout.setVisibility(View.VISIBLE);
  }

  /**
   * JobFormatter fills both the service text and its icon from the given job.
   */
  public void setServiceItem(JobPOJO jobPOJO) {
    new JobFormatter().setServiceItem(serviceText, serviceIcon, jobPOJO);
  }

  public TextView getAddressText() {
    return addressText;
  }

  public void setAddressText(String addressText) {
    this.addressText.setText(addressText);
    addressLayout.setVisibility(View.VISIBLE);
  }

  public TextView getCommentText() {
    return commentText;
  }

  public void setCommentText(String commentText) {
    this.commentText.setText(commentText);
    commentLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Read back by the dialog for each checked row when continue is pressed.
   */
  public int getJobId() {
    return jobId;
  }

  public void setJobId(int jobId) {
    this.jobId = jobId;
  }
}
