/*
 * Connects the seven view fields of CancelJobConfirmActivity to views in its layout by id, and
 * later clears them again. Each lookup is required and typed, so a missing id or a widget of the
 * wrong class fails straight away with an exception that names the field.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class CancelJobConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; it set to null marks the bindings as cleared.
   */
  private CancelJobConfirmActivity target;

  public CancelJobConfirmActivity_ViewBinding(CancelJobConfirmActivity target) {
    // Takes the window's decor view as the root, so it only finds the views after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public CancelJobConfirmActivity_ViewBinding(CancelJobConfirmActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message if the view is missing or of the
    // wrong type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobBackArrow, "field 'backArrow'", ImageButton.class);
    target.bodyText = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobText, "field 'bodyText'", TextView.class);
    target.threeStrikesText = Utils.findRequiredViewAsType(source, R.id.dialogCancelJob3StrikesText, "field 'threeStrikesText'", TextView.class);
    target.fourHoursOrLessText = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJob4hOrLessText, "field 'fourHoursOrLessText'", TextView.class);
    target.iWillGo = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobIWillGo, "field 'iWillGo'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobCancel, "field 'cancel'", TextView.class);
    target.cancelProgressBar = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobCancelProgressBar, "field 'cancelProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CancelJobConfirmActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views.
    target.backArrow = null;
    target.bodyText = null;
    target.threeStrikesText = null;
    target.fourHoursOrLessText = null;
    target.iWillGo = null;
    target.cancel = null;
    target.cancelProgressBar = null;
  }
}
