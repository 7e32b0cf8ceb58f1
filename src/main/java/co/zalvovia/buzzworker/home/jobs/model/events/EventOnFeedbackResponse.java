/*
 * Wraps a single int status; SUCCESS (0) and ERROR (1) are the two constants declared for it,
 * though the constructor accepts any int.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

public class EventOnFeedbackResponse {
    public int status;

    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    /**
     * @param status status
     */
    public EventOnFeedbackResponse(int status) {
        this.status = status;
    }
}
