/*
 * A read-only agency record that Gson fills from the key named on each field, with getters only.
 * Every field is a reference type, so any key the reply leaves out reads as null rather than 0 or
 * an empty value. Callers must check for null before use.
 */
package co.zalvovia.buzzworker.login.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An agency as the backend sends it inside users, jobs, conversations and the freelancer's
 * agencies list.
 */
public class AgencyPOJO {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("contact_phone")
    @Expose
    private String contactPhone;
    @SerializedName("contact_email")
    @Expose
    private String contactEmail;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    @SerializedName("website")
    @Expose
    private String website;
    /**
     * Boxed, so it is null when missing, and unboxing it to int would throw NullPointerException.
     */
    @SerializedName("strikes_unpublish_threshold")
    @Expose
    private Integer strikesUnpublishThreshold;
    /**
     * A list of plain strings, null when the key is missing.
     */
    @SerializedName("features")
    @Expose
    private ArrayList<String> features;

    public Integer getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getAddress1() {
        return address1;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getWebsite() {
        return website;
    }

    public Integer getStrikesUnpublishThreshold() {
        return strikesUnpublishThreshold;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }
}
