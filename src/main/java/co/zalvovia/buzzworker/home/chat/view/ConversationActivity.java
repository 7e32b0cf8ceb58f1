/*
 * Shows one chat conversation and keeps a local copy of it. onCreate reads the conversation's
 * parameters from the launching intent, fills messagesList from the JSON cached in shared
 * preferences under the channel id, and then either asks ChatModel to create a conversation or to
 * load the existing channel. Once a channel is handed to onChannelGotten, its last 100 messages
 * are merged into messagesList by timestamp and a listener adds incoming messages. messagesList is
 * newest first and is shared with the adapter, so each change is followed by a notify call and
 * usually by saveLocalConversation. Sent messages go to SendMessageService by broadcast, and their
 * status updates return over EventBus, matched by timestamp.
 */
package co.zalvovia.buzzworker.home.chat.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.events.EventOnUpdateArchActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationMessagePOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.model.SendMessageService;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnUpdateChatMessages;
import co.zalvovia.buzzworker.home.chat.presenter.ConversationRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Member;
import com.twilio.chat.Message;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class ConversationActivity extends BaseActivity {
    @BindView(R.id.chatScreenToolbar)
    Toolbar toolbar;
    @BindView(R.id.chatScreenTitleText)
    TextView titleText;
    @BindView(R.id.chatScreenSubtitleText)
    TextView subTitleText;
    @BindView(R.id.chatWriteMessageEditText)
    EditText writeMessage;
    @BindView(R.id.chatSendMessage)
    TextView sendMessage;
    @BindView(R.id.conversationActivityInternetStatusText)
    TextView internetText;
    @BindView(R.id.chatScreenRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.chatScreenProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.chatScreenEmptyText)
    TextView emptyText;
    /**
     * Index 0 is the newest message. The same list object is given to the adapter, so any change
     * here must be followed by a notify call.
     */
    private ArrayList<ConversationMessagePOJO> messagesList;
    private ConversationRecyclerAdapter adapter;
    /**
     * Only forwarded to SendMessageService.
     */
    private int conversationIndex;
    /**
     * 0 when the intent has no id; onConversationCreated replaces it with the new conversation's
     * id.
     */
    private int conversationID;
    private int userId;
    /**
     * Key of this conversation's cached message JSON in preferences, and the value stored as the
     * opened chat id while the screen is resumed.
     */
    private String channelID;
    String type;
    private String clientLogo;
    private String companyName;
    private String personName;
    private ShortCuts shortCuts = new ShortCuts();
    /**
     * Null until onChannelGotten. The positional addNewMessage and the resync calls check it
     * first.
     */
    private Channel channel;
    private ChatModel chatModel;
    /**
     * Kept so that onDestroy can remove the same listener from the channel.
     */
    private ChannelListener channelListener;
    /**
     * Set true after the first successful fetch. It decides whether the send button reads "Send"
     * or the connecting text.
     */
    boolean isChannelSynced;
    /**
     * Last state reported to onNetworkStateChanged; assumed online at start.
     */
    boolean isConnected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // On API 19 and later the status bar is made translucent, and a visibility value of 0
        // clears any system UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(0);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        chatModel = new ChatModel(this);
        // type must be present: a null extra would throw on the equals calls below.
        type = getIntent().getStringExtra("type");
        conversationIndex = getIntent().getIntExtra("conversationIndex", 0);
        userId = getIntent().getIntExtra("userID", 0);
        conversationID = getIntent().getIntExtra("conversationID", 0);
        channelID = getIntent().getStringExtra("channelID");
        clientLogo = getIntent().getStringExtra("clientLogo");
        companyName = getIntent().getStringExtra("companyName");
        personName = getIntent().getStringExtra("personName");

        // Clients show person and company; agencies show only the company; any other type shows
        // only the person.
        if (type.equals(ChatModel.TYPES.CLIENTS.value)) {
            titleText.setText(personName);
            subTitleText.setText(companyName);
        } else if (type.equals(ChatModel.TYPES.AGENCIES.value)) {
            subTitleText.setVisibility(View.GONE);
            titleText.setText(companyName);
        } else {
            subTitleText.setVisibility(View.GONE);
            titleText.setText(personName);
        }

        messagesList = new ArrayList<>();
        adapter = new ConversationRecyclerAdapter(this, messagesList, clientLogo);
        recyclerView.setAdapter(adapter);
        // Stack-from-end together with reverse layout puts position 0 at the bottom, so inserting
        // the newest message at index 0 shows it as the last line.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The send button is hidden while the field is empty; otherwise its label depends on
        // whether the channel has synced yet.
        writeMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    sendMessage.setVisibility(View.GONE);
                } else {
                    sendMessage.setVisibility(View.VISIBLE);
                    sendMessage.setText(isChannelSynced ? "Send" : "Connecting to chat...");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        GenericUtils.INSTANCE.log("channel id " + channelID);
        // Gson returns null for a null string, so with nothing cached localList is null and
        // nothing is preloaded.
        final String json = shortCuts.getPrefs(this).getString(channelID, null);
        Type type1 = new TypeToken<List<ConversationMessagePOJO>>() {
        }.getType();
        ArrayList<ConversationMessagePOJO> localList = new Gson().fromJson(json, type1);
        boolean createConversation = getIntent().getBooleanExtra("create", false);

        // When creating a conversation, no channel is loaded here; onConversationCreated loads it
        // once the new ids are known. A type matching none of the three creates nothing.
        if (createConversation) {
            if (type.equals(ChatModel.TYPES.CLIENTS.value)) {
                chatModel.createConversationClient(userId);
            } else if (type.equals(ChatModel.TYPES.AGENCIES.value)) {
                chatModel.createConversationAgency(userId);
            } else if (type.equals(ChatModel.TYPES.FREELANCERS.value)) {
                chatModel.createConversationFreelancer(userId);
            }
        } else {
            getConversationChannel(channelID);
            chatModel.reFetchConversation(conversationID);
        }

        // The cache is ignored for a conversation being created, because channelID from the intent
        // does not yet name its channel.
        if (localList != null && !createConversation) {
            messagesList.addAll(localList);
            showMessages(true);
        }

        SharedPreferences prefs = shortCuts.getPrefs(this);
        // Clears this conversation's unread badge count synchronously with commit, then posts the
        // event so the arch screen can refresh its badges.
        prefs.edit().putInt(getString(R.string.chat_badge_count) + conversationID, 0).commit();
        EventBus.getDefault().post(new EventOnUpdateArchActivity());
    }

    public void getConversationChannel(String channelID) {
        // Uses the Twilio token stored in preferences, or an empty string if none is stored.
        chatModel.getConversationMessages(shortCuts.getPrefs(ConversationActivity.this).
                getString(getString(R.string.twilio_token), ""), channelID);
    }

    /**
     * Position 0 is the newest message at the bottom, so scrolling there shows the latest. The
     * progress bar is hidden either way.
     */
    public void showMessages(boolean isSmoothScroll) {
        adapter.notifyDataSetChanged();
        if (isSmoothScroll) {
            recyclerView.scrollToPosition(0);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The channel must be stored before both calls, since both read the field. The messages are
     * fetched first, then the listener is attached.
     */
    public void onChannelGotten(Channel channel) {
        this.channel = channel;
        onChannelSynchronized();
        listenToChannel();
    }

    /**
     * A conversation just created: its id and channel become this screen's, then the channel is
     * opened.
     */
    public void onConversationCreated(ConversationPOJO conversation) {
        conversationID = conversation.getId();
        channelID = conversation.getMessagingChannel().getChannel();
        getConversationChannel(channelID);
    }

    /**
     * timestamp must not be null. An empty one is replaced by Joda's ISO string for now. The
     * timestamp is the key that updateList and onChannelSynchronized use to find this entry later.
     * The message is shown and cached before the broadcast, so it appears at once whatever the
     * service does.
     */
    public void addNewMessage(String message, boolean isFromClient, String timestamp) {
        final ConversationMessagePOJO messagePOJO = new ConversationMessagePOJO();
        messagePOJO.setFromClient(isFromClient);
        messagePOJO.setBody(message);
        if (!timestamp.isEmpty()) {
            messagePOJO.setTimeStamp(timestamp);
        } else {
            String timestampNow = org.joda.time.DateTime.now().toString();
            messagePOJO.setTimeStamp(timestampNow);
        }
        messagesList.add(0, messagePOJO);
        adapter.notifyItemInserted(0);
        recyclerView.smoothScrollToPosition(0);
        saveLocalConversation();

        Intent intent = new Intent(ConversationActivity.this, SendMessageService.class);
        intent.putExtra("type", type);
        intent.putExtra("companyName", companyName);
        intent.putExtra("channel", channel);
        intent.putExtra("message", message);
        intent.putExtra("conversationID", conversationID);
        intent.putExtra("conversationIndex", conversationIndex);
        intent.putExtra("channelID", channelID);
        // Passed on so that a later EventOnUpdateChatMessages can be matched to this entry by
        // timestamp.
        intent.putExtra("messageTimestamp", messagePOJO.getTimeStamp());
        sendBroadcast(intent);
    }

    /**
     * Does nothing while no channel is loaded. Otherwise it takes the entry at position out, puts
     * a fresh copy at the top and sends it again. position must be a valid index into the current
     * list.
     */
    public void addNewMessage(final String message, boolean isFromClient, String timestamp, final int position) {
        if (channel != null) {
            final ConversationMessagePOJO messagePOJO = new ConversationMessagePOJO();
            messagePOJO.setFromClient(isFromClient);
            messagePOJO.setBody(message);
            if (!timestamp.isEmpty()) {
                messagePOJO.setTimeStamp(timestamp);
            } else {
                // An empty timestamp becomes the current UTC time with milliseconds and a literal
                // Z, in the same ISO layout used elsewhere.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedDate = df.format(Calendar.getInstance().getTime());
                messagePOJO.setTimeStamp(formattedDate);
            }
            // The removal uses the index in the list before the insert; after the add at 0, the
            // other entries shift by one.
            messagesList.remove(position);
            adapter.notifyItemRemoved(position);
            messagesList.add(0, messagePOJO);
            adapter.notifyItemInserted(0);
            recyclerView.smoothScrollToPosition(0);

            Intent intent = new Intent(ConversationActivity.this, SendMessageService.class);
            intent.putExtra("type", type);
            intent.putExtra("companyName", companyName);
            intent.putExtra("channel", channel);
            intent.putExtra("message", message);
            intent.putExtra("conversationID", conversationID);
            intent.putExtra("conversationIndex", conversationIndex);
            intent.putExtra("channelID", channelID);
            intent.putExtra("messageTimestamp", messagePOJO.getTimeStamp());
            sendBroadcast(intent);

            saveLocalConversation();
        }
    }

    /**
     * The author's ID is read from character 2 onward and compared with the freelancer ID; any
     * other ID counts as from the client, as does a non-numeric author.
     */
    private void addNewMessage(Message message) {
        final ConversationMessagePOJO messagePOJO = new ConversationMessagePOJO();
        try {
            messagePOJO.setFromClient(!Integer.valueOf(message.getAuthor().substring(2, message.getAuthor().length())).
                    equals(Integer.valueOf(shortCuts.getFreelancerId(this))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            messagePOJO.setFromClient(true);
        }
        messagePOJO.setBody(message.getMessageBody());
        // An empty creation date falls back to the local date-time as a string.
        if (!message.getDateCreated().isEmpty()) {
            messagePOJO.setTimeStamp(message.getDateCreated());
        } else {
            String timestampNow = LocalDateTime.now().toString();
            messagePOJO.setTimeStamp(timestampNow);
        }
        messagesList.add(0, messagePOJO);
        adapter.notifyItemInserted(0);
        recyclerView.smoothScrollToPosition(0);
        saveLocalConversation();
    }

    /**
     * A non-null event copies its status onto every entry with the same timestamp. A null event,
     * as passed from onResume, reloads the cached list under channelID and copies each cached
     * status onto the entry with the matching timestamp. Either way the whole list is redrawn.
     */
    @Subscribe
    public void updateList(EventOnUpdateChatMessages event) {
        if (event != null) {
            for (ConversationMessagePOJO pojo : messagesList) {
                if (pojo.getTimeStamp().equals(event.msg.getTimeStamp())) {
                    pojo.setStatus(event.msg.getStatus());
                }
            }
        } else {
            String localMessages = shortCuts.getPrefs(this).getString(channelID, null);
            Type listType = new TypeToken<List<ConversationMessagePOJO>>() {
            }.getType();
            ArrayList<ConversationMessagePOJO> messageList = new Gson().fromJson(localMessages, listType);
            for (ConversationMessagePOJO pojo : messagesList) {
                for (ConversationMessagePOJO savedMessages : messageList) {
                    if (savedMessages.getTimeStamp().equals(pojo.getTimeStamp())) {
                        pojo.setStatus(savedMessages.getStatus());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called only after a message has been added, so messagesList.get(0) exists. The list JSON is
     * written with commit so it is on disk before the conversations list is read and rewritten.
     */
    private void saveLocalConversation() {
        //Saving locally as a Json
        shortCuts.getPrefs(this).edit().putString(channelID, new Gson().toJson(messagesList)).commit();
        //Updating this conversation in the stored conversations list
        final ConversationsPOJO conversations =
                new Gson().fromJson(shortCuts.getPrefs(this).getString
                        (getString(shortCuts.getConversationsPrefsKey(type)), null), ConversationsPOJO.class);
        // The conversation with this id takes the newest message's body and timestamp and is
        // marked read. If no conversations list is stored, there is nothing to update.
        if (conversations != null) {
            for (ConversationPOJO conversation : conversations.getContent()) {
                // Conversations are matched by ID.
                if (conversation.getId() == conversationID) {
                    conversation.setLastMessage(messagesList.get(0).getBody());
                    conversation.setLastMessageTimestamp(messagesList.get(0).getTimeStamp());
                    conversation.setIsUnread(false);
                }
            }
        }
        shortCuts.getPrefs(this).edit().putString(getString(shortCuts.getConversationsPrefsKey(type)), new Gson().toJson(conversations)).apply();
        chatModel.reFetchConversation(conversationID);
        // The list now holds at least one message, so the empty placeholder goes.
        emptyText.setVisibility(View.GONE);
    }

    private void onChannelSynchronized() {
        GenericUtils.INSTANCE.log("onChannelSynchronize");
        // Asks the SDK for at most 100 of the channel's latest messages.
        channel.getMessages().getLastMessages(100, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                ArrayList<ConversationMessagePOJO> newMessagesList = new ArrayList<>();
                // The loop walks the result backward, so newMessagesList holds the messages in the
                // reverse of the SDK's order, which is the newest-first order of messagesList.
                // Example: a result [a, b, c] where b is already cached gives newMessagesList [c,
                // a] and marks the cached b with status 1.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    final ConversationMessagePOJO messagePOJO = new ConversationMessagePOJO();
                    final Message message = messages.get(i);
                    GenericUtils.INSTANCE.log("author");
                    GenericUtils.INSTANCE.log(message.getAuthor());
                    try {
                        messagePOJO.setFromClient(!Integer.valueOf(message.getAuthor().substring(2, message.getAuthor().length())).
                                equals(Integer.valueOf(shortCuts.getFreelancerId(ConversationActivity.this))));

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        messagePOJO.setFromClient(true);
                    }
                    messagePOJO.setBody(message.getMessageBody());
                    // A message sent from here carries the time it was written here, under which
                    // it is stored (see SendMessageService); any other is known by its creation time.
                    String timestamp = message.getAttributes().optString("timestamp", message.getDateCreated());
                    messagePOJO.setTimeStamp(timestamp);
                    // Every message returned by the channel is given status 1, and so is every
                    // cached entry it matches.
                    messagePOJO.setStatus(1);
                    // Messages already stored locally only get their status updated
                    boolean alreadyStored = false;
                    // A message already cached with the same timestamp is not added again; only
                    // its status changes.
                    for (ConversationMessagePOJO storedMsg : messagesList) {
                        if (storedMsg.getTimeStamp().equals(timestamp)) {
                            storedMsg.setStatus(1);
                            adapter.notifyDataSetChanged();
                            alreadyStored = true;
                        }
                    }
                    if (!alreadyStored) {
                        newMessagesList.add(messagePOJO);
                    }
                }
                // New messages go ahead of the cached ones, and the merged list is cached again
                // under channelID.
                messagesList.addAll(0, newMessagesList);
                shortCuts.getPrefs(ConversationActivity.this).edit().putString(channelID, new Gson().toJson(messagesList)).apply();
                // Only jumps to the newest message when more than 8 new ones arrived: 9 scrolls, 8
                // does not.
                showMessages(newMessagesList.size() > 8);
                chatModel.reFetchConversation(conversationID);
                isChannelSynced = true;
                // While offline, the disconnected label set by onNetworkStateChanged is kept.
                if (isConnected) {
                    sendMessage.setText("Send");
                }
                // Sending only works once a fetch has succeeded. Each resync replaces this
                // listener with an equal one.
                sendMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!writeMessage.getText().toString().isEmpty()) {
                            // DateTime.now() gives a non-empty timestamp, so the fallback in
                            // addNewMessage is not used for typed messages.
                            addNewMessage(writeMessage.getText().toString(), false, DateTime.now().toString());
                            writeMessage.setText("");
                        }
                    }
                });
                progressBar.setVisibility(View.GONE);
                // newMessagesList has already been added to messagesList, so this holds only when
                // neither the channel nor the cache had any message.
                if (newMessagesList.isEmpty() && messagesList.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // The progress bar is hidden, but isChannelSynced stays false and no send listener
                // is installed.
                super.onError(errorInfo);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called once per channel: resyncs on resume or reconnect fetch the messages again but add no
     * second listener.
     */
    private void listenToChannel() {
        channel.addListener(channelListener = new ChannelListener() {
            @Override
            public void onMessageAdded(Message message) {
                try {
                    if (!Integer.valueOf(message.getAuthor().substring(2, message.getAuthor().length())).
                            equals(Integer.valueOf(shortCuts.getFreelancerId(ConversationActivity.this)))) {
                        addNewMessage(message);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    addNewMessage(message);
                }
            }

            @Override
            public void onMessageUpdated(Message message, Message.UpdateReason updateReason) {

            }

            @Override
            public void onMessageDeleted(Message message) {

            }

            @Override
            public void onMemberAdded(Member member) {

            }

            @Override
            public void onMemberUpdated(Member member, Member.UpdateReason updateReason) {

            }

            @Override
            public void onMemberDeleted(Member member) {

            }

            @Override
            public void onTypingStarted(Channel channel, Member member) {

            }

            @Override
            public void onTypingEnded(Channel channel, Member member) {

            }

            @Override
            public void onSynchronizationChanged(Channel channel) {

            }
        });
    }

    /**
     * Going offline shows the connection banner for 4000 and disables the send button. Coming back
     * online re-enables it and refetches the channel's messages, if a channel is loaded. The view
     * null checks cover calls made before or after the views are bound.
     */
    @Override
    protected void onNetworkStateChanged(boolean connected) {
        if (!connected) {
            showConnectionText(false, 4000, internetText);
            if (writeMessage != null && sendMessage != null) {
                sendMessage.setText("You're disconnected");
                sendMessage.setClickable(false);
            }
        } else {
            internetText.setVisibility(View.GONE);
            if (writeMessage != null && sendMessage != null) {
                sendMessage.setText("Send");
                sendMessage.setClickable(true);
            }
            if (channel != null) {
                onChannelSynchronized();
            }
        }
        // Stored last, so that the sync callback reads the newest state when deciding the button
        // label.
        isConnected = connected;
    }

    /**
     * Unregisters from EventBus, so status events are not received while paused; onResume catches
     * up from the cache. The opened chat id is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        shortCuts.getPrefs(this).edit().putString(getString(R.string.opened_chat_id), "").apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this, "chat_conversation", null);
        // onResume runs on every return to the screen, so registration is checked first to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (channel != null) {
            onChannelSynchronized();
        }
        // Picks up any status changes saved to the cache while the screen was paused.
        updateList(null);
        shortCuts.getPrefs(this).edit().putString(getString(R.string.opened_chat_id), channelID).apply();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the model is shut down, so no message callback reaches a
        // destroyed activity.
        if (channel != null && channelListener != null) {
            channel.removeListener(channelListener);
        }
        chatModel.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // If this screen was the only one in the task, the arch screen is started so that Back
        // lands there instead of closing the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, ArchActivity.class));
        }
    }
}
