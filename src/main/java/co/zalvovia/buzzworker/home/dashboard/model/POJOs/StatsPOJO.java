/*
 * Gson fills content and its single count; there are no setters.
 */
package co.zalvovia.buzzworker.home.dashboard.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The freelancer's stats, such as the points earned this month.
 */
public class StatsPOJO {

    @SerializedName("content")
    @Expose
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * The stats.
     */
    public static class Content {

        /**
         * An Integer, so a missing count reads as null, not 0.
         */
        @SerializedName("points_earned_this_month")
        @Expose
        private Integer pointsEarnedThisMonth;

        public Integer getPointsEarnedThisMonth() {
            return pointsEarnedThisMonth;
        }
    }
}
