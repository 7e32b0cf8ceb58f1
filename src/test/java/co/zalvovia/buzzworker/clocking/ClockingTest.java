/*
 * Drives the clocking flow of a confirmed shift as a user meets it. Each test grants fine
 * location, logs in and moves job 104 to a start time relative to now, then launches through the
 * splash screen. The app then shows the home banner, distraction-free mode, ClockingService's
 * notification or the clock-in notifications for that shift. Clicks are answered by GPS fixes
 * injected with fix. Results are read from the clockings and positions the fake backend stores for
 * freelancer 42. ClockingPresenter.INSTANCE is process-wide, so resetPresenter empties it around
 * every test.
 */
package co.zalvovia.buzzworker.clocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.FoundAddresses;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.jobs.clocking.ClockingPresenter;
import co.zalvovia.buzzworker.home.jobs.clocking.ClockingService;
import co.zalvovia.buzzworker.home.jobs.clocking.DistractionFreeModeFragment;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO;
import co.zalvovia.buzzworker.home.jobs.presenter.ClockInOut;
import co.zalvovia.buzzworker.home.jobs.view.CancelJobConfirmActivity;
import co.zalvovia.buzzworker.home.jobs.view.CancelJobDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import backend.State;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Clocking: the next shift (banner, distraction-free mode, ClockingService), on my way, clock-in
 * and clock-out, the position reports and the legacy clock-in notification.
 */
@Config(shadows = FoundAddresses.class)
public class ClockingTest extends AppTest {
    /**
     * This is the job's position as the tests use it. A fix 0.001 degrees north of it, about 110 m
     * away, counts as near enough for a clock-in without confirmation.
     */
    static final double JOB_LAT = 51.5203;
    static final double JOB_LNG = -0.0718;
    /** About 9 km north of the job. */
    static final double FAR_LAT = 51.60;

    /**
     * Running both before and after stops a shift or view left by an earlier test, or by this one,
     * from leaking into the next.
     */
    @Before
    @After
    public void resetPresenter() {
        // ClockingPresenter is a process-wide object: no shift or view of another test may stay.
        ClockingPresenter.INSTANCE.setNextShiftPOJO(null);
        ClockingPresenter.INSTANCE.getViews().clear();
    }

    static String minutesFromNow(long minutes) {
        // Formats in UTC to whole seconds, and the XXX pattern writes a zero offset as Z. Negative
        // minutes give past times.
        return OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
    }

    /** Moves the confirmed job 104 to start in this many minutes, for this many hours. */
    JsonObject shift(long startInMinutes, long hours) {
        // The backend record is edited in place, so the app's next fetch of the next shift sees
        // the new times; the record is returned for tests that also build a JobPOJO from it.
        JsonObject job = backend.state.find("jobs", 104);
        job.addProperty("start_datetime", minutesFromNow(startInMinutes));
        // The end is the start plus the hours in minutes. For example, shift(-340, 6) starts 340
        // minutes ago and ends at -340 + 360 = 20 minutes from now.
        job.addProperty("end_datetime", minutesFromNow(startInMinutes + hours * 60));
        return job;
    }

    void grantLocation() {
        // Granted before launch so the flows can ask for fixes;
        // confirmedClockInWithoutAFixStillGoesAsForced takes the permission back midway.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the app as the user does, logged in, up to the home screen. */
    ActivityController<ArchActivity> startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent runs SplashActivity, which after logIn starts ArchActivity;
        // that started intent is then built into the activity returned.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return Robolectric.buildActivity(ArchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    DistractionFreeModeFragment distractionFreeMode(ArchActivity arch) {
        // The fragment is added asynchronously under this tag, so it is awaited rather than looked
        // up once.
        waitFor(() -> arch.getSupportFragmentManager().findFragmentByTag("distractionFreeModeFragment") != null);
        return (DistractionFreeModeFragment) arch.getSupportFragmentManager().findFragmentByTag("distractionFreeModeFragment");
    }

    /** The device's GPS reports this place. */
    void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, since a new Location's time starts at 0. Tests call fix
        // right after each click that waits for a position.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    JsonArray clockings(int jobId) {
        JsonObject job = backend.state.find("jobs", jobId);
        // Clockings are keyed by freelancer id "42" under _clockings. A job without either key
        // yields an empty array, so categories then returns an empty string.
        return job.has("_clockings") && job.getAsJsonObject("_clockings").has("42") ? job.getAsJsonObject("_clockings").getAsJsonArray("42") : new JsonArray();
    }

    String categories(int jobId) {
        StringBuilder out = new StringBuilder();
        // Joins categories in recorded order with commas and no leading comma; for example, DC
        // then CI gives "DC,CI".
        for (JsonElement c : clockings(jobId)) out.append(out.length() == 0 ? "" : ",").append(c.getAsJsonObject().get("category").getAsString());
        return out.toString();
    }

    Intent nextStartedService(Class<?> service) {
        Intent intent;
        // Consumes started-service intents in order and skips other services. Skipped intents are
        // gone for later calls, and null comes back once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        return null;
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Clicks a button of a notification's expanded view as the user does. */
    void clickNotificationButton(Notification notification, int buttonId) {
        // The expanded RemoteViews are inflated into a throwaway parent so the button's click runs
        // its pending intent; idling the main looper then runs whatever that posted.
        View view = notification.bigContentView.apply(app, new FrameLayout(app));
        view.findViewById(buttonId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // Job 1: the next shift in its window opens distraction-free mode and the banner, and starts
    // the service

    @Test
    public void nextShiftInItsWindowOpensDistractionFreeModeAndTheBanner() {
        grantLocation();
        logIn();
        // Twenty minutes ahead is inside the window that opens distraction-free mode at launch;
        // two hours ahead, in the next test, shows only the banner.
        shift(20, 6);
        ArchActivity arch = startApp().get();
        DistractionFreeModeFragment dfm = distractionFreeMode(arch);
        Button action1 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction1_bt);
        Button action2 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction2_bt);
        waitFor(() -> action1.getVisibility() == View.VISIBLE && action1.getText().toString().equals("i'm on my way"));
        assertEquals("clock-in", action2.getText().toString());
        assertTrue(action2.isEnabled());
        assertEquals("Shift with Green Kitchen", ((TextView) dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_headerTitle_tv)).getText().toString());

        assertEquals(View.VISIBLE, arch.findViewById(R.id.archActivityClockInOutLayout).getVisibility());
        assertEquals("Click to manage your clock-in.", ((TextView) arch.findViewById(R.id.archActivityClockInOutTitle)).getText().toString());
        assertEquals("Shift starting soon!", ((TextView) arch.findViewById(R.id.archActivityClockInOutDescription)).getText().toString());
        // The launch asked for ClockingService, and the next shift was cached in preferences as
        // JSON.
        assertNotNull(nextStartedService(ClockingService.class));
        NextShiftPOJO cached = new Gson().fromJson(prefs().getString(app.getString(R.string.next_shift_pojo), null), NextShiftPOJO.class);
        assertEquals(104, (int) cached.getContent().getJobPojo().getId());
    }

    @Test
    public void theWindowsDecideBannerAndModeAndA404StopsTheService() {
        grantLocation();
        logIn();
        // Two hours ahead: the banner, not yet the mode
        shift(120, 6);
        ActivityController<ArchActivity> controller = startApp();
        ArchActivity arch = controller.get();
        View banner = arch.findViewById(R.id.archActivityClockInOutLayout);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // At two hours out the mode has not opened by itself; the banner click below opens it.
        assertNull(arch.getSupportFragmentManager().findFragmentByTag("distractionFreeModeFragment"));
        banner.performClick();
        distractionFreeMode(arch);

        // The job is cancelled: the next shift is gone (404), the service stops and the cached
        // copy is marked
        backend.state.find("jobs", 104).getAsJsonObject("_status").addProperty("42", "cancelled");
        shadowOf(app).clearStartedServices();
        // Pause and resume make the activity fetch the next shift again.
        controller.pause().resume();
        // Stopped-service records are read one by one until ClockingService's appears.
        waitFor(() -> {
            Intent stopped = shadowOf(app).getNextStoppedService();
            return stopped != null && stopped.getComponent().getClassName().equals(ClockingService.class.getName());
        });
        // The cached copy stays in preferences, flagged as a 404, rather than being removed.
        assertTrue(new Gson().fromJson(prefs().getString(app.getString(R.string.next_shift_pojo), null), NextShiftPOJO.class).is404());
    }

    // Job 2: on my way, clock-in too far, the forced clock-in and clock-out from distraction-free
    // mode

    @Test
    public void onMyWayThenClockInTooFarThenConfirmedClockIn() {
        grantLocation();
        logIn();
        shift(20, 6);
        ActivityController<ArchActivity> controller = startApp();
        DistractionFreeModeFragment dfm = distractionFreeMode(controller.get());
        TextView status = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingStatus_tv);
        Button action1 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction1_bt);
        waitFor(() -> action1.getVisibility() == View.VISIBLE && action1.getText().toString().equals("i'm on my way"));

        // The departure is recorded even from the far fix, and it is the only entry so far.
        action1.performClick();
        fix(FAR_LAT, JOB_LNG);
        waitFor(() -> status.getText().toString().startsWith("We've recorded that you're on your way."));
        assertEquals("DC", categories(104));

        // Back on the screen, the shift now asks for the clock-in
        controller.pause().resume();
        waitFor(() -> action1.getVisibility() == View.VISIBLE && action1.getText().toString().equals("clock-in"));
        assertEquals("Tap the button once you've arrived at the shift.", status.getText().toString());

        // The first clock-in click from the far fix records nothing and asks for confirmation;
        // only the second click records the clock-in.
        action1.performClick();
        fix(FAR_LAT, JOB_LNG);
        waitFor(() -> action1.getText().toString().equals("confirm clock-in"));
        assertEquals("You're far from the job location, please tap again to confirm.", status.getText().toString());
        assertEquals("DC", categories(104));

        action1.performClick();
        fix(FAR_LAT, JOB_LNG);
        waitFor(() -> status.getText().toString().equals("You're clocked in, have a nice shift!"));
        assertEquals("DC,CI", categories(104));
        // The clock-in is the second entry, after the departure, and is marked pending, while the
        // near clock-in of the next test is not.
        assertTrue(clockings(104).get(1).getAsJsonObject().get("pending").getAsBoolean());
    }

    @Test
    public void clockInNearTheJobThenClockOut() {
        grantLocation();
        logIn();
        // Started 5 h 40 min ago, ends in 20 min
        shift(-340, 6);
        ActivityController<ArchActivity> controller = startApp();
        DistractionFreeModeFragment dfm = distractionFreeMode(controller.get());
        TextView status = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingStatus_tv);
        Button action1 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction1_bt);
        Button action2 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction2_bt);
        waitFor(() -> action2.getVisibility() == View.VISIBLE && action2.isEnabled());

        // Near the job the clock-in needs no confirmation
        action2.performClick();
        // A fix 0.001 degrees north lies about 110 m from the job, close enough that one click
        // records the clock-in.
        fix(JOB_LAT + 0.001, JOB_LNG);
        waitFor(() -> status.getText().toString().equals("You're clocked in, have a nice shift!"));
        assertEquals("CI", categories(104));
        assertFalse(clockings(104).get(0).getAsJsonObject().get("pending").getAsBoolean());

        // After pause and resume, the clocked-in shift offers clock-out as its first button.
        controller.pause().resume();
        waitFor(() -> action1.getVisibility() == View.VISIBLE && action1.getText().toString().equals("clock-out"));
        assertEquals("Tap the button once you've left your shift.", status.getText().toString());
        action1.performClick();
        fix(JOB_LAT, JOB_LNG);
        waitFor(() -> status.getText().toString().equals("You're clocked out, we hope you've had a nice shift!"));
        assertEquals("CI,CO", categories(104));
    }

    @Test
    public void confirmedClockInWithoutAFixStillGoesAsForced() {
        grantLocation();
        logIn();
        shift(20, 6);
        DistractionFreeModeFragment dfm = distractionFreeMode(startApp().get());
        TextView status = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingStatus_tv);
        Button action1 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction1_bt);
        Button action2 = dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_clockingAction2_bt);
        waitFor(() -> action2.getVisibility() == View.VISIBLE && action2.isEnabled());
        action2.performClick();
        fix(FAR_LAT, JOB_LNG);
        waitFor(() -> action1.getText().toString().equals("confirm clock-in"));

        // The location permission is taken away: the confirmation goes without a fix, from (0, 0)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No fix follows this click, yet the clock-in must still be recorded as pending, at index
        // 0 since no departure came before it.
        action1.performClick();
        waitFor(() -> status.getText().toString().equals("You're clocked in, have a nice shift!"));
        JsonObject clockIn = clockings(104).get(0).getAsJsonObject();
        assertEquals("CI", clockIn.get("category").getAsString());
        assertTrue(clockIn.get("pending").getAsBoolean());
    }

    // Job 3: ClockingService reports the position while the shift is near, and stops itself
    // when tracking has ended

    @Test
    public void serviceReportsThePositionAndShowsTheShiftInItsNotification() {
        grantLocation();
        logIn();
        shift(120, 6);
        startApp();
        // The service is built from the intent the app started, and only once the presenter holds
        // the next shift, since Robolectric does not run started services by itself.
        waitFor(() -> ClockingPresenter.INSTANCE.getNextShiftPOJO() != null);
        Intent start = nextStartedService(ClockingService.class);
        // startCommand(0, 1) delivers the start with no flags and start id 1.
        ServiceController<ClockingService> service = Robolectric.buildService(ClockingService.class, start).create().startCommand(0, 1);

        // A fix 0.09 degrees north, about 10 km off, must be stored as a scheduled position, with
        // its latitude compared to within 1e-9.
        fix(JOB_LAT + 0.09, JOB_LNG);
        waitFor(() -> backend.state.find("freelancers", 42).has("_positions"));
        JsonObject position = backend.state.find("freelancers", 42).getAsJsonArray("_positions").get(0).getAsJsonObject();
        assertEquals(JOB_LAT + 0.09, position.get("latitude").getAsDouble(), 1e-9);
        assertEquals("scheduled", position.get("collection").getAsString());

        // The report is followed by the next shift, whose state the notification shows
        waitFor(() -> "Confirm you're on your way!".equals(shadowOf(notifications()).getNotification(1) == null ? null
                : shadowOf(shadowOf(notifications()).getNotification(1)).getContentTitle()));
        // While the shift is still ahead, the service keeps running after its report.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // Its tap opens distraction-free mode for the shift
        Intent tap = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
        // The content intent's saved intent is built into a fresh ArchActivity, as tapping the
        // notification would do.
        DistractionFreeModeFragment dfm = distractionFreeMode(Robolectric.buildActivity(ArchActivity.class, tap).setup().get());
        assertEquals("Shift with Green Kitchen", ((TextView) dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_headerTitle_tv)).getText().toString());
    }

    @Test
    public void serviceStopsItselfOnceTrackingHasEnded() {
        grantLocation();
        logIn();
        // Ended an hour ago and never clocked out: still the next shift, tracking over
        shift(-420, 6);
        startApp();
        waitFor(() -> ClockingPresenter.INSTANCE.getNextShiftPOJO() != null);
        Intent start = nextStartedService(ClockingService.class);
        // Here -420 + 360 = -60, so the shift ended an hour ago, and merely creating the service
        // is enough for it to stop itself.
        ServiceController<ClockingService> service = Robolectric.buildService(ClockingService.class, start).create();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    // Job 4: the legacy clock-in notification's buttons

    @Test
    public void notificationButtonsSendTheirOwnActionForTheirOwnJob() {
        grantLocation();
        logIn();
        JsonObject job104 = shift(20, 6);
        JsonObject job101 = backend.state.find("jobs", 101);
        // Confirming job 101 as well gives two notifications, each read back under its job's id.
        job101.getAsJsonObject("_status").addProperty("42", "confirmed");
        ClockInOut clockInOut = new ClockInOut();
        // Job 104's notification is sent first and so is the older one; both carry the clock-in
        // and on-my-way status.
        clockInOut.sendNotification(app, new Gson().fromJson(State.visible(job104), JobPOJO.class), NextShiftPOJO.Status.SHOW_CLOCK_IN_AND_ON_MY_WAY.getValue(), "");
        clockInOut.sendNotification(app, new Gson().fromJson(State.visible(job101), JobPOJO.class), NextShiftPOJO.Status.SHOW_CLOCK_IN_AND_ON_MY_WAY.getValue(), "");

        // "On my way" on the older notification: a departure for job 104, not a clock-in for 101
        clickNotificationButton(shadowOf(notifications()).getNotification(104), R.id.notificationClockInAnywayOnMyWayButton);
        fix(FAR_LAT, JOB_LNG);
        // The wait only needs some clocking on job 104; its exact list is asserted next.
        waitFor(() -> !categories(104).isEmpty());
        assertEquals("DC", categories(104));
        assertEquals("", categories(101));

        // The next shift then asks job 104 for its clock-in
        waitFor(() -> "Clock-in to your shift".equals(shadowOf(shadowOf(notifications()).getNotification(104)).getContentTitle()));
        clickNotificationButton(shadowOf(notifications()).getNotification(104), R.id.notificationClockInOutButton);
        fix(JOB_LAT, JOB_LNG);
        waitFor(() -> "You're clocked in".equals(shadowOf(shadowOf(notifications()).getNotification(104)).getContentTitle()));
        assertEquals("DC,CI", categories(104));

        // Two seconds later HideClockOut takes the clocked-in notification away
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Recording the clock-in schedules an alarm, and that alarm's pending intent must target
        // HideClockOut.
        PendingIntent hide = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals("co.zalvovia.buzzworker.home.jobs.clocking.HideClockOut", shadowOf(hide).getSavedIntent().getComponent().getClassName());
        try {
            // Sending the pending intent by hand plays the alarm; a cancelled intent fails the
            // test.
            hide.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(104));
        // Only job 104's notification is removed; job 101's stays.
        assertNotNull(shadowOf(notifications()).getNotification(101));
    }

    @Test
    public void tooFarFromTheNotificationOffersTheForcedClockIn() {
        grantLocation();
        logIn();
        JsonObject job104 = shift(20, 6);
        new ClockInOut().sendNotification(app, new Gson().fromJson(State.visible(job104), JobPOJO.class), NextShiftPOJO.Status.SHOW_CLOCK_IN.getValue(), "");
        clickNotificationButton(shadowOf(notifications()).getNotification(104), R.id.notificationClockInOutButton);
        fix(FAR_LAT, JOB_LNG);
        // From the far fix, the notification turns to its clock-in-anyway state and nothing is
        // recorded yet.
        waitFor(() -> "Clock-in anyway".equals(shadowOf(shadowOf(notifications()).getNotification(104)).getContentTitle()));
        assertEquals("", categories(104));

        // The clock-in-anyway button then records the clock-in, marked pending as in the
        // distraction-free flow.
        clickNotificationButton(shadowOf(notifications()).getNotification(104), R.id.notificationClockInOut400InButton);
        fix(FAR_LAT, JOB_LNG);
        waitFor(() -> "CI".equals(categories(104)));
        assertTrue(clockings(104).get(0).getAsJsonObject().get("pending").getAsBoolean());
    }

    // Job 5: cancel from distraction-free mode

    @Test
    public void cancelFromDistractionFreeModeOpensTheCancelJobFlow() {
        grantLocation();
        logIn();
        shift(30, 6);
        ArchActivity arch = startApp().get();
        DistractionFreeModeFragment dfm = distractionFreeMode(arch);
        // The header title fills once the shift is shown, so the cancel button is clicked only
        // after that.
        waitFor(() -> ((TextView) dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_headerTitle_tv)).getText().length() > 0);
        dfm.getView().findViewById(R.id.fragmentDistractionFreeMode_communicationCancel_bt).performClick();
        CancelJobDialog dialog = null;
        // The dialog is looked up among the fragments of distraction-free mode's parent manager,
        // and the last match wins.
        for (androidx.fragment.app.Fragment f : dfm.getParentFragmentManager().getFragments()) {
            if (f instanceof CancelJobDialog) dialog = (CancelJobDialog) f;
        }
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.fragmentCancelJobCancelText).performClick();
        // The cancel text starts CancelJobConfirmActivity, passing job 104 as JSON in the "job"
        // extra.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CancelJobConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(104, (int) new Gson().fromJson(next.getStringExtra("job"), JobPOJO.class).getId());
    }
}
