/*
 * Event delivering one leaderboard response, tagged with its role key and an isMe flag. Receivers
 * can use the role key to decide which role's page the data belongs to.
 */
package co.zalvovia.buzzworker.home.community.model.events;

import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;

public class EventOnLeaderboardsReceived {

    public LeaderboardPOJO leaderboardPOJO;
    public String roleKey;
    public boolean isMe;

    public EventOnLeaderboardsReceived(LeaderboardPOJO leaderboardPOJO, String roleKey, boolean isMe) {
        this.leaderboardPOJO = leaderboardPOJO;
        this.roleKey = roleKey;
        this.isMe = isMe;
    }
}
