/*
 * Looks up the root layout, reason text and submit text of VacationModeReasonDialog in the given
 * view, stores them on the dialog, and clears them on unbind. Only the two-argument constructor
 * exists, so callers must pass the dialog's own inflated view. A lookup throws when an id is
 * missing or has a different class, and a second unbind throws.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public final class VacationModeReasonDialog_ViewBinding implements Unbinder {
  private VacationModeReasonDialog target;

  public VacationModeReasonDialog_ViewBinding(VacationModeReasonDialog target, View source) {
    this.target = target;

    target.rootRl = Utils.findRequiredViewAsType(source, R.id.dialogFragmentVacationModeReason_root_ll, "field 'rootRl'", LinearLayout.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.dialogFragmentVacationModeReason_reason_et, "field 'reasonTv'", TextView.class);
    target.submitButtonTv = Utils.findRequiredViewAsType(source, R.id.dialogFragmentVacationModeReason_submit_tv, "field 'submitButtonTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VacationModeReasonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.reasonTv = null;
    target.submitButtonTv = null;
  }
}
