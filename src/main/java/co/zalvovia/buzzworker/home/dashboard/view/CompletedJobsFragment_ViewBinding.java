/*
 * Binds the app bar and back arrow of CompletedJobsFragment from its root view and clears them on
 * unbind. Each lookup is required, so a missing id or wrong view type fails during construction
 * rather than later.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

public class CompletedJobsFragment_ViewBinding implements Unbinder {
  private CompletedJobsFragment target;

  public CompletedJobsFragment_ViewBinding(CompletedJobsFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.completedJobsFragmentAppbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.completedJobsFragmentBackArrow, "field 'backArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompletedJobsFragment target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.backArrow = null;
  }
}
