/*
 * Connects the scheduling screen's fields to views in its inflated layout and releases them again.
 * The constructor finds nine views by ID inside source and stores them in the fragment. unbind
 * clears those same nine fields, and it can run only once per binding.
 */
package co.zalvovia.buzzworker.unpublished.view.interview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class InterviewFragment_ViewBinding implements Unbinder {
  private InterviewFragment target;

  @UiThread
  public InterviewFragment_ViewBinding(InterviewFragment target, View source) {
    this.target = target;

    // A missing ID, or a view of another class, makes the lookup throw with the field name in its
    // message. The layout given as source must therefore hold each of these views.
    target.previousScheduledText = Utils.findRequiredViewAsType(source, R.id.youveScheduledText, "field 'previousScheduledText'", TextView.class);
    target.openInMap = Utils.findRequiredViewAsType(source, R.id.interviewScheduledOpenInMaps, "field 'openInMap'", Button.class);
    target.calendar = Utils.findRequiredViewAsType(source, R.id.scheduleInterviewCalendar, "field 'calendar'", MaterialCalendarView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.interviewDateText, "field 'dayText'", TextView.class);
    target.hourText = Utils.findRequiredViewAsType(source, R.id.interviewHourText, "field 'hourText'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.interviewScrollView, "field 'scrollView'", ScrollView.class);
    target.hoursRadioGroup = Utils.findRequiredViewAsType(source, R.id.interviewHoursRadioGroup, "field 'hoursRadioGroup'", RadioGroup.class);
    target.reserveButton = Utils.findRequiredViewAsType(source, R.id.reserveButton, "field 'reserveButton'", Button.class);
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.interviewBackArrow, "field 'backArrow'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterviewFragment target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call fails here instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the nine view fields are cleared; the fragment's session lists and selection state are
    // left untouched.
    target.previousScheduledText = null;
    target.openInMap = null;
    target.calendar = null;
    target.dayText = null;
    target.hourText = null;
    target.scrollView = null;
    target.hoursRadioGroup = null;
    target.reserveButton = null;
    target.backArrow = null;
  }
}
