/*
 * Connects AccountGenderActivity's four view fields to views looked up by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.signup.view.HorizontalOptionsView;

public class AccountGenderActivity_ViewBinding implements Unbinder {
  private AccountGenderActivity target;

  public AccountGenderActivity_ViewBinding(AccountGenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws, naming the field, if an id is missing or its view has another
   * type. Binding therefore fails at once rather than leaving a null field.
   */
  public AccountGenderActivity_ViewBinding(AccountGenderActivity target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountGenderBackArrow, "field 'backArrow'", ImageButton.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.accountGenderOptions, "field 'options'", HorizontalOptionsView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.accountGenderSave, "field 'save'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.accountGenderProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountGenderActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.options = null;
    target.save = null;
    target.progressBar = null;
  }
}
