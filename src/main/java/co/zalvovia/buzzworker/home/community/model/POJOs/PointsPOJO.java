package co.zalvovia.buzzworker.home.community.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Points the freelancer earned, newest first.
 */
public class PointsPOJO {

    @SerializedName("content")
    @Expose
    private ArrayList<Content> content;

    public ArrayList<Content> getContent() {
        return content;
    }

    /**
     * One points entry: the amount (it may be fractional), what it was for, when, and its type.
     */
    public static class Content {

        @SerializedName("amount")
        @Expose
        private Double amount;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("created")
        @Expose
        private String created;
        @SerializedName("type")
        @Expose
        private String type;

        public Double getAmount() {
            return amount;
        }

        public String getLabel() {
            return label;
        }

        public String getCreated() {
            return created;
        }

        public String getType() {
            return type;
        }
    }
}
