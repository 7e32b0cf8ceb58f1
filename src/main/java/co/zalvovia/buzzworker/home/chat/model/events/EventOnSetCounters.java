/*
 * Wraps a message-counters payload in an event object; the constructor stores it in the single
 * public field.
 */
package co.zalvovia.buzzworker.home.chat.model.events;

import co.zalvovia.buzzworker.home.chat.model.POJOs.MessagesCountersPOJO;

public class EventOnSetCounters {

    public MessagesCountersPOJO messagesCountersPOJO;

    public EventOnSetCounters(MessagesCountersPOJO messagesCountersPOJO) {
        this.messagesCountersPOJO = messagesCountersPOJO;
    }
}
