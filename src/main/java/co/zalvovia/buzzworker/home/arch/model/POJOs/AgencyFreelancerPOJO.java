/*
 * Holds one entry of a freelancer's agency list as mapped by Gson, pairing an agency with the
 * freelancer's standing there: publication, interview and presentation checks, eviction, strikes,
 * signup status and a bonus. ArchModel only counts these entries to set the multiple-agency
 * preference, and the getters and setters just read and write the fields.
 */
package co.zalvovia.buzzworker.home.arch.model.POJOs;

import co.zalvovia.buzzworker.login.model.POJOs.AgencyPOJO;

import com.google.gson.annotations.SerializedName;

public class AgencyFreelancerPOJO {

    /**
     * Each SerializedName gives the JSON key, so a field can be renamed without affecting the
     * JSON, but changing a key string breaks the mapping. Boxed types let a missing or null key
     * stay null instead of defaulting to false or 0.
     */
    @SerializedName("agency")
    private AgencyPOJO agencyPOJO;
    @SerializedName("published")
    private Boolean published;
    /**
     * Fields typed Object take whatever Gson parses: a JSON number arrives as Double, a string as
     * String and an object as a map, so callers must check the type before use.
     */
    @SerializedName("initially_published")
    private Object initiallyPublished;
    @SerializedName("average_score")
    private Object averageScore;
    @SerializedName("passed_interview")
    private Boolean passedInterview;
    @SerializedName("passed_presentation")
    private Boolean passedPresentation;
    @SerializedName("is_evicted")
    private Boolean isEvicted;
    @SerializedName("eviction_reason")
    private Object evictionReason;
    @SerializedName("strikes_count")
    private Integer strikesCount;
    @SerializedName("signup_status")
    private FreelancerPOJO.SignupStatus signupStatus;
    /**
     * The expiry is kept as the raw string from the reply, with no date parsing here.
     */
    @SerializedName("bonus_expiry")
    private String bonusExpiry;
    @SerializedName("bonus_countdown")
    private Integer bonusCountdown;

    public AgencyPOJO getAgencyPOJO() {
        return agencyPOJO;
    }

    public void setAgencyPOJO(AgencyPOJO agencyPOJO) {
        this.agencyPOJO = agencyPOJO;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public Object getInitiallyPublished() {
        return initiallyPublished;
    }

    public void setInitiallyPublished(Object initiallyPublished) {
        this.initiallyPublished = initiallyPublished;
    }

    public Object getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(Object averageScore) {
        this.averageScore = averageScore;
    }

    public Boolean getPassedInterview() {
        return passedInterview;
    }

    public void setPassedInterview(Boolean passedInterview) {
        this.passedInterview = passedInterview;
    }

    public Boolean getPassedPresentation() {
        return passedPresentation;
    }

    public void setPassedPresentation(Boolean passedPresentation) {
        this.passedPresentation = passedPresentation;
    }

    public Boolean getIsEvicted() {
        return isEvicted;
    }

    public void setIsEvicted(Boolean isEvicted) {
        this.isEvicted = isEvicted;
    }

    public Object getEvictionReason() {
        return evictionReason;
    }

    public void setEvictionReason(Object evictionReason) {
        this.evictionReason = evictionReason;
    }

    public Integer getStrikesCount() {
        return strikesCount;
    }

    public void setStrikesCount(Integer strikesCount) {
        this.strikesCount = strikesCount;
    }

    public FreelancerPOJO.SignupStatus getSignupStatus() {
        return signupStatus;
    }

    public void setSignupStatus(FreelancerPOJO.SignupStatus signupStatus) {
        this.signupStatus = signupStatus;
    }

    public String getBonusExpiry() {
        return bonusExpiry;
    }

    public void setBonusExpiry(String bonusExpiry) {
        this.bonusExpiry = bonusExpiry;
    }

    public Integer getBonusCountdown() {
        return bonusCountdown;
    }

    public void setBonusCountdown(Integer bonusCountdown) {
        this.bonusCountdown = bonusCountdown;
    }
}
