/*
 * Exercises ArchActivity, the home shell, against the test backend. It covers tabs and badges,
 * which tabs the agency features and the config allow, refreshing the cached worker data, and
 * intent extras, notification payloads and website links that pick a screen. It also covers the
 * location screen and tutorial, the update dialog, the points banner, the congratulations dialog
 * and back handling on Jobs. Every test except the location one grants location first, then logs
 * in. ArchActivity is started directly, or through SplashActivity so that the intent it forwards
 * is used.
 */
package co.zalvovia.buzzworker.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.arch.view.CongratulationsPublishedDialog;
import co.zalvovia.buzzworker.home.community.view.BuzzPointsAlert;
import co.zalvovia.buzzworker.home.dashboard.view.DashboardFragment;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class ShellTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private ArchActivity start(Intent intent) {
        return Robolectric.buildActivity(ArchActivity.class, intent).setup().get();
    }

    /**
     * Launches SplashActivity with the launcher intent plus optional extras, then builds
     * ArchActivity from the intent it started, so the extras arrive as SplashActivity translated
     * them.
     */
    private ArchActivity startFromSplash(Bundle extras) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) launch.putExtras(extras);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return start(shadowOf(app).getNextStartedActivity());
    }

    private Fragment fragment(ArchActivity arch, String tag) {
        return arch.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void grantLocation() {
        // Without this permission, ArchActivity shows locationFragment, as the location test
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private JsonObject worker() {
        return backend.state.find("freelancers", 42);
    }

    @Test
    public void homeShowsTheTabsAndTheirBadges() {
        grantLocation();
        logIn();
        ArchActivity arch = startFromSplash(null);
        assertTrue(arch.getSupportFragmentManager().findFragmentById(R.id.archMainContainer) instanceof DashboardFragment);
        TextView jobsBadge = arch.findViewById(R.id.bottomItemJobsBadge);
        TextView chatBadge = arch.findViewById(R.id.bottomItemChatBadge);
        // Both badges appear only after their data loads, so they are polled for.
        waitFor(() -> chatBadge.getVisibility() == View.VISIBLE && jobsBadge.getVisibility() == View.VISIBLE);
        assertEquals("2", chatBadge.getText().toString());
        int sum = 0;
        // The jobs badge shows the sum of five counts stored under jobs_badge_count with the
        // suffixes 0 to 4; for example, counts 1, 0, 2, 0, 0 give "3".
        for (int i = 0; i < 5; i++) sum += prefs().getInt(app.getString(R.string.jobs_badge_count) + i, 0);
        assertEquals(String.valueOf(sum), jobsBadge.getText().toString());

        arch.findViewById(R.id.bottomItemJobs).performClick();
        // Each tab click is followed by waiting until the fragment with that tag exists and is
        // resumed.
        waitFor(() -> fragment(arch, "JobsFragment") != null && fragment(arch, "JobsFragment").isResumed());
        arch.findViewById(R.id.bottomItemChat).performClick();
        waitFor(() -> fragment(arch, "ChatFragment") != null && fragment(arch, "ChatFragment").isResumed());
        arch.findViewById(R.id.bottomItemCommunity).performClick();
        waitFor(() -> fragment(arch, "CommunityFragment") != null && fragment(arch, "CommunityFragment").isResumed());
        arch.findViewById(R.id.bottomItemDashboard).performClick();
        waitFor(() -> fragment(arch, "DashboardFragment") != null && fragment(arch, "DashboardFragment").isResumed());
    }

    @Test
    public void chatAndCommunityTabsFollowTheAgencyFeaturesAndTheChatSwitch() {
        grantLocation();
        worker().getAsJsonArray("agencies").get(0).getAsJsonObject().getAsJsonObject("agency")
                .add("features", new com.google.gson.JsonArray());
        logIn();
        ArchActivity arch = startFromSplash(null);
        assertEquals(View.GONE, arch.findViewById(R.id.bottomItemChat).getVisibility());
        assertEquals(View.GONE, arch.findViewById(R.id.bottomItemCommunity).getVisibility());

        // With every feature, only the config's chat switch hides the Chat tab.
        backend.state.data.getAsJsonObject("config").addProperty("chat_disabled", true);
        // The features put back come from the top-level agencies data, passed through
        // State.visible.
        backend.state.find("freelancers", 42).getAsJsonArray("agencies").get(0).getAsJsonObject().getAsJsonObject("agency")
                .add("features", State.visible(backend.state.data.getAsJsonArray("agencies").get(0).getAsJsonObject().get("features")));
        logIn();
        ArchActivity second = startFromSplash(null);
        assertEquals(View.VISIBLE, second.findViewById(R.id.bottomItemCommunity).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.bottomItemChat).getVisibility());
    }

    @Test
    public void startRefreshesTheFreelancerAndTheDashboardCachesTheStats() {
        grantLocation();
        logIn();
        // The first name is changed on the backend after logIn, so finding it in freelancer_pojo
        // shows that the start fetched /freelancers/me/ again.
        worker().addProperty("first_name", "Samuel");
        startFromSplash(null);
        waitFor(() -> prefs().getString(app.getString(R.string.freelancer_pojo), "").contains("Samuel")
                && prefs().contains(app.getString(R.string.freelancer_stats_pojo)));
        assertTrue(prefs().getString(app.getString(R.string.freelancer_stats_pojo), "").contains("points_earned_this_month"));
        assertTrue(backend.requests.contains("GET /api/v2/freelancers/me/"));
        assertTrue(backend.requests.contains("GET /api/v2/freelancers/42/stats/"));
    }

    @Test
    public void extrasOpenTheirScreens() {
        grantLocation();
        logIn();
        // Each boolean extra is paired with the fragment tag it must open;
        // openCommunityAddConnection also leads to CommunityFragment.
        String[][] routes = {{"openChat", "ChatFragment"}, {"openCommunity", "CommunityFragment"},
                {"openAccount", "AccountFragment"}, {"openCommunityAddConnection", "CommunityFragment"}, {"openJobs", "JobsFragment"}};
        for (String[] route : routes) {
            ArchActivity arch = start(new Intent(app, ArchActivity.class).putExtra(route[0], true));
            waitFor(() -> fragment(arch, route[1]) != null);
        }
        // The details id is passed as the string "104", and the job JSON in the fragment's
        // arguments must carry the numeric id 104.
        ArchActivity arch = start(new Intent(app, ArchActivity.class).putExtra("openJobDetails", true).putExtra("openJobDetailsId", "104"));
        waitFor(() -> findDetails(arch) != null);
        assertTrue(findDetails(arch).getArguments().getString("job").contains("\"id\":104"));
    }

    private static JobDetailsFragment findDetails(ArchActivity arch) {
        for (Fragment f : arch.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobDetailsFragment) return (JobDetailsFragment) f;
        }
        return null;
    }

    @Test
    public void aTappedJobNotificationOpensItsJobsPageOrSaysTheJobIsGone() {
        grantLocation();
        logIn();
        Bundle push = new Bundle();
        push.putString("category", "freelancer_invitation");
        push.putString("object_id", "101");
        ArchActivity arch = startFromSplash(push);
        waitFor(() -> fragment(arch, "JobsFragment") != null && fragment(arch, "JobsFragment").getView() != null);
        ViewPager pager = fragment(arch, "JobsFragment").getView().findViewById(R.id.applyViewPager);
        // An invitation notification opens the Jobs pager on page 1 and passes the job as
        // jobPojoOpen.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(fragment(arch, "JobsFragment").getArguments().getString("jobPojoOpen").contains("\"id\":101"));

        // Object id 999 matches no backend job: the app shows a toast and still opens Jobs.
        push.putString("object_id", "999");
        ArchActivity gone = startFromSplash(push);
        waitFor(() -> ShadowToast.showedToast("This job is no longer available"));
        assertNotNull(fragment(gone, "JobsFragment"));
    }

    @Test
    public void aRichNotificationOpensItsPage() {
        grantLocation();
        logIn();
        Bundle push = new Bundle();
        push.putString("is_rich", "true");
        push.putString("rich_title", "Double pay this weekend");
        push.putString("rich_body", "Every shift on Saturday pays twice.");
        ArchActivity arch = startFromSplash(push);
        waitFor(() -> fragment(arch, "richNotificationFragment") != null && fragment(arch, "richNotificationFragment").getView() != null);
        View page = fragment(arch, "richNotificationFragment").getView();
        assertEquals("Double pay this weekend", ((TextView) page.findViewById(R.id.fragmentRichNotificationTitle)).getText().toString());
        assertEquals("Every shift on Saturday pays twice.", ((TextView) page.findViewById(R.id.fragmentRichNotificationBody)).getText().toString());
    }

    @Test
    public void websiteLinksOpenTheJobOrThePage() {
        grantLocation();
        logIn();
        // The lists are cached by a first start; the link to a job looks it up there.
        startFromSplash(null);
        waitFor(() -> prefs().contains(app.getString(R.string.jobs_pojo) + "1"));
        ArchActivity job = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/job/101")).setClass(app, ArchActivity.class));
        waitFor(() -> fragment(job, "JobsFragment") != null);
        assertTrue(fragment(job, "JobsFragment").getArguments().getString("jobPojoOpen").contains("\"id\":101"));
        // A /job/ link scrolls to page 1 and /booking/applied to page 2, both read from
        // pageToScroll.
        assertEquals(1, fragment(job, "JobsFragment").getArguments().getInt("pageToScroll"));

        ArchActivity applied = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/booking/applied")).setClass(app, ArchActivity.class));
        waitFor(() -> fragment(applied, "JobsFragment") != null);
        assertEquals(2, fragment(applied, "JobsFragment").getArguments().getInt("pageToScroll"));
    }

    @Test
    public void aLinkToJobWithoutAnIdOpensTheHome() {
        grantLocation();
        logIn();
        ArchActivity arch = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/job/")).setClass(app, ArchActivity.class));
        // This checks that something is absent, so a single idle() is used instead of waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(arch.getSupportFragmentManager().findFragmentById(R.id.archMainContainer) instanceof DashboardFragment);
        assertNull(fragment(arch, "JobsFragment"));
    }

    @Test
    public void locationScreenAsksForThePermissionThenTheTutorialRuns() {
        logIn();
        ArchActivity arch = startFromSplash(null);
        assertNotNull(fragment(arch, "locationFragment"));
        arch.findViewById(R.id.allowLocationButton).performClick();
        // The permission request uses code 1115, and the result below is sent back with the same
        // code.
        assertEquals(1115, shadowOf(arch).getLastRequestedPermission().requestCode);
        // The click clears show_location_fragment even before any answer arrives.
        assertFalse(prefs().getBoolean(app.getString(R.string.show_location_fragment), true));

        // No completed-jobs count cached yet: the first launch's tutorial runs over the tabs.
        prefs().edit().remove(app.getString(R.string.completed_jobs_count)).commit();
        grantLocation();
        // The grant is delivered by calling onRequestPermissionsResult directly, with a granted
        // result for the fine-location permission.
        arch.onRequestPermissionsResult(1115, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> fragment(arch, "locationFragment") == null);
        // The tutorial counts as shown when a TapTargetView is found anywhere in the decor view's
        // tree.
        assertTrue(findTutorial((ViewGroup) arch.getWindow().getDecorView()));
        assertFalse(prefs().getBoolean(app.getString(R.string.show_tutorial), true));
    }

    /**
     * Searches depth-first and returns as soon as any descendant is a TapTargetView.
     */
    private static boolean findTutorial(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TapTargetView) return true;
            if (child instanceof ViewGroup && findTutorial((ViewGroup) child)) return true;
        }
        return false;
    }

    @Test
    public void anOutdatedAppGetsTheUpdateDialog() {
        grantLocation();
        // The app is 3.13.3 (its manifest), sent in its User-Agent
        backend.state.data.getAsJsonObject("config").addProperty("_min_version", "3.14");
        backend.state.data.getAsJsonObject("config").addProperty("alert_msg", "Please update to keep getting shifts.");
        logIn();
        // The config is cached at the app's start (Splash) and applied when the home opens.
        ArchActivity arch = startFromSplash(null);
        // config_pojo holding "outdated":true shows that the backend compared the app's version
        // with _min_version 3.14.
        waitFor(() -> prefs().getString(app.getString(R.string.config_pojo), "").contains("\"outdated\":true"));
        ArchActivity next = start(new Intent(app, ArchActivity.class));
        // The update dialog belongs to the second start, and its positive button opens the store
        // page for the package.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(next).getNextStartedActivity();
        assertEquals("market://details?id=co.zalvovia.buzzworker", store.getData().toString());
    }

    @Test
    public void newPointsShowInTheBanner() {
        grantLocation();
        logIn();
        JsonObject fresh = new JsonObject();
        fresh.addProperty("amount", 5.0);
        fresh.addProperty("label", "Daily session");
        // Both entries are stamped with State.hoursFromNow(1); the banner lists their labels, the
        // second after a line break and a dash.
        fresh.addProperty("created", State.hoursFromNow(1));
        fresh.addProperty("type", "daily_session_2");
        // deepCopy keeps the second entry's label change from altering the first entry.
        JsonObject other = fresh.deepCopy();
        other.addProperty("label", "Clocked in early");
        worker().getAsJsonArray("_points").add(fresh);
        worker().getAsJsonArray("_points").add(other);
        ArchActivity arch = startFromSplash(null);
        waitFor(() -> findBanner(arch) != null);
        TextView description = findBanner(arch).findViewById(R.id.buzzpointsNotificationDescription);
        assertEquals("Daily session\n- Clocked in early", description.getText().toString());
    }

    /**
     * Scans only the direct children of archActivityRoot and returns the first BuzzPointsAlert, or
     * null.
     */
    private static BuzzPointsAlert findBanner(ArchActivity arch) {
        ViewGroup root = arch.findViewById(R.id.archActivityRoot);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof BuzzPointsAlert) return (BuzzPointsAlert) root.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aNewlyPublishedWorkerIsCongratulatedOnce() {
        grantLocation();
        // Every job with a completed or awaiting_feedback status for worker 42 is changed to
        // cancelled before the log-in.
        for (JsonElement job : backend.state.array("jobs")) {
            JsonObject status = job.getAsJsonObject().getAsJsonObject("_status");
            if (status.get("42").getAsString().equals("completed") || status.get("42").getAsString().equals("awaiting_feedback")) status.addProperty("42", "cancelled");
        }
        logIn();
        ArchActivity arch = startFromSplash(null);
        // Either a CongratulationsPublishedDialog in the activity's fragments or one found by
        // dashboardHasCongrats passes, and show_congrats_dialog must then be false.
        waitFor(() -> arch.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CongratulationsPublishedDialog)
                || dashboardHasCongrats(arch));
        assertFalse(prefs().getBoolean(app.getString(R.string.show_congrats_dialog), true));
    }

    private static boolean dashboardHasCongrats(ArchActivity arch) {
        // Returns false while the main container is empty; otherwise it scans the fragment manager
        // the Dashboard fragment is attached to.
        Fragment dashboard = arch.getSupportFragmentManager().findFragmentById(R.id.archMainContainer);
        return dashboard != null && dashboard.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CongratulationsPublishedDialog);
    }

    @Test
    public void backOnJobsAfterAnOpenedJobGoesBack() {
        grantLocation();
        logIn();
        ArchActivity arch = startFromSplash(null);
        arch.findViewById(R.id.bottomItemJobs).performClick();
        waitFor(() -> fragment(arch, "JobsFragment") != null && fragment(arch, "JobsFragment").isResumed());
        // The Jobs tab opened with a job (as a notification does) shows it and sets the open flag.
        JobPOJO job = new com.google.gson.Gson().fromJson(State.visible(backend.state.find("jobs", 101)), JobPOJO.class);
        arch.openJobs(job, 1);
        waitFor(() -> findDetails(arch) != null && findDetails(arch).isResumed());
        // The details screen sets is_job_details_open while it is showing.
        assertTrue(prefs().getBoolean(app.getString(R.string.is_job_details_open), false));
        findDetails(arch).dismiss();
        waitFor(() -> findDetails(arch) == null && fragment(arch, "JobsFragment").isVisible());
        // The back-stack size is recorded after the details are dismissed, so Back must pop
        // exactly one more entry and clear is_job_details_open.
        int entries = arch.getSupportFragmentManager().getBackStackEntryCount();
        arch.onBackPressed();
        waitFor(() -> arch.getSupportFragmentManager().getBackStackEntryCount() == entries - 1);
        assertFalse(prefs().getBoolean(app.getString(R.string.is_job_details_open), true));
    }
}
