/*
 * Gson model of the settings response: a content object with the invitation mute date, push
 * preference and email preference, plus a meta block. All three values are kept as the raw strings
 * received, and nothing here parses or checks them. If the "content" key is missing, content stays
 * null and the getters cannot be reached through it.
 */
package co.zalvovia.buzzworker.home.account.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsPOJO {
    @SerializedName("content")
    @Expose
    public Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @SerializedName("meta")
    @Expose
    public MetaPOJO meta;

    /**
     * Static nested class, so a Content can be created without a SettingsPOJO instance.
     */
    public static class Content {
        @SerializedName("invitation_muted_until")
        @Expose
        public String invitationMutedUntil;

        @SerializedName("push_preference")
        @Expose
        public String pushPreference;

        public String getInvitationMutedUntil() {
            return invitationMutedUntil;
        }

        public void setInvitationMutedUntil(String invitationMutedUntil) {
            this.invitationMutedUntil = invitationMutedUntil;
        }

        public String getPushPreference() {
            return pushPreference;
        }

        public void setPushPreference(String pushPreference) {
            this.pushPreference = pushPreference;
        }

        /**
         * The Java name is plural but the JSON key is the singular email_preference, so changing
         * the annotation changes which field Gson fills.
         */
        @Expose
        @SerializedName("email_preference")
        public String emailPreferences;

        public String getEmailPreferences() {
            return emailPreferences;
        }

        public void setEmailPreferences(String emailPreferences) {
            this.emailPreferences = emailPreferences;
        }
    }
}
