/*
 * Wraps one conversation message in an event object through its single public msg field.
 */
package co.zalvovia.buzzworker.home.chat.model.events;

import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationMessagePOJO;

public class EventOnUpdateChatMessages {

    public ConversationMessagePOJO msg;

    public EventOnUpdateChatMessages(ConversationMessagePOJO msg) {
        this.msg = msg;
    }
}
