/*
 * Maps a JSON reply holding a meta block and a content block of chat totals into Java objects
 * through Gson, and callers reach the four counters through getContent.
 */
package co.zalvovia.buzzworker.home.chat.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesCountersPOJO {

    @SerializedName("meta")
    @Expose
    private MetaPOJO meta;
    /**
     * Stays null if the JSON has no "content" key, so getContent can return null.
     */
    @SerializedName("content")
    @Expose
    private Content content;

    public MetaPOJO getMeta() {
        return meta;
    }

    public void setMeta(MetaPOJO meta) {
        this.meta = meta;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }


    /**
     * A non-static inner class, so each Content belongs to an enclosing MessagesCountersPOJO
     * instance.
     */
    public class Content {

        /**
         * The counters are primitive ints, so a key missing from the JSON leaves its counter at 0
         * instead of null. Conversations and messages are counted separately, each with a total
         * and an unread figure.
         */
        @SerializedName("total_unread_conversations")
        @Expose
        private int totalUnreadConversations;

        @SerializedName("total_conversations")
        @Expose
        private int totalConversations;

        @SerializedName("total_unread_messages")
        @Expose
        private int totalUnreadMessages;

        @SerializedName("total_messages")
        @Expose
        private int totalMessages;


        public int getTotalUnreadConversations() {
            return totalUnreadConversations;
        }

        public void setTotalUnreadConversations(int totalUnreadConversations) {
            this.totalUnreadConversations = totalUnreadConversations;
        }

        public int getTotalConversations() {
            return totalConversations;
        }

        public void setTotalConversations(int totalConversations) {
            this.totalConversations = totalConversations;
        }

        public int getTotalUnreadMessages() {
            return totalUnreadMessages;
        }

        public void setTotalUnreadMessages(int totalUnreadMessages) {
            this.totalUnreadMessages = totalUnreadMessages;
        }

        public int getTotalMessages() {
            return totalMessages;
        }

        public void setTotalMessages(int totalMessages) {
            this.totalMessages = totalMessages;
        }
    }
}
