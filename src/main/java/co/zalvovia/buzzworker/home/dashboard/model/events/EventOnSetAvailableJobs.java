/*
 * Carries the count of available jobs as a single int for event listeners.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

public class EventOnSetAvailableJobs {

    public int availableJobsCount;

    public EventOnSetAvailableJobs(int availableJobsCount) {
        this.availableJobsCount = availableJobsCount;
    }

}
