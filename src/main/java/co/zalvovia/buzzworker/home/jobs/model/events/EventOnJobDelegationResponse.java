/*
 * Carries one JobPOJO in a public field set by the constructor; the class has no other state or
 * behavior.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;

public class EventOnJobDelegationResponse {
    public JobPOJO jobPOJO;

    /**
     * @param jobPOJO jobPOJO
     */
    public EventOnJobDelegationResponse(JobPOJO jobPOJO) {
        this.jobPOJO = jobPOJO;
    }
}
