/*
 * Pairs a jobs object with an int job index and hands both together to whoever sets the next-job
 * card.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;

public class EventOnSetNextJobCard {

    public JobsPOJO jobsPOJO;
    public int jobIndex;

    public EventOnSetNextJobCard(JobsPOJO jobsPOJO, int jobIndex) {
        this.jobsPOJO = jobsPOJO;
        this.jobIndex = jobIndex;
    }

}
