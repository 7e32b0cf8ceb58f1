/*
 * Event that reports only whether removing a network connection succeeded.
 */
package co.zalvovia.buzzworker.home.community.model.events;

public class EventOnConnectionRemoved {

    public boolean successful;

    public EventOnConnectionRemoved(boolean successful) {
        this.successful = successful;
    }
}
