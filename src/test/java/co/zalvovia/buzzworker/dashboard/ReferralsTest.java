/*
 * Robolectric tests of the referrals screen and the invite-a-friend screen, run on a fixed 411×891
 * dp screen. open taps a button and waits until the fragment with the given tag has a view.
 * openReferrals first waits for the dashboard's invited count, so the screen opens with loaded
 * data. invite fills the email and names and taps send. Results are read back through the visible
 * row names, the snackbar texts, the backend's lead list and its request log. The tests cover the
 * listed friends and the programme dialog, a successful invite shown after a refresh, and the
 * rules for an empty or repeated email.
 */
package co.zalvovia.buzzworker.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The referrals screen and inviting a friend, from the dashboard's referrals card. */
@Config(qualifiers = "w411dp-h891dp")
public class ReferralsTest extends DashboardAppTest {

    /**
     * The exact request line the backend logs for an invite, counted with equals, so other
     * requests never match it.
     */
    private static final String POST_LEAD = "POST /api/v2/freelancers/42/leads/";

    private View open(ArchActivity activity, int button, String tag) {
        activity.findViewById(button).performClick();
        // A fragment can be found by tag before its view is created, so both are awaited before
        // the view is returned.
        waitFor(() -> fragment(activity, tag) != null && fragment(activity, tag).getView() != null);
        return fragment(activity, tag).getView();
    }

    private static Fragment fragment(ArchActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View openReferrals(ArchActivity activity, String invited) {
        waitFor(() -> text(activity, R.id.fragmentDashboardReferralsInvitedValue).equals(invited));
        return open(activity, R.id.fragmentDashboardReferralsContainer, "referralsFragment");
    }

    private static List<String> names(View referrals) {
        RecyclerView list = referrals.findViewById(R.id.referralsRecyclerView);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so friends scrolled out of view would be missed.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.referralsItemName));
        return names;
    }

    /** The texts of the snackbars on screen, oldest first. */
    private static List<String> snackbars(View view) {
        List<String> texts = new ArrayList<>();
        // The tree is walked depth first, with a parent's own text before its children's, so texts
        // keep their order in the hierarchy.
        if (view.getId() == R.id.snackbar_text) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private void invite(View screen, String email, String firstName, String lastName) {
        ((TextView) screen.findViewById(R.id.referralsInviteEmail)).setText(email);
        ((TextView) screen.findViewById(R.id.referralsInviteFirstName)).setText(firstName);
        ((TextView) screen.findViewById(R.id.referralsInviteLastName)).setText(lastName);
        screen.findViewById(R.id.referralsSendEmailButton).performClick();
    }

    @Test
    public void referralsScreenListsTheInvitedFriends() {
        logIn();
        ArchActivity activity = start();
        View referrals = openReferrals(activity, "2");

        assertEquals("2", text(referrals, R.id.referralsInvitedNumber));
        assertEquals("1", text(referrals, R.id.referralsCompletedNumber));
        assertEquals("£15", text(referrals, R.id.referralsEarnedNumber));
        RecyclerView list = referrals.findViewById(R.id.referralsRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        View alex = list.getChildAt(0);
        assertEquals("Alex Brown", text(alex, R.id.referralsItemName));
        // Alex has reached all 3 jobs, so Alex's row shows the completed mark while Jo's row does
        // not.
        assertEquals("3/3 completed jobs", text(alex, R.id.referralsItemJobsText));
        assertEquals(View.VISIBLE, alex.findViewById(R.id.referralItemCompleted).getVisibility());
        View jo = list.getChildAt(1);
        assertEquals("Jo Green", text(jo, R.id.referralsItemName));
        assertEquals("1/3 completed job", text(jo, R.id.referralsItemJobsText));
        assertEquals(View.GONE, jo.findViewById(R.id.referralItemCompleted).getVisibility());
        assertEquals(View.GONE, referrals.findViewById(R.id.referralsEmptyText).getVisibility());

        // Sam's 4.8 average score earns the higher bonuses
        referrals.findViewById(R.id.referralsInfoButton).performClick();
        waitFor(() -> fragment(activity, "referralProgramDialog") instanceof SimpleDialogFragment);
        // The message is read from the dialog fragment's arguments rather than from its laid-out
        // text.
        String message = fragment(activity, "referralProgramDialog").requireArguments().getString("message");
        assertTrue(message, message.contains("earn £15 when they complete 3 shifts"));
    }

    @Test
    public void invitedFriendIsAddedAndListedAfterARefresh() throws Exception {
        logIn();
        ArchActivity activity = start();
        View referrals = openReferrals(activity, "2");
        View invite = open(activity, R.id.referralsInviteButton, "referralsInviteFragment");
        // The invite screen shows the worker's referral code, SAM42.
        assertEquals("SAM42", text(invite, R.id.referralsInviteCodeText));

        invite.findViewById(R.id.referralsInviteShareCode).performClick();
        // The share tap starts a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/r/SAM42 or insert my code when signing up - SAM42"));

        invite(invite, "kim@friend.example", "Kim", "Lee");
        waitFor(() -> snackbars(activity.getWindow().getDecorView()).contains("Friend invited!"));
        JsonArray leads = backend.state.find("freelancers", 42).getAsJsonArray("_leads");
        // The new lead is appended after the two already stored, so it sits at index 2.
        assertEquals(3, leads.size());
        assertEquals("kim@friend.example", leads.get(2).getAsJsonObject().get("email").getAsString());

        // Back on the dashboard, a pull fetches the referrals again
        activity.onBackPressed();
        // The first back closes the invite screen and the second closes the referrals screen.
        activity.onBackPressed();
        waitFor(() -> fragment(activity, "referralsFragment") == null);
        // The dashboard only shows 3 invited after this pull fetches the referrals again.
        pull(activity.findViewById(R.id.fragmentDashboardSwipeRefreshLayout));
        referrals = openReferrals(activity, "3");
        // referrals is reassigned above, so an effectively final copy is needed for the lambda.
        View list = referrals;
        waitFor(() -> names(list).size() == 3);
        assertEquals("Kim Lee", names(referrals).get(2));
        // A newly invited friend starts at 0 of 3 jobs.
        assertEquals("0/3 completed jobs", text(((RecyclerView) referrals.findViewById(R.id.referralsRecyclerView)).getChildAt(2), R.id.referralsItemJobsText));
    }

    @Test
    public void anInviteNeedsAnEmailAndGoesOncePerFriend() {
        logIn();
        ArchActivity activity = start();
        openReferrals(activity, "2");
        View invite = open(activity, R.id.referralsInviteButton, "referralsInviteFragment");
        View decor = activity.getWindow().getDecorView();

        invite(invite, "", "Kim", "Lee");
        waitFor(() -> snackbars(decor).contains("Fill in the email please"));
        // An empty email stops the invite in the app, so no POST is logged.
        assertFalse(backend.requests.contains(POST_LEAD));

        invite(invite, "kim@friend.example", "Kim", "Lee");
        waitFor(() -> snackbars(decor).contains("Friend invited!"));
        // The same address in other letter case counts as the same friend. The backend refuses it
        // and the app shows its error snackbar.
        invite(invite, "KIM@friend.example", "Kim", "Lee");
        waitFor(() -> snackbars(decor).contains("Some error occured, please try again later"));
        // Both valid-looking invites were sent, but only the first was stored, so the lead count
        // stays at 3.
        assertEquals(2, backend.requests.stream().filter(POST_LEAD::equals).count());
        assertEquals(3, backend.state.find("freelancers", 42).getAsJsonArray("_leads").size());
    }
}
