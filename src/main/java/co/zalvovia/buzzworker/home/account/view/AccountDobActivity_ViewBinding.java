/*
 * Connects AccountDobActivity's annotated view fields to the views in its window, looking each one
 * up by id and type. unbind clears the same five fields, and it may be called only once.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class AccountDobActivity_ViewBinding implements Unbinder {
  private AccountDobActivity target;

  /**
   * With no explicit source, the activity window's decor view is searched, so setContentView must
   * already have run.
   */
  public AccountDobActivity_ViewBinding(AccountDobActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountDobActivity_ViewBinding(AccountDobActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountDobBackArrow, "field 'backArrow'", ImageButton.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.accountDobEditButton, "field 'editButton'", Button.class);
    target.dobText = Utils.findRequiredViewAsType(source, R.id.accountDobTextView, "field 'dobText'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.accountDobSave, "field 'save'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.accountDobProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountDobActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.editButton = null;
    target.dobText = null;
    target.save = null;
    target.progressBar = null;
  }
}
