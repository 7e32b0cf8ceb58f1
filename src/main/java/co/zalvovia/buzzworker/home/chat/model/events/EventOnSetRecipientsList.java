/*
 * Wraps a conversations payload, kept in the public recipientsPOJO field, as a single event
 * object.
 */
package co.zalvovia.buzzworker.home.chat.model.events;

import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;

public class EventOnSetRecipientsList {

    public ConversationsPOJO recipientsPOJO;

    public EventOnSetRecipientsList(ConversationsPOJO recipientsPOJO) {
        this.recipientsPOJO = recipientsPOJO;
    }
}
