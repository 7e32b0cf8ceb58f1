/*
 * Wires the views of an EarningsFragment layout into that fragment's fields and later clears them.
 * The constructor looks up each view by resource id inside the given root view, checks its class
 * and assigns it to the matching field on the target. unbind nulls those same fields and drops the
 * target, so each binding can be cleared only once.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.github.mikephil.charting.charts.LineChart;

public class EarningsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private EarningsFragment target;

  @UiThread
  public EarningsFragment_ViewBinding(EarningsFragment target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.earningsBackArrow, "field 'backArrow'", ImageButton.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.fragmentEarningsChart, "field 'chart'", LineChart.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.fragmentEarningsTotalValue, "field 'totalNumber'", TextView.class);
    target.thisMonthNumber = Utils.findRequiredViewAsType(source, R.id.fragmentEarningsThisMonthValue, "field 'thisMonthNumber'", TextView.class);
    target.upcomingNumber = Utils.findRequiredViewAsType(source, R.id.fragmentEarningsUpcomingValue, "field 'upcomingNumber'", TextView.class);
    target.upcomingTextLayout = Utils.findRequiredViewAsType(source, R.id.fragmentEarningsUpcomingLayout, "field 'upcomingTextLayout'", LinearLayout.class);
    target.nextPaymentDate = Utils.findRequiredViewAsType(source, R.id.fragmentDashboardEarningsNextPaymentDateValue, "field 'nextPaymentDate'", TextView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.earningsEmptyText, "field 'emptyText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragmentEarningsEarningsList_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningsFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call trips the check above.
    this.target = null;

    // Nulling every bound field stops the fragment from holding references to views of a layout it
    // no longer shows.
    target.backArrow = null;
    target.chart = null;
    target.totalNumber = null;
    target.thisMonthNumber = null;
    target.upcomingNumber = null;
    target.upcomingTextLayout = null;
    target.nextPaymentDate = null;
    target.emptyText = null;
    target.recyclerView = null;
  }
}
