/*
 * Drives the booking of an induction session from the checklist: open the interview screen, tap a
 * calendar day so its session times load, reserve the first one and confirm in the dialog.
 * Assertions read both the views and the backend's in-memory state (induction_sessions and the
 * freelancer LEE), so a booking must show in the slot count, the session's _freelancers and
 * signup_status. Helpers share arch and backend from VerificationBase and run in order:
 * openInterview, then tapDay, then reserve and dialog. The three tests cover a booking, days and
 * sessions that can't be booked, and a session that fills before confirming.
 */
package co.zalvovia.buzzworker.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.unpublished.presenter.UnpublishedFormatter;
import co.zalvovia.buzzworker.unpublished.view.interview.InterviewFragment;
import co.zalvovia.utils.DateUtils;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;

import org.junit.Test;

/** Job 6: booking an induction session (InterviewFragment and its ConfirmationDialog). */
public class InterviewTest extends VerificationBase {

    /**
     * The live object in the backend state, so changes made by requests or by the test show on the
     * next read.
     */
    JsonObject session(int id) {
        return backend.state.find("induction_sessions", id);
    }

    /**
     * Parses the start with the app's own DateUtils, so expected times come from the same parsing
     * the screen uses.
     */
    Calendar start(int id) {
        return DateUtils.INSTANCE.getCalendarFromString(session(id).get("start").getAsString());
    }

    /** Opens the interview screen from the checklist. */
    View openInterview() {
        // Waits until the sessions request has reached the backend before looking up the fragment.
        click(openChecklist(LEE), R.id.interviewButton);
        waitFor(() -> backend.requests.contains("GET /api/v1/induction-sessions/"));
        return screen("interviewFragment");
    }

    /** Taps the day on the calendar (shown at its month), until the sessions have arrived. */
    RadioGroup tapDay(View screen, Calendar day, boolean hasSessions) {
        MaterialCalendarView calendar = screen.findViewById(R.id.scheduleInterviewCalendar);
        // Moves the calendar to the day's month first, because dayView only matches cells that are
        // shown.
        calendar.setCurrentDate(CalendarDay.from(day));
        RadioGroup hours = screen.findViewById(R.id.interviewHoursRadioGroup);
        // The click is repeated on every poll, because the cell or the sessions may not be ready
        // at first; with hasSessions false, the wait ends as soon as the click has run.
        waitFor(() -> {
            dayView(calendar, day.get(Calendar.DAY_OF_MONTH)).performClick();
            return !hasSessions || hours.getChildCount() > 0;
        });
        return hours;
    }

    /**
     * Depth-first search for the enabled, shown DayView whose text is the day number. Matching on
     * the simple class name ties it to the calendar library's own day cells.
     */
    static View dayView(ViewGroup group, int day) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CheckedTextView && child.getClass().getSimpleName().equals("DayView") && child.isEnabled()
                    && child.isShown() && ((TextView) child).getText().toString().equals(String.valueOf(day))) return child;
            // A subtree that holds the day is searched a second time to return the match.
            if (child instanceof ViewGroup && dayView((ViewGroup) child, day) != null) return dayView((ViewGroup) child, day);
        }
        return null;
    }

    View dialog() {
        // Runs pending main-looper work so a dialog shown by the last click is attached before the
        // fragments are listed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment fragment : arch.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InterviewFragment.ConfirmationDialog) return fragment.getView();
        }
        return null;
    }

    /** Picks the first time of session 1's day and taps reserve: the confirmation. */
    View reserveFirstSession(View screen) {
        // true makes tapDay wait until at least one time is listed for session 1's day.
        RadioGroup hours = tapDay(screen, start(1), true);
        hours.getChildAt(0).performClick();
        click(screen, R.id.reserveButton);
        return dialog();
    }

    @Test
    public void aBookedSessionIsScheduledEverywhere() {
        View screen = openInterview();
        View confirm = reserveFirstSession(screen);
        // Builds the expected zero-padded HH:mm; a start at hour 9, minute 5 gives "09:05".
        String time = String.format("%02d:%02d", start(1).get(Calendar.HOUR_OF_DAY), start(1).get(Calendar.MINUTE));
        assertEquals("The session will start at " + time, text(confirm, R.id.interviewConfirmationTimeText));
        assertEquals("Bring your proof of identity", text(confirm, R.id.interviewCommentText));
        assertEquals("1 Example Street, London", text(confirm, R.id.scheduleInterviewLocationText));

        click(confirm, R.id.confirmInterviewButton);
        waitFor(() -> text(confirm, R.id.interviewConfirmationTitle).equals("Successfully scheduled"));
        // The confirm request must have lowered total_slots_left to 2 and added LEE's id to the
        // session. The stored interview_scheduled must equal the session's start string exactly.
        assertEquals(2, session(1).get("total_slots_left").getAsInt());
        assertTrue(session(1).getAsJsonArray("_freelancers").contains(freelancer(LEE).get("id")));
        String scheduled = freelancer(LEE).getAsJsonObject("signup_status").get("interview_scheduled").getAsString();
        assertEquals(session(1).get("start").getAsString(), scheduled);

        click(confirm, R.id.interviewOpenInMaps);
        assertTrue(shadowOf(arch).getNextStartedActivity().getData().toString().startsWith("geo:"));
        click(confirm, R.id.interviewSaveInCalendar);
        Intent event = shadowOf(arch).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // Compares whole minutes, so differences in seconds or milliseconds are dropped; 120000
        // and 150000 ms both give 2.
        assertEquals(start(1).getTimeInMillis() / 60000, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);

        click(confirm, R.id.confirmInterviewButton); // DONE: back to the checklist
        // The expected date comes from the app's own formatter, so the test does not hard-code its
        // date format.
        String day = new UnpublishedFormatter().getInterviewScheduledDate(scheduled);
        // Polls until the checklist is back and shows the new date, which may arrive after the
        // dialog closes.
        waitFor(() -> screen("verificationFragment") != null
                && text(screen("verificationFragment"), R.id.interviewScheduledText).equals("Scheduled for " + day));
        assertEquals("Reschedule", text(screen("verificationFragment"), R.id.interviewButton));

        click(screen("verificationFragment"), R.id.interviewButton);
        assertEquals("You have an interview scheduled for " + day, text(screen("interviewFragment"), R.id.youveScheduledText));
    }

    @Test
    public void fullSessionsAndEmptyDaysCannotBeBooked() {
        View screen = openInterview();
        RadioGroup hours = tapDay(screen, start(2), true);
        RadioButton full = (RadioButton) hours.getChildAt(0);
        assertTrue(full.getText().toString().endsWith(" (session full)"));
        assertFalse(full.isEnabled());

        // Today is used as a day without sessions; with hasSessions false, the wait does not need
        // times to appear, and the list is then checked to be empty.
        tapDay(screen, Calendar.getInstance(), false);
        assertEquals(0, hours.getChildCount());
        // With no time picked, the disabled reserve button shows in place of the active one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reserveButtonDisabled).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.reserveButton).getVisibility());
    }

    @Test
    public void aSessionFilledMeanwhileGivesAnError() {
        View confirm = reserveFirstSession(openInterview());
        // The session is filled in the backend state after the dialog opened, so the confirm
        // request meets a session with no slots left.
        session(1).addProperty("total_slots_left", 0);
        click(confirm, R.id.confirmInterviewButton);
        waitFor(() -> text(confirm, R.id.scheduleInterviewResponseText).startsWith("An error has occurred"));
        assertEquals(Color.RED, ((TextView) confirm.findViewById(R.id.scheduleInterviewResponseText)).getCurrentTextColor());
        // On failure the dialog stays open and the worker's interview_scheduled stays JSON null.
        assertNotNull(dialog());
        assertTrue(freelancer(LEE).getAsJsonObject("signup_status").get("interview_scheduled").isJsonNull());
    }
}
