/*
 * A read-only holder that Gson fills from the config reply. The top object's "content" key becomes
 * Content, and its "additional_links" array becomes a list of AdditionalLink. The fields have
 * getters and no setters. @Expose marks each field, so all of them are kept even when Gson is
 * built to skip unmarked ones.
 */
package co.zalvovia.buzzworker.home.arch.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The app configuration from GET config: switches for chat and outdated versions, and the "for you" links.
 */
public class ConfigPOJO {

    /**
     * Null when the reply has no "content" key; every other getter is reached through it.
     */
    @SerializedName("content")
    @Expose
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * Configuration values; booleans read false when a key is missing.
     */
    public static class Content {

        @SerializedName("chat_disabled")
        @Expose
        private boolean chatDisabled;
        @SerializedName("chat_disabled_for_clients")
        @Expose
        private boolean chatDisabledForClients;
        @SerializedName("outdated")
        @Expose
        private boolean outdated;
        /**
         * Unlike the booleans, a missing message reads as null.
         */
        @SerializedName("alert_msg")
        @Expose
        private String alertMsg;
        @SerializedName("zego_enabled")
        @Expose
        private boolean zegoEnabled;
        /**
         * Null, not an empty list, when the key is missing, so callers need a null check before
         * looping.
         */
        @SerializedName("additional_links")
        @Expose
        private ArrayList<AdditionalLink> additionalLinks;

        public boolean getChatDisabled() {
            return chatDisabled;
        }

        public boolean isChatDisabledForClients() {
            return chatDisabledForClients;
        }

        public boolean getOutdated() {
            return outdated;
        }

        public String getAlertMsg() {
            return alertMsg;
        }

        public boolean isZegoEnabled() {
            return zegoEnabled;
        }

        public ArrayList<AdditionalLink> getAdditionalLinks() {
            return additionalLinks;
        }
    }

    /**
     * A link card shown on the dashboard.
     */
    public static class AdditionalLink {

        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Reads false when the key is missing, like the other booleans.
         */
        @SerializedName("requires_published")
        @Expose
        private boolean requiresPublished;

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public boolean getRequiresPublished() {
            return requiresPublished;
        }
    }
}
