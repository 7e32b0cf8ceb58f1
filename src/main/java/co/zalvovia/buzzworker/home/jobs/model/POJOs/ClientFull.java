/*
 * A read-only client record that Gson fills from the key named on each field. Every field is a
 * reference type, so a missing key reads as null.
 */
package co.zalvovia.buzzworker.home.jobs.model.POJOs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The client a job is for, as the job ("client_full") and client conversations carry it.
 */
public class ClientFull {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The company name and the first and last names come as separate keys; nothing here picks
     * which one to show.
     */
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Holds the "average_score" key despite the field and getter name.
     */
    @SerializedName("average_score")
    @Expose
    private Double averageStore;

    public Integer getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogo() {
        return logo;
    }

    public String getCategory() {
        return category;
    }

    public Double getAverageStore() {
        return averageStore;
    }
}
