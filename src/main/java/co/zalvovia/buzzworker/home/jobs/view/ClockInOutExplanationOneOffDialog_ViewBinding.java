/*
 * Looks up the root ScrollView and the OK button of ClockInOutExplanationOneOffDialog under the
 * given view and stores them in its fields. unbind clears them.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ClockInOutExplanationOneOffDialog_ViewBinding implements Unbinder {
  private ClockInOutExplanationOneOffDialog target;

  /**
   * The required, typed lookups fail with an exception naming the field when an id is missing or
   * the view class differs.
   */
  public ClockInOutExplanationOneOffDialog_ViewBinding(ClockInOutExplanationOneOffDialog target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dialogClockInOutOneOffExplanationRoot, "field 'root'", ScrollView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.dialogClockInOutOneOffExplanationOk, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    ClockInOutExplanationOneOffDialog target = this.target;
    // Setting target to null first makes a second unbind throw instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ok = null;
  }
}
