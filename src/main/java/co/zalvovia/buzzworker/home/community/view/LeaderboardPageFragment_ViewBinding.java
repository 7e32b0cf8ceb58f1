/*
 * Binds the three views of LeaderboardPageFragment by id into its fields and clears them again on
 * unbind.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class LeaderboardPageFragment_ViewBinding implements Unbinder {
  private LeaderboardPageFragment target;

  public LeaderboardPageFragment_ViewBinding(LeaderboardPageFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name goes into
    // the error when it does not.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.leaderboardPageFragmentSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragmentLeaderboardPageRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.leaderboardsEmptyProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LeaderboardPageFragment target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
