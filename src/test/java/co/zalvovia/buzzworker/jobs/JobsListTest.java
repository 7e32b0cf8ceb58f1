/*
 * Checks the jobs tabs' lists. It covers the background refresh of all five lists and the bottom
 * badge, a cached list shown before a pull to refresh, and paging. It also covers a job starting
 * soon outside UTC, empty tabs, another worker's view and the rating prompt placed above the
 * feedback list. Tests edit backend.state before startApp to shape what loads, or after it to make
 * the server differ from the cache.
 */
package co.zalvovia.buzzworker.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.State;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.customviews.RatingView;

import com.google.gson.JsonObject;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

public class JobsListTest extends JobsAppTest {

    @Test
    public void tabsShowEachListWithBadges() {
        startApp();
        // the background refresh: one GET per list, the bottom-bar badge sums the tabs (1+2+1+1)
        for (String filter : new String[]{"booked=1", "invited=1", "applied=1", "feedbackneeded=1", "before="}) {
            assertTrue(filter, backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/v2/jobs/?") && r.contains(filter)));
        }
        assertEquals("5", text(arch, R.id.bottomItemJobsBadge));
        // Expected rows for tabs 0 to 3; the fifth list is fetched but not opened here.
        int[] rows = {1, 2, 1, 1};
        for (int page = 0; page < 4; page++) {
            JobsFragment jobs = openJobs(page);
            assertEquals(page, jobs.getViewPager().getCurrentItem());
            assertEquals("page " + page, rows[page], list(jobs, page).getChildCount());
        }
        // Available is split by day
        RecyclerView available = list(openJobs(1), 1);
        // Rows of the Available list carry a day divider above them.
        assertEquals(View.VISIBLE, available.getChildAt(0).findViewById(R.id.ItemJobsDayDividerText).getVisibility());
    }

    @Test
    public void cachedListFirstThenRefreshAndMorePages() throws Exception {
        startApp();
        // the server changes after the background refresh: the tab still shows the cached list
        job(102).getAsJsonObject("_status").addProperty("42", "declined");
        // Twelve copies of job 101 with ids 200 to 211, outside any series, starting 200 to 211
        // hours out: 101 plus 12 makes 13 available once 102 is declined.
        for (int i = 0; i < 12; i++) {
            JsonObject copy = job(101).deepCopy();
            copy.addProperty("id", 200 + i);
            copy.addProperty("series", 0);
            copy.addProperty("start_datetime", State.hoursFromNow(200 + i));
            copy.addProperty("end_datetime", State.hoursFromNow(204 + i));
            backend.state.array("jobs").add(copy);
        }
        JsonObject delegatedBy = new JsonObject();
        delegatedBy.addProperty("full_name", "Jo Green");
        // A delegated_by entry turns 101 into a replacement request, listed first under its own
        // divider.
        job(101).add("delegated_by", delegatedBy);
        JobsFragment jobs = openJobs(1);
        RecyclerView list = list(jobs, 1);
        assertEquals(2, list.getChildCount());

        int lists = count("GET /api/v2/jobs/?");
        // The SwipeRefreshLayout sits two levels above the RecyclerView.
        pull((SwipeRefreshLayout) list.getParent().getParent());
        until(() -> count("GET /api/v2/jobs/?") > lists && list.getAdapter().getItemCount() == 10);
        // page 1 holds 10 of the 13: the replacement request first, then the week-later ones
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Replacement requests", text(list.getChildAt(0), R.id.ItemJobsDayDividerText));
        assertEquals("In 1 week or more", text(list.getChildAt(1), R.id.ItemJobsDayDividerText));

        // Scrolling to the end asks for page 2, adding the last 3 of the 13.
        list.scrollBy(0, 3000);
        until(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/v2/jobs/?") && r.contains("page=2")));
    }

    @Test
    public void aJobStartingSoonStaysAvailableOutsideUtc() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is changed before startApp and restored in finally, Joda's default
        // included, which is set separately.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            JsonObject soon = job(101).deepCopy();
            soon.addProperty("id", 400);
            soon.addProperty("series", 0);
            // Starts 30 minutes from now in UTC; with Paris as the default zone it must still be
            // kept, giving 3 cached jobs on tab 1 (2 from the data plus this one).
            soon.addProperty("start_datetime", OffsetDateTime.now(ZoneOffset.UTC).plusMinutes(30).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            backend.state.array("jobs").add(soon);
            startApp();
            assertEquals(3, cached(1));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
        }
    }

    @Test
    public void emptyTabSaysSo() {
        // Completing job 105 before startApp leaves the feedback tab with no jobs.
        job(105).getAsJsonObject("_status").addProperty("42", "completed");
        startApp();
        JobsFragment jobs = openJobs(3);
        View tab = (View) list(jobs, 3).getParent();
        assertEquals("You don't have any job awaiting feedback", text(tab, R.id.jobsEmptyText));
        assertEquals(View.GONE, list(jobs, 3).getVisibility());
    }

    @Test
    public void anotherWorkerSeesNoneOfTheWorkersBookings() {
        // Worker 43 has no bookings in the data, so tab 0 is empty in both view and cache.
        startApp(43);
        JobsFragment jobs = openJobs(0);
        assertEquals("You have no confirmed jobs", text((View) list(jobs, 0).getParent(), R.id.jobsEmptyText));
        assertEquals(0, cached(0));
    }

    @Test
    public void ratingPromptAsksLeadsToTheStoreAndGoes() {
        ViewGroup parent = ratingPromptTab();
        RatingView rating = ratingView(parent);
        assertEquals("Have you been enjoying the app?", text(rating, R.id.beenEnjoyingText));

        // The first yes changes the question; the second opens the store page for this app's
        // package.
        rating.findViewById(R.id.yesBeenEnjoying).performClick();
        settle();
        assertEquals("Care to rate us on the Play Store?", text(rating, R.id.beenEnjoyingText));
        rating.findViewById(R.id.yesBeenEnjoying).performClick();
        settle();
        Intent store = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // After the store opens, the prompt is removed and the preference that shows it is stored
        // as false.
        assertNull(ratingView(parent));
        assertFalse(new ShortCuts().getV1Prefs(app).getBoolean(app.getString(R.string.show_rating_view), true));
    }

    @Test
    public void ratingPromptNotReallyAsksForFeedbackByMail() {
        ViewGroup parent = ratingPromptTab();
        RatingView rating = ratingView(parent);
        // No, then yes, leads to feedback by mail; with no email app present a toast says so and
        // the prompt still goes.
        rating.findViewById(R.id.notBeenEnjoying).performClick();
        settle();
        assertEquals("Would you mind giving us some feedback?", text(rating, R.id.beenEnjoyingText));
        rating.findViewById(R.id.yesBeenEnjoying).performClick();
        settle();
        assertNull(ratingView(parent));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There's no email app installed"));
    }

    /** A third completed job, so the rating prompt shows on the Awaiting feedback tab: that tab. */
    private ViewGroup ratingPromptTab() {
        // Job 106 copied as id 300 before startApp, so it is already in the data when the lists
        // load.
        JsonObject done = job(106).deepCopy();
        done.addProperty("id", 300);
        backend.state.array("jobs").add(done);
        startApp();
        return (ViewGroup) list(openJobs(3), 3).getParent();
    }

    /**
     * The first RatingView among the tab's children, or null once the prompt has removed itself.
     */
    private static RatingView ratingView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RatingView) return (RatingView) parent.getChildAt(i);
        }
        return null;
    }

    /**
     * Pulls the list down: what the layout calls when a pull is let go (its spinner animation,
     * which would call it, does not run here).
     */
    private void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the layout's private listener field by reflection; getDeclaredField throws
        // NoSuchFieldException if the field name differs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }
}
