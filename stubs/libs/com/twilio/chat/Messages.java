// Stand-in for Twilio Programmable Chat's Messages: stores a channel's messages in the in-memory
// registry and announces each new one to the channel's listeners.
package com.twilio.chat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Messages {

    private final Channel channel;

    Messages(Channel channel) {
        this.channel = channel;
    }

    /**
     * Stores the message with the sending client's identity as author and the current UTC time,
     * calls back with it, then passes it to every listener of the channel.
     */
    public void sendMessage(Message.Options options, final CallbackListener<Message> callback) {
        if (options == null || options.getBody() == null) {
            ChatClient.post(() -> callback.onError(new ErrorInfo(3, "Message body is missing")));
            return;
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Channel.Record record = channel.getRecord();
        final Message message;
        final List<ChannelListener> listeners;
        synchronized (record) {
            message = new Message(options.getBody(), channel.getIdentity(), iso.format(new Date()), options.getAttributes());
            record.messages.add(message);
            listeners = new ArrayList<>(record.listeners);
        }
        ChatClient.post(() -> {
            callback.onSuccess(message);
            for (ChannelListener listener : listeners) {
                listener.onMessageAdded(message);
            }
        });
    }

    /** Calls back with up to count of the newest messages, oldest first. */
    public void getLastMessages(int count, final CallbackListener<List<Message>> callback) {
        Channel.Record record = channel.getRecord();
        final List<Message> last;
        synchronized (record) {
            int size = record.messages.size();
            last = new ArrayList<>(record.messages.subList(Math.max(0, size - count), size));
        }
        ChatClient.post(() -> callback.onSuccess(last));
    }
}
