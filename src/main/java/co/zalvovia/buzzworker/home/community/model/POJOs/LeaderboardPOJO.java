package co.zalvovia.buzzworker.home.community.model.POJOs;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list of freelancers: a leaderboard page, search results or a job's coworkers.
 */
public class LeaderboardPOJO {

    @SerializedName("content")
    @Expose
    private ArrayList<FreelancerPOJO.Content> content;

    public ArrayList<FreelancerPOJO.Content> getContent() {
        return content;
    }
}
