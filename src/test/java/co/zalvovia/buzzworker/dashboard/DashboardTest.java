/*
 * Robolectric tests of the dashboard that ArchActivity shows after the splash. Each test edits the
 * backend's JSON state before logIn and start: jobs, or worker 42's settings, points, signup
 * status or agencies. It then waits for the cards to show values derived from that state. The
 * tests cover the full set of cards and their links, pull-to-refresh, the vacation card, the
 * get-published card, the bonus dialog, and the agency features together with eviction. The dialog
 * helper finds the bonus dialog among the fragments, and setPoints replaces the worker's points
 * list with a single entry.
 */
package co.zalvovia.buzzworker.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.view.AccountFragment;
import co.zalvovia.buzzworker.home.account.view.AccountVacationModeActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.dashboard.view.DashboardBonusDialog;
import co.zalvovia.buzzworker.unpublished.view.UnpublishedActivity;
import co.zalvovia.buzzworker.unpublished.view.VerificationFragment;

import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.LocalDate;

/** The dashboard (ArchActivity's base screen) and its cards, against the backend stand-in. */
public class DashboardTest extends DashboardAppTest {

    @Test
    public void dashboardShowsEachCardFromTheBackend() {
        // Adding delegated_by to job 102 is what makes the replacement request count read 1.
        backend.state.find("jobs", 102).add("delegated_by", JsonParser.parseString("{\"id\": 43, \"full_name\": \"Kim Lee\"}"));
        // 120 points is below the 150 target named in the intro text checked further down.
        setPoints(120);
        logIn();
        ArchActivity activity = start();
        // All five values are awaited together because each card fills on its own. Job 104 starts
        // in 30 hours, and a few seconds have passed by now, so 29h 59m and some seconds reads as
        // "01d 05h".
        waitFor(() -> text(activity, R.id.fragmentDashboardReferralsInvitedValue).equals("2")
                && text(activity, R.id.fragmentDashboardEarningsTotalValue).equals("£222")
                && text(activity, R.id.fragmentDashboardBonusCountValue).equals("120")
                && text(activity, R.id.fragmentDashboardJobsCompletedValue).equals("2")
                && text(activity, R.id.fragmentDashboardJobsNextValue).startsWith("01d 05h"));

        assertEquals("Sam Taylor", text(activity, R.id.fragmentDashboardFreelancerName));
        assertEquals("4.8", text(activity, R.id.fragmentDashboardRatingText));
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentDashboard_vacationModeContainer_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentDashboardGetPublishedContainerCard).getVisibility());
        // Job 104, confirmed, starts in 30 hours; 101 and 102 are invitations, 102 handed on by Kim
        assertEquals("Your next job is in", text(activity, R.id.fragmentDashboardJobsNextText));
        assertEquals("2", text(activity, R.id.fragmentDashboardJobsAvailableValue));
        assertEquals("1", text(activity, R.id.fragmentDashboardJobsReplacementRequestValue));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragmentDashboardJobsReplacementRequestLayout).getVisibility());
        // Paid: 105 and 106 (6h at £11.50 each); upcoming: 104 (8h at £10.50)
        assertEquals("£" + (int) paidThisMonth(), text(activity, R.id.fragmentDashboardEarningsThisMonthValue));
        // 8 hours at £10.50 is £84. Added to 2 × 6 × £11.50 = £138, this gives the £222 total.
        assertEquals("£84", text(activity, R.id.fragmentDashboardEarningsUpcomingValue));
        assertEquals("Get 150 BuzzPoints this month for a £25 bonus", text(activity, R.id.fragmentDashboardBonusIntroText));
        assertEquals("You've secured £20 this month", text(activity, R.id.fragmentDashboardBonusFinishedText));
        // Alex has done 3 jobs, Jo 1
        assertEquals("1", text(activity, R.id.fragmentDashboardReferralsJoinedValue));
        assertEquals("£15", text(activity, R.id.fragmentDashboardReferralsEarnedValue));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragmentDashboardForYouCard).getVisibility());
        assertEquals("Food hygiene course", text(activity, R.id.additionalLinkTitle));

        activity.findViewById(R.id.additionalLinkRoot).performClick();
        // The tapped link must start a VIEW intent for the course address.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://training.example/food-hygiene", link.getDataString());

        activity.findViewById(R.id.fragmentDashboardProfileContainer).performClick();
        // Tapping the profile area must push the fragment tagged "AccountFragment".
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AccountFragment") instanceof AccountFragment);
    }

    @Test
    public void pullToRefreshShowsWhatChangedOnTheBackend() throws Exception {
        logIn();
        ArchActivity activity = start();
        waitFor(() -> text(activity, R.id.fragmentDashboardEarningsTotalValue).equals("£222")
                && text(activity, R.id.fragmentDashboardJobsAvailableValue).equals("2"));

        // The worker is booked for invitation 101
        backend.state.find("jobs", 101).getAsJsonObject("_status").addProperty("42", "confirmed");
        // pull drags a finger down the layout and ends the spinner's slide-in itself, which starts
        // the reload.
        pull(activity.findViewById(R.id.fragmentDashboardSwipeRefreshLayout));

        // 101: 6h at £11.50 more upcoming
        waitFor(() -> text(activity, R.id.fragmentDashboardEarningsUpcomingValue).equals("£153"));
        // Once booked, 101 is no longer an invitation, so available drops from 2 to 1.
        waitFor(() -> text(activity, R.id.fragmentDashboardJobsAvailableValue).equals("1"));
        // £222 plus the £69 now upcoming gives £291.
        assertEquals("£291", text(activity, R.id.fragmentDashboardEarningsTotalValue));
        // The spinner must stop once the reload has finished.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.fragmentDashboardSwipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void vacationCardShowsWhileInvitationsAreMutedAndOpensVacationMode() {
        JsonObject settings = backend.state.find("freelancers", 42).getAsJsonObject("_settings");
        // The mute ends a week from today, written as an ISO date.
        settings.addProperty("invitation_muted_until", LocalDate.now().plusDays(7).toString());
        logIn();
        ArchActivity activity = start();
        View card = activity.findViewById(R.id.fragmentDashboard_vacationModeContainer_ll);
        waitFor(() -> card.getVisibility() == View.VISIBLE);

        card.performClick();
        // Tapping the card must start AccountVacationModeActivity.
        assertEquals(AccountVacationModeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpublishedWorkerSeesTheGetPublishedCardWhichOpensVerification() {
        JsonObject freelancer = backend.state.find("freelancers", 42);
        freelancer.addProperty("published", false);
        JsonObject signup = freelancer.getAsJsonObject("signup_status");
        signup.addProperty("interview_passed", false);
        // The interview is left pending, booked 48 hours ahead, so it stands as the next step.
        signup.addProperty("interview_scheduled", State.hoursFromNow(48));
        logIn();
        ArchActivity activity = start();
        View card = activity.findViewById(R.id.fragmentDashboardGetPublishedContainer);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // The documents list must have been requested by the time the card shows.
        assertTrue(backend.requests.contains("GET /api/v2/documents/"));

        // Account, presentation, profile and documents done; the interview is next
        assertEquals("4", text(activity, R.id.fragmentDashboardJobsGetPublishedStepsCompleted));
        assertEquals("5", text(activity, R.id.fragmentDashboardJobsGetPublishedTotalSteps));
        assertEquals("Attend interview", text(activity, R.id.fragmentDashboardJobsGetPublishedNextStepText));
        // The course link needs a published worker
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentDashboardForYouCard).getVisibility());

        card.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("verificationFragment") instanceof VerificationFragment);
    }

    @Test
    public void bonusCardAboveTheTopTierOpensTheBonusDialog() {
        // 320 points is above the top tier, so the intro text switches to the general message.
        setPoints(320);
        logIn();
        ArchActivity activity = start();
        waitFor(() -> text(activity, R.id.fragmentDashboardBonusCountValue).equals("320"));
        assertEquals("The more BuzzPoints you earn the bigger the bonus", text(activity, R.id.fragmentDashboardBonusIntroText));
        assertEquals("You've secured £110 this month", text(activity, R.id.fragmentDashboardBonusFinishedText));

        activity.findViewById(R.id.fragmentDashboardBonusContainer).performClick();
        // Both the fragment and its dialog are awaited, since the dialog may be created after the
        // fragment is added.
        waitFor(() -> dialog(activity) != null && dialog(activity).getDialog().isShowing());
        DialogFragment dialog = dialog(activity);
        dialog.getDialog().findViewById(R.id.dashboardBonusDialogOk).performClick();
        // OK must dismiss the dialog and remove its fragment, which the helper then reports as
        // null.
        waitFor(() -> dialog(activity) == null);
    }

    @Test
    public void cardsFollowTheAgencyFeaturesAndAnEvictedWorkerIsSentToUnpublished() {
        JsonObject freelancer = backend.state.find("freelancers", 42);
        // An empty features list for the first agency hides the bonus and referrals cards.
        freelancer.getAsJsonArray("agencies").get(0).getAsJsonObject().getAsJsonObject("agency").add("features", new JsonArray());
        logIn();
        // The eviction flag is set after logIn, so only the app start sees an evicted worker.
        freelancer.addProperty("is_evicted", true);
        ArchActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.fragmentDashboardBonusCard).getVisibility() == View.GONE
                && activity.findViewById(R.id.fragmentDashboardReferralsCard).getVisibility() == View.GONE
                && activity.isFinishing());
        // The finishing activity hands over to UnpublishedActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnpublishedActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns null when no bonus dialog fragment is attached, which the wait after tapping OK
     * depends on.
     */
    private static DialogFragment dialog(ArchActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DashboardBonusDialog).findFirst().orElse(null);
    }

    /** Leaves the worker one points entry, of this size, earned now. */
    private void setPoints(int points) {
        // The array is emptied in place, so the state keeps holding this same JsonArray object.
        JsonArray entries = backend.state.find("freelancers", 42).getAsJsonArray("_points");
        while (entries.size() > 0) entries.remove(0);
        entries.add(JsonParser.parseString("{\"amount\": " + points + ", \"label\": \"Shifts\", \"created\": \"" + State.hoursFromNow(0) + "\", \"type\": \"job_completed\"}"));
    }
}
