// Stand-in for Twilio Programmable Chat's Channels: looks channels up in the process-wide
// in-memory registry, creating a channel the first time its sid is asked for.
package com.twilio.chat;

public class Channels {

    private final String identity;

    Channels(String identity) {
        this.identity = identity;
    }

    public void getChannel(final String sid, final CallbackListener<Channel> callback) {
        if (sid == null || sid.isEmpty()) {
            ChatClient.post(() -> callback.onError(new ErrorInfo(2, "Channel not found")));
            return;
        }
        final Channel channel = new Channel(sid, identity);
        ChatClient.post(() -> callback.onSuccess(channel));
    }
}
