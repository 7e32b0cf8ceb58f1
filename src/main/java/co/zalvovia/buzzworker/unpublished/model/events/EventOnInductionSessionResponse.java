/*
 * EventBus payload for the session list request; inductionSessionsPOJO is null when the call
 * failed or the server returned an error status.
 */
package co.zalvovia.buzzworker.unpublished.model.events;

import co.zalvovia.buzzworker.unpublished.model.InductionSessionsPOJO;

public class EventOnInductionSessionResponse {

    public InductionSessionsPOJO inductionSessionsPOJO;

    public EventOnInductionSessionResponse(InductionSessionsPOJO inductionSessionsPOJO) {
        this.inductionSessionsPOJO = inductionSessionsPOJO;
    }
}
