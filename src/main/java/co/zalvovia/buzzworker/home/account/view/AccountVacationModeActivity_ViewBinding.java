/*
 * Wires the vacation-mode screen's views into the fields of AccountVacationModeActivity and clears
 * them again later. The one-argument constructor searches the activity's window decor view, and
 * the other searches any root view. Each id is looked up, cast to the field's type and stored on
 * the target. unbind may run only once: it drops the target reference first, then nulls every
 * field, so a second call throws.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.utils.theme.SecondaryActionView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class AccountVacationModeActivity_ViewBinding implements Unbinder {
  private AccountVacationModeActivity target;

  public AccountVacationModeActivity_ViewBinding(AccountVacationModeActivity target) {
    // This form searches the whole window, so it only works after the activity's content view is
    // set; before that every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AccountVacationModeActivity_ViewBinding(AccountVacationModeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another class, and the
    // quoted field name appears in that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.accountVacationScrollView, "field 'scrollView'", ScrollView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.accountVacationStatusText, "field 'statusText'", TextView.class);
    target.instructionText = Utils.findRequiredViewAsType(source, R.id.accountVacationInstructionText, "field 'instructionText'", TextView.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountVacationModeBackArrow, "field 'backArrow'", ImageButton.class);
    target.calendarContainerLl = Utils.findRequiredViewAsType(source, R.id.activityVacationMode_calendarContainer_ll, "field 'calendarContainerLl'", LinearLayout.class);
    target.calendarExpandBt = Utils.findRequiredViewAsType(source, R.id.activityVacationMode_calendarExpand_bt, "field 'calendarExpandBt'", SecondaryActionView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.accountVacationModeCalendar, "field 'calendarView'", MaterialCalendarView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.accountVacationModeSubmitButton, "field 'submit'", AppCompatButton.class);
    target.switchSw = Utils.findRequiredViewAsType(source, R.id.activityVacationMode_switcher_sw, "field 'switchSw'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before the views are released; a
    // null here means unbind already ran.
    AccountVacationModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.statusText = null;
    target.instructionText = null;
    target.backArrow = null;
    target.calendarContainerLl = null;
    target.calendarExpandBt = null;
    target.calendarView = null;
    target.submit = null;
    target.switchSw = null;
  }
}
