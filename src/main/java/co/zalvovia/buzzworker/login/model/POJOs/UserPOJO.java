package co.zalvovia.buzzworker.login.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user found by e-mail or by a set-password token, with the agency that invited them.
 */
public class UserPOJO {

    @SerializedName("content")
    @Expose
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * The user; has_password is false while the account has no password yet.
     */
    public static class Content {

        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("has_password")
        @Expose
        private boolean hasPassword;
        @SerializedName("agency")
        @Expose
        private AgencyPOJO agency;

        public String getEmail() {
            return email;
        }

        public boolean getHasPassword() {
            return hasPassword;
        }

        public AgencyPOJO getAgency() {
            return agency;
        }
    }
}
