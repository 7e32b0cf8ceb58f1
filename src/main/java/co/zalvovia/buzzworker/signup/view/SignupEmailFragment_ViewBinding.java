/*
 * Binds the six views of SignupEmailFragment by resource id into its package-visible fields, and
 * clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType, which throws if the view is missing or has the wrong type. Unbind
 * may run only once.
 */
package co.zalvovia.buzzworker.signup.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class SignupEmailFragment_ViewBinding implements Unbinder {
    private SignupEmailFragment target;

    public SignupEmailFragment_ViewBinding(SignupEmailFragment target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.signup1Root, "field 'root'", ScrollView.class);
        target.topLogo = Utils.findRequiredViewAsType(source, R.id.signup1Logo, "field 'topLogo'", ImageView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.signup1Email, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.signup1Password, "field 'password'", EditText.class);
        target.passwordEye = Utils.findRequiredViewAsType(source, R.id.signup1PasswordEyeIcon, "field 'passwordEye'", ImageButton.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.signup1Next, "field 'next'", Button.class);
    }

    @Override
    public void unbind() {
        SignupEmailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields means any second unbind call hits the
        // exception above.
        this.target = null;

        target.root = null;
        target.topLogo = null;
        target.email = null;
        target.password = null;
        target.passwordEye = null;
        target.next = null;
    }
}
