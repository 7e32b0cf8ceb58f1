/*
 * Carries the count of replacement request jobs as a single int for event listeners.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

public class EventOnSetReplacementRequestsJobs {

    public int replacementRequestsJobsCount;

    public EventOnSetReplacementRequestsJobs(int replacementRequestsJobsCount) {
        this.replacementRequestsJobsCount = replacementRequestsJobsCount;
    }

}
