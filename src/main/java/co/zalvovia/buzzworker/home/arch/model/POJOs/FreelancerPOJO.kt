package co.zalvovia.buzzworker.home.arch.model.POJOs

import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO
import co.zalvovia.utils.bases.BasePOJO
import com.google.gson.annotations.SerializedName

/**
 * Data class with only content in its constructor, so the generated equals, hashCode and copy look
 * at content alone, and Content keeps reference equality. Two separately parsed responses with the
 * same JSON therefore compare unequal.
 */
data class FreelancerPOJO(
    @SerializedName("content")
    var content: Content? = null
) : BasePOJO() {
    /**
     * Declared inner, so every Content instance holds a reference to the FreelancerPOJO that
     * created it. It cannot be built without an enclosing instance.
     */
    inner class Content {

        @SerializedName("id")
        var id: Int? = null

        @SerializedName("first_name")
        var firstName: String? = null

        @SerializedName("last_name")
        var lastName: String? = null

        @SerializedName("phone_type")
        var phoneType: String? = null

        @SerializedName("service_key")
        var serviceKey: String? = null

        @SerializedName("full_name")
        var fullName: String? = null

        @SerializedName("reviews")
        var reviews: List<Review>? = null

        /**
         * Declared Any?, so Gson picks the runtime type from the JSON value, for example a Double
         * for a number or a String for a quoted value. Callers must check the type before using
         * it.
         */
        @SerializedName("average_score")
        var averageScore: Any? = null

        /**
         * Non-null with an initial value of 0, unlike most counters here. Code reading it needs no
         * null check.
         */
        @SerializedName("completed_jobs")
        var completedJobs: Int = 0

        @SerializedName("rank")
        var rank: Int = 0

        @SerializedName("total_points")
        var totalPoints: Int? = null

        @SerializedName("level")
        var level: String? = null

        @SerializedName("connections_count")
        var connectionsCount: Int = 0

        @SerializedName("current_occupation")
        var currentOccupation: String? = null

        @SerializedName("travel_distance")
        var travelDistance: Int? = null

        @SerializedName("years_experience")
        var yearsExperience: Int? = null

        @SerializedName("type_of_job_wanted")
        var typeOfJobWanted: String? = null

        @SerializedName("mobile")
        var mobile: String? = null

        /**
         * Nested object holding onboarding progress. Its missing_documents list uses the same
         * Document type as possible_documents below.
         */
        @SerializedName("signup_status")
        var signupStatus: SignupStatus? = null

        @SerializedName("zego_cover_signup")
        var zegoCoverSignupUrl: String = ""

        @SerializedName("possible_documents")
        var possibleDocuments: List<Document>? = null

        @SerializedName("strikes_count")
        var strikesCount: Int? = null

        @SerializedName("published")
        var published: Boolean? = null

        @SerializedName("date_published")
        var publishedDate: String? = null

        @SerializedName("bonus_countdown")
        var bonusCountdown: Int? = null

        @SerializedName("bonus_expiry")
        var bonusExpiry: String? = null

        @SerializedName("email")
        var email: String? = null

        @SerializedName("gender")
        var gender: String? = null

        @SerializedName("address1")
        var address1: String? = null

        @SerializedName("address2")
        var address2: String? = null

        @SerializedName("city")
        var city: String? = null

        @SerializedName("postcode")
        var postcode: String? = null

        @SerializedName("birth_date")
        var birthDate: String? = null

        @SerializedName("longitude")
        var longitude: Double? = null

        @SerializedName("latitude")
        var latitude: Double? = null

        @SerializedName("referral_code")
        var referralCode: String? = null

        @SerializedName("referral_program_url")
        var referralProgramUrl: String? = null

        @SerializedName("national_insurance_no")
        var national_insurance_no: String? = null

        /**
         * Any? like average_score, so the JSON value keeps whatever type Gson gives it. Cast only
         * after checking.
         */
        @SerializedName("account_number")
        var accountNumber: Any? = null

        /**
         * Filled from the top-level passed_presentation key. SignupStatus has its own
         * passedPresentation and presentationPassed, and nothing here keeps them in sync with this
         * one.
         */
        @SerializedName("passed_presentation")
        var passedPresentation: Boolean? = null

        @SerializedName("reference_number")
        var referenceNumber: String? = null

        /**
         * Stored as Any? for the same reason as account_number.
         */
        @SerializedName("sort_code")
        var sortCode: Any? = null

        /**
         * The JSON key is is_evicted, but the property drops the prefix. Search for evicted when
         * tracing its use.
         */
        @SerializedName("is_evicted")
        var evicted: Boolean? = null

        @SerializedName("eviction_reason")
        var evictionReason: String? = null

        @SerializedName("welcome_message")
        var welcomeMessage: String? = null

        @SerializedName("is_connection")
        var isConnection: Boolean? = null

        @SerializedName("paye_statement")
        var payeStatement: String? = null

        @SerializedName("photo_thumbnail_medium")
        var photoThumbnailMedium: String? = null

        @SerializedName("photo_thumbnail_large")
        var photoThumbnailLarge: String? = null

        @SerializedName("top_clients")
        var topClients: ArrayList<TopClientPOJO>? = null

        @SerializedName("roles")
        var rolesList: ArrayList<RolePOJO>? = null

        /**
         * The element type is the nested Content of VehiclesPOJO from the account model, not this
         * file's Content.
         */
        @SerializedName("vehicles")
        var vehiclesList: ArrayList<VehiclesPOJO.Content>? = null

        @SerializedName("agencies")
        var agencies: ArrayList<AgencyFreelancerPOJO>? = null

        /**
         * A null agencies list is treated as empty, so the loop is skipped and false is returned. Any
         * exception while reading one entry is swallowed and that entry is skipped. The name match
         * ignores case, so "ZalvoVia" and "ZALVOVIA" both count. Only true or false is ever
         * returned, never null.
         */
        fun isBuzzWorker(): Boolean? {
            // forEach is inline, so the return inside the lambda leaves isBuzzWorker itself. It
            // does not just skip to the next agency.
            this.agencies?.forEach {
                try {
                    // String?.equals with ignoreCase = true accepts a null receiver. A null
                    // companyName yields false rather than throwing.
                    if (it.agencyPOJO.companyName.equals("zalvovia", true))
                        return true
                } catch (e: Exception) {

                }
            }
            // Reached when agencies is null or empty, or when no entry matched.
            return false
        }

        // The ZalvoVia agency is the one with id 1
        fun getZalvoviaAgency(): AgencyFreelancerPOJO? {
            // Scans in list order. If two entries carry id 1, only the first is ever returned.
            this.agencies?.forEach {
                // The safe call means an entry with a null agencyPOJO compares null == 1, which is
                // false, so that entry is skipped.
                if (it.agencyPOJO?.id == 1) return it
            }
            // Null covers three cases: a null list, an empty list, or no entry with id 1.
            return null
        }
    }

    /**
     * The JSON key bookings is mapped to jobsCount. A missing key leaves the declared default of
     * 0.
     */
    data class TopClientPOJO(
        @SerializedName("company_name")
        var companyName: String? = null,

        @SerializedName("company_logo")
        var companyLogo: String? = null,

        @SerializedName("bookings")
        var jobsCount: Int = 0
    )

    data class RolePOJO(
        @SerializedName("type")
        var type: String? = null,

        @SerializedName("skills")
        var skills: ArrayList<String>? = null
    )

    /**
     * Describes one document kind. It appears in possibleDocuments and in
     * SignupStatus.missingDocuments, so changes here affect both lists.
     */
    data class Document(
        @SerializedName("required")
        var required: Boolean? = null,

        @SerializedName("expires")
        var expires: Boolean? = null,

        @SerializedName("short_label")
        var shortLabel: String? = null,

        @SerializedName("label")
        var label: String? = null,

        @SerializedName("subtypes")
        var subtypes: Subtypes? = null,

        @SerializedName("type")
        var type: String? = null
    )

    /**
     * Each JSON key in capitals maps to one String field. Keys not declared here are dropped by
     * Gson during parsing.
     */
    data class Subtypes(
        @SerializedName("PP")
        var pp: String? = null,

        @SerializedName("VS")
        var vs: String? = null,

        @SerializedName("RP")
        var rp: String? = null,

        @SerializedName("ID")
        var id: String? = null,

        @SerializedName("CC")
        var cc: String? = null,

        @SerializedName("BS")
        var bs: String? = null
    )

    data class Review(
        @SerializedName("comment")
        var comment: String? = null,

        @SerializedName("score")
        var score: Int? = null
    )

    /**
     * Data class whose fields all have defaults, so an empty JSON object still yields a usable
     * instance.
     */
    data class SignupStatus(
        @SerializedName("passed_presentation")
        var passedPresentation: Boolean? = null,

        @SerializedName("presentation_url")
        var presentationUrl: String? = null,

        @SerializedName("missing_documents")
        var missingDocuments: List<Document>? = null,

        @SerializedName("availability_missing")
        var availabilityMissing: Boolean? = null,

        @SerializedName("vehicle_missing")
        var vehicleMissing: Boolean? = null,

        @SerializedName("presentation_passed")
        var presentationPassed: Boolean? = null,

        @SerializedName("interview_passed")
        var interviewPassed: Boolean? = null,

        @SerializedName("interview_url")
        var interviewUrl: String? = null,

        @SerializedName("interview_scheduled")
        var interviewScheduled: String? = null,

        @SerializedName("zego_cover_signup")
        var zegoCoverSignupUrl: String = "",

        @SerializedName("missing_profile_fields")
        var profileCompleteFieldsLeft: List<String>? = null,
    ) {
        // Computed on every access and has no backing field, so Gson neither reads nor writes it.
        // A null or empty list gives true, while ["email"] gives false.
        val isProfileComplete: Boolean
            get() = profileCompleteFieldsLeft.isNullOrEmpty()
    }
}
