/*
 * Event object pairing a conversations payload with a type string; the constructor sets both
 * public fields.
 */
package co.zalvovia.buzzworker.home.chat.model.events;

import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;

public class EventOnSetChatItems {
    public ConversationsPOJO conversationsPOJO;
    public String type;

    public EventOnSetChatItems(ConversationsPOJO conversationsPOJO, String type) {
        this.conversationsPOJO = conversationsPOJO;
        this.type = type;
    }
}
