/*
 * Pairs a NetworkPOJO with a boolean success flag in public fields; the constructor stores both as
 * given, with no null or consistency check between them.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO;

public class EventOnJobReplacementEligibleFreelancersResponse {
    public NetworkPOJO freelancers;
    public boolean successful;

    /**
     * @param freelancers freelancers
     * @param successful  successful
     */
    public EventOnJobReplacementEligibleFreelancersResponse(NetworkPOJO freelancers, boolean successful) {
        this.freelancers = freelancers;
        this.successful = successful;
    }
}
