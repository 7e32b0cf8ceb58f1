/*
 * Bundles a JobPOJO with an int status and a String message into one object; the constructor sets
 * the public fields, and the class has no accessors.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;

public class EventOnClockInOutResponse {
    public JobPOJO job;
    public int status;
    public String message;

    /**
     * @param job job
     * @param status status
     * @param message message
     */
    public EventOnClockInOutResponse(JobPOJO job, int status, String message) {
        this.job = job;
        this.status = status;
        this.message = message;
    }
}
