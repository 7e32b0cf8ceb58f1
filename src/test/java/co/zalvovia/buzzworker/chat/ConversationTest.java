/*
 * Robolectric tests of the conversation screen against a chat channel. Each test uses a channel of
 * its own, starts the app logged in and opens a conversation from the chat tab. It then plays both
 * sides: the worker through the screen and the other side through sendAs. The checks cover three
 * stores together: the rows shown in the list, the JSON copy of the messages kept in preferences
 * under the channel SID, and the channel's own messages read back with channelMessages.
 */
package co.zalvovia.buzzworker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import backend.State;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class ConversationTest extends ChatAppTest {

    /** The message row whose bubble reads this text. */
    static View bubble(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (shown(child).contains(text)) return child;
        }
        throw new AssertionError("no bubble " + text + " in " + shown(list));
    }

    @Test
    public void conversationShowsTheChannelSendsAndShowsIncomingOnesOnce() {
        // A fresh channel keeps messages left by earlier tests out of this one. Both messages are
        // sent before the screen opens, so they must come from the channel's history.
        String channel = freshAgencyChannel();
        sendAs("a_1", channel, "Welcome to ZalvoVia!");
        sendAs("f_42", channel, "Thanks, glad to be here");
        ActivityController<ConversationActivity> chat = openAgencyConversation(startApp().get());
        ConversationActivity screen = chat.get();
        View list = screen.findViewById(R.id.chatScreenRecyclerView);
        waitFor(() -> shown(list).contains("Thanks, glad to be here"));
        assertEquals("ZalvoVia", ((TextView) screen.findViewById(R.id.chatScreenTitleText)).getText().toString());
        // A message from "a_1" shows the client logo. One from "f_42", the identity the worker's
        // own sends appear under, hides the logo and is aligned to the right.
        assertEquals(View.VISIBLE, bubble(list, "Welcome to ZalvoVia!").findViewById(R.id.chatBubbleClientLogo).getVisibility());
        View mine = bubble(list, "Thanks, glad to be here");
        assertEquals(View.GONE, mine.findViewById(R.id.chatBubbleClientLogo).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mine.findViewById(R.id.chatScreenBubble).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));

        // the worker leaves the screen and comes back, then writes
        chat.pause().resume();
        TextView send = screen.findViewById(R.id.chatSendMessage);
        ((EditText) screen.findViewById(R.id.chatWriteMessageEditText)).setText("See you at six");
        // The test taps only once the button label reads "Send".
        waitFor(() -> send.getText().toString().equals("Send"));
        send.performClick();
        // The message counts as sent once the preference copy under the channel SID holds it with
        // status 1 and from_client false. The channel is then checked to hold it under f_42.
        waitFor(() -> prefs().getString(channel, "").contains("\"body\":\"See you at six\",\"from_client\":false,\"status\":1"));
        assertTrue(channelMessages(channel).contains("f_42: See you at six"));
        ImageView status = bubble(list, "See you at six").findViewById(R.id.chatBubbleTimeStampStatusIcon);
        assertEquals(R.drawable.ic_check_small, shadowOf(status.getDrawable()).getCreatedFromResId());
        // away and back, the channel's copy of it is known for the one sent from here
        chat.pause().resume();
        // waitFor(() -> true) is used to let queued work run before the count, so a duplicate from
        // the channel's copy would already be shown.
        waitFor(() -> true);
        assertEquals(1, Collections.frequency(shown(list), "See you at six"));

        // A message arriving after the send must show once and be stored with from_client true.
        sendAs("a_1", channel, "Great, see you");
        waitFor(() -> shown(list).contains("Great, see you"));
        assertEquals(1, Collections.frequency(shown(list), "Great, see you"));
        assertTrue(prefs().getString(channel, "").contains("\"body\":\"Great, see you\",\"from_client\":true"));
    }

    @Test
    public void aMessageThatFailedIsSentAgainOnTap() {
        String channel = freshAgencyChannel();
        // A message preloaded with status 2 is expected to show the "Not sent. Tap to retry"
        // notice. The test waits for that and for the send label before tapping the error text.
        prefs().edit().putString(channel, "[{\"body\":\"Running late\",\"from_client\":false,\"status\":2,\"timestamp\":\""
                + State.hoursFromNow(-1) + "\"}]").commit();
        ConversationActivity screen = openAgencyConversation(startApp().get()).get();
        View list = screen.findViewById(R.id.chatScreenRecyclerView);
        waitFor(() -> shown(list).contains("Not sent. Tap to retry")
                && ((TextView) screen.findViewById(R.id.chatSendMessage)).getText().toString().equals("Send"));
        bubble(list, "Running late").findViewById(R.id.chatBubbleErrorText).performClick();
        // The retry moves the message to status 1 and puts it on the channel as the worker's. It
        // also removes the notice and keeps one copy in the list.
        waitFor(() -> prefs().getString(channel, "").contains("\"status\":1"));
        assertTrue(channelMessages(channel).contains("f_42: Running late"));
        waitFor(() -> !shown(list).contains("Not sent. Tap to retry"));
        assertEquals(1, Collections.frequency(shown(list), "Running late"));
    }

    @Test
    public void aMessageInOneChatWithACompanyLeavesItsOtherChatsLastMessage() {
        // Both conversations are with client 10. The second one's copy of client_detail gets
        // another first name, so its row differs from the first.
        JsonObject ana = addClientConversation("Can you do Friday?", 0);
        addClientConversation("Thanks for Tuesday", 0).getAsJsonObject("client_detail").addProperty("first_name", "Rui");
        ArchActivity arch = startApp().get();
        arch.findViewById(R.id.bottomItemChat).performClick();
        // The test waits for both the row and the chat token preference, so the token is stored
        // before the conversation opens.
        waitFor(() -> shown(page(arch, 0)).contains("Can you do Friday?") && prefs().contains(app.getString(R.string.twilio_token)));
        row(page(arch, 0), "Can you do Friday?").performClick();
        ConversationActivity screen = openStarted(arch).get();
        TextView send = screen.findViewById(R.id.chatSendMessage);
        ((EditText) screen.findViewById(R.id.chatWriteMessageEditText)).setText("Friday at nine then");
        waitFor(() -> send.getText().toString().equals("Send"));
        send.performClick();
        String channel = ana.getAsJsonObject("messaging_channel").get("channel").getAsString();
        waitFor(() -> prefs().getString(channel, "").contains("\"body\":\"Friday at nine then\",\"from_client\":false,\"status\":1"));
        // The cached conversation list must carry the new last message for this chat and the old
        // one for the other chat. The stored string is also the failure message of the second
        // check.
        String stored = prefs().getString(app.getString(R.string.conversations_clients_pojo), "");
        assertTrue(stored.contains("\"last_message\":\"Friday at nine then\""));
        assertTrue(stored, stored.contains("\"last_message\":\"Thanks for Tuesday\""));
    }
}
