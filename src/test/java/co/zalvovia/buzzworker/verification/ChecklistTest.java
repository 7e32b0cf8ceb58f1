/*
 * Tests the get-published checklist reached from the dashboard, using VerificationBase helpers to
 * open it for the worker LEE, click its buttons, find fragments by tag and edit the backend's
 * stored freelancer. A step counts as done when its circle image was created from the white check
 * drawable. Backend changes are made directly on the stored JSON and are expected on screen once
 * later(5000) has run. The polling test counts GET requests for the current freelancer across
 * pause and resume.
 */
package co.zalvovia.buzzworker.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.unpublished.view.presentation.WatchVideoActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 1: the get-published checklist (VerificationFragment) opened from the dashboard. */
public class ChecklistTest extends VerificationBase {

    /**
     * True only when the image has a drawable created from ic_check_white_small; an empty image or
     * any other drawable means the step is still open.
     */
    static boolean ticked(View root, int circle) {
        ImageView image = root.findViewById(circle);
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_white_small;
    }

    @Test
    public void checklistShowsEachStepAndItsButtonsOpenTheirScreens() {
        View list = openChecklist(LEE);
        assertFalse(ticked(list, R.id.completeProfileCheckImage));
        assertFalse(ticked(list, R.id.introductionCheckImage));
        assertFalse(ticked(list, R.id.documentsCheckImage));
        assertFalse(ticked(list, R.id.interviewCheckImage));
        // Get Jobs stays hidden while steps remain.
        assertEquals(View.GONE, list.findViewById(R.id.getJobsButton).getVisibility());

        click(list, R.id.introductionButton);
        // The introduction step starts an activity rather than showing a fragment.
        Intent video = shadowOf(arch).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), video.getComponent().getClassName());

        click(list, R.id.documentsButton);
        assertNotNull(screen("uploadDocs"));
        // Back returns to the checklist, which is looked up again by tag before each click.
        arch.onBackPressed();
        click(screen("verificationFragment"), R.id.interviewButton);
        assertNotNull(screen("interviewFragment"));
        arch.onBackPressed();
        click(screen("verificationFragment"), R.id.completeProfileButton);
        assertNotNull(screen("AccountFragment"));
    }

    @Test
    public void aVerifiedWorkerGetsJobs() {
        View list = openChecklist(LEE);
        // the agency approves Lee: no steps left
        freelancer(LEE).add("signup_status", JsonNull.INSTANCE);
        freelancer(LEE).addProperty("published", true);
        // Gives the checklist five seconds to fetch the freelancer again and see the cleared
        // status.
        later(5000);
        waitFor(() -> list.findViewById(R.id.getJobsButton).getVisibility() == View.VISIBLE);
        assertTrue(ticked(list, R.id.documentsCheckImage) && ticked(list, R.id.interviewCheckImage));

        // Get Jobs stores is_published, starts ArchActivity again and finishes the current one.
        click(list, R.id.getJobsButton);
        assertTrue(prefs().getBoolean(app.getString(R.string.is_published), false));
        assertEquals(ArchActivity.class.getName(), shadowOf(arch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(arch.isFinishing());
    }

    @Test
    public void documentsUnderReviewAreProcessingNotValid() {
        // Lee has sent every required document; none is reviewed yet
        JsonArray documents = freelancer(LEE).getAsJsonArray("_documents");
        // Clones the first stored document as the ID and DL types.
        for (String type : new String[] {"ID", "DL"}) {
            JsonObject document = documents.get(0).getAsJsonObject().deepCopy();
            document.addProperty("type", type);
            documents.add(document);
        }
        // A null is_valid on every document, with an empty missing_documents list, means all are
        // sent and none is reviewed.
        for (int i = 0; i < documents.size(); i++) documents.get(i).getAsJsonObject().add("is_valid", JsonNull.INSTANCE);
        freelancer(LEE).getAsJsonObject("signup_status").add("missing_documents", new JsonArray());

        View list = openChecklist(LEE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.documentsProcessingText).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.documentsButton).getVisibility());
        // the dashboard counts the steps done: only the account
        assertEquals("1", text(arch.findViewById(R.id.archMainContainer), R.id.fragmentDashboardJobsGetPublishedStepsCompleted));

        // Once all are valid, the checklist is reopened and must show the step ticked with its
        // button gone.
        for (int i = 0; i < documents.size(); i++) documents.get(i).getAsJsonObject().addProperty("is_valid", true);
        arch.onBackPressed();
        View again = openChecklistAgain();
        assertEquals(View.GONE, again.findViewById(R.id.documentsButton).getVisibility());
        assertTrue(ticked(again, R.id.documentsCheckImage));
    }

    @Test
    public void eachResumeKeepsOnePollGoing() {
        openChecklist(LEE);
        // Two pause and resume cycles must leave a single poll: after settling, five more seconds
        // bring exactly one more GET of the freelancer.
        home.pause().resume().pause().resume();
        settle(500);
        int before = count("GET /api/v2/freelancers/me/");
        later(5000);
        settle(500);
        assertEquals(before + 1, count("GET /api/v2/freelancers/me/"));
    }

    /** Taps the dashboard card once more and waits for the checklist to draw its steps. */
    View openChecklistAgain() {
        arch.findViewById(R.id.fragmentDashboardGetPublishedContainer).performClick();
        waitFor(() -> screen("verificationFragment") != null
                && screen("verificationFragment").findViewById(R.id.introductionButton).getVisibility() == View.VISIBLE);
        return screen("verificationFragment");
    }
}
