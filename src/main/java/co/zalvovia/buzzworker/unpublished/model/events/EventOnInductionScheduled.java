/*
 * EventBus payload for booking a session; it holds the reply body, which is null after a network
 * failure or a non-2xx response.
 */
package co.zalvovia.buzzworker.unpublished.model.events;

import co.zalvovia.buzzworker.unpublished.model.InductionSessionsPOJO;

public class EventOnInductionScheduled {
    public InductionSessionsPOJO inductionSessionsPOJO;

    public EventOnInductionScheduled(InductionSessionsPOJO inductionSessionsPOJO) {
        this.inductionSessionsPOJO = inductionSessionsPOJO;
    }
}
