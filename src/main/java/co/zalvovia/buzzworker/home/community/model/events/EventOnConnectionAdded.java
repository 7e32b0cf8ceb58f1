/*
 * Event carrying whether adding a connection succeeded, together with the freelancer content
 * involved. Both fields are public and mutable.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;

public class EventOnConnectionAdded {

    public boolean successful;
    public FreelancerPOJO.Content freelancerPOJO;

    public EventOnConnectionAdded(boolean successful, FreelancerPOJO.Content freelancerPOJO) {
        this.successful = successful;
        this.freelancerPOJO = freelancerPOJO;
    }
}
