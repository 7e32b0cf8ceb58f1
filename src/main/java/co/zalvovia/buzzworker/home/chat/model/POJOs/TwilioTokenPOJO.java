package co.zalvovia.buzzworker.home.chat.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to GET messages/token: the chat access token.
 */
public class TwilioTokenPOJO {

    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
