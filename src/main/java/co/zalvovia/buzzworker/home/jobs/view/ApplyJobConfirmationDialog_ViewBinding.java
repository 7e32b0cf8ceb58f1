/*
 * Connects an ApplyJobConfirmationDialog to its inflated layout. The constructor assigns all
 * fifteen bound view fields by id, and unbind nulls every one and drops the dialog reference so
 * the views can be released.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import me.grantland.widget.AutofitTextView;

public class ApplyJobConfirmationDialog_ViewBinding implements Unbinder {
  private ApplyJobConfirmationDialog target;

  /**
   * source must be the view inflated from the confirmation layout, since every lookup below
   * searches only within it.
   */
  public ApplyJobConfirmationDialog_ViewBinding(ApplyJobConfirmationDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not of the expected
    // class. The quoted field name appears in that error to identify which binding failed.
    target.root = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationRoot, "field 'root'", ScrollView.class);
    target.layoutsContainer = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationContainer, "field 'layoutsContainer'", RelativeLayout.class);
    target.otherJobsContainer = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationOtherJobsLayout, "field 'otherJobsContainer'", LinearLayout.class);
    target.continueText = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationOtherJobsContinue, "field 'continueText'", TextView.class);
    target.recurrentJobLayout = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationRecurrentLayout, "field 'recurrentJobLayout'", LinearLayout.class);
    target.bulletPointsLayout = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPointsLayout, "field 'bulletPointsLayout'", LinearLayout.class);
    // The title is looked up as the autofit text view type, so the layout must use that widget and
    // not a plain TextView for this id.
    target.bulletPointsTitle = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPointsTitle, "field 'bulletPointsTitle'", AutofitTextView.class);
    target.bulletPointsDescription = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPointsDescription, "field 'bulletPointsDescription'", TextView.class);
    target.bulletPointElsewhere = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPointElsewhere, "field 'bulletPointElsewhere'", TextView.class);
    target.bulletPoint1 = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPoint1, "field 'bulletPoint1'", TextView.class);
    target.bulletPoint2 = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPoint2, "field 'bulletPoint2'", TextView.class);
    target.bulletPoint3 = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPoint3, "field 'bulletPoint3'", TextView.class);
    target.bulletPoint4 = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationBulletPoint4, "field 'bulletPoint4'", TextView.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationButton, "field 'applyButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.jobApplyConfirmationProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ApplyJobConfirmationDialog target = this.target;
    // The target is read into a local first so that a second unbind is detected and rejected with
    // an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so no code may touch them until a new binding
    // is made.
    target.root = null;
    target.layoutsContainer = null;
    target.otherJobsContainer = null;
    target.continueText = null;
    target.recurrentJobLayout = null;
    target.bulletPointsLayout = null;
    target.bulletPointsTitle = null;
    target.bulletPointsDescription = null;
    target.bulletPointElsewhere = null;
    target.bulletPoint1 = null;
    target.bulletPoint2 = null;
    target.bulletPoint3 = null;
    target.bulletPoint4 = null;
    target.applyButton = null;
    target.progressBar = null;
  }
}
