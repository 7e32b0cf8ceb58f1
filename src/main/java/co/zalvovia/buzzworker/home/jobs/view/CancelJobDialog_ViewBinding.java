/*
 * Attaches the four view fields of CancelJobDialog to views found by id under the given root, and
 * clears them again in unbind.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class CancelJobDialog_ViewBinding implements Unbinder {
  private CancelJobDialog target;

  /**
   * Each lookup is required and typed, so a missing id or wrong widget class throws an exception
   * naming the field.
   */
  public CancelJobDialog_ViewBinding(CancelJobDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dialogFragmentSimpleRoot, "field 'root'", LinearLayout.class);
    target.findReplacement = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobFindReplacementText, "field 'findReplacement'", TextView.class);
    target.cancelJob = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobCancelText, "field 'cancelJob'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.fragmentCancelJobClose, "field 'close'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelJobDialog target = this.target;
    // A second unbind sees target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the dialog's views be released.
    target.root = null;
    target.findReplacement = null;
    target.cancelJob = null;
    target.close = null;
  }
}
