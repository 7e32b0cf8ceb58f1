/*
 * Links JobsListFragment's annotated view fields to views in its inflated layout and clears them
 * again on unbind. ButterKnife.bind in the fragment creates this object and runs the constructor
 * once.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class JobsListFragment_ViewBinding implements Unbinder {
  private JobsListFragment target;

  /**
   * Each lookup fails if the id is missing from source or the view has another type; the quoted
   * field name appears in that error.
   */
  public JobsListFragment_ViewBinding(JobsListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.JobsFragmentSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerParentLayout = Utils.findRequiredViewAsType(source, R.id.JobsFragmentRecyclerParent, "field 'recyclerParentLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.JobsFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.jobsEmptyText = Utils.findRequiredViewAsType(source, R.id.jobsEmptyText, "field 'jobsEmptyText'", TextView.class);
    target.jobsEmptyImage = Utils.findRequiredViewAsType(source, R.id.jobsEmptyImage, "field 'jobsEmptyImage'", ImageView.class);
    target.emptyProgressBar = Utils.findRequiredViewAsType(source, R.id.jobsEmptyProgressBar, "field 'emptyProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    JobsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerParentLayout = null;
    target.recyclerView = null;
    target.jobsEmptyText = null;
    target.jobsEmptyImage = null;
    target.emptyProgressBar = null;
  }
}
