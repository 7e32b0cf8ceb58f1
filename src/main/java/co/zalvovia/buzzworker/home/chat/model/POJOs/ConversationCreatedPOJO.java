package co.zalvovia.buzzworker.home.chat.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating a conversation: the new conversation with its chat channel.
 */
public class ConversationCreatedPOJO {

    @SerializedName("content")
    @Expose
    private ConversationPOJO content;

    public ConversationPOJO getContent() {
        return content;
    }
}
