/*
 * Robolectric tests of the points history screen, which opens inside the fragment tagged
 * "leaderboardsFragment" when the community screen's BuzzPoints layout is tapped. The first test
 * stores a last-visit time one day back in preferences. It then checks that only the newer row is
 * coloured, clears that mark, opens a row's description, and reopens the screen to check the
 * fetched reload. The second test empties the backend's points list and expects the empty text.
 * Both rely on CommunityAppTest for the activity, the backend state and the waiting helpers.
 */
package co.zalvovia.buzzworker.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;

import com.google.gson.JsonArray;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PointsHistoryTest extends CommunityAppTest {

    /**
     * getChildAt counts laid-out children, so row 0 is the topmost row on screen, and the colour
     * read is the label's current one.
     */
    private int labelColor(int row) {
        RecyclerView list = activity.findViewById(R.id.fragmentPointsHistoryRecyclerView);
        return ((TextView) list.getChildAt(row).findViewById(R.id.itemPointsHistoryLabel)).getCurrentTextColor();
    }

    /**
     * The history list lives inside the leaderboards fragment, so callers must not read rows until
     * this wait returns.
     */
    private void openHistory() {
        click(R.id.fragmentCommunityBuzzPointsLayout);
        await(() -> shown("leaderboardsFragment") != null);
    }

    @Test
    public void historyMarksWhatIsNewSinceTheLastVisitUntilCleared() {
        // the last visit was a day ago: the daily session two hours ago is new
        prefs().edit().putString(app.getString(R.string.last_opened_points_history), DateTime.now().minusDays(1).toString()).commit();
        openCommunity();
        openHistory();
        // The rows text joins rows with "|", so the number of pieces is the number of rows shown.
        await(() -> rows(R.id.fragmentPointsHistoryRecyclerView).split("\\|").length == 3);
        String rows = rows(R.id.fragmentPointsHistoryRecyclerView);
        // The newest row comes first. Each label is followed by a word and a number, so the match
        // does not depend on the date.
        assertTrue(rows, rows.matches("5\\.0 Daily session \\w+ \\d+\\|50\\.0 Shift completed at Green Kitchen \\w+ \\d+\\|10\\.0 Clocked in early \\w+ \\d+"));
        int primary = ContextCompat.getColor(app, R.color.colorPrimary);
        // Only the daily session is newer than the stored visit, so the shift row below it keeps a
        // colour other than the primary one.
        assertEquals(primary, labelColor(0));
        assertNotEquals(primary, labelColor(1));
        TextView clear = activity.findViewById(R.id.fragmentPointsHistoryClearText);
        assertTrue(clear.isEnabled());

        clear.performClick();
        // Clearing drops the primary colour from the new row and then disables Clear, since
        // nothing is left to clear.
        waitFor(() -> labelColor(0) != primary);
        assertFalse(clear.isEnabled());

        // findViewById returns the first matching descendant, so this taps the daily session row
        // and expects its description dialog.
        activity.findViewById(R.id.fragmentPointsHistoryRecyclerView).findViewById(R.id.itemPointsHistoryRoot).performClick();
        waitFor(() -> app.getString(R.string.action_daily_session_description).equals(dialogMessage()));

        // the next visit draws the saved history, then the fetched one, with one divider between rows
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        waitFor(() -> shown("leaderboardsFragment") == null);
        // The count is taken before reopening, so the wait below can tell that a fresh fetch went
        // out.
        long fetched = calls("GET /api/v2/freelancers/42/points/?after=&");
        openHistory();
        await(() -> calls("GET /api/v2/freelancers/42/points/?after=&") > fetched);
        waitFor(() -> rows(R.id.fragmentPointsHistoryRecyclerView).split("\\|").length == 3);
        waitFor(() -> true);
        // Reopening must leave exactly one divider decoration, not add a second on top of the
        // first.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.fragmentPointsHistoryRecyclerView)).getItemDecorationCount());
        // Both the earlier reference and the view found again must be disabled, because the mark
        // was already cleared.
        assertFalse(clear.isEnabled() || ((TextView) activity.findViewById(R.id.fragmentPointsHistoryClearText)).isEnabled());
    }

    @Test
    public void noPointsYetShowsTheEmptyText() {
        backend.state.find("freelancers", 42).add("_points", new JsonArray());
        openCommunity();
        openHistory();
        await(() -> activity.findViewById(R.id.startConversationEmptyText).getVisibility() == View.VISIBLE);
        // With no entries, the rows text is empty rather than a single empty row.
        assertEquals("", rows(R.id.fragmentPointsHistoryRecyclerView));
    }
}
