/*
 * Assigns each bound view field of LogInActivity by looking up its id in a root view, and clears
 * them all on unbind. The constructors fill the fields and unbind empties them; unbind can run
 * only once per binding.
 */
package co.zalvovia.buzzworker.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class LogInActivity_ViewBinding implements Unbinder {
  private LogInActivity target;

  /**
   * With only an activity, the window's decor view serves as the root, so lookups search the whole
   * activity layout.
   */
  @UiThread
  public LogInActivity_ViewBinding(LogInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInActivity_ViewBinding(LogInActivity target, View source) {
    this.target = target;

    // A lookup fails with an exception naming the field if the id is missing or the view has a
    // different type.
    target.root = Utils.findRequiredViewAsType(source, R.id.LogInRoot, "field 'root'", ScrollView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.loginEmail, "field 'emailText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.loginPassword, "field 'passwordText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
    target.forgotPasswordText = Utils.findRequiredViewAsType(source, R.id.login_reset_password, "field 'forgotPasswordText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.topLogo = Utils.findRequiredViewAsType(source, R.id.logInTopLogo, "field 'topLogo'", ImageView.class);
    target.internetStatusLayout = Utils.findRequiredViewAsType(source, R.id.internetStatusLayoutLogin, "field 'internetStatusLayout'", RelativeLayout.class);
    target.internetStatusText = Utils.findRequiredViewAsType(source, R.id.internetStatusTextLogin, "field 'internetStatusText'", TextView.class);
    target.inputsLayout = Utils.findRequiredViewAsType(source, R.id.logInInputsLayout, "field 'inputsLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.logInTopLayout, "field 'topLayout'", LinearLayout.class);
    target.createAccount = Utils.findRequiredViewAsType(source, R.id.logInCreateNewAccount, "field 'createAccount'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws instead of nulling the
    // fields again.
    LogInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.emailText = null;
    target.passwordText = null;
    target.loginButton = null;
    target.forgotPasswordText = null;
    target.progressBar = null;
    target.topLogo = null;
    target.internetStatusLayout = null;
    target.internetStatusText = null;
    target.inputsLayout = null;
    target.topLayout = null;
    target.createAccount = null;
  }
}
