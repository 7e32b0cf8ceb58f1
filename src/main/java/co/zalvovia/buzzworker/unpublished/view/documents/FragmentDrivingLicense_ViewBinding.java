/*
 * Connects the driving license fragment to its layout: the constructor looks up its eleven views
 * by id, checking each one's type, and stores them in the fragment's fields, and unbind nulls
 * those fields again. The fragment's listeners and pickers depend on these fields, so they hold
 * views only between these two calls.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class FragmentDrivingLicense_ViewBinding implements Unbinder {
  private FragmentDrivingLicense target;

  /**
   * A missing or mistyped view fails here with an exception naming its field, so every id below
   * must exist in the driving license layout.
   */
  public FragmentDrivingLicense_ViewBinding(FragmentDrivingLicense target, View source) {
    this.target = target;

    target.snapFront = Utils.findRequiredViewAsType(source, R.id.snapDrivingFront, "field 'snapFront'", RelativeLayout.class);
    target.snapBack = Utils.findRequiredViewAsType(source, R.id.snapDrivingBack, "field 'snapBack'", RelativeLayout.class);
    target.dayPicker = Utils.findRequiredViewAsType(source, R.id.expirationDay, "field 'dayPicker'", NumberPicker.class);
    target.monthPicker = Utils.findRequiredViewAsType(source, R.id.expirationMonth, "field 'monthPicker'", NumberPicker.class);
    target.yearPicker = Utils.findRequiredViewAsType(source, R.id.expirationYear, "field 'yearPicker'", NumberPicker.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submitDocument, "field 'submit'", Button.class);
    target.submitDisabled = Utils.findRequiredViewAsType(source, R.id.submitDocumentDisabled, "field 'submitDisabled'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.drivingLicenseProgressbar, "field 'progressBar'", ProgressBar.class);
    target.uploadedSuccessful = Utils.findRequiredViewAsType(source, R.id.uploadDocSuccessText, "field 'uploadedSuccessful'", TextView.class);
    target.frontImage = Utils.findRequiredViewAsType(source, R.id.drivingLicenseFrontImage, "field 'frontImage'", ImageView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.drivingLicenseBackImage, "field 'backImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a repeated unbind throw rather than run twice.
    FragmentDrivingLicense target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the fragment releases its views; the bitmaps and other unbound
    // fields stay as they are.
    target.snapFront = null;
    target.snapBack = null;
    target.dayPicker = null;
    target.monthPicker = null;
    target.yearPicker = null;
    target.submit = null;
    target.submitDisabled = null;
    target.progressBar = null;
    target.uploadedSuccessful = null;
    target.frontImage = null;
    target.backImage = null;
  }
}
