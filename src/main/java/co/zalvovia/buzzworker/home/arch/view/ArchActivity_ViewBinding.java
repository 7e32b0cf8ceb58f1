/*
 * Wires ArchActivity's layout into its view fields. The constructor looks up nineteen views by
 * resource id, each one required and cast to its expected type, and assigns them straight into the
 * activity's fields. unbind reverses this by nulling every one of those fields and dropping its
 * own target reference, so it can run only once per binding.
 */
package co.zalvovia.buzzworker.home.arch.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public final class ArchActivity_ViewBinding implements Unbinder {
  private ArchActivity target;

  /**
   * With no view given, lookups start from the window's decor view, which holds the whole activity
   * content, so the activity's layout must already be set before this binding is built.
   */
  public ArchActivity_ViewBinding(ArchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredViewAsType throws if an id is absent under source or the view found has
   * another class, so a layout missing any of these views fails here rather than later with a null
   * field; the quoted field names are used only in that error message.
   */
  public ArchActivity_ViewBinding(ArchActivity target, View source) {
    this.target = target;

    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.archActivityRoot, "field 'rootContainer'", RelativeLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.ActivityHomeRoot, "field 'root'", FrameLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomBar'", CardView.class);
    target.bottomBarLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomNavigationLinearLayout, "field 'bottomBarLinearLayout'", LinearLayout.class);
    target.bottomItemDashboardContainer = Utils.findRequiredViewAsType(source, R.id.bottomItemDashboard, "field 'bottomItemDashboardContainer'", LinearLayout.class);
    target.bottomItemJobsContainer = Utils.findRequiredViewAsType(source, R.id.bottomItemJobs, "field 'bottomItemJobsContainer'", LinearLayout.class);
    target.bottomItemChatContainer = Utils.findRequiredViewAsType(source, R.id.bottomItemChat, "field 'bottomItemChatContainer'", LinearLayout.class);
    target.bottomItemCommunityContainer = Utils.findRequiredViewAsType(source, R.id.bottomItemCommunity, "field 'bottomItemCommunityContainer'", LinearLayout.class);
    target.bottomItemDashboardIcon = Utils.findRequiredViewAsType(source, R.id.bottomItemDashboardIcon, "field 'bottomItemDashboardIcon'", ImageView.class);
    target.bottomItemJobsIcon = Utils.findRequiredViewAsType(source, R.id.bottomItemJobsIcon, "field 'bottomItemJobsIcon'", ImageView.class);
    target.bottomItemChatIcon = Utils.findRequiredViewAsType(source, R.id.bottomItemChatIcon, "field 'bottomItemChatIcon'", ImageView.class);
    target.bottomItemCommunityIcon = Utils.findRequiredViewAsType(source, R.id.bottomItemCommunityIcon, "field 'bottomItemCommunityIcon'", ImageView.class);
    target.internetText = Utils.findRequiredViewAsType(source, R.id.HomeActivityInternetStatusText, "field 'internetText'", TextView.class);
    target.jobsBadge = Utils.findRequiredViewAsType(source, R.id.bottomItemJobsBadge, "field 'jobsBadge'", TextView.class);
    target.chatBadge = Utils.findRequiredViewAsType(source, R.id.bottomItemChatBadge, "field 'chatBadge'", TextView.class);
    target.communityBadge = Utils.findRequiredViewAsType(source, R.id.bottomItemCommunityBadge, "field 'communityBadge'", TextView.class);
    target.clockInOutLayout = Utils.findRequiredViewAsType(source, R.id.archActivityClockInOutLayout, "field 'clockInOutLayout'", RelativeLayout.class);
    target.clockInOutTitle = Utils.findRequiredViewAsType(source, R.id.archActivityClockInOutTitle, "field 'clockInOutTitle'", TextView.class);
    target.clockInOutDescription = Utils.findRequiredViewAsType(source, R.id.archActivityClockInOutDescription, "field 'clockInOutDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the code clear this.target first and still reach the activity's fields
    // below.
    ArchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so none is used after
    // unbinding; this list must stay in step with the assignments in the constructor.
    target.rootContainer = null;
    target.root = null;
    target.bottomBar = null;
    target.bottomBarLinearLayout = null;
    target.bottomItemDashboardContainer = null;
    target.bottomItemJobsContainer = null;
    target.bottomItemChatContainer = null;
    target.bottomItemCommunityContainer = null;
    target.bottomItemDashboardIcon = null;
    target.bottomItemJobsIcon = null;
    target.bottomItemChatIcon = null;
    target.bottomItemCommunityIcon = null;
    target.internetText = null;
    target.jobsBadge = null;
    target.chatBadge = null;
    target.communityBadge = null;
    target.clockInOutLayout = null;
    target.clockInOutTitle = null;
    target.clockInOutDescription = null;
  }
}
