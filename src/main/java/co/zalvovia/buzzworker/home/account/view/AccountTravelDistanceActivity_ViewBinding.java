/*
 * Connects AccountTravelDistanceActivity's six view fields to views looked up by id under a root
 * view, and nulls them on unbind. The one-argument constructor uses the window's decor view as
 * that root.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

public class AccountTravelDistanceActivity_ViewBinding implements Unbinder {
  private AccountTravelDistanceActivity target;

  public AccountTravelDistanceActivity_ViewBinding(AccountTravelDistanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each of the three radio buttons and their group are bound separately. The activity checks the
   * buttons directly and listens on the group, so it needs both.
   */
  public AccountTravelDistanceActivity_ViewBinding(AccountTravelDistanceActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing or the view is of
    // another type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountTravelDistanceBackArrow, "field 'backArrow'", ImageButton.class);
    target.upTo3 = Utils.findRequiredViewAsType(source, R.id.editUpTo3MilesButton, "field 'upTo3'", RadioButton.class);
    target.from3To5 = Utils.findRequiredViewAsType(source, R.id.edit3To5MilesButton, "field 'from3To5'", RadioButton.class);
    target.moreThan5 = Utils.findRequiredViewAsType(source, R.id.editMoreThan5MilesButton, "field 'moreThan5'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.editTravelDistanceRadioGroup, "field 'radioGroup'", RadioGroup.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.accountTravelDistanceSave, "field 'save'", Button.class);
  }

  @Override
  public void unbind() {
    AccountTravelDistanceActivity target = this.target;
    // unbind can run only once; calling it again throws because target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.upTo3 = null;
    target.from3To5 = null;
    target.moreThan5 = null;
    target.radioGroup = null;
    target.save = null;
  }
}
