/*
 * Connects an ApplicationDeclinationReasonDialog to its inflated layout: the constructor looks up
 * three views by id into the dialog's fields, and unbind clears them again.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ApplicationDeclinationReasonDialog_ViewBinding implements Unbinder {
  private ApplicationDeclinationReasonDialog target;

  public ApplicationDeclinationReasonDialog_ViewBinding(ApplicationDeclinationReasonDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout and the
    // field types must agree.
    target.root = Utils.findRequiredViewAsType(source, R.id.fragmentApplicationDeclineReasonRoot, "field 'root'", RelativeLayout.class);
    target.submitText = Utils.findRequiredViewAsType(source, R.id.fragmentApplicationDeclineReasonDeclineText, "field 'submitText'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fragmentApplicationDeclineReasonRadioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ApplicationDeclinationReasonDialog target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.submitText = null;
    target.radioGroup = null;
  }
}
