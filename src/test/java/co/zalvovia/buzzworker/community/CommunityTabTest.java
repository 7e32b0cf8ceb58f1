/*
 * Drives the Community tab through the running app, the way the worker uses it. Each test seeds
 * the backend's state or the preferences, opens the tab through openCommunity, taps views by id,
 * and then checks the texts, dialogs, toasts and started intents that follow. The tests cover the
 * points summary and division progress, the intro dialog shown once, and the help screen with its
 * video and feedback mail. They also cover the divisions screen, the paged how-it-works guide, and
 * the rewards signup with its success, repeat and unreachable cases.
 */
package co.zalvovia.buzzworker.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.community.view.CommunityIntroDialog;
import co.zalvovia.buzzworker.home.community.view.HowItWorksFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class CommunityTabTest extends CommunityAppTest {

    /**
     * Builds one points-history entry. The creation time is cut to whole seconds before ISO
     * formatting, so the string keeps its offset but drops any fraction of a second.
     */
    private static JsonObject points(int amount, OffsetDateTime created) {
        JsonObject entry = new JsonObject();
        entry.addProperty("amount", amount);
        entry.addProperty("label", "Shift completed");
        entry.addProperty("created", created.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        entry.addProperty("type", "job_completed");
        return entry;
    }

    @Test
    public void tabShowsPointsDivisionProgressNetworkAndRanks() {
        // The dates are taken in UTC and measured back from now. The 5-point entry is one minute
        // old, which puts it inside the last 7 days. The 100-point entry is 40 days old, which
        // puts it outside the 7-day window.
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        JsonArray history = new JsonArray();
        history.add(points(5, now.minusMinutes(1)));
        history.add(points(100, now.minusDays(40)));
        // Freelancer 42 is the logged-in worker in these tests, so this history belongs to the
        // worker whose tab is opened.
        backend.state.find("freelancers", 42).add("_points", history);

        openCommunity();
        // The two period totals and the leaderboard ranks arrive in separate replies after the
        // fragment resumes. The wait holds until both totals have left zero and the rank rows have
        // been drawn.
        await(() -> !text(R.id.fragmentCommunityBuzzPointsLast7Days).equals("0") && !text(R.id.fragmentCommunityBuzzPointsThisMonth).equals("0")
                && rows(R.id.fragmentCommunityLeaderboardsLayout).contains("Waiter #2|Bartender #1"));
        // The total of 320 comes from the worker's record, not from the history entries, which add
        // up to only 105.
        assertEquals("320", text(R.id.fragmentCommunityPointsAmount));
        assertEquals("Bronze", text(R.id.fragmentCommunityDivisionText));
        assertEquals("5", text(R.id.fragmentCommunityBuzzPointsLast7Days));
        // this month, not all time (105)
        assertEquals("5", text(R.id.fragmentCommunityBuzzPointsThisMonth));
        // 320 points: 220 of the 400 between Bronze (100) and Silver (500)
        SeekBar progress = activity.findViewById(R.id.fragmentCommunityProgressSeekBar);
        // The maximum and the progress are checked as separate values. A bar scaled to percent,
        // which would read 55 of 100, fails here.
        assertEquals(400, progress.getMax());
        assertEquals(220, progress.getProgress());
        // The two network members are the worker's default connections, the ones NetworkTest lists
        // as Alex and Jo.
        assertEquals("2", text(R.id.fragmentCommunityNetworkMembersValue));
    }

    @Test
    public void introShowsOnTheFirstVisitOnly() {
        // openCommunity writes false only when the key is absent. Storing true first therefore
        // makes the intro due on this visit.
        prefs().edit().putBoolean(app.getString(R.string.show_community_popup), true).commit();
        openCommunity();
        // Lets 500 ms of main-thread time pass before the dialog is looked up, so work posted with
        // a delay up to that length has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // If no intro dialog was added, get() throws here and the test fails at this point.
        DialogFragment intro = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityIntroDialog).findFirst().get();
        assertTrue(intro.getDialog().isShowing());
        intro.getDialog().findViewById(R.id.communityIntroConfirmationButton).performClick();
        // Dismissing the dialog makes getDialog return null, which is how the test knows the
        // confirmation tap took effect.
        waitFor(() -> intro.getDialog() == null);

        // Switching to Dashboard and back makes a second visit inside the same activity. The check
        // below expects no intro dialog among the fragments this time.
        click(R.id.bottomItemDashboard);
        click(R.id.bottomItemCommunity);
        await(() -> shown("CommunityFragment") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommunityIntroDialog));
    }

    @Test
    public void helpExplainsEachActionPlaysTheVideoAndSendsFeedback() {
        openCommunity();
        click(R.id.fragmentCommunityHowToGetPoints);
        await(() -> shown("buzzPointsHelpFragment") != null);
        // Each action row of the help screen shows its description in a dialog. dialogMessage
        // reads that text from the message view of the latest dialog.
        click(R.id.fragmentPointsHelpAcceptShiftFromConnectionLayout);
        assertEquals(app.getString(R.string.action_accept_shift_from_connection_description), dialogMessage());
        VideoView video = activity.findViewById(R.id.fragmentPointsHelpVideoView);
        // The shadow records the URI string exactly as the help screen set it on the video view.
        assertEquals("https://assets.workapp.example/videos/communities-tips.mp4", shadowOf(video).getVideoURIString());

        // No app handles a mail send yet, so the feedback tap only shows a toast and starts
        // nothing.
        click(R.id.fragmentEarnBuzzPointsSendFeedback);
        assertEquals("There is not an email app installed in your phone, please call us instead", ShadowToast.getTextOfLatestToast());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        // Registers a mail activity for ACTION_SEND with type message/rfc822. After this, the same
        // tap finds a handler and starts an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        click(R.id.fragmentEarnBuzzPointsSendFeedback);
        // The started intent is a chooser that carries the mail intent under EXTRA_INTENT. The
        // first recipient of that mail intent is checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@workapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void progressFillsTheDivisionsReached() {
        openCommunity();
        click(R.id.fragmentCommunityProgressLayout);
        await(() -> shown("progressFragment") != null);
        assertEquals("Bronze", text(R.id.fragmentCommunityProgressYourDivisionText));
        // The amount view is a group of text views. texts() joins their visible texts, and trim
        // removes the trailing space that texts() adds.
        assertEquals("320", texts(activity.findViewById(R.id.fragmentCommunityProgressYourPointsAmount)).trim());
        ImageView bronze = activity.findViewById(R.id.fragmentCommunityProgressBronzeBullet);
        ImageView silver = activity.findViewById(R.id.fragmentCommunityProgressSilverBullet);
        // getCreatedFromResId tells which drawable resource each bullet was loaded from. Bronze,
        // at 100 points, is reached with 320. Silver, at 500, is not.
        assertEquals(R.drawable.circle_blue, shadowOf(bronze.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.drawable.circle_blue, shadowOf(silver.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void howItWorksPagesThroughFourPagesOfItsOwn() {
        openCommunity();
        click(R.id.fragmentCommunityNetworkHowItWorks);
        await(() -> shown("communityHowItWorksFragment") != null);
        ViewPager pager = activity.findViewById(R.id.communityHowItWorksViewPager);
        // The adapter and the circle indicator must both count four, one dot for each page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((android.view.ViewGroup) activity.findViewById(R.id.communityHowItWorksCircleIndicator)).getChildCount());
        assertTrue(texts(pager).contains("Every BuzzWorker has their own Network."));
        // Moves to the third page (index 2) and waits until its text is among the visible views
        // under the pager.
        pager.setCurrentItem(2);
        waitFor(() -> texts(pager).contains("under the \"Chat\" section."));

        activity.onBackPressed();
        waitFor(() -> shown("communityHowItWorksFragment") == null);
        // Once the guide closes, no Page fragment may stay registered with the activity's own
        // fragment manager.
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HowItWorksFragment.Page));
    }

    @Test
    public void portifyLinksTheAccountOnceAndGoesBack() {
        // Points the signup address at the test backend before the app starts. The join request
        // then reaches the backend, which records it in the "portify_signups" array.
        prefs().edit().putString(app.getString(R.string.portify_url), backend.baseUrl()).commit();
        openCommunity();
        click(R.id.fragmentCommunityRewardsPortifyLayout);
        await(() -> shown("portifyFragment") != null);
        click(R.id.portifyFragment_join_bt);
        await(() -> activity.findViewById(R.id.portifyFragment_responseText_tv).getVisibility() == View.VISIBLE);
        assertEquals("Accounts linked, check your email!", text(R.id.portifyFragment_responseText_tv));
        JsonObject signup = backend.state.array("portify_signups").get(0).getAsJsonObject();
        // The email and phone that were sent are the worker's own. The test types nothing into the
        // screen.
        assertEquals("sam@worker.example", signup.get("email").getAsString());
        assertEquals("07700900123", signup.get("phone").getAsString());
        // After a successful join the screen closes itself. Four seconds of main-looper time
        // allows for a delay up to that length before it goes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shown("portifyFragment"));

        // the same e-mail again: Portify refuses it
        click(R.id.fragmentCommunityRewardsPortifyLayout);
        await(() -> shown("portifyFragment") != null);
        click(R.id.portifyFragment_join_bt);
        await(() -> activity.findViewById(R.id.portifyFragment_responseText_tv).getVisibility() == View.VISIBLE);
        assertEquals("Some error happened, try again later.", text(R.id.portifyFragment_responseText_tv));
        // A single stored signup shows that the refused second join added nothing.
        assertEquals(1, backend.state.array("portify_signups").size());
    }

    @Test
    public void portifyOutOfReachSaysSomeErrorHappened() throws Exception {
        int port;
        // Port 0 makes the system pick a free port. The socket is closed right away, so nothing
        // listens there and the app's connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        prefs().edit().putString(app.getString(R.string.portify_url), "http://127.0.0.1:" + port + "/").commit();
        openCommunity();
        click(R.id.fragmentCommunityRewardsPortifyLayout);
        await(() -> shown("portifyFragment") != null);
        click(R.id.portifyFragment_join_bt);
        await(() -> activity.findViewById(R.id.portifyFragment_responseText_tv).getVisibility() == View.VISIBLE);
        // The unreachable case ends in the same generic message as a refused signup.
        assertEquals("Some error happened, try again later.", text(R.id.portifyFragment_responseText_tv));
    }
}
