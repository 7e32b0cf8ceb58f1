/*
 * Event carrying a scrolled position from the leaderboards list as a plain int.
 */
package co.zalvovia.buzzworker.home.community.presenter;

public class EventOnLeaderboardsListScrolled {

    public int scrolledPosition;

    public EventOnLeaderboardsListScrolled(int scrolledPosition) {
        this.scrolledPosition = scrolledPosition;
    }
}
