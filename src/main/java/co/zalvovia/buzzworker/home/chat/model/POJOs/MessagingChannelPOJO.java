package co.zalvovia.buzzworker.home.chat.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The chat channel that carries a conversation's messages.
 */
public class MessagingChannelPOJO {

    @SerializedName("channel")
    @Expose
    private String channel;

    public String getChannel() {
        return channel;
    }
}
