/*
 * Binds the seven views of SignupReferralFragment by resource id into its package-visible fields,
 * and nulls them again on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws if
 * the view is absent or has another type, so the layout must contain all seven ids. Unbind may run
 * only once, because it clears its own target and throws IllegalStateException on a repeat call.
 */
package co.zalvovia.buzzworker.signup.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class SignupReferralFragment_ViewBinding implements Unbinder {
    private SignupReferralFragment target;

    public SignupReferralFragment_ViewBinding(SignupReferralFragment target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.signup6Root, "field 'root'", ScrollView.class);
        target.referralLabelText = Utils.findRequiredViewAsType(source, R.id.signup6ReferralLabelText, "field 'referralLabelText'", TextView.class);
        // The referral options view is the custom HorizontalOptionsView type, so the id must refer
        // to that class in the layout.
        target.referralOptions = Utils.findRequiredViewAsType(source, R.id.signup6referalSource, "field 'referralOptions'", HorizontalOptionsView.class);
        target.friendsCode = Utils.findRequiredViewAsType(source, R.id.signup6FriendCode, "field 'friendsCode'", EditText.class);
        target.friendsCodeLabel = Utils.findRequiredViewAsType(source, R.id.signup6CodeLabel, "field 'friendsCodeLabel'", TextView.class);
        target.signup = Utils.findRequiredViewAsType(source, R.id.signup6Signup, "field 'signup'", Button.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.signup6Progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SignupReferralFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.root = null;
        target.referralLabelText = null;
        target.referralOptions = null;
        target.friendsCode = null;
        target.friendsCodeLabel = null;
        target.signup = null;
        target.progressbar = null;
    }
}
