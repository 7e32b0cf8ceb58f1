/*
 * Gson maps the reply's "meta" object and its "content" array. Each array item wraps the
 * freelancer under "connection", so reading one takes
 * getFreelancersArrayList().get(i).getConnection().
 */
package co.zalvovia.buzzworker.home.community.model.POJOs;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The freelancer's network: the connections and their count.
 */
public class NetworkPOJO {

    @SerializedName("meta")
    @Expose
    private MetaPOJO meta;
    /**
     * Named freelancersArrayList in Java but read from the "content" key; it is null when that key
     * is missing.
     */
    @SerializedName("content")
    @Expose
    private ArrayList<Content> freelancersArrayList;

    public MetaPOJO getMeta() {
        return meta;
    }

    public ArrayList<Content> getFreelancersArrayList() {
        return freelancersArrayList;
    }

    /**
     * One connection.
     */
    public static class Content {

        @SerializedName("connection")
        @Expose
        private FreelancerPOJO.Content connection;

        public FreelancerPOJO.Content getConnection() {
            return connection;
        }
    }
}
