/*
 * Receives a broadcast for one chat message already stored on the device, sends it through the
 * Twilio channel carried in the intent, and records the outcome. The stored copy is found among
 * the channel's saved messages by its timestamp. A success sets its status to 1, while an error or
 * ten seconds without an answer sets it to 2. Whichever of the send callbacks and the timer runs
 * first saves the list, updates the stored conversation list, asks ChatModel to refetch the
 * conversation and posts an update event; finishedSent makes the later ones do nothing.
 */
package co.zalvovia.buzzworker.home.chat.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationMessagePOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnUpdateChatMessages;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SendMessageService extends BroadcastReceiver {

    int conversationID;
    int conversationIndex;
    String companyName;
    String channelID;
    String messageText;
    String timeStamp;
    Channel channel;
    ArrayList<ConversationMessagePOJO> messagesList;

    String type;


    ShortCuts shortCuts = new ShortCuts();
    /**
     * Shared by the two send callbacks and the delayed timer: false until one of them handles the
     * outcome, after which the others skip their work.
     */
    boolean finishedSent;


    @Override
    public void onReceive(final Context context, Intent intent) {
        type = intent.getStringExtra("type");
        // Missing int extras fall back to 0.
        conversationID = intent.getIntExtra("conversationID", 0);
        conversationIndex = intent.getIntExtra("conversationIndex", 0);
        companyName = intent.getStringExtra("companyName");
        channelID = intent.getStringExtra("channelID");
        channel = intent.getParcelableExtra("channel");

        messageText = intent.getStringExtra("message");
        timeStamp = intent.getStringExtra("messageTimestamp");

        GenericUtils.INSTANCE.log(messageText + "  " + timeStamp + "   " + finishedSent);


        // ************ get list of messages from local
        String localConversationJSON = shortCuts.getPrefs(context).getString(channelID, null);
        // A channel's messages are stored as Gson JSON with the channel ID as the preferences key,
        // the same key saveLocalConversation writes back to.
        messagesList = new Gson().fromJson(localConversationJSON, new TypeToken<List<ConversationMessagePOJO>>() {
        }.getType());
        // Starts at 0, so when no stored message has this timestamp, the first message in the list
        // is the one updated.
        int messageIndex = 0;

        // ************ find the message with this timestamp
        for (ConversationMessagePOJO localMessage : messagesList) {
            // Every entry is compared, so if several share the timestamp, the last match wins.
            if (localMessage.getTimeStamp().equals(timeStamp)) {
                messageIndex = messagesList.indexOf(localMessage);
            }
        }
        // chatMessage is an element of messagesList itself, so setting its status changes the list
        // that saveLocalConversation serializes.
        final ConversationMessagePOJO chatMessage = messagesList.get(messageIndex);


        // ************ try to send
        GenericUtils.INSTANCE.log("started sending ." + timeStamp);
        // The time the message was written here goes with it, so a later sync knows the channel's
        // copy for the stored one.
        channel.getMessages().sendMessage(Message.options().withBody(messageText)
                        .withAttributes(new JSONObject(Collections.singletonMap("timestamp", timeStamp))),
                new CallbackListener<Message>() {
                    @Override
                    public void onSuccess(final Message message) {

                        // Status 1 is written only if neither the error callback nor the timer got
                        // there first.
                        if (!finishedSent) {
                            chatMessage.setStatus(1);
                            saveLocalConversation(context);
                            //******* update ui
                            EventBus.getDefault().post(new EventOnUpdateChatMessages(chatMessage));
                            GenericUtils.INSTANCE.log("sent");
                            finishedSent = true;
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        super.onError(errorInfo);

                        // An error that arrives after the timer has fired changes nothing, since
                        // the message is already marked 2.
                        if (!finishedSent) {
                            chatMessage.setStatus(2);
                            saveLocalConversation(context);
                            //******* update ui
                            EventBus.getDefault().post(new EventOnUpdateChatMessages(chatMessage));
                            GenericUtils.INSTANCE.log("failed sending");
                            finishedSent = true;
                        }

                    }
                });


        // Handler() binds to the looper of the thread running onReceive, and 10 * 1000 ms gives
        // the send ten seconds. A success that arrives later is ignored, leaving the message
        // marked 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finishedSent) {
                    chatMessage.setStatus(2);
                    saveLocalConversation(context);
                    //******* update ui
                    EventBus.getDefault().post(new EventOnUpdateChatMessages(chatMessage));
                    GenericUtils.INSTANCE.log("failed sending");
                    finishedSent = true;
                }
            }
        }, 10 * 1000);


    }


    private void saveLocalConversation(Context context) {
        // commit writes synchronously, so the updated message list is stored before the
        // conversation list is read below.
        shortCuts.getPrefs(context).edit().putString(channelID, new Gson().toJson(messagesList)).commit();

        // The type extra selects which stored conversation list is updated, through a string
        // resource id used as the preferences key.
        String localConversationListString = shortCuts.getPrefs(context).getString(context.getString(shortCuts.getConversationsPrefsKey(type)), null);
        ConversationsPOJO conversationsList = new Gson().fromJson(localConversationListString, ConversationsPOJO.class);
        // As in ConversationActivity: no list is kept yet for a conversation just created from
        // outside the chat tab.
        if (conversationsList != null) {
            for (ConversationPOJO conversation : conversationsList.getContent()) {
                // Matched by ID, as in ConversationActivity.
                if (conversation.getId() == conversationID) {
                    // The entry at index 0 of the message list supplies the conversation's last
                    // message and its timestamp, and the conversation is marked read.
                    conversation.setLastMessage(messagesList.get(0).getBody());
                    conversation.setLastMessageTimestamp(messagesList.get(0).getTimeStamp());
                    conversation.setIsUnread(false);
                }
            }
        }
        shortCuts.getPrefs(context).edit().putString(context.getString(shortCuts.getConversationsPrefsKey(type)), new Gson().toJson(conversationsList)).commit();

        ChatModel chatModel = new ChatModel(context);
        // Runs after both local saves, so the refetch starts only once the stored data is written.
        chatModel.reFetchConversation(conversationID);


    }


}
