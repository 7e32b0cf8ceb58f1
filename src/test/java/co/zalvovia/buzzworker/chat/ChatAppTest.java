package co.zalvovia.buzzworker.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.State;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.view.ChatPagerFragment;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;

import com.google.gson.JsonObject;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChatClient;
import com.twilio.chat.Message;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Chat tests: the app started as the logged-in worker, and the other side of a chat channel. */
abstract class ChatAppTest extends AppTest {

    /** Starts the app logged in: SplashActivity, then the ArchActivity it opens. */
    ActivityController<ArchActivity> startApp() {
        logIn();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ArchActivity.class, next).setup();
    }

    /** Starts the activity the app started last from this one. */
    ActivityController<ConversationActivity> openStarted(android.app.Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, started).setup();
    }

    /** The list of the chat tab's page (0 companies, 1 connections), null until it shows. */
    static View page(ArchActivity arch, int type) {
        Fragment chat = arch.getSupportFragmentManager().findFragmentByTag("ChatFragment");
        for (Fragment page : chat == null ? List.<Fragment>of() : chat.getChildFragmentManager().getFragments()) {
            if (page instanceof ChatPagerFragment && page.getArguments().getInt("type") == type && page.getView() != null) {
                return page.getView().findViewById(R.id.chatFragmentRecyclerView);
            }
        }
        return null;
    }

    /** Opens the chat tab and taps the agency's conversation, once the chat token is in. */
    ActivityController<ConversationActivity> openAgencyConversation(ArchActivity arch) {
        arch.findViewById(R.id.bottomItemChat).performClick();
        waitFor(() -> shown(page(arch, 0)).contains("ZalvoVia") && prefs().contains(app.getString(R.string.twilio_token)));
        row(page(arch, 0), "ZalvoVia").performClick();
        return openStarted(arch);
    }

    /** Gives the data file's agency conversation a channel of its own (channels outlive a test). */
    String freshAgencyChannel() {
        String channel = "CH-" + UUID.randomUUID();
        backend.state.find("conversations", 1).getAsJsonObject("messaging_channel").addProperty("channel", channel);
        return channel;
    }

    /** The other side of a chat: sends a message on the channel under this identity. */
    void sendAs(String identity, String channelSid, String body) {
        ChatClient.create(app, identity, new ChatClient.Properties.Builder().createProperties(), new CallbackListener<ChatClient>() {
            @Override
            public void onSuccess(ChatClient client) {
                client.getChannels().getChannel(channelSid, new CallbackListener<Channel>() {
                    @Override
                    public void onSuccess(Channel channel) {
                        channel.getMessages().sendMessage(Message.options().withBody(body), new CallbackListener<Message>() {
                            @Override
                            public void onSuccess(Message message) {
                            }
                        });
                    }
                });
            }
        });
        waitFor(() -> true);
    }

    /** The messages on the channel, as "author: body". */
    List<String> channelMessages(String channelSid) {
        List<String> found = new ArrayList<>();
        ChatClient.create(app, "a_0", new ChatClient.Properties.Builder().createProperties(), new CallbackListener<ChatClient>() {
            @Override
            public void onSuccess(ChatClient client) {
                client.getChannels().getChannel(channelSid, new CallbackListener<Channel>() {
                    @Override
                    public void onSuccess(Channel channel) {
                        channel.getMessages().getLastMessages(100, new CallbackListener<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                for (Message m : messages) found.add(m.getAuthor() + ": " + m.getMessageBody());
                            }
                        });
                    }
                });
            }
        });
        waitFor(() -> true);
        return found;
    }

    /** A conversation of the worker's with a client, as the backend keeps it. */
    JsonObject addClientConversation(String lastMessage, int unread) {
        JsonObject conversation = new JsonObject();
        conversation.addProperty("id", backend.state.nextId("conversations"));
        conversation.addProperty("_freelancer", 42);
        conversation.addProperty("_unread", unread);
        conversation.add("client_detail", backend.state.find("clients", 10).deepCopy());
        conversation.addProperty("client", 10);
        conversation.addProperty("last_message", lastMessage);
        conversation.addProperty("last_message_timestamp", State.hoursFromNow(-1));
        conversation.addProperty("is_unread", unread > 0);
        JsonObject channel = new JsonObject();
        channel.addProperty("channel", "CH-" + UUID.randomUUID());
        conversation.add("messaging_channel", channel);
        backend.state.array("conversations").add(conversation);
        return conversation;
    }

    /** The texts the user sees under this view. */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || !view.isShown()) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The list row (R.id.chatListItemClickableLayout) whose texts include this one. */
    static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (shown(child).contains(text)) return child.findViewById(R.id.chatListItemClickableLayout);
        }
        throw new AssertionError("no row " + text + " in " + shown(list));
    }
}
