/*
 * Connects each annotated view field of AccountEmploymentActivity to its view in the layout, and
 * later clears those fields again. The activity constructor searches the window's decor view,
 * while the two-argument constructor can search any root view. unbind may be called only once per
 * instance, because it drops its target reference before nulling the fields.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.signup.view.HorizontalOptionsView;

public class AccountEmploymentActivity_ViewBinding implements Unbinder {
  private AccountEmploymentActivity target;

  public AccountEmploymentActivity_ViewBinding(AccountEmploymentActivity target) {
    // The decor view is the root of the whole window, so any view set through setContentView can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires the id to exist with the given type; otherwise ButterKnife fails with an
   * error that names the quoted field description.
   */
  public AccountEmploymentActivity_ViewBinding(AccountEmploymentActivity target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountEmploymentBackArrow, "field 'backArrow'", ImageButton.class);
    target.occupationOptions = Utils.findRequiredViewAsType(source, R.id.accountEmploymentOccupationOptions, "field 'occupationOptions'", HorizontalOptionsView.class);
    target.jobWantedOptions = Utils.findRequiredViewAsType(source, R.id.accountEmploymentJobWantedOptions, "field 'jobWantedOptions'", HorizontalOptionsView.class);
    target.nin = Utils.findRequiredViewAsType(source, R.id.accountEmploymentNin, "field 'nin'", EditText.class);
    target.statementA = Utils.findRequiredViewAsType(source, R.id.accountEmploymentStatementA, "field 'statementA'", RadioButton.class);
    target.statementB = Utils.findRequiredViewAsType(source, R.id.accountEmploymentStatementB, "field 'statementB'", RadioButton.class);
    target.statementC = Utils.findRequiredViewAsType(source, R.id.accountEmploymentStatementC, "field 'statementC'", RadioButton.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.accountEmploymentSave, "field 'save'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.accountEmploymentProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountEmploymentActivity target = this.target;
    // A second unbind finds target already null and throws. That makes an accidental double
    // teardown visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.occupationOptions = null;
    target.jobWantedOptions = null;
    target.nin = null;
    target.statementA = null;
    target.statementB = null;
    target.statementC = null;
    target.save = null;
    target.progressBar = null;
  }
}
