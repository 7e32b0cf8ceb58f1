/*
 * Wraps a stats response object in a single event class whose only field is that object.
 */
package co.zalvovia.buzzworker.home.dashboard.model.events;

import co.zalvovia.buzzworker.home.dashboard.model.POJOs.StatsPOJO;

public class EventOnStatsResponse {

    public StatsPOJO statsPOJO;

    public EventOnStatsResponse(StatsPOJO statsPOJO) {
        this.statsPOJO = statsPOJO;
    }

}
