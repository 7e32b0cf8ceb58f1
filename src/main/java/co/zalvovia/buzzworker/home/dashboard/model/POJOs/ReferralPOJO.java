/*
 * Gson turns the "content" array into a public list of Content, one per invited friend, which
 * callers read without a getter.
 */
package co.zalvovia.buzzworker.home.dashboard.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The friends the freelancer invited (leads) and how many jobs each completed.
 */
public class ReferralPOJO {

    @SerializedName("content")
    @Expose
    public ArrayList<Content> content;

    /**
     * One invited friend.
     */
    public static class Content {

        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        /**
         * Boxed, so a friend with no count reads as null rather than 0.
         */
        @SerializedName("completed_jobs")
        @Expose
        private Integer completedJobs;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public Integer getCompletedJobs() {
            return completedJobs;
        }
    }
}
