/*
 * Connects AccountTextActivity's title, back arrow and text view fields to views found by id under
 * a root view, and nulls them on unbind. Without a root given, the window's decor view is used.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class AccountTextActivity_ViewBinding implements Unbinder {
  private AccountTextActivity target;

  public AccountTextActivity_ViewBinding(AccountTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of another type makes the lookup throw, naming the field.
   */
  public AccountTextActivity_ViewBinding(AccountTextActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.TextActivityTitle, "field 'title'", TextView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.settingsTextBarArrow, "field 'backArrow'", ImageButton.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.settingsTextTextView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountTextActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.backArrow = null;
    target.textView = null;
  }
}
