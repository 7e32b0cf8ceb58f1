/*
 * Event pairing a boxed leaderboard position with the role key it belongs to.
 */
package co.zalvovia.buzzworker.home.community.model.events;

public class EventOnLeaderboardMyRankReceived {

    public Integer position;
    public String roleKey;

    public EventOnLeaderboardMyRankReceived(Integer position, String roleKey) {
        this.position = position;
        this.roleKey = roleKey;
    }
}
