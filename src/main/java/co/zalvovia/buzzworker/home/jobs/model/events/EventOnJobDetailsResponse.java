/*
 * Carries one JobPOJO in a public field set by the constructor, with no accessors or other
 * behavior.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;

public class EventOnJobDetailsResponse {
    public JobPOJO jobPOJO;

    /**
     * @param jobPOJO jobPOJO
     */
    public EventOnJobDetailsResponse(JobPOJO jobPOJO) {
        this.jobPOJO = jobPOJO;
    }
}
