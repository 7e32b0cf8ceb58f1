/*
 * Fetches chat data through the REST calls in IChat and hands the results on in two ways. List and
 * counter calls cache the reply as JSON in shared preferences and post an EventBus event, while
 * conversation creation and channel lookup call straight back into the ConversationActivity that
 * must be the context. Retrofit on Android delivers the enqueue callbacks on the main thread,
 * which lets them show Toasts and touch the activity. Opening a conversation's messages builds a
 * Twilio ChatClient from a token, waits for it to finish syncing and then fetches the channel by
 * its code; shutdown ends that client afterwards.
 */
package co.zalvovia.buzzworker.home.chat.model;

import android.content.Context;
import android.widget.Toast;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationCreatedPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.MessagesCountersPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.TwilioTokenPOJO;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnSetChatItems;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnSetCounters;
import co.zalvovia.buzzworker.home.chat.model.events.EventOnSetRecipientsList;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import com.google.gson.Gson;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ChatClientListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.User;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatModel {

    /**
     * Used for resources, preferences and toasts, and cast to ConversationActivity in
     * createConversation and getConversationMessages, so those two need a context of that type.
     */
    Context context;

    /**
     * The default bus; only subscribers registered on it receive the posted events.
     */
    EventBus eventBus;
    IChat iChat;
    /**
     * Supplies the Retrofit instance, the auth header value and the shared preferences used by
     * every call here.
     */
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Null until a Twilio client is created successfully; after that it holds the most recent
     * client, which shutdown ends.
     */
    ChatClient chatClient;

    public ChatModel(Context context) {
        this.context = context;
        eventBus = EventBus.getDefault();
        // Retrofit builds a working implementation of IChat; its base address and converters come
        // from the instance ShortCuts returns.
        iChat = shortCuts.getRetrofit(context).create(IChat.class);
    }

    /**
     * Retrieving twilio token
     */
    public void getTwilioToken() {
        // Only an exact 200 stores the token; any other code is only logged, and a network failure
        // is dropped with no event and no toast.
        iChat.getTwilioToken(shortCuts.getAuth(context)).enqueue(new Callback<TwilioTokenPOJO>() {
            @Override
            public void onResponse(Call<TwilioTokenPOJO> call, Response<TwilioTokenPOJO> response) {
                if (response.code() == 200) {
                    // getContent is called on the body directly, so a 200 reply with no body would
                    // throw here.
                    shortCuts.getPrefs(context).edit().putString(
                            context.getString(R.string.twilio_token),
                            response.body().getContent()
                    ).apply();
                    GenericUtils.INSTANCE.log(response.body());
                }
                GenericUtils.INSTANCE.log(response.code());
            }

            @Override
            public void onFailure(Call<TwilioTokenPOJO> call, Throwable t) {

            }
        });
    }

    /**
     * get conversations
     */
    public void getConversations(final String type) {
        // The reply is cached under a key chosen per type and posted as an event carrying the
        // type, so subscribers can tell the lists apart.
        String auth = shortCuts.getAuth(context);
        iChat.getConversations(auth, type).enqueue(new Callback<ConversationsPOJO>() {
            @Override
            public void onResponse(Call<ConversationsPOJO> call, Response<ConversationsPOJO> response) {
                if (response.code() == 200) {
                    try {
                        // Marks the first conversation as a divider. An empty list or a missing
                        // body throws here and is swallowed, so caching and posting still go
                        // ahead.
                        response.body().getContent().get(0).setDivider(true);
                    } catch (Exception e) {
                    }
                    // Each type keeps its own cached list. Only an exact 200 reaches this branch;
                    // any other 2xx code is treated like a failure.
                    String prefKey = context.getString(shortCuts.getConversationsPrefsKey(type));
                    shortCuts.getPrefs(context).edit().putString(prefKey, new Gson().toJson(response.body())).apply();
                    eventBus.post(new EventOnSetChatItems(response.body(), type));
                } else {
                    // A null payload with the type tells subscribers that the fetch for that type
                    // failed, both on a non-200 reply and on a network failure.
                    eventBus.post(new EventOnSetChatItems(null, type));
                }
            }

            @Override
            public void onFailure(Call<ConversationsPOJO> call, Throwable t) {
                eventBus.post(new EventOnSetChatItems(null, type));
            }
        });
    }

    /**
     * Each of the three wrappers fills exactly one id and leaves the other two null.
     */
    public void createConversationClient(int client) {
        createConversation(client, null, null);
    }

    public void createConversationAgency(int agency) {
        createConversation(null, agency, null);
    }

    public void createConversationFreelancer(int freelancer) {
        createConversation(null, null, freelancer);
    }

    public void createConversation(Integer client, Integer agency, Integer freelancer) {
        String auth = shortCuts.getAuth(context);
        // Retrofit leaves out a form field whose value is null, so only the non-null ids are sent.
        iChat.createConversation(auth, client, agency, freelancer).enqueue(new Callback<ConversationCreatedPOJO>() {
            @Override
            public void onResponse(Call<ConversationCreatedPOJO> call, Response<ConversationCreatedPOJO> response) {
                if (response.isSuccessful()) {
                    // The created conversation goes straight to the activity; a context of any
                    // other type throws ClassCastException at the cast below.
                    ConversationCreatedPOJO conversationCreatedPOJO = response.body();
                    ((ConversationActivity)context).onConversationCreated(conversationCreatedPOJO.getContent());
                } else {
                    // Any non-2xx reply and any network failure give the same short toast and no
                    // call to the activity.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ConversationCreatedPOJO> call, Throwable t) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getConversationMessages(String token, final String channelCode) {
        // Default client properties; every call builds a new ChatClient.
        ChatClient.Properties props = new ChatClient.Properties.Builder().createProperties();
        // Client creation is asynchronous and uses the token exactly as passed; an error ends the
        // flow with a toast and no call to the activity.
        ChatClient.create(context, token, props, new CallbackListener<ChatClient>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                super.onError(errorInfo);
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ChatClient chatClient) {
                GenericUtils.INSTANCE.log("create twilio");
                // Final copy so the nested listeners can reach the client; kept for shutdown().
                final ChatClient client = ChatModel.this.chatClient = chatClient;
                // Only onClientSynchronization does any work; the other callbacks are empty, so
                // channel, user, notification and connection changes are ignored.
                chatClient.setListener(new ChatClientListener() {
                    @Override
                    public void onChannelJoined(Channel channel) {

                    }

                    @Override
                    public void onChannelInvited(Channel channel) {

                    }

                    @Override
                    public void onChannelAdded(Channel channel) {

                    }

                    @Override
                    public void onChannelUpdated(Channel channel, Channel.UpdateReason updateReason) {

                    }

                    @Override
                    public void onChannelDeleted(Channel channel) {

                    }

                    @Override
                    public void onChannelSynchronizationChange(Channel channel) {

                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {

                    }

                    @Override
                    public void onUserUpdated(User user, User.UpdateReason updateReason) {

                    }

                    @Override
                    public void onUserSubscribed(User user) {

                    }

                    @Override
                    public void onUserUnsubscribed(User user) {

                    }

                    @Override
                    public void onNewMessageNotification(String s, String s1, long l) {

                    }

                    @Override
                    public void onAddedToChannelNotification(String s) {

                    }

                    @Override
                    public void onInvitedToChannelNotification(String s) {

                    }

                    @Override
                    public void onRemovedFromChannelNotification(String s) {

                    }

                    @Override
                    public void onNotificationSubscribed() {

                    }

                    @Override
                    public void onNotificationFailed(ErrorInfo errorInfo) {

                    }

                    @Override
                    public void onConnectionStateChange(ChatClient.ConnectionState connectionState) {

                    }

                    @Override
                    public void onClientSynchronization(ChatClient.SynchronizationStatus synchronizationStatus) {
                        GenericUtils.INSTANCE.log("onClientSync");
                        // The client can report several sync states; only COMPLETED triggers the
                        // channel lookup, and every other state does nothing.
                        if (synchronizationStatus == ChatClient.SynchronizationStatus.COMPLETED) {
                            client.getChannels().getChannel(channelCode, new CallbackListener<Channel>() {
                                // The result goes straight to the activity. A lookup error reaches
                                // the default handler and shows a toast.
                                @Override
                                public void onSuccess(Channel channel) {
                                    ((ConversationActivity)context).onChannelGotten(channel);
                                }

                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    super.onError(errorInfo);
                                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /** Ends the chat client that getConversationMessages made, once its screen is gone. */
    public void shutdown() {
        // Null if no client was ever created; if getConversationMessages ran more than once, only
        // the latest client is held and ended.
        if (chatClient != null) {
            chatClient.shutdown();
        }
    }

    public void reFetchConversation(int id) {
        String auth = shortCuts.getAuth(context);
        // The reply is only logged along with the requested URL; its body is never read, and
        // nothing is cached or posted.
        iChat.reFetchConversation(auth, id).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                GenericUtils.INSTANCE.log("requested " + call.request().url());
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                GenericUtils.INSTANCE.log("failed requesting");
                t.printStackTrace();
            }
        });
    }

    public void getRecipients(final String type) {
        String auth = shortCuts.getAuth(context);
        iChat.getRecipients(auth, type).enqueue(new Callback<ConversationsPOJO>() {
            @Override
            public void onResponse(Call<ConversationsPOJO> call, Response<ConversationsPOJO> response) {
                // Unlike getConversations, any 2xx reply counts as success here.
                if (response.isSuccessful()) {
                    ConversationsPOJO conversationsPOJO = response.body();
                    try {
                        // Same divider marking as in getConversations; an empty list or a missing
                        // body is swallowed.
                        conversationsPOJO.getContent().get(0).setDivider(true);
                    } catch (Exception e) {
                    }
                    String key;
                    // type is compared with the TYPES values, so it must be non-null. "agency" and
                    // "client" get their own keys, and every other string, "freelancer" included,
                    // falls to the freelancer key.
                    if (type.equals(TYPES.AGENCIES.value))
                        key = context.getString(R.string.recipients_agencies_pojo);
                    else if (type.equals(TYPES.CLIENTS.value))
                        key = context.getString(R.string.recipients_clients_pojo);
                    else key = context.getString(R.string.recipients_freelancers_pojo);
                    shortCuts.getPrefs(context).edit().putString(key, new Gson().toJson(conversationsPOJO)).apply();
                    // The event carries only the list, without its type.
                    eventBus.post(new EventOnSetRecipientsList(conversationsPOJO));
                } else {
                    // A null payload signals failure, both for a non-2xx reply and for a network
                    // failure.
                    eventBus.post(new EventOnSetRecipientsList(null));
                }
            }

            @Override
            public void onFailure(Call<ConversationsPOJO> call, Throwable t) {
                eventBus.post(new EventOnSetRecipientsList(null));
            }
        });
    }

    public void getCounters() {
        iChat.getCounters(shortCuts.getAuth(context)).enqueue(new Callback<MessagesCountersPOJO>() {
            @Override
            public void onResponse(Call<MessagesCountersPOJO> call, Response<MessagesCountersPOJO> response) {
                // Counters are cached and posted only on a 2xx reply; on an error reply or a
                // failure nothing is cached or posted.
                if (response.isSuccessful()) {
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.messages_counters_pojo), new Gson().toJson(response.body())).apply();
                    eventBus.post(new EventOnSetCounters(response.body()));
                }
            }

            @Override
            public void onFailure(Call<MessagesCountersPOJO> call, Throwable t) {

            }
        });
    }

    /**
     * value is the text sent as the type query parameter and compared in getRecipients; CLIENTS,
     * for example, sends "client".
     */
    public enum TYPES {
        AGENCIES("agency"), CLIENTS("client"), FREELANCERS("freelancer");
        public String value;

        TYPES(String value) {
            this.value = value;
        }
    }
}
