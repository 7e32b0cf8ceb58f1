package co.zalvovia.buzzworker.home.community.model.POJOs;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding a connection: the freelancer now in the network.
 */
public class ConnectionPOJO {

    @SerializedName("content")
    @Expose
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * The new connection.
     */
    public static class Content {

        @SerializedName("freelancer")
        @Expose
        private FreelancerPOJO.Content freelancer;

        public FreelancerPOJO.Content getFreelancer() {
            return freelancer;
        }
    }
}
