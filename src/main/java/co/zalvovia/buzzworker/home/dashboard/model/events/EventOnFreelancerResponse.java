/*
 * Carries a freelancer result as a plain event object, with an optional text message that stays
 * null when the one-argument constructor is used.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;

public class EventOnFreelancerResponse {

    public FreelancerPOJO freelancerPOJO;
    public String message;

    public EventOnFreelancerResponse(FreelancerPOJO freelancerPOJO) {
        this.freelancerPOJO = freelancerPOJO;
    }

    public EventOnFreelancerResponse(FreelancerPOJO freelancerPOJO, String message) {
        this.freelancerPOJO = freelancerPOJO;
        this.message = message;
    }

}
