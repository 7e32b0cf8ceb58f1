/*
 * Connects the views of a ReferralsFragment layout to that fragment's fields and later releases
 * them. The constructor finds each view by id under the given root, checks its class and stores it
 * on the target. unbind sets the same fields to null and forgets the target, so it can succeed
 * only once per binding.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

public class ReferralsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the fields have already been cleared.
   */
  private ReferralsFragment target;

  @UiThread
  public ReferralsFragment_ViewBinding(ReferralsFragment target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.referralsBackArrow, "field 'backArrow'", ImageButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.referralsAppbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.invitedNumber = Utils.findRequiredViewAsType(source, R.id.referralsInvitedNumber, "field 'invitedNumber'", TextView.class);
    target.invitedAFriend = Utils.findRequiredViewAsType(source, R.id.referralsInviteButton, "field 'invitedAFriend'", Button.class);
    target.completedNumber = Utils.findRequiredViewAsType(source, R.id.referralsCompletedNumber, "field 'completedNumber'", TextView.class);
    target.earnedNumber = Utils.findRequiredViewAsType(source, R.id.referralsEarnedNumber, "field 'earnedNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.referralsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.referralsEmptyText, "field 'emptyText'", TextView.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.referralsInfoButton, "field 'infoButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralsFragment target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call is caught by the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the fragment keeps no reference
    // to the released views.
    target.backArrow = null;
    target.appBarLayout = null;
    target.invitedNumber = null;
    target.invitedAFriend = null;
    target.completedNumber = null;
    target.earnedNumber = null;
    target.recyclerView = null;
    target.emptyText = null;
    target.infoButton = null;
  }
}
