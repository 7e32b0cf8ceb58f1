/*
 * Wraps an int array of result codes; the constructor keeps the given array reference, not a copy.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

public class EventOnLocationPermissionToApplyResult {
    public int[] resultCode;

    public EventOnLocationPermissionToApplyResult(int[] resultCode) {
        this.resultCode = resultCode;
    }
}
