/*
 * Assigns each view field of SetPasswordActivity from the layout by id, and clears the fields
 * again on unbind. Every lookup is required, so a missing id or a view of another type fails at
 * bind time, with the field name in the message, instead of surfacing later as a null.
 */
package co.zalvovia.buzzworker.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind clears the same activity; it is null once unbound.
   */
  private SetPasswordActivity target;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the content
    // view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.setPasswordRoot, "field 'root'", FrameLayout.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.setPasswordBackArrow, "field 'backArrow'", ImageButton.class);
    target.companyCardView = Utils.findRequiredViewAsType(source, R.id.setPasswordCompanyCard, "field 'companyCardView'", CardView.class);
    target.companyContainer = Utils.findRequiredViewAsType(source, R.id.setPasswordCompanyContainer, "field 'companyContainer'", LinearLayout.class);
    target.companyLogoImage = Utils.findRequiredViewAsType(source, R.id.setPasswordCompanyLogo, "field 'companyLogoImage'", ImageView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.setPasswordCompanyName, "field 'companyNameTextView'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.setPasswordPasswordEditText, "field 'passwordEditText'", EditText.class);
    target.passwordEyeButton = Utils.findRequiredViewAsType(source, R.id.setPasswordPasswordEye, "field 'passwordEyeButton'", ImageButton.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.setPasswordEmailEditText, "field 'emailEditText'", EditText.class);
    target.setPasswordButton = Utils.findRequiredViewAsType(source, R.id.setPasswordButton, "field 'setPasswordButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.setPasswordProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.root = null;
    target.backArrow = null;
    target.companyCardView = null;
    target.companyContainer = null;
    target.companyLogoImage = null;
    target.companyNameTextView = null;
    target.passwordEditText = null;
    target.passwordEyeButton = null;
    target.emailEditText = null;
    target.setPasswordButton = null;
    target.progressBar = null;
  }
}
