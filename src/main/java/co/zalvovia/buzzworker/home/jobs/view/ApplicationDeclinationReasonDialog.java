/*
 * Shows a title-less dialog holding a radio group of decline reasons and turns the checked option
 * into a two-letter code. onCreateView inflates the layout, binds the views and widens the root.
 * Callers then read getSelectedReasonValue, and getSubmitText exposes the decline text view.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;

public class ApplicationDeclinationReasonDialog extends DialogFragment {
  private String selectedOptionValue;

  @BindView(R.id.fragmentApplicationDeclineReasonRoot)
  RelativeLayout root;

  @BindView(R.id.fragmentApplicationDeclineReasonDeclineText)
  TextView submitText;

  @BindView(R.id.fragmentApplicationDeclineReasonRadioGroup)
  RadioGroup radioGroup;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_fragment_application_declination_reason, container, false);
    // Window features must be requested before the dialog's content is set, so this comes before
    // the view is returned.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    ButterKnife.bind(this, v);
    // Depends on the bind above, because root stays null until then. The minimum width is 90% of
    // the screen width; for example, a 1080 px screen gives 972 px.
    root.setMinimumWidth((int) (getScreenWidth() * 0.9f));
    return v;
  }

  public int getScreenWidth(){
    // Takes system display metrics, so the result is the whole display's width in pixels, not the
    // dialog window's width.
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public TextView getSubmitText() {
    return submitText;
  }

  public void setSubmitText(TextView submitText) {
    this.submitText = submitText;
  }

  /**
   * Reads the group on each call, so the result follows the current selection. When nothing is
   * checked or the id matches no case, it falls back to an empty string.
   */
  public String getSelectedReasonValue(){
    switch (radioGroup.getCheckedRadioButtonId()){
      case R.id.fragmentApplicationDeclineReasonPay:
        return ApplicationDeclinationReasonDialog.Reasons.DECLINED_PRICE.val;
      case R.id.fragmentApplicationDeclineReasonBusy:
        return ApplicationDeclinationReasonDialog.Reasons.DECLINED_AVAILABILITY.val;
      case R.id.fragmentApplicationDeclineReasonLocation:
        return ApplicationDeclinationReasonDialog.Reasons.DECLINED_LOCATION.val;
      case R.id.fragmentApplicationDeclineReasonOther:
        return ApplicationDeclinationReasonDialog.Reasons.DECLINED_OTHER.val;
        default: return "";
    }
  }

  /**
   * Each reason carries the code held in val, which is what getSelectedReasonValue returns instead
   * of the enum name.
   */
  enum Reasons {

    DECLINED_PRICE("DP"),
    DECLINED_AVAILABILITY("DA"),
    DECLINED_LOCATION("DL"),
    DECLINED_OTHER("DO");

    String val;

    Reasons(String s) {
      val = s;
    }
  }
}
