/*
 * Plain holder for two on/off flags and an alert text, all public and set once by the constructor,
 * which takes disableChat first and disableApp second.
 */
package co.zalvovia.buzzworker.home.arch.model.events;

public class EventOnCheckConfigEndpoint {
    public boolean disableApp = false;
    public boolean disableChat = false;
    public String alertMessage;

    public EventOnCheckConfigEndpoint(boolean disableChat, boolean disableApp, String alertMessage) {
        this.disableApp = disableApp;
        this.disableChat = disableChat;
        this.alertMessage = alertMessage;
    }
}
