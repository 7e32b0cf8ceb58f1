package co.zalvovia.buzzworker.home.arch.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to OPTIONS on the freelancers endpoint: the choices sign-up offers, such as referral sources.
 */
public class FreelancerOptionsPOJO {

    @SerializedName("content")
    @Expose
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * The options payload.
     */
    public static class Content {

        @SerializedName("payload")
        @Expose
        private Payload payload;

        public Payload getPayload() {
            return payload;
        }

        /**
         * Options per HTTP method.
         */
        public static class Payload {

            @SerializedName("POST")
            @Expose
            private Post post;

            public Post getPOST() {
                return post;
            }
        }

        /**
         * Fields of the sign-up POST.
         */
        public static class Post {

            @SerializedName("referral_source")
            @Expose
            private ReferralSource referralSource;

            public ReferralSource getReferralSource() {
                return referralSource;
            }
        }

        /**
         * The referral source field.
         */
        public static class ReferralSource {

            @SerializedName("choices")
            @Expose
            private ArrayList<Choice> choices;

            public ArrayList<Choice> getChoices() {
                return choices;
            }
        }

        /**
         * One choice: the value sent and the name shown.
         */
        public static class Choice {

            @SerializedName("value")
            @Expose
            private String value;
            @SerializedName("display_name")
            @Expose
            private String displayName;

            public String getValue() {
                return value;
            }

            public String getDisplayName() {
                return displayName;
            }
        }
    }
}
