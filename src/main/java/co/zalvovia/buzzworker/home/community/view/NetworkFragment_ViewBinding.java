/*
 * Binds NetworkFragment's view fields to the views in its layout and clears them in unbind. Each
 * lookup uses Utils.findRequiredViewAsType, which throws if the id is missing or the view has
 * another type. unbind nulls target before clearing the fields, so calling it twice throws
 * IllegalStateException.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class NetworkFragment_ViewBinding implements Unbinder {
  private NetworkFragment target;

  /**
   * Every lookup must succeed for the constructor to finish, so the fragment's view fields are all
   * set once binding returns.
   */
  public NetworkFragment_ViewBinding(NetworkFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragmentNetworkFragmentAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentNetworkFragmentBackArrow, "field 'backArrow'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragmentNetworkRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addFab = Utils.findRequiredViewAsType(source, R.id.fragmentNetworkAddFab, "field 'addFab'", FloatingActionButton.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.fragmentNetworkEmptyText, "field 'emptyText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragmentNetworkProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NetworkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.backArrow = null;
    target.recyclerView = null;
    target.addFab = null;
    target.emptyText = null;
    target.progressBar = null;
  }
}
