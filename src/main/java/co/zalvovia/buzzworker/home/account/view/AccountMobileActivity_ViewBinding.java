/*
 * Connects AccountMobileActivity's four view fields to views looked up by id under a root view,
 * and clears them on unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class AccountMobileActivity_ViewBinding implements Unbinder {
  private AccountMobileActivity target;

  public AccountMobileActivity_ViewBinding(AccountMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, if the id is absent or the view has the wrong type, so
   * no field is left null after binding.
   */
  public AccountMobileActivity_ViewBinding(AccountMobileActivity target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountMobileBackArrow, "field 'backArrow'", ImageButton.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.profileDialogEditMobileText, "field 'mobileEditText'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.accountMobileSave, "field 'save'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.accountMobileProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountMobileActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.mobileEditText = null;
    target.save = null;
    target.progressBar = null;
  }
}
