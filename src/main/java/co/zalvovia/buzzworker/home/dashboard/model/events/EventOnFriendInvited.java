/*
 * Holds one flag telling listeners whether inviting a friend succeeded.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

public class EventOnFriendInvited {

    public boolean succeeded;

    public EventOnFriendInvited(boolean succeeded) {
        this.succeeded = succeeded;
    }

}
