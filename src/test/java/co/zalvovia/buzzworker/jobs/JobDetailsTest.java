/*
 * Opens job details sheets from the jobs tabs and checks what they show and where their buttons
 * lead. An available job on tab 1 is checked for client, comment, pay, its series request and the
 * match info panel. A confirmed job on tab 0 is checked for its coworkers, the client chat and the
 * map link. The checks read the views, the backend's request log and the intents the app started.
 */
package co.zalvovia.buzzworker.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment;

import org.junit.Test;

public class JobDetailsTest extends JobsAppTest {

    @Test
    public void availableJobShowsDetailsAndMatchInfo() {
        startApp();
        JobDetailsFragment details = openJob(1, 0);
        // Waits until job 101 has been fetched twice before reading the sheet's fields.
        until(() -> count("GET /api/v2/jobs/101/") == 2);
        assertEquals("Green Kitchen", details.getDetailsClientName().getText().toString());
        assertEquals("Wear black trousers and a white shirt.", details.getDetailsComment().getText().toString());
        assertTrue(details.getDetailsPay().getText().toString().contains("11.5"));
        // Job 101 belongs to series 7, so the sheet also lists that series.
        assertTrue(backend.requests.contains("GET /api/v2/jobs/?series=7"));
        assertEquals("Apply", details.getDetailsButton1().getText().toString());
        assertEquals("Not interested", details.getDetailsButton2().getText().toString());

        // one good and one weak factor; the rows open on a tap of the header
        assertEquals(View.VISIBLE, details.getApplicationInfoContainer().getVisibility());
        assertEquals("Info about you and this job", details.getApplicationInfoInspectTitle().getText().toString());
        LinearLayout rows = details.getApplicationInfoInspectContentContainer();
        // Four factor rows are built but stay hidden until the header is tapped.
        assertEquals(4, rows.getChildCount());
        assertEquals(View.GONE, rows.getVisibility());
        details.getApplicationInfoInspectLayout().performClick();
        // Settling lets the expansion lay out, so the container's height is measured above zero.
        settle();
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertTrue(details.getApplicationInfoContainer().getHeight() > 0);
    }

    @Test
    public void confirmedJobListsCoworkersOffersChatAndMap() {
        startApp();
        JobDetailsFragment details = openJob(0, 0);
        // Coworkers arrive from a freelancer search POST, two in this data.
        until(() -> details.getCoworkersContainer().getChildCount() == 2);
        assertTrue(backend.requests.contains("POST /api/v2/freelancers/search/"));
        View kim = details.getCoworkersContainer().getChildAt(0);
        assertEquals("Kim", text(kim, R.id.viewJobCoworkerName));
        assertEquals("220", text(kim, R.id.viewJobCoworkerPointsAmountText));
        assertEquals("Add to Network", text(kim, R.id.viewJobCoworkerAddToNetwork));
        // The second coworker's row shows "Send message" in the same view that offers "Add to
        // Network" for the first.
        assertEquals("Send message", text(details.getCoworkersContainer().getChildAt(1), R.id.viewJobCoworkerAddToNetwork));

        // the client chat: no conversation yet, so the chat screen is asked to create one
        assertEquals("Contact client", details.getDetailsButton1().getText().toString());
        details.getDetailsButton1().performClick();
        Intent chat = next(ConversationActivity.class);
        // The intent carries create=true and the client's userID 10 instead of a conversation.
        assertTrue(chat.getBooleanExtra("create", false));
        assertEquals(10, chat.getIntExtra("userID", 0));

        // the map loads after its delay; "open with Google Maps" goes to the store without the app
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        details.getHeaderMapOpenWithGoogleMapsIb().performClick();
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
