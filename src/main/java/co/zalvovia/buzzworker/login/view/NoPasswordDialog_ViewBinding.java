/*
 * Assigns the six bound view fields of NoPasswordDialog from the inflated dialog view and clears
 * them on unbind. Each lookup needs the id to exist with the expected type, and unbind may be
 * called only once.
 */
package co.zalvovia.buzzworker.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class NoPasswordDialog_ViewBinding implements Unbinder {
  private NoPasswordDialog target;

  /**
   * The root is the view passed to ButterKnife.bind(this, view) in onCreateView, so lookups search
   * only the dialog layout.
   */
  @UiThread
  public NoPasswordDialog_ViewBinding(NoPasswordDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.dialogNoPasswordRoot, "field 'root'", LinearLayout.class);
    target.companyCardView = Utils.findRequiredViewAsType(source, R.id.dialogNoPasswordCompanyCard, "field 'companyCardView'", CardView.class);
    target.companyLogoImageView = Utils.findRequiredViewAsType(source, R.id.dialogNoPasswordCompanyLogo, "field 'companyLogoImageView'", ImageView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.dialogNoPasswordCompanyName, "field 'companyNameTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.dialogNoPasswordDescriptionText, "field 'descriptionTextView'", TextView.class);
    target.resendEmailButton = Utils.findRequiredViewAsType(source, R.id.dialogNoPasswordButton, "field 'resendEmailButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoPasswordDialog target = this.target;
    // A second unbind throws, because the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.companyCardView = null;
    target.companyLogoImageView = null;
    target.companyNameTextView = null;
    target.descriptionTextView = null;
    target.resendEmailButton = null;
  }
}
