package co.zalvovia.buzzworker.home.community.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The freelancer's own rank on a leaderboard.
 */
public class LeaderboardMyRankPOJO {

    @SerializedName("content")
    @Expose
    private Integer content;

    public Integer getContent() {
        return content;
    }
}
