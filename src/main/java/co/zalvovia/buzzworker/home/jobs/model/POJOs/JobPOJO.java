/*
 * Represents one job as Gson maps it from the jobs API, plus three fields without @SerializedName
 * that the list screens set locally. Most members are plain accessors. The derived ones parse the
 * string coordinates, work out backup and delegation state from other fields, and ask DateUtils
 * whether the start or end time has passed. equals compares most API fields while hashCode uses
 * only id, which keeps the two consistent because equal jobs always share an id. A nested inner
 * class holds each entry of the matching-coefficients list.
 */
package co.zalvovia.buzzworker.home.jobs.model.POJOs;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.jobs.model.JobsModel;
import co.zalvovia.buzzworker.login.model.POJOs.AgencyPOJO;
import co.zalvovia.utils.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Every field can be changed through a public setter, and hashCode reads id. Changing id on a job
 * already stored in a HashSet, or used as a HashMap key, leaves it in the wrong bucket.
 */
public class JobPOJO {

    /**
     * Estos atributos no vienen en la api, se añaden para poder pintar dividers y la vista de "marcar como leido"
     */
    private String dividerDay;
    private boolean isDivider;
    /**
     * Starts false on each new instance, and setSeen is the only shown code that changes it.
     */
    private boolean seen;


    /**
     * Boxed, so a missing key leaves null rather than 0. hashCode depends on this value alone.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("service")
    private String service;
    @SerializedName("service_key")
    private String serviceKey;
    @SerializedName("service_role")
    private String serviceRole;
    @SerializedName("status")
    private String status;
    @SerializedName("date")
    private String date;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("postcode")
    private String postcode;
    @SerializedName("location_map_url")
    private String locationMapUrl;
    /**
     * Kept as the raw JSON text. getLongitude parses it on each call, while equals compares the
     * text, so "40.0" and "40" are unequal there even though both getters return 40.0.
     */
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    /**
     * Primitive, so an absent or null key leaves 0, and equals cannot tell that apart from an
     * explicit 0.
     */
    @SerializedName("vehicle_type")
    private int vehicleType;
    @SerializedName("comments")
    private String comments;
    @SerializedName("freelancers_information")
    private String freelancersInformation;
    @SerializedName("real_freelancers_information")
    private String realFreelancersInformation;
    @SerializedName("start_datetime")
    private String startDatetime;
    @SerializedName("end_datetime")
    private String endDatetime;
    @SerializedName("client_full")
    private ClientFull clientFull;
    /**
     * Null when the key is missing, so callers that unbox it to double must check for null first.
     */
    @SerializedName("freelancer_pay_per_hour")
    private Double freelancerPayPerHour;
    @SerializedName("messaging_channel")
    private String messagingChannel;
    @SerializedName("role")
    private String role;
    /**
     * Primitive like vehicleType, so a missing key reads as 0.
     */
    @SerializedName("series")
    private int series;
    @SerializedName("duration")
    private Double duration;
    @SerializedName("backup_information")
    private String backupInformation;
    @SerializedName("backup_information_confirmed_short")
    private String backupInformationConfirmedShort;
    @SerializedName("backup_information_available_short")
    private String backupInformationAvailableShort;
    @SerializedName("reference_number")
    private String referenceNumber;
    /**
     * Boxed Boolean with three states: true, false, or null when the key is absent. Unboxing the
     * getter's result in a condition throws NullPointerException in the null case.
     */
    @SerializedName("tips_included")
    private Boolean tipsIncluded;
    @SerializedName("recurrence_period")
    private Integer recurrencePeriod;
    @SerializedName("number_of_freelancers")
    private Integer numberOfFreelancers;
    @SerializedName("admin_information")
    private String adminInformation;
    @SerializedName("summary_for_freelancer")
    private String summaryForFreelancer;
    @SerializedName("max_confirmation_time")
    private String maxConfirmationTime;
    @SerializedName("applied")
    private String applied;
    @SerializedName("invited")
    private String invited;
    @SerializedName("application_endpoint")
    private String applicationEndpoint;
    /**
     * isBackup reads this value and compares it exactly, including case, against two JobStatus
     * values.
     */
    @SerializedName("application_status")
    private String applicationStatus;
    @SerializedName("reject_endpoint")
    private String rejectEndpoint;
    @SerializedName("minimum_delivery_box")
    private Integer minimumDeliveryBox;
    /**
     * Like tipsIncluded and ownVehicle, this stays null when absent, so unboxing it needs a null
     * check.
     */
    @SerializedName("delivery_box_applicable")
    private Boolean deliveryBoxApplicable;
    @SerializedName("own_vehicle")
    private Boolean ownVehicle;
    @SerializedName("phone_requirement")
    private String phoneRequirement;
    @SerializedName("vehicle_type_url")
    private String vehicleTypeUrl;
    /**
     * Primitive, so jobs whose JSON lacks this key read as false.
     */
    @SerializedName("occurs_elsewhere")
    private boolean occursElsewhere;
    /**
     * isDelegatedTo checks only that this object is present. Its contents matter only in equals,
     * through FreelancerPOJO.Content's own equals.
     */
    @SerializedName("delegated_to")
    private FreelancerPOJO.Content delegatedTo;
    @SerializedName("delegated_by")
    private FreelancerPOJO.Content delegatedBy;
    /**
     * The field name starts with "is", so its accessors are isInstaClaim() and setInstaClaim().
     */
    @SerializedName("is_insta_claim")
    private boolean isInstaClaim;
    @SerializedName("top_percentage")
    private Integer topPercentage;
    /**
     * Null rather than an empty list when the key is absent. The getter hands back this same list
     * object, so changes made through it change this job.
     */
    @SerializedName("matching_coefficients_summary")
    private List<MatchingCoefficientsSummaryItem> matchingCoefficientsSummary;
    /**
     * The JSON key managing_agency_details differs from the field name, so renaming the field is
     * safe only while the annotation keeps that key.
     */
    @SerializedName("managing_agency_details")
    private AgencyPOJO managingAgency;
    @SerializedName("label")
    private String label;
    @SerializedName("label_color")
    private String labelColor;

    public String getDividerDay() {
        return dividerDay;
    }

    public void setDividerDay(String dividerDay) {
        this.dividerDay = dividerDay;
    }

    public boolean isDivider() {
        return isDivider;
    }

    /**
     * Writes the isDivider field. Jobs parsed from JSON keep false unless this is called.
     */
    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getServiceRole() {
        return serviceRole;
    }

    public void setServiceRole(String serviceRole) {
        this.serviceRole = serviceRole;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLocationMapUrl() {
        return locationMapUrl;
    }

    public void setLocationMapUrl(String locationMapUrl) {
        this.locationMapUrl = locationMapUrl;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Parses on every call. Double.valueOf trims whitespace, so " -3.70 " gives -3.7. A null field
     * throws NullPointerException and text like "n/a" throws NumberFormatException, and both
     * become 0.0. A real 0.0 therefore looks the same as a missing or unreadable value, while
     * "NaN" parses to NaN and is returned as is.
     */
    public Double getLongitude() {
        try {
            return Double.valueOf(longitude);
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    /**
     * Accepts any string unchecked. It is only parsed, leniently, when getLongitude runs.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Uses the same parsing and 0.0 fallback as getLongitude. For example, "40.4168" returns
     * 40.4168 and a null field returns 0.0.
     */
    public Double getLatitude() {
        try {
            return Double.valueOf(latitude);
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    /**
     * Stores the text unchanged, and equals compares it as text.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRealFreelancersInformation() {
        return realFreelancersInformation;
    }

    public void setRealFreelancersInformation(String realFreelancersInformation) {
        this.realFreelancersInformation = realFreelancersInformation;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public ClientFull getClientFull() {
        return clientFull;
    }

    public void setClientFull(ClientFull clientFull) {
        this.clientFull = clientFull;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Double getFreelancerPayPerHour() {
        return freelancerPayPerHour;
    }

    public void setFreelancerPayPerHour(Double freelancerPayPerHour) {
        this.freelancerPayPerHour = freelancerPayPerHour;
    }

    public String getMessagingChannel() {
        return messagingChannel;
    }

    public void setMessagingChannel(String messagingChannel) {
        this.messagingChannel = messagingChannel;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    /**
     * Returns the boxed value, which is null when the API left out duration.
     */
    public Double getDuration() {
        return duration;
    }

    public String getFreelancersInformation() {
        return freelancersInformation;
    }

    public void setFreelancersInformation(String freelancersInformation) {
        this.freelancersInformation = freelancersInformation;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public String getBackupInformation() {
        return backupInformation;
    }

    public void setBackupInformation(String backupInformation) {
        this.backupInformation = backupInformation;
    }

    public String getBackupInformationConfirmedShort() {
        return backupInformationConfirmedShort;
    }

    public void setBackupInformationConfirmedShort(String backupInformationConfirmedShort) {
        this.backupInformationConfirmedShort = backupInformationConfirmedShort;
    }

    public String getBackupInformationAvailableShort() {
        return backupInformationAvailableShort;
    }

    public void setBackupInformationAvailableShort(String backupInformationAvailableShort) {
        this.backupInformationAvailableShort = backupInformationAvailableShort;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public Boolean getTipsIncluded() {
        return tipsIncluded;
    }

    public void setTipsIncluded(Boolean tipsIncluded) {
        this.tipsIncluded = tipsIncluded;
    }

    public Integer getRecurrencePeriod() {
        return recurrencePeriod;
    }

    public void setRecurrencePeriod(Integer recurrencePeriod) {
        this.recurrencePeriod = recurrencePeriod;
    }

    public Integer getNumberOfFreelancers() {
        return numberOfFreelancers;
    }

    public void setNumberOfFreelancers(Integer numberOfFreelancers) {
        this.numberOfFreelancers = numberOfFreelancers;
    }

    public String getAdminInformation() {
        return adminInformation;
    }

    public void setAdminInformation(String adminInformation) {
        this.adminInformation = adminInformation;
    }

    public String getSummaryForFreelancer() {
        return summaryForFreelancer;
    }

    public void setSummaryForFreelancer(String summaryForFreelancer) {
        this.summaryForFreelancer = summaryForFreelancer;
    }

    public String getMaxConfirmationTime() {
        return maxConfirmationTime;
    }

    public void setMaxConfirmationTime(String maxConfirmationTime) {
        this.maxConfirmationTime = maxConfirmationTime;
    }

    public String getApplied() {
        return applied;
    }

    public void setApplied(String applied) {
        this.applied = applied;
    }

    public String getInvited() {
        return invited;
    }

    public void setInvited(String invited) {
        this.invited = invited;
    }

    public String getApplicationEndpoint() {
        return applicationEndpoint;
    }

    public void setApplicationEndpoint(String applicationEndpoint) {
        this.applicationEndpoint = applicationEndpoint;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public String getRejectEndpoint() {
        return rejectEndpoint;
    }

    public void setRejectEndpoint(String rejectEndpoint) {
        this.rejectEndpoint = rejectEndpoint;
    }

    public Integer getMinimumDeliveryBox() {
        return minimumDeliveryBox;
    }

    public void setMinimumDeliveryBox(Integer minimumDeliveryBox) {
        this.minimumDeliveryBox = minimumDeliveryBox;
    }

    public Boolean getDeliveryBoxApplicable() {
        return deliveryBoxApplicable;
    }

    public void setDeliveryBoxApplicable(Boolean deliveryBoxApplicable) {
        this.deliveryBoxApplicable = deliveryBoxApplicable;
    }

    public Boolean getOwnVehicle() {
        return ownVehicle;
    }

    public void setOwnVehicle(Boolean ownVehicle) {
        this.ownVehicle = ownVehicle;
    }

    public String getPhoneRequirement() {
        return phoneRequirement;
    }

    public void setPhoneRequirement(String phoneRequirement) {
        this.phoneRequirement = phoneRequirement;
    }

    public String getVehicleTypeUrl() {
        return vehicleTypeUrl;
    }

    public void setVehicleTypeUrl(String vehicleTypeUrl) {
        this.vehicleTypeUrl = vehicleTypeUrl;
    }

    public boolean isOccursElsewhere() {
        return occursElsewhere;
    }

    public void setOccursElsewhere(boolean occursElsewhere) {
        this.occursElsewhere = occursElsewhere;
    }

    public FreelancerPOJO.Content getDelegatedBy() {
        return delegatedBy;
    }

    public void setDelegatedBy(FreelancerPOJO.Content delegatedBy) {
        this.delegatedBy = delegatedBy;
    }

    public FreelancerPOJO.Content getDelegatedTo() {
        return delegatedTo;
    }

    public void setDelegatedTo(FreelancerPOJO.Content delegatedTo) {
        this.delegatedTo = delegatedTo;
    }

    public boolean isInstaClaim() {
        return isInstaClaim;
    }

    public void setInstaClaim(boolean instaClaim) {
        isInstaClaim = instaClaim;
    }

    public Integer getTopPercentage() {
        return topPercentage;
    }

    public void setTopPercentage(Integer topPercentage) {
        this.topPercentage = topPercentage;
    }

    public List<MatchingCoefficientsSummaryItem> getMatchingCoefficientsSummary() {
        return matchingCoefficientsSummary;
    }

    public void setMatchingCoefficientsSummary(List<MatchingCoefficientsSummaryItem> matchingCoefficientsSummary) {
        this.matchingCoefficientsSummary = matchingCoefficientsSummary;
    }

    public AgencyPOJO getManagingAgency() {
        return managingAgency;
    }

    public void setManagingAgency(AgencyPOJO managingAgency) {
        this.managingAgency = managingAgency;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    /**
     * Compares every API field except locationMapUrl, realFreelancersInformation, the two backup
     * short strings, isInstaClaim, topPercentage, matchingCoefficientsSummary, managingAgency,
     * label and labelColor. It also ignores the local dividerDay, isDivider and seen, so two jobs
     * that differ only in those are equal. Reference fields are compared null-safely, so two null
     * fields match and a null against a non-null field gives false.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is read.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // JobPOJO, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        JobPOJO jobPOJO = (JobPOJO) o;

        // The three primitive fields come first and are compared with != because they cannot be
        // null.
        if (vehicleType != jobPOJO.vehicleType) return false;
        if (series != jobPOJO.series) return false;
        if (occursElsewhere != jobPOJO.occursElsewhere) return false;
        // Each check returns at the first field that differs. The order affects only how soon it
        // returns, not the result.
        if (!Objects.equals(id, jobPOJO.id)) return false;
        if (!Objects.equals(service, jobPOJO.service)) return false;
        if (!Objects.equals(serviceKey, jobPOJO.serviceKey)) return false;
        if (!Objects.equals(serviceRole, jobPOJO.serviceRole)) return false;
        // Status is compared, so two copies of job 42 whose status changed from one fetch to the
        // next are unequal yet still share a hash code.
        if (!Objects.equals(status, jobPOJO.status)) return false;
        if (!Objects.equals(date, jobPOJO.date)) return false;
        if (!Objects.equals(startTime, jobPOJO.startTime)) return false;
        if (!Objects.equals(address1, jobPOJO.address1)) return false;
        if (!Objects.equals(address2, jobPOJO.address2)) return false;
        if (!Objects.equals(city, jobPOJO.city)) return false;
        if (!Objects.equals(postcode, jobPOJO.postcode)) return false;
        // The coordinates are compared as their raw strings, not as the parsed doubles the getters
        // return.
        if (!Objects.equals(longitude, jobPOJO.longitude)) return false;
        if (!Objects.equals(latitude, jobPOJO.latitude)) return false;
        if (!Objects.equals(freelancersInformation, jobPOJO.freelancersInformation)) return false;
        if (!Objects.equals(comments, jobPOJO.comments)) return false;
        if (!Objects.equals(startDatetime, jobPOJO.startDatetime)) return false;
        if (!Objects.equals(endDatetime, jobPOJO.endDatetime)) return false;
        // clientFull is compared through its own equals. If ClientFull does not override it, only
        // the identical object matches, and the same holds for the two delegation objects below.
        if (!Objects.equals(clientFull, jobPOJO.clientFull)) return false;
        // Double.equals counts NaN as equal to NaN but treats 0.0 and -0.0 as different, unlike
        // the == operator.
        if (!Objects.equals(freelancerPayPerHour, jobPOJO.freelancerPayPerHour))
            return false;
        if (!Objects.equals(messagingChannel, jobPOJO.messagingChannel))
            return false;
        if (!Objects.equals(role, jobPOJO.role)) return false;
        if (!Objects.equals(duration, jobPOJO.duration)) return false;
        if (!Objects.equals(backupInformation, jobPOJO.backupInformation))
            return false;
        if (!Objects.equals(referenceNumber, jobPOJO.referenceNumber)) return false;
        if (!Objects.equals(tipsIncluded, jobPOJO.tipsIncluded)) return false;
        if (!Objects.equals(recurrencePeriod, jobPOJO.recurrencePeriod))
            return false;
        if (!Objects.equals(numberOfFreelancers, jobPOJO.numberOfFreelancers))
            return false;
        if (!Objects.equals(adminInformation, jobPOJO.adminInformation))
            return false;
        if (!Objects.equals(summaryForFreelancer, jobPOJO.summaryForFreelancer))
            return false;
        if (!Objects.equals(maxConfirmationTime, jobPOJO.maxConfirmationTime))
            return false;
        if (!Objects.equals(applied, jobPOJO.applied)) return false;
        if (!Objects.equals(invited, jobPOJO.invited)) return false;
        if (!Objects.equals(applicationEndpoint, jobPOJO.applicationEndpoint))
            return false;
        if (!Objects.equals(applicationStatus, jobPOJO.applicationStatus))
            return false;
        if (!Objects.equals(rejectEndpoint, jobPOJO.rejectEndpoint)) return false;
        if (!Objects.equals(minimumDeliveryBox, jobPOJO.minimumDeliveryBox))
            return false;
        if (!Objects.equals(deliveryBoxApplicable, jobPOJO.deliveryBoxApplicable))
            return false;
        if (!Objects.equals(ownVehicle, jobPOJO.ownVehicle)) return false;
        if (!Objects.equals(phoneRequirement, jobPOJO.phoneRequirement))
            return false;
        if (!Objects.equals(vehicleTypeUrl, jobPOJO.vehicleTypeUrl)) return false;
        if (!Objects.equals(delegatedTo, jobPOJO.delegatedTo)) return false;

        // The last comparison is the result itself, and it is reached only when every earlier
        // check passed.
        return Objects.equals(delegatedBy, jobPOJO.delegatedBy);

    }

    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for a null id, so every job without an id hashes alike. Equal
        // jobs always have the same id, so they always hash the same.
        return Objects.hashCode(id);
    }

    /**
     * Checks for null first, so a job with no application status is simply not a backup instead of
     * throwing. It is true when the status exactly equals the value of STATUS_BACKUP or of
     * STATUS_STAND_BY.
     */
    public boolean isBackup() {
        return getApplicationStatus() != null
                && (getApplicationStatus().equals(JobsModel.JobStatus.STATUS_BACKUP.value)
                || getApplicationStatus().equals(JobsModel.JobStatus.STATUS_STAND_BY.value));
    }

    /**
     * True whenever a delegatedTo object was parsed, whatever fields it holds.
     */
    public boolean isDelegatedTo() {
        return getDelegatedTo() != null;
    }

    /**
     * Like isDelegatedTo, this checks presence only, here of delegatedBy.
     */
    public boolean isDelegatedBy() {
        return getDelegatedBy() != null;
    }

    /**
     * Passes the raw end_datetime string unchanged to DateUtils.INSTANCE.isInPast. How that text
     * is parsed, and what a null or malformed value yields, is decided there.
     */
    public boolean hasFinished() {
        return DateUtils.INSTANCE.isInPast(getEndDatetime());
    }

    /**
     * Same approach as hasFinished, applied to start_datetime. hasStarted true with hasFinished
     * false describes a job whose start has passed but whose end has not.
     */
    public boolean hasStarted() {
        return DateUtils.INSTANCE.isInPast(getStartDatetime());
    }

    /**
     * Declared non-static, so code outside Gson that builds one needs an enclosing job, as in
     * job.new MatchingCoefficientsSummaryItem().
     */
    public class MatchingCoefficientsSummaryItem {

        @SerializedName("coefficient")
        private String coefficient;
        @SerializedName("positive")
        private Boolean positive;
        /**
         * Boxed, so it stays null when the entry has no percentage_distance key.
         */
        @SerializedName("percentage_distance")
        private Integer percentageDistance;

        public String getCoefficient() {
            return coefficient;
        }

        public void setCoefficient(String coefficient) {
            this.coefficient = coefficient;
        }

        /**
         * Returns the boxed value, which is null for an entry without a positive key. A bare if
         * (item.isPositive()) then throws NullPointerException.
         */
        public Boolean isPositive() {
            return positive;
        }

        public void setPositive(Boolean positive) {
            this.positive = positive;
        }

        /**
         * Returns null rather than 0 when the distance was absent.
         */
        public Integer getPercentageDistance() {
            return percentageDistance;
        }

        public void setPercentageDistance(Integer percentageDistance) {
            this.percentageDistance = percentageDistance;
        }
    }
}
