/*
 * Holds a list position, a JobsPOJO and a page number together in one object; position and
 * jobsPOJO have getter and setter pairs, while page is reachable only through its public field.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;

public class EventJobsOnDataReceived {
    public int position;
    public JobsPOJO jobsPOJO;
    public int page;
    public EventJobsOnDataReceived(int position, JobsPOJO jobsPOJO, int page) {
        this.position = position;
        this.jobsPOJO = jobsPOJO;
        this.page = page;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public JobsPOJO getJobsPOJO() {
        return jobsPOJO;
    }
    public void setJobsPOJO(JobsPOJO jobsPOJO) {
        this.jobsPOJO = jobsPOJO;
    }

}
