/*
 * Robolectric tests of applying for job 101 through ApplyJobConfirmationDialog on the job details
 * screen. JobsAppTest supplies the running ArchActivity, job lookup, the request log, job statuses
 * and the helpers that wait and let queued work run. locationOn sets the location permission and
 * the GPS provider through Robolectric shadows. locationResult feeds ArchActivity the answer to
 * its turn-location-on prompt. The tests cover applying for two shifts of a series, asking for the
 * permission, GPS that is refused and then turned on, refusal for a clashing shift or an
 * unpublished worker, and a job withdrawn before the tap.
 */
package co.zalvovia.buzzworker.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import backend.State;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.jobs.view.ApplyJobConfirmationDialog;
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class ApplyTest extends JobsAppTest {

    /** Opens job 101 (a series with 102) and taps Apply once the series has come. */
    private ApplyJobConfirmationDialog tapApply(JobDetailsFragment details) {
        until(() -> count("GET /api/v2/jobs/101/") == 2);
        details.getDetailsButton1().performClick();
        settle();
        // find returns null when no such dialog is attached, which the later assertNull checks
        // depend on.
        return find(arch.getSupportFragmentManager(), ApplyJobConfirmationDialog.class);
    }

    private void locationOn(boolean permission, boolean gps) {
        // false leaves the permission as it stands rather than revoking it.
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    /** The answer to the turn-location-on prompt (request 1117), as the system hands it back. */
    private void locationResult(int resultCode) throws Exception {
        // onActivityResult is not public, so it is looked up on ArchActivity, which must declare
        // it itself, and opened for the call.
        Method result = ArchActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // No result intent is passed. The prompt's answer is carried by the result code alone.
        result.invoke(arch, 1117, resultCode, null);
    }

    @Test
    public void applyForTwoShiftsOfASeries() {
        locationOn(true, true);
        startApp();
        JobDetailsFragment details = openJob(1, 0);
        ApplyJobConfirmationDialog dialog = tapApply(details);
        ViewGroup rows = dialog.getView().findViewById(R.id.jobApplyConfirmationOtherJobsLayout);
        // The dialog lists both shifts of the series, 101 and 102.
        assertEquals(2, rows.getChildCount());
        // Tapping the second row adds 102 to the application, which turns the button text into
        // "Apply for 2 shifts".
        rows.getChildAt(1).findViewById(R.id.jobInSeriesViewRoot).performClick();
        dialog.getView().findViewById(R.id.jobApplyConfirmationOtherJobsContinue).performClick();
        settle();
        Button apply = dialog.getView().findViewById(R.id.jobApplyConfirmationButton);
        assertEquals("Apply for 2 shifts", apply.getText().toString());
        // The list request count is taken before applying, so the wait below can see that the
        // lists were fetched again.
        int lists = count("GET /api/v2/jobs/?");
        apply.performClick();
        until(() -> status(101).equals("applied") && status(102).equals("applied"));
        until(() -> details.getJobAppliedOrRejectedConfirmationText().getText().toString().equals("You have successfully applied to this shift."));
        assertNull(find(arch.getSupportFragmentManager(), ApplyJobConfirmationDialog.class));
        // the lists are refreshed: both now stand in Applied
        until(() -> count("GET /api/v2/jobs/?") >= lists + 10 && cached(2) == 3);
        assertEquals(3, list(openJobs(2), 2).getAdapter().getItemCount());
    }

    @Test
    public void applyAsksForPermissionThenGoesOn() {
        locationOn(false, true);
        startApp();
        JobDetailsFragment details = openJob(1, 0);
        ApplyJobConfirmationDialog dialog = tapApply(details);
        dialog.getView().findViewById(R.id.jobApplyConfirmationOtherJobsContinue).performClick();
        dialog.getView().findViewById(R.id.jobApplyConfirmationButton).performClick();
        // The tap asks for fine location first, and nothing is posted until the answer comes back.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(arch).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, count("POST"));
        // the user allows it
        locationOn(true, true);
        // The permission answer is handed to the activity directly, with request code 1114.
        arch.onRequestPermissionsResult(1114, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        until(() -> status(101).equals("applied"));
        until(() -> details.getJobAppliedOrRejectedConfirmationText().getVisibility() == View.VISIBLE);
    }

    @Test
    public void gpsOffThenRefusedSaysTurnItOn() throws Exception {
        locationOn(true, false);
        startApp();
        JobDetailsFragment details = openJob(1, 0);
        ApplyJobConfirmationDialog dialog = tapApply(details);
        dialog.getView().findViewById(R.id.jobApplyConfirmationOtherJobsContinue).performClick();
        dialog.getView().findViewById(R.id.jobApplyConfirmationButton).performClick();
        settle();
        // With GPS off, the tap only prompts to turn it on and posts nothing.
        assertEquals(0, count("POST"));
        // Cancelling the prompt shows the turn-GPS-on message instead of applying.
        locationResult(Activity.RESULT_CANCELED);
        settle();
        assertEquals("Turn your GPS on before applying to this job", details.getJobAppliedOrRejectedConfirmationText().getText().toString());
        // turned on: the job is applied for
        locationOn(true, true);
        // Answering OK once GPS is on lets the pending application go through.
        locationResult(Activity.RESULT_OK);
        until(() -> status(101).equals("applied"));
    }

    @Test
    public void clashAndUnpublishedAreRefused() {
        locationOn(true, true);
        // 101 now overlaps the confirmed 104
        job(101).addProperty("start_datetime", State.hoursFromNow(31));
        // The new 31–35 hour slot overlaps 104, which runs for 8 hours from 30 hours ahead.
        job(101).addProperty("end_datetime", State.hoursFromNow(35));
        startApp();
        JobDetailsFragment details = openJob(1, 0);
        ApplyJobConfirmationDialog dialog = tapApply(details);
        dialog.getView().findViewById(R.id.jobApplyConfirmationOtherJobsContinue).performClick();
        dialog.getView().findViewById(R.id.jobApplyConfirmationButton).performClick();
        until(() -> details.getJobAppliedOrRejectedConfirmationText().getVisibility() == View.VISIBLE);
        assertEquals("You can't apply for this job because you already have a shift by the same time",
                details.getJobAppliedOrRejectedConfirmationText().getText().toString());
        // The refused application leaves 101 available in the backend.
        assertEquals("available", status(101));

        // not published: nothing is sent
        prefs().edit().putBoolean(app.getString(R.string.is_published), false).commit();
        // Row 1 of tab 1 is job 102, as the wait for its two fetches shows.
        JobDetailsFragment other = tapRow(list(openJobs(1), 1), 1);
        until(() -> count("GET /api/v2/jobs/102/") == 2);
        other.getDetailsButton1().performClick();
        // An unpublished worker is stopped with a toast before any request is sent.
        assertEquals("You need to be published to apply!", ShadowToast.getTextOfLatestToast());
        // The only application posted is the refused one for 101 earlier in this test.
        assertEquals(1, count("POST /api/v2/jobs/101/apply/"));
        assertEquals(0, count("POST /api/v2/jobs/102/apply/"));
    }

    @Test
    public void aJobGoneBeforeApplyingSaysAnErrorOccurred() {
        locationOn(true, true);
        startApp();
        JobDetailsFragment details = openJob(1, 0);
        ApplyJobConfirmationDialog dialog = tapApply(details);
        dialog.getView().findViewById(R.id.jobApplyConfirmationOtherJobsContinue).performClick();
        // meanwhile the job is withdrawn: the backend answers 400 "This job is no longer available"
        job(101).getAsJsonObject("_status").addProperty("42", "cancelled");
        dialog.getView().findViewById(R.id.jobApplyConfirmationButton).performClick();
        until(() -> details.getJobAppliedOrRejectedConfirmationText().getVisibility() == View.VISIBLE);
        // The backend's refusal is shown as a generic error message, not the backend's own text.
        assertEquals("Some error has occurred, try again later", details.getJobAppliedOrRejectedConfirmationText().getText().toString());
        // The confirmation dialog is closed even though applying failed.
        assertNull(find(arch.getSupportFragmentManager(), ApplyJobConfirmationDialog.class));
    }
}
