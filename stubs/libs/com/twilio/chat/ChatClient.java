// Stand-in for Twilio Programmable Chat's ChatClient: keeps channels in memory for the process; no
// server. A client is created for any non-empty token and reports synchronization COMPLETED
// right after it is handed out.
package com.twilio.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ChatClient {

    public enum ConnectionState {
    }

    public enum SynchronizationStatus {
        COMPLETED
    }

    /** Client options; this stand-in has none. */
    public static class Properties {

        private Properties() {
        }

        public static class Builder {

            public Properties createProperties() {
                return new Properties();
            }
        }
    }

    private final String identity;
    private final Channels channels;
    private ChatClientListener listener;

    private ChatClient(String identity) {
        this.identity = identity;
        this.channels = new Channels(identity);
    }

    /**
     * Calls back with a new client whose identity is taken from the token, then reports
     * synchronization COMPLETED to the listener set in that callback. A null or empty token fails.
     */
    public static void create(Context context, String token, Properties properties,
                              final CallbackListener<ChatClient> callback) {
        if (token == null || token.isEmpty()) {
            post(() -> callback.onError(new ErrorInfo(1, "Empty access token")));
            return;
        }
        final ChatClient client = new ChatClient(identityOf(token));
        post(() -> {
            callback.onSuccess(client);
            post(() -> {
                if (client.listener != null) {
                    client.listener.onClientSynchronization(SynchronizationStatus.COMPLETED);
                }
            });
        });
    }

    public void setListener(ChatClientListener listener) {
        this.listener = listener;
    }

    public Channels getChannels() {
        return channels;
    }

    public void registerFCMToken(String token, final StatusListener listener) {
        post(listener::onSuccess);
    }

    public void unregisterFCMToken(String token, final StatusListener listener) {
        post(listener::onSuccess);
    }

    /** Ends the client: its listener gets no further callbacks. */
    public void shutdown() {
        listener = null;
    }

    /** Runs the callback on the main looper, as every callback of this stand-in is delivered. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * The identity inside a JWT access token (grants.identity); any other token is used as the
     * identity itself.
     */
    private static String identityOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                JSONObject grants = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optJSONObject("grants");
                if (grants != null && grants.has("identity")) {
                    return grants.getString("identity");
                }
            } catch (Exception e) {
                // Not a JWT: fall through and use the token itself.
            }
        }
        return token;
    }
}
