/*
 * Event delivering the result of an email search. The ICommunity search calls return
 * LeaderboardPOJO, hence this field type.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;

public class EventOnSearchEmail {

    public LeaderboardPOJO leaderboardPOJO;

    public EventOnSearchEmail(LeaderboardPOJO leaderboardPOJO) {
        this.leaderboardPOJO = leaderboardPOJO;
    }
}
