/*
 * Holds one int scroll position, set by the constructor, in a public field with no accessors.
 */
package co.zalvovia.buzzworker.home.jobs.presenter;

public class EventOnJobsListScrolled {

    public int scrolledPosition;

    /**
     * @param scrolledPosition scrolledPosition
     */
    public EventOnJobsListScrolled(int scrolledPosition) {
        this.scrolledPosition = scrolledPosition;
    }
}
