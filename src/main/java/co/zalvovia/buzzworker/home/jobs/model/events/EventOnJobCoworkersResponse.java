/*
 * Carries a single LeaderboardPOJO, a type from the community model package, in a public field set
 * by the constructor.
 */
package co.zalvovia.buzzworker.home.jobs.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;

public class EventOnJobCoworkersResponse {
    public LeaderboardPOJO leaderboardPOJO;

    /**
     * @param leaderboardPOJO leaderboardPOJO
     */
    public EventOnJobCoworkersResponse(LeaderboardPOJO leaderboardPOJO) {
        this.leaderboardPOJO = leaderboardPOJO;
    }
}
