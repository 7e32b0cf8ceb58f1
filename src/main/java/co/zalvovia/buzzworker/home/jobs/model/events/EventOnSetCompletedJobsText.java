/*
 * Carries a single completed-job count as a public int set by the constructor.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

public class EventOnSetCompletedJobsText {
    public int completedJobsCount;

    public EventOnSetCompletedJobsText(int completedJobsCount) {
        this.completedJobsCount = completedJobsCount;
    }
}
