/*
 * Wraps the integer result code returned from a location dialog opened during apply.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

public class EventOnLocationDialogResultFromApply {

    public int resultCode;

    public EventOnLocationDialogResultFromApply(int resultCode) {
        this.resultCode = resultCode;
    }

}
