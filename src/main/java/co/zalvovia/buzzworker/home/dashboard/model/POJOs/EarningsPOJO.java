/*
 * Gson fills three levels: the public content field, then Content with its two totals and the
 * stats list, then Amount and Stat. Reading the paid total takes content.getCP().getAmount(). Any
 * step of that chain can be null when a key is missing, since every field is a reference type with
 * no default.
 */
package co.zalvovia.buzzworker.home.dashboard.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The freelancer's earnings: paid (CP) and upcoming (CF) totals and the monthly stats, newest first.
 */
public class EarningsPOJO {

    /**
     * Public and without a getter, so callers read it directly.
     */
    @SerializedName("content")
    @Expose
    public Content content;

    /**
     * Totals and monthly stats.
     */
    public static class Content {

        @SerializedName("CP")
        @Expose
        private Amount cp;
        @SerializedName("CF")
        @Expose
        private Amount cf;
        @SerializedName("stats")
        @Expose
        private ArrayList<Stat> stats;

        public Amount getCP() {
            return cp;
        }

        public Amount getCF() {
            return cf;
        }

        public ArrayList<Stat> getStats() {
            return stats;
        }

        /**
         * An amount of money in pounds.
         */
        public static class Amount {

            /**
             * Double, so a missing amount is null rather than 0.0.
             */
            @SerializedName("amount")
            @Expose
            private Double amount;

            public Double getAmount() {
                return amount;
            }
        }

        /**
         * One month: its earnings and completed jobs.
         */
        public static class Stat {

            /**
             * Month and year are boxed integers, null when missing; nothing here checks their
             * range.
             */
            @SerializedName("month")
            @Expose
            private Integer month;
            @SerializedName("year")
            @Expose
            private Integer year;
            @SerializedName("total_earnings")
            @Expose
            private Double totalEarnings;
            @SerializedName("total_jobs")
            @Expose
            private Integer totalJobs;

            public Integer getMonth() {
                return month;
            }

            public Integer getYear() {
                return year;
            }

            public Double getTotalEarnings() {
                return totalEarnings;
            }

            public Integer getTotalJobs() {
                return totalJobs;
            }
        }
    }
}
