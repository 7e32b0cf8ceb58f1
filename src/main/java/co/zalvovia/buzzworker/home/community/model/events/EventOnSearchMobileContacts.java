/*
 * Event delivering the result of a contacts-based mobile search, typed as LeaderboardPOJO like the
 * search calls return.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;

public class EventOnSearchMobileContacts {

    public LeaderboardPOJO leaderboardPOJO;

    public EventOnSearchMobileContacts(LeaderboardPOJO leaderboardPOJO) {
        this.leaderboardPOJO = leaderboardPOJO;
    }
}
