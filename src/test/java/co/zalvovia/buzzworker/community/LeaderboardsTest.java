/*
 * Checks the leaderboards reached from the role rows on the Community tab. The tests cover which
 * tab opens selected, the row with the worker's own rank shown first, the loading of more ranks as
 * the list scrolls, and where a rank that has changed is placed. Helpers tap a role row by its
 * label, find a board page's list by its role key ("WA" for waiter, "BM" for bartender) and add
 * extra waiters to the backend. Rows are read through CommunityAppTest.rows, which sees only child
 * views that are laid out. Because of this, the tests scroll the list to the rows they check.
 */
package co.zalvovia.buzzworker.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.community.presenter.LeaderboardsRoleView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Method;

public class LeaderboardsTest extends CommunityAppTest {

    /** Taps the Community tab's leaderboard row with this label. */
    private void openBoard(String label) {
        // Only LeaderboardsRoleView children whose label matches are tapped, and any other child
        // is skipped. If no label matches, the await below fails.
        ViewGroup roles = activity.findViewById(R.id.fragmentCommunityLeaderboardsLayout);
        for (int i = 0; i < roles.getChildCount(); i++) {
            View child = roles.getChildAt(i);
            if (child instanceof LeaderboardsRoleView && ((LeaderboardsRoleView) child).getLabel().getText().toString().equals(label)) {
                ((LeaderboardsRoleView) child).getRoot().performClick();
            }
        }
        await(() -> shown("leaderboardsFragment") != null);
    }

    /** The list of the board page with this role key. */
    private RecyclerView board(String role) {
        // Looks through the child fragments of the leaderboards screen for the page whose "role"
        // argument matches. Pages without a view yet are skipped. Null is returned when none fits,
        // so await conditions can keep polling until the page exists.
        for (Fragment page : shown("leaderboardsFragment").getChildFragmentManager().getFragments()) {
            if (role.equals(page.getArguments().getString("role")) && page.getView() != null) {
                return page.getView().findViewById(R.id.fragmentLeaderboardPageRecyclerView);
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        // A missing list counts as zero rows, so polling before the page appears does not throw.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Twelve more waiters above Alex (410) and Sam (320): Sam is 14th, on the second page. */
    private void addTwelveWaiters() {
        // Ids run from 50 to 61 and points from 700 down to 590 in steps of 10. All twelve are
        // above 410, so Alex becomes 13th and Sam 14th.
        for (int i = 0; i < 12; i++) {
            JsonObject waiter = new JsonObject();
            waiter.addProperty("id", 50 + i);
            waiter.addProperty("first_name", "W" + i);
            waiter.addProperty("email", "w" + i + "@worker.example");
            waiter.addProperty("mobile", "0770090" + (1000 + i));
            waiter.addProperty("total_points", 700 - 10 * i);
            JsonArray roles = new JsonArray();
            JsonObject role = new JsonObject();
            role.addProperty("type", "WA");
            roles.add(role);
            waiter.add("roles", roles);
            waiter.addProperty("published", true);
            waiter.add("vehicles", new JsonArray());
            backend.state.array("freelancers").add(waiter);
        }
    }

    @Test
    public void roleRowOpensItsBoardWithTheOwnRankFirstAndTheOwnRowOpensTheProfile() {
        openCommunity();
        await(() -> rows(R.id.fragmentCommunityLeaderboardsLayout).contains("Bartender #1"));
        openBoard("Bartender");
        TabLayout tabs = activity.findViewById(R.id.fragmentLeaderboardsTabLayout);
        // There are two tabs, one for each of the worker's roles. Index 1 is selected because the
        // Bartender row was the one tapped.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Waiter", tabs.getTabAt(0).getText());
        assertEquals("Bartender", tabs.getTabAt(1).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        // Three rows: the row for the worker's own rank, then the two ranked bartenders.
        await(() -> count(board("BM")) == 3);
        // Lets the main thread bind the rows before their texts are read.
        waitFor(() -> true);
        assertEquals("#1 Your position Sam 320|#1 Sam 320|#2 Jo 150", rows(board("BM")));

        // Row 0 is the worker's own rank. Tapping it opens the worker's own profile.
        board("BM").getChildAt(0).performClick();
        await(() -> shown("freelancerProfile") != null);
        assertEquals("Sam", text(R.id.fragmentFreelancerProfileName));
    }

    @Test
    public void aBoardWhereTheWorkerHasNoRankYetStillShowsItsList() {
        openCommunity();
        await(() -> rows(R.id.fragmentCommunityLeaderboardsLayout).contains("Bartender #1"));
        // the backend takes Sam off the bartenders' board, so it has no rank for Sam there
        backend.state.find("freelancers", 42).getAsJsonArray("roles").remove(1);
        openBoard("Bartender");
        await(() -> count(board("BM")) == 2);
        // Only the end of the text is fixed, so whatever comes before "Your position" in the own
        // row goes unchecked. The whole text is given as the failure message.
        assertTrue(rows(board("BM")), rows(board("BM")).endsWith("Your position Sam 320|#1 Jo 150"));
    }

    @Test
    public void aListedRankThatDropsPastTheLoadedListMovesToItsEnd() {
        addTwelveWaiters();
        openCommunity();
        await(() -> rows(R.id.fragmentCommunityLeaderboardsLayout).contains("Waiter #14"));
        openBoard("Waiter");
        // The first load gives 11 rows: the own row plus ranks 1 to 10, which here are W0 to W9.
        await(() -> count(board("WA")) == 11);
        // W2, third on the first page, falls to 14th, on the second page
        backend.state.find("freelancers", 52).addProperty("total_points", 1);
        board("WA").scrollBy(0, 3000);
        // The second page holds ranks 11 to 14: W11, Alex, Sam and W2. W2 was already listed at
        // 3rd place, so its old row moves to the end instead of repeating. That gives 1 + 10 + 4 -
        // 1 = 14 rows.
        await(() -> count(board("WA")) == 14);
        // Brings the last rows into view so they are laid out and seen by rows().
        board("WA").scrollToPosition(13);
        waitFor(() -> true);
        assertTrue(rows(board("WA")), rows(board("WA")).endsWith("|#12 Alex 410|#13 Sam 320|#14 W2 1"));
    }

    @Test
    public void moreRanksLoadAsTheListScrollsAndAChangedRankMovesToItsPlace() throws Exception {
        addTwelveWaiters();
        openCommunity();
        await(() -> rows(R.id.fragmentCommunityLeaderboardsLayout).contains("Waiter #14"));
        openBoard("Waiter");
        await(() -> count(board("WA")) == 11);
        board("WA").scrollBy(0, 3000);
        // 15 rows: the own row plus all 14 ranks, now that page 2 has been requested.
        await(() -> count(board("WA")) == 15);
        assertTrue(backend.requests.contains("GET /api/v2/leaderboards/?role=WA&page=2"));

        // W1 overtakes W0; the user pulls the list down to refresh it
        backend.state.find("freelancers", 51).addProperty("total_points", 2000);
        // Scrolls back to the top, since the pull-to-refresh gesture starts only when the list
        // cannot scroll further up.
        board("WA").scrollToPosition(0);
        waitFor(() -> true);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) board("WA").getParent();
        long t = SystemClock.uptimeMillis();
        // A made-up drag: down at y 10, then a move every 50 px down to y 1000 over 1.1 s, then
        // up. The drag goes far enough past the trigger distance to start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        // the phone draws the spinner settling and tells it when it is done, which starts the
        // refresh; Robolectric draws nothing, so the end is told here
        Method settled = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so it is reached through reflection.
        settled.setAccessible(true);
        settled.invoke(refresh.getChildAt(1));
        await(() -> rows(board("WA")).contains("#1 W1 2000"));
        // After the refresh, W1 leads with 2000, W0 drops to #2, and the worker stays at #14. The
        // count stays 15, so the refreshed ranks replace the loaded rows instead of being added
        // after them.
        assertTrue(rows(board("WA")), rows(board("WA")).startsWith("#14 Your position Sam 320|#1 W1 2000|#2 W0 700|#3 W2 680"));
        assertEquals(15, count(board("WA")));
    }
}
