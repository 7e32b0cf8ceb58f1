/*
 * Binds the four view fields of ContactZalvoviaDialog to views found by id under the given root,
 * and nulls them in unbind.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class ContactZalvoviaDialog_ViewBinding implements Unbinder {
  private ContactZalvoviaDialog target;

  /**
   * Each lookup is required and typed, so a missing id or a different widget class throws an
   * exception that names the field.
   */
  public ContactZalvoviaDialog_ViewBinding(ContactZalvoviaDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.contactZalvoviaRoot, "field 'root'", LinearLayout.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.contactZalvoviaCall, "field 'call'", TextView.class);
    target.write = Utils.findRequiredViewAsType(source, R.id.contactZalvoviaWrite, "field 'write'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.contactZalvoviaClose, "field 'close'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactZalvoviaDialog target = this.target;
    // A second unbind throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to its views.
    target.root = null;
    target.call = null;
    target.write = null;
    target.close = null;
  }
}
