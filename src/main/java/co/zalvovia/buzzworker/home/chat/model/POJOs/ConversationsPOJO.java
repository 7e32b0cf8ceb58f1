package co.zalvovia.buzzworker.home.chat.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list of conversations (or of possible recipients) of one type.
 */
public class ConversationsPOJO {

    @SerializedName("content")
    @Expose
    private ArrayList<ConversationPOJO> content;

    public ArrayList<ConversationPOJO> getContent() {
        return content;
    }
}
