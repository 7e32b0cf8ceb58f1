/*
 * Event holding the result-code array of a contacts permission request. The array is stored by
 * reference.
 */
package co.zalvovia.buzzworker.home.community.model.events;

public class EventOnContactsPermissionGiven {

    public int[] resultCode;

    public EventOnContactsPermissionGiven(int[] resultCode) {

        this.resultCode = resultCode;
    }
}
