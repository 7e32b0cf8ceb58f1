/*
 * Robolectric tests of the earnings fragment, run on a fixed 411×891 dp screen. openEarnings waits
 * for the expected total on the dashboard, taps the earnings card and returns the fragment found
 * by its tag. One test moves job 106 to September 2025 and checks the totals, the chart's first
 * label and that month's row. The other cancels both paid jobs and expects the empty state.
 */
package co.zalvovia.buzzworker.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The earnings screen, opened from the dashboard's earnings card. */
@Config(qualifiers = "w411dp-h891dp")
public class EarningsTest extends DashboardAppTest {

    private Fragment openEarnings(ArchActivity activity, String total) {
        // Waiting for the given total makes sure the dashboard has its data before the card is
        // tapped.
        waitFor(() -> text(activity, R.id.fragmentDashboardEarningsTotalValue).equals(total));
        activity.findViewById(R.id.fragmentDashboardEarningsContainer).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("earningsFragment") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("earningsFragment");
    }

    @Test
    public void earningsScreenShowsTheTotalsTheChartAndTheMonths() {
        // Job 106 was done in September 2025, the oldest month
        backend.state.find("jobs", 106).addProperty("start_datetime", "2025-09-05T10:00:00Z");
        logIn();
        ArchActivity activity = start();
        View screen = openEarnings(activity, "£222").getView();

        assertEquals("£222", text(screen, R.id.fragmentEarningsTotalValue));
        assertEquals("£84", text(screen, R.id.fragmentEarningsUpcomingValue));
        // The value is compared with the dashboard's own this-month figure, not a constant,
        // because it depends on the current date.
        assertEquals(text(activity, R.id.fragmentDashboardEarningsThisMonthValue), text(screen, R.id.fragmentEarningsThisMonthValue));
        // The chart and the list run from the oldest month to this one
        LineChart chart = screen.findViewById(R.id.fragmentEarningsChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Index 0 on the x axis is the oldest month.
        assertEquals("Sep '25", chart.getXAxis().getFormattedLabel(0));
        RecyclerView months = screen.findViewById(R.id.fragmentEarningsEarningsList_rv);
        // Rows arrive after the fragment's view exists, so the test waits until more than one is
        // laid out.
        waitFor(() -> months.getChildCount() > 1);
        View september = months.getChildAt(0);
        assertEquals("September 2025", text(september, R.id.earningsItemMonth));
        // Six hours at £11.50 is £69. The row text uses the singular for a single job.
        assertEquals("£69", text(september, R.id.earningsItemAmount));
        assertEquals("1 completed job", text(september, R.id.earningsItemJobsCompleted));

        screen.findViewById(R.id.fragmentEarningsUpcomingLayout).performClick();
        // Tapping the upcoming figure must open the popup tagged "earningsPopup".
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("earningsPopup") instanceof SimpleDialogFragment);
    }

    @Test
    public void withNoJobDoneTheScreenSaysThereAreNoEarnings() {
        backend.state.find("jobs", 105).getAsJsonObject("_status").addProperty("42", "cancelled");
        // With 105 and 106 cancelled, only 104's £84 upcoming remains, which is why the total
        // awaited is £84.
        backend.state.find("jobs", 106).getAsJsonObject("_status").addProperty("42", "cancelled");
        logIn();
        ArchActivity activity = start();
        View screen = openEarnings(activity, "£84").getView();

        // The chart is hidden as INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fragmentEarningsChart).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.earningsEmptyText).getVisibility());
        assertEquals("You have no earnings yet", text(screen, R.id.earningsEmptyText));
    }
}
