/*
 * Binds NetworkAddFragment's view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type.
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or has another
 * type. unbind sets every field back to null and drops its target, so a second unbind throws
 * IllegalStateException.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class NetworkAddFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value means the bindings were already cleared.
   */
  private NetworkAddFragment target;

  public NetworkAddFragment_ViewBinding(NetworkAddFragment target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.networkAddFragmentBackArrow, "field 'backArrow'", ImageButton.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.networkAddFragmentSearchEditText, "field 'searchEditText'", EditText.class);
    target.yourContactsContainer = Utils.findRequiredViewAsType(source, R.id.networkAddFragmentYourContactsContainer, "field 'yourContactsContainer'", LinearLayout.class);
    target.yourContactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.networkAddFragmentYourContactsRecyclerView, "field 'yourContactsRecyclerView'", RecyclerView.class);
    target.yourContactsEmptyText = Utils.findRequiredViewAsType(source, R.id.networkAddFragmentYourContactsEmptyText, "field 'yourContactsEmptyText'", TextView.class);
    target.searchEmptyText = Utils.findRequiredViewAsType(source, R.id.networkAddFragmentYourSearchEmptyText, "field 'searchEmptyText'", TextView.class);
    // The result card fields use ids from the itemConnections row layout, which the fragment's
    // layout must contain for binding to succeed.
    target.freelancerResultRoot = Utils.findRequiredViewAsType(source, R.id.itemConnectionsRoot, "field 'freelancerResultRoot'", LinearLayout.class);
    target.freelancerResultName = Utils.findRequiredViewAsType(source, R.id.itemConnectionsName, "field 'freelancerResultName'", TextView.class);
    target.freelancerResultRoles = Utils.findRequiredViewAsType(source, R.id.itemConnectionsRoles, "field 'freelancerResultRoles'", TextView.class);
    target.freelancerResultsBuzzPointView = Utils.findRequiredViewAsType(source, R.id.itemConnectionsPointsView, "field 'freelancerResultsBuzzPointView'", BuzzPointView.class);
    target.freelancerResultProfileImageView = Utils.findRequiredViewAsType(source, R.id.itemConnectionsImage, "field 'freelancerResultProfileImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetworkAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call fail at the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.backArrow = null;
    target.searchEditText = null;
    target.yourContactsContainer = null;
    target.yourContactsRecyclerView = null;
    target.yourContactsEmptyText = null;
    target.searchEmptyText = null;
    target.freelancerResultRoot = null;
    target.freelancerResultName = null;
    target.freelancerResultRoles = null;
    target.freelancerResultsBuzzPointView = null;
    target.freelancerResultProfileImageView = null;
  }
}
