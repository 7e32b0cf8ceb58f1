/*
 * Holds the parsed reply that lists induction sessions. Gson fills content with one Session per
 * entry, and each Session keeps its id, start, places left, comment and location as received.
 * Nothing here parses or checks these values; they are read only through the getters.
 */
package co.zalvovia.buzzworker.unpublished.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Induction sessions (interviews) the worker can book.
 */
public class InductionSessionsPOJO {

    /**
     * Stays null when the reply has no "content" key, so callers must check it before iterating.
     */
    @SerializedName("content")
    @Expose
    private ArrayList<Session> content;

    public ArrayList<Session> getContent() {
        return content;
    }

    /**
     * One session: its start (ISO 8601 with zone), free places, note and place.
     */
    public static class Session {

        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Kept as the raw string; turning it into a date is left to callers.
         */
        @SerializedName("start")
        @Expose
        private String start;
        @SerializedName("total_slots_left")
        @Expose
        private Integer totalSlotsLeft;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("location")
        @Expose
        private String location;

        public Integer getId() {
            return id;
        }

        public String getStart() {
            return start;
        }

        public Integer getTotalSlotsLeft() {
            return totalSlotsLeft;
        }

        public String getComment() {
            return comment;
        }

        public String getLocation() {
            return location;
        }
    }
}
