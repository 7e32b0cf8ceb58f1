/*
 * Carries one JobsPOJO, the plural jobs container rather than a single JobPOJO, in a public field
 * set by the constructor.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;

public class EventOnJobsFromSeriesResponse {
    public JobsPOJO jobsPOJO;

    /**
     * @param jobsPOJO jobsPOJO
     */
    public EventOnJobsFromSeriesResponse(JobsPOJO jobsPOJO) {
        this.jobsPOJO = jobsPOJO;
    }
}
