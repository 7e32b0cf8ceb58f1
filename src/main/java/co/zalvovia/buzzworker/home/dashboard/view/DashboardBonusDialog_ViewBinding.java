/*
 * Binds the root layout and OK text of DashboardBonusDialog from a source view and nulls both on
 * unbind. Construction fails if either id is missing or has the wrong type.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class DashboardBonusDialog_ViewBinding implements Unbinder {
  private DashboardBonusDialog target;

  public DashboardBonusDialog_ViewBinding(DashboardBonusDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dashboardBonusDialogRoot, "field 'root'", FrameLayout.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.dashboardBonusDialogOk, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardBonusDialog target = this.target;
    // Unbinding twice throws, since the target reference is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ok = null;
  }
}
