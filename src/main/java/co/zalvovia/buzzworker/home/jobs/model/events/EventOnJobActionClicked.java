/*
 * Pairs a JobPOJO with an int status code; the constants declare seven codes, 0 through 6, and the
 * constructor stores whatever int it is given without checking it against them.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;

public class EventOnJobActionClicked {
    public JobPOJO job;
    public int status;
    public static final int JOB_APPLIED = 0;
    public static final int JOB_REJECTED = 1;
    public static final int JOB_APPLICATION_CANCELED = 2;
    public static final int SHIFT_AT_SAME_TIME = 3;
    public static final int FEEDBACK_GIVEN = 4;
    public static final int JOB_CANCELED = 5;
    public static final int ERROR = 6;

    public EventOnJobActionClicked(JobPOJO job, int status) {
        this.job = job;
        this.status = status;
    }

}
