/*
 * Connects BuzzPointsHistoryFragment's five view fields to the views with matching ids in the
 * inflated layout. unbind() nulls the same five fields and may run only once per binding.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

public class BuzzPointsHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Null means the bindings were already cleared.
   */
  private BuzzPointsHistoryFragment target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class makes ButterKnife throw,
   * naming the quoted field.
   */
  public BuzzPointsHistoryFragment_ViewBinding(BuzzPointsHistoryFragment target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHistoryBackArrow, "field 'backArrow'", ImageButton.class);
    target.clearText = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHistoryClearText, "field 'clearText'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHistoryAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragmentPointsHistoryRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.startConversationEmptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    BuzzPointsHistoryFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the fragment's hold on views from a layout it may no longer
    // display.
    target.backArrow = null;
    target.clearText = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.emptyText = null;
  }
}
