/*
 * Wires the view fields of AccountAddressActivity to views found by id under a root view, and
 * clears them again. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup both finds the view and casts it to the field's type, and fails if either step
 * is impossible. unbind may run only once: it drops its reference to the activity and nulls every
 * field, so a second call throws.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class AccountAddressActivity_ViewBinding implements Unbinder {
  private AccountAddressActivity target;

  public AccountAddressActivity_ViewBinding(AccountAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountAddressActivity_ViewBinding(AccountAddressActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is absent or the view has
    // another type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountAddressBackArrow, "field 'backArrow'", ImageButton.class);
    target.postCode = Utils.findRequiredViewAsType(source, R.id.accountAddressPostCode, "field 'postCode'", EditText.class);
    target.calculate = Utils.findRequiredViewAsType(source, R.id.accountAddressPostCodeCalculate, "field 'calculate'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.accountAddressPostCodeProgressBar, "field 'progressBar'", ProgressBar.class);
    target.address1 = Utils.findRequiredViewAsType(source, R.id.accountAddressAddress1, "field 'address1'", EditText.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.accountAddressAddress2, "field 'address2'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.accountAddressCity, "field 'city'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.accountAddressAddText, "field 'save'", Button.class);
  }

  @Override
  public void unbind() {
    AccountAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the guard above catch every later call.
    this.target = null;

    target.backArrow = null;
    target.postCode = null;
    target.calculate = null;
    target.progressBar = null;
    target.address1 = null;
    target.address2 = null;
    target.city = null;
    target.save = null;
  }
}
