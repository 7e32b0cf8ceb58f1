/*
 * Event delivering the result of a mobile-number search, typed as LeaderboardPOJO like the search
 * calls.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;

public class EventOnSearchMobile {

    public LeaderboardPOJO leaderboardPOJO;

    public EventOnSearchMobile(LeaderboardPOJO leaderboardPOJO) {
        this.leaderboardPOJO = leaderboardPOJO;
    }
}
