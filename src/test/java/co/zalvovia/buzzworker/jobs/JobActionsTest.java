/*
 * Drives job actions through the real screens under Robolectric and checks what the fake backend
 * recorded: declining, cancelling an application or a confirmed shift, inviting a connection to
 * replace the worker, and giving feedback. Each test calls startApp, opens a job with
 * openJob(page, row) and taps buttons and dialogs. It then waits with until so that network
 * replies and main-looper work finish before it asserts. Results are read back through job and
 * status from backend.state. List refreshes show up as growth in the count of recorded list GETs,
 * taken just before the action, together with the size of a tab's cache.
 */
package co.zalvovia.buzzworker.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.jobs.view.CancelJobConfirmActivity;
import co.zalvovia.buzzworker.home.jobs.view.CancelJobDialog;
import co.zalvovia.buzzworker.home.jobs.view.FullTimeBonusDialog;
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment;
import co.zalvovia.buzzworker.home.jobs.view.PromptGoogleReviewDialog;
import co.zalvovia.buzzworker.home.jobs.view.SearchJobReplacementActivity;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JobActionsTest extends JobsAppTest {

    /**
     * Polls the sheet's confirmation text until it equals text exactly; until idles the main
     * looper between checks, so a text set only after the server replies can appear.
     */
    private void waitForText(JobDetailsFragment details, String text) {
        until(() -> details.getJobAppliedOrRejectedConfirmationText().getText().toString().equals(text));
    }

    @Test
    public void declineWithAReason() {
        startApp();
        // Tab 1, first row: the job whose status is later read as id 101.
        JobDetailsFragment details = openJob(1, 0);
        details.getDetailsButton2().performClick();
        settle();
        // Button 2 of this job opens the declination reasons dialog; find returns the newest
        // attached instance, which exists only after the settle above.
        View reasons = find(arch.getSupportFragmentManager(), co.zalvovia.buzzworker.home.jobs.view.ApplicationDeclinationReasonDialog.class).getView();
        reasons.findViewById(R.id.fragmentApplicationDeclineReasonLocation).performClick();
        // Counted before the decline, so the later wait sees only list requests the decline
        // caused.
        int lists = count("GET /api/v2/jobs/?");
        reasons.findViewById(R.id.fragmentApplicationDeclineReasonDeclineText).performClick();
        waitForText(details, "You have rejected this job");
        assertEquals("declined", status(101));
        // The reason is stored per worker, under "42", the freelancer startApp() logs in as.
        assertEquals("DL", job(101).getAsJsonObject("_declination_reason").get("42").getAsString());
        // At least five more list GETs, one for each cached list, and tab 1's cache falls from 2
        // jobs to 1; only then does the visible list shrink to one row.
        until(() -> count("GET /api/v2/jobs/?") >= lists + 5 && cached(1) == 1);
        assertEquals(1, list(openJobs(1), 1).getChildCount());
    }

    @Test
    public void cancelAnApplication() {
        startApp();
        // Tab 2, first row: an application, so button 1 offers to cancel it.
        JobDetailsFragment details = openJob(2, 0);
        assertEquals("Cancel application", details.getDetailsButton1().getText().toString());
        details.getDetailsButton1().performClick();
        waitForText(details, "You have canceled this application");
        // Cancelling an application returns the job to "available" for worker 42, not to a
        // cancelled state.
        assertEquals("available", status(103));
    }

    /** From a confirmed job's "Cancel job...", the cancel dialog's option. */
    private void cancelDialogOption(FragmentActivity host, JobDetailsFragment details, int option) {
        // On a confirmed job, button 2 opens the cancel dialog; settle lets it attach before find
        // looks in the host's fragment manager, which is ArchActivity or the replacement screen.
        details.getDetailsButton2().performClick();
        settle();
        find(host.getSupportFragmentManager(), CancelJobDialog.class).getView().findViewById(option).performClick();
    }

    @Test
    public void cancelAConfirmedJobWithItsStrikes() {
        startApp();
        JobDetailsFragment details = openJob(0, 0);
        cancelDialogOption(arch, details, R.id.fragmentCancelJobCancelText);
        // The confirm screen is built from the intent the app started; next skips older intents,
        // so it must be read before any later activity is started.
        Activity confirm = Robolectric.buildActivity(CancelJobConfirmActivity.class, next(CancelJobConfirmActivity.class)).setup().get();
        // The wording and the single strike follow from job 104's start time relative to now in
        // the data.
        assertEquals("This shift starts in 1 day and 5h, if you cancel you will receive 1 strike", text(confirm, R.id.fragmentCancelJobText));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.dialogCancelJob3StrikesText).getVisibility());
        confirm.findViewById(R.id.fragmentCancelJobCancel).performClick();
        until(() -> status(104).equals("cancelled"));
        until(() -> details.getJobAppliedOrRejectedConfirmationText().getVisibility() == View.VISIBLE);
        // After cancelling, the app sends the user back to ArchActivity with the openJobs extra
        // set.
        assertTrue(next(ArchActivity.class).getBooleanExtra("openJobs", false));
        assertEquals("You have been removed from this shift, do not show up", details.getJobAppliedOrRejectedConfirmationText().getText().toString());
        // The strike is recorded on the freelancer record itself: 0 before, 1 after.
        assertEquals(1, backend.state.find("freelancers", 42).get("strikes_count").getAsInt());

        // a second cancel is refused
        confirm.findViewById(R.id.fragmentCancelJobCancel).performClick();
        until(() -> "Error cancelling job".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Calls startApp itself, so callers may edit backend.state first; it opens tab 0's first job
     * (104), picks "find replacement", builds that screen from its started intent and waits for
     * exactly one eligibility request for job 104.
     */
    private SearchJobReplacementActivity findReplacement() {
        startApp();
        cancelDialogOption(arch, openJob(0, 0), R.id.fragmentCancelJobFindReplacementText);
        SearchJobReplacementActivity screen = Robolectric.buildActivity(SearchJobReplacementActivity.class, next(SearchJobReplacementActivity.class)).setup().get();
        until(() -> count("GET /api/v2/freelancers/42/network/?eligible_for_job=104") == 1);
        return screen;
    }

    @Test
    public void inviteAConnectionToReplaceMe() {
        SearchJobReplacementActivity screen = findReplacement();
        ViewGroup cards = screen.findViewById(R.id.fragmentSearchJobReplacementListContainer);
        // Worker 42's data has one eligible connection, so one card.
        until(() -> cards.getChildCount() == 1);
        assertEquals("Alex Brown", text(cards.getChildAt(0), R.id.itemSearchJobReplacementFreelancerName));
        // The card must be selected before the invite button has someone to send to.
        cards.getChildAt(0).findViewById(R.id.itemSearchJobReplacementRoot).performClick();
        screen.findViewById(R.id.fragmentSearchJobReplacementInviteButton).performClick();
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("delegateShiftResponseDialog") != null);
        // The selected connection's id, 31, is stored as the delegate on job 104.
        assertEquals(31, job(104).getAsJsonObject("delegated_to").get("id").getAsInt());

        SimpleDialogFragment sent = (SimpleDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("delegateShiftResponseDialog");
        TextView message = sent.getDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("sent Alex Brown a notification"));
        sent.getPositiveButton().performClick();
        // The dialog's positive button leads back to the jobs screen.
        assertTrue(next(ArchActivity.class).getBooleanExtra("openJobs", false));
    }

    @Test
    public void noEligibleConnectionOffersToAddOne() {
        // Removing the only connection before startApp leaves the eligibility request empty, which
        // shows the error text instead of cards.
        backend.state.array("connections").remove(0);
        SearchJobReplacementActivity screen = findReplacement();
        TextView error = screen.findViewById(R.id.fragmentSearchJobReplacementErrorText);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().startsWith("None of your connections are eligible"));
        // The error text doubles as a link to adding a connection.
        error.performClick();
        assertTrue(next(ArchActivity.class).getBooleanExtra("openCommunityAddConnection", false));
    }

    @Test
    public void jobCardOnReplacementScreenOpensDetailsThatRefreshAfterCancel() {
        SearchJobReplacementActivity screen = findReplacement();
        // The job card on this screen opens its own details sheet in this screen's fragment
        // manager, so find and the cancel dialog are looked up there.
        screen.findViewById(R.id.itemJobClickable).performClick();
        settle();
        JobDetailsFragment details = find(screen.getSupportFragmentManager(), JobDetailsFragment.class);
        cancelDialogOption(screen, details, R.id.fragmentCancelJobCancelText);
        Activity confirm = Robolectric.buildActivity(CancelJobConfirmActivity.class, next(CancelJobConfirmActivity.class)).setup().get();
        // Counted before confirming, so the wait below measures only the refreshes this cancel
        // triggers.
        int lists = count("GET /api/v2/jobs/?");
        confirm.findViewById(R.id.fragmentCancelJobCancel).performClick();
        // both sheets, the jobs screen's and this screen's, refresh the lists
        until(() -> count("GET /api/v2/jobs/?") >= lists + 10 && cached(0) == 0);
        assertEquals("You have been removed from this shift, do not show up", details.getJobAppliedOrRejectedConfirmationText().getText().toString());
    }

    /** Opens the job awaiting feedback and gives it stars. */
    private View rate(JobDetailsFragment details, int stars) {
        // The feedback view is the first child of the container; setting the rating in code and
        // settling lets the title and tags switch to the star count.
        View feedback = details.getFeedbackContainer().getChildAt(0);
        ((RatingBar) feedback.findViewById(R.id.giveFeedbackRatingBar)).setRating(stars);
        settle();
        return feedback;
    }

    @Test
    public void feedbackWithTagsAndAFullTimeOffer() {
        startApp();
        JobDetailsFragment details = openJob(3, 0);
        View feedback = rate(details, 2);
        // Two stars give the negative tag title; five give the positive one.
        assertEquals("Sorry to hear! What went wrong?", text(feedback, R.id.giveFeedbackTagsTitle));
        for (int tag : new int[]{R.id.giveFeedbackTag1, R.id.giveFeedbackTag2, R.id.giveFeedbackTag3, R.id.giveFeedbackTag4}) {
            feedback.findViewById(tag).performClick();
        }
        // Tapping the job offer row opens a dialog of two yes/no questions, stored as job_offer
        // and job_accept.
        feedback.findViewById(R.id.giveFeedbackJobOfferLayout).performClick();
        FullTimeBonusDialog offer = find(arch.getSupportFragmentManager(), FullTimeBonusDialog.class);
        offer.getOfferedYesButton().performClick();
        // The second question appears only after the first is answered.
        settle();
        offer.getAcceptYesButton().performClick();
        // Counted before sending feedback, so the wait sees the refresh it causes.
        int lists = count("GET /api/v2/jobs/?");
        feedback.findViewById(R.id.giveFeedbackButton).performClick();
        until(() -> "Thank you for your feedback!".equals(text(feedback, R.id.giveFeedbackResponseText)));

        // two stars with all four tags: each tag scores 2
        JsonObject sent = job(105).getAsJsonObject("_feedback").getAsJsonObject("42");
        assertEquals("completed", status(105));
        assertEquals(2, sent.get("score").getAsInt());
        assertEquals(2, sent.get("environment").getAsInt());
        assertEquals(2, sent.get("duties").getAsInt());
        assertEquals(1, sent.get("job_offer").getAsInt());
        assertEquals(1, sent.get("job_accept").getAsInt());
        // The job leaves tab 3 once completed: the cache there drops to 0 and the empty text
        // shows.
        until(() -> count("GET /api/v2/jobs/?") >= lists + 5 && cached(3) == 0);
        assertEquals(View.VISIBLE, ((View) list(openJobs(3), 3).getParent()).findViewById(R.id.jobsEmptyText).getVisibility());
    }

    @Test
    public void fiveStarsPromptsAGoogleReview() {
        startApp();
        JobDetailsFragment details = openJob(3, 0);
        View feedback = rate(details, 5);
        // Five stars ask what was good instead.
        assertEquals("What made this shift great?", text(feedback, R.id.giveFeedbackTagsTitle));
        feedback.findViewById(R.id.giveFeedbackTag1).performClick();
        feedback.findViewById(R.id.giveFeedbackButton).performClick();
        settle();
        PromptGoogleReviewDialog prompt = find(arch.getSupportFragmentManager(), PromptGoogleReviewDialog.class);
        prompt.getView().findViewById(R.id.dialogPromptGoogleReviewButton).performClick();
        // The review link is the next activity started after the dialog button.
        Intent review = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(review.getDataString().contains("writereview"));
        until(() -> status(105).equals("completed"));
        // The single tag picked is stored as environment with the star count 5.
        assertEquals(5, job(105).getAsJsonObject("_feedback").getAsJsonObject("42").get("environment").getAsInt());
    }
}
