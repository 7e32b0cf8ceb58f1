/*
 * Finds the root ScrollView and the OK button of ClockInOutExplanationDialog by id under the given
 * view and assigns them to its fields. unbind nulls them again.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ClockInOutExplanationDialog_ViewBinding implements Unbinder {
  private ClockInOutExplanationDialog target;

  /**
   * The required lookups throw an exception naming the field if an id is missing or the view is of
   * another class.
   */
  public ClockInOutExplanationDialog_ViewBinding(ClockInOutExplanationDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dialogClockInOutExplanationRoot, "field 'root'", ScrollView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.dialogClockInOutOkButton, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    ClockInOutExplanationDialog target = this.target;
    // Throws on a second call because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ok = null;
  }
}
