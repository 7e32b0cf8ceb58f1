/*
 * Tests starting a new conversation, both from the chat tab's create button and from a confirmed
 * job's "Contact client" button. The create button opens a recipient list grouped into agencies,
 * clients and connections. Each test checks the ConversationActivity that opens and the
 * conversation the fake backend then holds for client 10. It also checks the channel key under
 * which a sent message is cached in shared preferences, and the backend's request log. Further
 * cases cover a recipient deleted on the backend and the config flag that hides clients from the
 * list.
 */
package co.zalvovia.buzzworker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.State;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment;
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NewConversationTest extends ChatAppTest {

    /** Opens the chat tab, then the new-conversation screen from its button; gives its list. */
    View openCreate(ArchActivity arch) {
        arch.findViewById(R.id.bottomItemChat).performClick();
        // The wait also covers the chat token being cached in preferences, so every step after the
        // click starts with that token stored.
        waitFor(() -> arch.findViewById(R.id.chatCreateFab) != null && prefs().contains(app.getString(R.string.twilio_token)));
        arch.findViewById(R.id.chatCreateFab).performClick();
        waitFor(() -> shown(arch.findViewById(R.id.startConversationRecyclerView)).contains("ZalvoVia"));
        return arch.findViewById(R.id.startConversationRecyclerView);
    }

    /** The worker's conversation with client 10 as the backend keeps it, or null. */
    JsonObject clientConversation() {
        for (JsonElement item : backend.state.array("conversations")) {
            JsonObject conversation = item.getAsJsonObject();
            // Conversations without client_detail are skipped, and the first one whose client id
            // is 10 is returned.
            if (conversation.has("client_detail") && conversation.getAsJsonObject("client_detail").get("id").getAsInt() == 10) return conversation;
        }
        return null;
    }

    @Test
    public void newConversationListsRecipientsCreatesOneAndKeepsItsChannel() {
        ArchActivity arch = startApp().get();
        View list = openCreate(arch);
        waitFor(() -> shown(list).containsAll(List.of("Agencies", "Clients", "Green Kitchen", "(Ana Lopes)", "Connections", "Alex Brown")));
        assertEquals(4, ((RecyclerView) list).getAdapter().getItemCount()); // and Jo Green, further down
        // Only the prefix of the booking line is fixed text; the rest of it is not compared.
        assertTrue(shown(row(list, "Green Kitchen")).stream().anyMatch(text -> text.startsWith("Latest booking on ")));

        row(list, "Green Kitchen").performClick();
        ConversationActivity screen = openStarted(arch).get();
        assertEquals("Ana Lopes", ((TextView) screen.findViewById(R.id.chatScreenTitleText)).getText().toString());
        assertEquals("Green Kitchen", ((TextView) screen.findViewById(R.id.chatScreenSubtitleText)).getText().toString());
        // The backend records the conversation only after the screen has opened, so its channel
        // and id are read once it exists.
        waitFor(() -> clientConversation() != null);
        String channel = clientConversation().getAsJsonObject("messaging_channel").get("channel").getAsString();
        int id = clientConversation().get("id").getAsInt();

        TextView send = screen.findViewById(R.id.chatSendMessage);
        ((EditText) screen.findViewById(R.id.chatWriteMessageEditText)).setText("Hello from Sam");
        // The send control shows "Send" only after the typed text has been taken in, so it is
        // awaited before the click.
        waitFor(() -> send.getText().toString().equals("Send"));
        send.performClick();
        // This is a plain substring match, so the cached JSON under the channel's key must hold
        // body, from_client and status side by side in this order.
        waitFor(() -> prefs().getString(channel, "").contains("\"body\":\"Hello from Sam\",\"from_client\":false,\"status\":1"));
        assertTrue(channelMessages(channel).contains("f_42: Hello from Sam"));
        assertTrue(backend.requests.contains("GET /api/v2/messages/" + id + "/"));
        // The message history must be fetched with the id the backend gave the conversation, for
        // example GET /api/v2/messages/7/ for id 7, and never with id 0.
        assertFalse(backend.requests.contains("GET /api/v2/messages/0/"));
    }

    @Test
    public void creatingWithARecipientTheBackendNoLongerHasSaysSomethingWentWrong() {
        ArchActivity arch = startApp().get();
        View list = openCreate(arch);
        waitFor(() -> shown(list).contains("Green Kitchen"));
        // Removing the first client after the list has loaded leaves a visible row for a recipient
        // the backend no longer has.
        backend.state.array("clients").remove(0);
        row(list, "Green Kitchen").performClick();
        openStarted(arch);
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The failure must leave no conversation for client 10 on the backend.
        assertEquals(null, clientConversation());
    }

    @Test
    public void withClientChatDisabledNoClientsAreOffered() {
        // The flag is set before launch, and the config is awaited in preferences before the
        // create screen opens, so that screen sees it.
        backend.state.data.getAsJsonObject("config").addProperty("chat_disabled_for_clients", true);
        ArchActivity arch = startApp().get();
        waitFor(() -> prefs().contains(app.getString(R.string.config_pojo)));
        View list = openCreate(arch);
        // The freelancer recipients request shows that the screen has fetched its list; the client
        // recipients request must never have been made.
        waitFor(() -> backend.requests.contains("GET /api/v2/messages/recipients/?type=freelancer"));
        waitFor(() -> true);
        assertFalse(shown(list).contains("Green Kitchen"));
        assertFalse(backend.requests.contains("GET /api/v2/messages/recipients/?type=client"));
    }

    /** The job details sheet's first button (the sheet is a dialog), or null before it shows. */
    static TextView contactButton(ArchActivity arch) {
        for (Fragment fragment : arch.getSupportFragmentManager().getFragments()) {
            // A JobDetailsFragment counts only while its dialog exists, and the first such
            // fragment found is used.
            if (fragment instanceof JobDetailsFragment && ((JobDetailsFragment) fragment).getDialog() != null) {
                return ((JobDetailsFragment) fragment).getDialog().findViewById(R.id.jobDetailsButton1);
            }
        }
        return null;
    }

    @Test
    public void contactClientOnAConfirmedJobStartsAConversationWithThatClient() {
        ArchActivity arch = startApp().get();
        // the push registration home starts gets the chat token (the phone runs the service)
        Intent service;
        // Drains started-service intents until the token service's one appears. Launch must have
        // started it: an exhausted queue gives null, which fails here with a NullPointerException.
        do service = shadowOf(app).getNextStartedService();
        while (!service.getComponent().getClassName().equals(SendFirebaseTokenToZalvoviaAndTwilio.class.getName()));
        // Creating the service in the test is what fills the chat token awaited on the next line.
        Robolectric.buildService(SendFirebaseTokenToZalvoviaAndTwilio.class, service).create();
        waitFor(() -> prefs().contains(app.getString(R.string.twilio_token)));
        // The job is built from the backend's stored record of job 104 through State.visible and
        // Gson, then opened straight on the Confirmed page.
        JobPOJO job = new Gson().fromJson(State.visible(backend.state.find("jobs", 104)), JobPOJO.class);
        arch.openJobDetails(job, JobsFragment.Pages.CONFIRMED.ordinal());
        // Both the dialog and the button's label are awaited, since the sheet appears
        // asynchronously and is null before then.
        waitFor(() -> contactButton(arch) != null && contactButton(arch).getText().toString().equals("Contact client"));
        contactButton(arch).performClick();
        ConversationActivity screen = openStarted(arch).get();
        waitFor(() -> clientConversation() != null);
        // The conversation is created through a POST on the messages endpoint.
        assertTrue(backend.requests.contains("POST /api/v2/messages/"));
        assertEquals("Ana Lopes", ((TextView) screen.findViewById(R.id.chatScreenTitleText)).getText().toString());
        String channel = clientConversation().getAsJsonObject("messaging_channel").get("channel").getAsString();
        TextView send = screen.findViewById(R.id.chatSendMessage);
        ((EditText) screen.findViewById(R.id.chatWriteMessageEditText)).setText("About Friday");
        waitFor(() -> send.getText().toString().equals("Send"));
        send.performClick();
        // Only the status part of the cached message is compared here.
        waitFor(() -> prefs().getString(channel, "").contains("\"status\":1"));
    }
}
