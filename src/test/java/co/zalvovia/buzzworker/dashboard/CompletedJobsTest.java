/*
 * Robolectric test of the completed jobs list, opened by tapping the dashboard's jobs-completed
 * count. It clones job 106 twelve times into the backend state, logs in and starts the app. It
 * then checks that the list loads ten jobs first and fetches page 2 on scroll for the other four.
 * Finally it checks that the app bar is raised and that the back arrow removes the fragment.
 */
package co.zalvovia.buzzworker.dashboard;

import static org.junit.Assert.assertTrue;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;

import backend.State;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The completed jobs list, opened from the dashboard's jobs-completed count. */
public class CompletedJobsTest extends DashboardAppTest {

    @Test
    public void completedJobsCountOpensTheListWhichLoadsMorePagesOnScroll() {
        // Twelve more shifts done before 105 and 106: 14 in all, more than one page of 10
        for (int i = 1; i <= 12; i++) {
            // deepCopy keeps each added job from sharing JSON objects with job 106 or with the
            // other copies.
            JsonObject job = backend.state.find("jobs", 106).deepCopy();
            job.addProperty("id", 200 + i);
            // For i = 1 the shift runs from 324 to 318 hours ago, six hours long. Each later copy
            // sits a further 24 hours back.
            job.addProperty("start_datetime", State.hoursFromNow(-300 - 24 * i));
            job.addProperty("end_datetime", State.hoursFromNow(-294 - 24 * i));
            backend.state.array("jobs").add(job);
        }
        logIn();
        ArchActivity activity = start();
        waitFor(() -> text(activity, R.id.fragmentDashboardJobsCompletedValue).equals("14"));

        activity.findViewById(R.id.fragmentDashboardJobsCompletedLayout).performClick();
        waitFor(() -> activity.findViewById(R.id.fragmentCompletedJobsContainer) != null
                && activity.findViewById(R.id.JobsFragmentRecyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.JobsFragmentRecyclerView);
        // The first page holds 10 of the 14 jobs.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling far past the last row makes the list request page 2, which brings the
        // remaining 4 jobs.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/v2/jobs/?booked=1&before=") && r.endsWith("&page=2")));
        // The app bar lifts as the list scrolls
        assertTrue(ViewCompat.getElevation(activity.findViewById(R.id.completedJobsFragmentAppbarLayout)) > 0);

        activity.findViewById(R.id.completedJobsFragmentBackArrow).performClick();
        // The back arrow must remove the fragment tagged "completedJobs".
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("completedJobs") == null);
    }
}
