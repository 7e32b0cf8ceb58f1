/*
 * Links SearchJobReplacementActivity's view fields to views in its layout and clears them on
 * unbind. The bound views fall into groups: the app bar with a back arrow; a job summary found by
 * ItemJob ids (hour, day, pay, role text and icon, location, logo and a clickable area); the list
 * container with its progress bar and error text; and the invite button with its own progress bar.
 * Every lookup is required, so the layout must contain all sixteen ids with matching view types.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.google.android.material.appbar.AppBarLayout;

public final class SearchJobReplacementActivity_ViewBinding implements Unbinder {
  private SearchJobReplacementActivity target;

  /**
   * For an activity the search root is its window's decor view, so the content view must already
   * be set when this runs.
   */
  public SearchJobReplacementActivity_ViewBinding(SearchJobReplacementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Used directly when a different root view should be searched. A missing id or wrong type fails
   * in findRequiredViewAsType and names the field in its message.
   */
  public SearchJobReplacementActivity_ViewBinding(SearchJobReplacementActivity target,
      View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementAppBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementBackArrow, "field 'backArrow'", ImageButton.class);
    target.jobHour = Utils.findRequiredViewAsType(source, R.id.ItemJobHour, "field 'jobHour'", TextView.class);
    target.jobDay = Utils.findRequiredViewAsType(source, R.id.ItemJobDay, "field 'jobDay'", TextView.class);
    target.jobPay = Utils.findRequiredViewAsType(source, R.id.ItemJobPay, "field 'jobPay'", TextView.class);
    target.jobRoleText = Utils.findRequiredViewAsType(source, R.id.ItemJobRole, "field 'jobRoleText'", TextView.class);
    target.jobRoleImage = Utils.findRequiredViewAsType(source, R.id.ItemJobRoleIcon, "field 'jobRoleImage'", ImageView.class);
    target.jobLocation = Utils.findRequiredViewAsType(source, R.id.ItemJobLocation, "field 'jobLocation'", TextView.class);
    target.jobLocationLayout = Utils.findRequiredViewAsType(source, R.id.ItemJobLocationLayout, "field 'jobLocationLayout'", LinearLayout.class);
    target.jobLogo = Utils.findRequiredViewAsType(source, R.id.ItemJobLogo, "field 'jobLogo'", ImageView.class);
    target.jobLogoContainer = Utils.findRequiredViewAsType(source, R.id.ItemJobLogoContainer, "field 'jobLogoContainer'", RelativeLayout.class);
    target.jobClickableLayout = Utils.findRequiredViewAsType(source, R.id.itemJobClickable, "field 'jobClickableLayout'", RelativeLayout.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementListContainer, "field 'listContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementProgressBar, "field 'progressBar'", ProgressBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementErrorText, "field 'errorTextView'", TextView.class);
    target.inviteButton = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementInviteButton, "field 'inviteButton'", Button.class);
    target.inviteProgressBar = Utils.findRequiredViewAsType(source, R.id.fragmentSearchJobReplacementInviteProgressBar, "field 'inviteProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Can run only once: target is read, nulled and then used to clear every bound field, so later
    // calls find null and throw IllegalStateException.
    SearchJobReplacementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.backArrow = null;
    target.jobHour = null;
    target.jobDay = null;
    target.jobPay = null;
    target.jobRoleText = null;
    target.jobRoleImage = null;
    target.jobLocation = null;
    target.jobLocationLayout = null;
    target.jobLogo = null;
    target.jobLogoContainer = null;
    target.jobClickableLayout = null;
    target.listContainer = null;
    target.progressBar = null;
    target.errorTextView = null;
    target.inviteButton = null;
    target.inviteProgressBar = null;
  }
}
