/*
 * Exercises the chat tab's conversation lists end to end. Each test shapes the fake backend's
 * state and launches the app through the inherited startApp. It then opens the chat tab from its
 * bottom item and polls with waitFor until the asynchronous fetches have drawn text. Checks cover
 * the Companies and Connections tabs, the lists cached in shared preferences, pull-to-refresh and
 * the unread badge on the bottom bar. They also cover the single list shown when the agency lacks
 * the communities feature, and the toast after failed requests.
 */
package co.zalvovia.buzzworker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ConversationsListTest extends ChatAppTest {

    /**
     * Runs the refresh path without a drag gesture: it reads SwipeRefreshLayout's private
     * mListener through reflection and calls onRefresh. The list's direct parent must be the
     * SwipeRefreshLayout, and a listener that is not yet set ends in a NullPointerException.
     */
    static void pullToRefresh(View list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    @Test
    public void chatTabListsConversationsByTabAndPullToRefreshFetchesNewOnes() throws Exception {
        ArchActivity arch = startApp().get();
        arch.findViewById(R.id.bottomItemChat).performClick();
        waitFor(() -> arch.findViewById(R.id.chatFragmentTabLayout) != null);
        TabLayout tabs = arch.findViewById(R.id.chatFragmentTabLayout);
        assertEquals("Companies", tabs.getTabAt(0).getText().toString());
        assertEquals("Connections", tabs.getTabAt(1).getText().toString());

        waitFor(() -> shown(page(arch, 0)).contains("Welcome to ZalvoVia!"));
        // The matched view's parent is taken as the whole row, since the section label and the
        // new-message circle are searched there rather than in the matched view.
        View agencyRow = (View) row(page(arch, 0), "ZalvoVia").getParent();
        assertTrue(shown(agencyRow).contains("Agencies"));
        assertEquals(View.VISIBLE, agencyRow.findViewById(R.id.newMessageCircle).getVisibility());
        // The agencies list is cached as JSON under its own preference key; only the presence of
        // the conversation's identifier is checked.
        assertTrue(prefs().getString(app.getString(R.string.conversations_agencies_pojo), "").contains("CH-agency-1-42"));
        waitFor(() -> prefs().contains(app.getString(R.string.conversations_freelancers_pojo)));
        // The Connections page's list sits two levels below the layout that holds the empty-state
        // view, which must be visible while that page lists no conversations.
        assertEquals(View.VISIBLE, ((View) page(arch, 1).getParent().getParent()).findViewById(R.id.chatNoConversationsLayout).getVisibility());

        // a client writes to the worker; pulling the list down brings the conversation in
        addClientConversation("Can you do Friday?", 1);
        pullToRefresh(page(arch, 0));
        waitFor(() -> shown(page(arch, 0)).contains("Can you do Friday?"));
        assertTrue(shown(page(arch, 0)).containsAll(java.util.List.of("Clients", "Green Kitchen", "(Ana Lopes)")));
    }

    @Test
    public void unreadBadgeCountsUnreadMessagesAndGoesWhenTheConversationIsRead() {
        addClientConversation("Can you do Friday?", 3);
        ActivityController<ArchActivity> home = startApp();
        ArchActivity arch = home.get();
        TextView badge = arch.findViewById(R.id.bottomItemChatBadge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // Five is the client conversation's 3 unread plus 2 from the agency conversation. Reading
        // the agency one below drops it to 3, and zeroing conversation 2 hides the badge rather
        // than showing 0.
        assertEquals("5", badge.getText().toString());
        assertTrue(prefs().getString(app.getString(R.string.messages_counters_pojo), "").contains("\"total_unread_messages\":5"));

        arch.findViewById(R.id.bottomItemChat).performClick();
        waitFor(() -> shown(page(arch, 0)).contains("Welcome to ZalvoVia!"));
        row(page(arch, 0), "ZalvoVia").performClick();
        // Home is paused before the conversation screen opens, so the later resume fetches the
        // counters again.
        home.pause();
        openStarted(arch);
        waitFor(() -> backend.state.find("conversations", 1).get("_unread").getAsInt() == 0);
        home.resume();
        waitFor(() -> badge.getText().toString().equals("3"));
        backend.state.find("conversations", 2).addProperty("_unread", 0);
        home.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void withoutCommunitiesTheChatTabIsOneCompaniesList() {
        // Taking "communities" out of freelancer 42's first agency features before launch gives
        // the tab-less layout checked below.
        backend.state.find("freelancers", 42).getAsJsonArray("agencies").get(0).getAsJsonObject()
                .getAsJsonObject("agency").getAsJsonArray("features").remove(new com.google.gson.JsonPrimitive("communities"));
        ArchActivity arch = startApp().get();
        arch.findViewById(R.id.bottomItemChat).performClick();
        waitFor(() -> shown(arch.findViewById(R.id.chatFragmentFrameLayout)).contains("Welcome to ZalvoVia!"));
        assertEquals("Chat", ((TextView) arch.findViewById(R.id.chatFragmentTitle)).getText().toString());
        assertEquals(0, ((TabLayout) arch.findViewById(R.id.chatFragmentTabLayout)).getTabCount());
    }

    @Test
    public void aFailedAnswerSaysTheConversationsCouldNotBeHad() {
        ArchActivity arch = startApp().get();
        // The backend's tokens are cleared after startup, so the chat requests made on the click
        // fail and the toast below appears.
        backend.state.tokens.clear();
        arch.findViewById(R.id.bottomItemChat).performClick();
        waitFor(() -> "Couldn't get some clients".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(page(arch, 0)).contains("ZalvoVia"));
    }
}
