/*
 * Connects the document camera screen fragment to its layout: the constructor finds each view in
 * source by id, checks its type and stores it in the matching field of the target, and unbind
 * later clears those same fields. The fragment's fields hold views only between construction and
 * unbind, and unbind may run once.
 */
package co.zalvovia.buzzworker.unpublished.view.documents;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentDocumentCameraScreen_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, so the binding does not keep the fragment reachable afterwards.
   */
  private FragmentDocumentCameraScreen target;

  /**
   * Each lookup fails with an exception naming the quoted field when the id is absent from source
   * or the view has a different class, so a layout change that drops or retypes one of these views
   * breaks here rather than later.
   */
  public FragmentDocumentCameraScreen_ViewBinding(FragmentDocumentCameraScreen target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.snapDocSurfaceView, "field 'preview'", RelativeLayout.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.uploadDocFab, "field 'upload'", FloatingActionButton.class);
    target.snap = Utils.findRequiredViewAsType(source, R.id.takePictureFab, "field 'snap'", FloatingActionButton.class);
    target.sheetBack = Utils.findRequiredViewAsType(source, R.id.bottomSheetBackFab, "field 'sheetBack'", FloatingActionButton.class);
    target.imageCropped = Utils.findRequiredViewAsType(source, R.id.docPictureCropped, "field 'imageCropped'", ImageView.class);
    target.imageCroppedParent = Utils.findRequiredViewAsType(source, R.id.docPictureCroppedParent, "field 'imageCroppedParent'", RelativeLayout.class);
    target.uploadText = Utils.findRequiredViewAsType(source, R.id.uploadInsteadText, "field 'uploadText'", TextView.class);
    target.takePictureText = Utils.findRequiredViewAsType(source, R.id.takePictureText, "field 'takePictureText'", TextView.class);
    target.expirationLayout = Utils.findRequiredViewAsType(source, R.id.expirationLayout, "field 'expirationLayout'", LinearLayout.class);
    // The field name and the id differ: bankAccDetailsLayout is whatever view carries the
    // sortCodeLayout id.
    target.bankAccDetailsLayout = Utils.findRequiredViewAsType(source, R.id.sortCodeLayout, "field 'bankAccDetailsLayout'", LinearLayout.class);
    target.sortCodeText = Utils.findRequiredViewAsType(source, R.id.sortCodeEditText, "field 'sortCodeText'", EditText.class);
    target.accNumberText = Utils.findRequiredViewAsType(source, R.id.accNumberEditText, "field 'accNumberText'", EditText.class);
    target.subTypeSpinner = Utils.findRequiredViewAsType(source, R.id.docSubtypeSpinner, "field 'subTypeSpinner'", Spinner.class);
    target.uploadedSuccessful = Utils.findRequiredViewAsType(source, R.id.uploadDocSuccessText, "field 'uploadedSuccessful'", TextView.class);
    target.subTypeLayout = Utils.findRequiredViewAsType(source, R.id.subTypeLayout, "field 'subTypeLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.docSnapProgressBar, "field 'progressBar'", ProgressBar.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", NestedScrollView.class);
    // The three expiration pickers are bound in day, month, year order to the same ids the driving
    // license screen uses for its own pickers.
    target.day = Utils.findRequiredViewAsType(source, R.id.expirationDay, "field 'day'", NumberPicker.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.expirationMonth, "field 'month'", NumberPicker.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.expirationYear, "field 'year'", NumberPicker.class);
    // Despite its field name this view is looked up and cast as a RelativeLayout, so the layout
    // must declare it as one.
    target.bottomSheetLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetLinearLayout, "field 'bottomSheetLinearLayout'", RelativeLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submitDocument, "field 'submit'", Button.class);
    target.submitDisabled = Utils.findRequiredViewAsType(source, R.id.submitDocumentDisabled, "field 'submitDisabled'", Button.class);
    target.uploadProgressbar = Utils.findRequiredViewAsType(source, R.id.uploadDocProgressbar, "field 'uploadProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Copying and clearing target before touching the fields means a second unbind finds null and
    // throws instead of clearing again.
    FragmentDocumentCameraScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer holds the views; reading any of them after
    // unbind gives null.
    target.preview = null;
    target.upload = null;
    target.snap = null;
    target.sheetBack = null;
    target.imageCropped = null;
    target.imageCroppedParent = null;
    target.uploadText = null;
    target.takePictureText = null;
    target.expirationLayout = null;
    target.bankAccDetailsLayout = null;
    target.sortCodeText = null;
    target.accNumberText = null;
    target.subTypeSpinner = null;
    target.uploadedSuccessful = null;
    target.subTypeLayout = null;
    target.progressBar = null;
    target.bottomSheet = null;
    target.day = null;
    target.month = null;
    target.year = null;
    target.bottomSheetLinearLayout = null;
    target.submit = null;
    target.submitDisabled = null;
    target.uploadProgressbar = null;
  }
}
