/*
 * Groups a boolean flag, a JobPOJO and an int page number into one object; the constructor stores
 * all three as given in public fields.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;

public class EventOnJobDetailsOpen {
    public boolean open;
    public JobPOJO job;
    public int jobsPage;

    /**
     * @param open     open
     * @param job      job
     * @param jobsPage jobsPage
     */
    public EventOnJobDetailsOpen(boolean open, JobPOJO job, int jobsPage) {
        this.open = open;
        this.job = job;
        this.jobsPage = jobsPage;
    }
}
