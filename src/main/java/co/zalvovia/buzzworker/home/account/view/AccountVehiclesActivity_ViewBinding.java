/*
 * Binds the back arrow, add button, vehicles container and progress bar of AccountVehiclesActivity
 * to views found in the given root, and clears them on unbind. Each lookup throws if its id is
 * missing or the view has another class. unbind clears the target before the fields, so a second
 * call throws.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class AccountVehiclesActivity_ViewBinding implements Unbinder {
  private AccountVehiclesActivity target;

  public AccountVehiclesActivity_ViewBinding(AccountVehiclesActivity target) {
    // This must run after setContentView; AccountVehiclesActivity calls ButterKnife.bind right
    // after it, which satisfies that.
    this(target, target.getWindow().getDecorView());
  }

  public AccountVehiclesActivity_ViewBinding(AccountVehiclesActivity target, View source) {
    this.target = target;

    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountVehiclesBackArrow, "field 'backArrow'", ImageButton.class);
    target.addVehicleButton = Utils.findRequiredViewAsType(source, R.id.accountVehiclesAddText, "field 'addVehicleButton'", Button.class);
    target.vehiclesContainer = Utils.findRequiredViewAsType(source, R.id.profileEditVehiclesContainer, "field 'vehiclesContainer'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.accountVehiclesProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccountVehiclesActivity target = this.target;
    // After this, any code that still touches the activity's view fields gets null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.addVehicleButton = null;
    target.vehiclesContainer = null;
    target.progressBar = null;
  }
}
