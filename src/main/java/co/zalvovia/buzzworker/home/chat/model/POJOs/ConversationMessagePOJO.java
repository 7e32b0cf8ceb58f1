/*
 * Unlike the reply holders, this class has setters. A message can be built on the device, saved
 * with Gson under the same keys, and later have its status changed in place.
 */
package co.zalvovia.buzzworker.home.chat.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message as the conversation screen keeps it in its local cache. status: 0 sending,
 * 1 sent, 2 failed.
 */
public class ConversationMessagePOJO {

    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("from_client")
    @Expose
    private boolean fromClient;
    /**
     * A missing key reads as 0, the sending state.
     */
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    @SerializedName("timestamp")
    @Expose
    private String timeStamp;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isFromClient() {
        return fromClient;
    }

    public void setFromClient(boolean fromClient) {
        this.fromClient = fromClient;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
