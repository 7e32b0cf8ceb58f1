/*
 * Binds the app bar, back arrow, tab layout and pager of LeaderboardsFragment by id into its
 * fields, and nulls them on unbind so the fragment drops its view references.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class LeaderboardsFragment_ViewBinding implements Unbinder {
  private LeaderboardsFragment target;

  public LeaderboardsFragment_ViewBinding(LeaderboardsFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or of another type.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragmentLeaderboardsAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentLeaderboardsBackArrow, "field 'backArrow'", ImageButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragmentLeaderboardsTabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragmentLeaderboardsViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LeaderboardsFragment target = this.target;
    // Unbinding twice throws, because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.backArrow = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
