/*
 * Binds the referral fragment's four views (title and code texts, a share button and a close
 * control of the app's own SecondaryActionView class) from the fragment's root view into its
 * fields, and nulls them again on unbind.
 */
package co.zalvovia.buzzworker.home.arch.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.utils.theme.SecondaryActionView;

public final class ClientReferralFragment_ViewBinding implements Unbinder {
  private ClientReferralFragment target;

  public ClientReferralFragment_ViewBinding(ClientReferralFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of a different class from the one given,
    // makes this constructor throw with the field's name in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.fragmentClientReferral_title_tv, "field 'titleTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.fragmentClientReferral_code_tv, "field 'codeTv'", TextView.class);
    target.shareCodeBt = Utils.findRequiredViewAsType(source, R.id.fragmentClientReferral_shareCode_bt, "field 'shareCodeBt'", Button.class);
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.fragmentClientReferral_close_bt, "field 'closeBt'", SecondaryActionView.class);
  }

  @Override
  public void unbind() {
    ClientReferralFragment target = this.target;
    // unbind runs once; a repeated call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.codeTv = null;
    target.shareCodeBt = null;
    target.closeBt = null;
  }
}
