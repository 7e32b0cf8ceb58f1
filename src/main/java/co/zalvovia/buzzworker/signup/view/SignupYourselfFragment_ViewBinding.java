/*
 * Wires SignupYourselfFragment's five view fields to their layout IDs and clears them again. Each
 * lookup checks that the view exists and has the given class, naming the quoted field in the
 * error. unbind works once: it nulls its target so a repeat call throws IllegalStateException,
 * then nulls every bound field.
 */
package co.zalvovia.buzzworker.signup.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class SignupYourselfFragment_ViewBinding implements Unbinder {
  private SignupYourselfFragment target;

  public SignupYourselfFragment_ViewBinding(SignupYourselfFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.signupYourselfRoot, "field 'root'", ScrollView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.signupYourselfFirstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.signupYourselfLastName, "field 'lastName'", EditText.class);
    target.postCode = Utils.findRequiredViewAsType(source, R.id.signupYourselfPostCode, "field 'postCode'", EditText.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.signupYourselfNext, "field 'next'", Button.class);
  }

  @Override
  public void unbind() {
    SignupYourselfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.firstName = null;
    target.lastName = null;
    target.postCode = null;
    target.next = null;
  }
}
