/*
 * Binds the views of a ReferralsInviteFriendScreen layout to that screen's fields and later clears
 * them. The constructor looks up each view by id under the given root, checks its class and
 * assigns it to the target. unbind nulls the same fields and drops the target, so each binding is
 * cleared only once.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ReferralsInviteFriendScreen_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private ReferralsInviteFriendScreen target;

  @UiThread
  public ReferralsInviteFriendScreen_ViewBinding(ReferralsInviteFriendScreen target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.referralsInviteRoot, "field 'root'", LinearLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.referralsInviteBackArrow, "field 'backArrow'", ImageButton.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.referralsInviteInfoButton, "field 'infoButton'", ImageButton.class);
    target.shareCode = Utils.findRequiredViewAsType(source, R.id.referralsInviteShareCode, "field 'shareCode'", Button.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.referralsInviteCodeText, "field 'codeText'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.referralsInviteEmail, "field 'email'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.referralsInviteFirstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.referralsInviteLastName, "field 'lastName'", EditText.class);
    target.inviteButton = Utils.findRequiredViewAsType(source, R.id.referralsSendEmailButton, "field 'inviteButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralsInviteFriendScreen target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields so later calls fail at the check above.
    this.target = null;

    // Nulling root here is what makes the screen's event handler skip snackbars once the views are
    // released.
    target.root = null;
    target.backArrow = null;
    target.infoButton = null;
    target.shareCode = null;
    target.codeText = null;
    target.email = null;
    target.firstName = null;
    target.lastName = null;
    target.inviteButton = null;
  }
}
