/*
 * Holds the next-shift response that Gson fills from JSON, with a nested Content block of timing
 * strings and a ClockIn record. Its helper methods parse those strings through DateUtils and
 * compare them with the current time to decide whether distraction-free mode or its banner
 * applies. A third helper turns the ETA into a duration. Two enums carry integer codes for shift
 * actions and for clock-in/out outcomes.
 */
package co.zalvovia.buzzworker.home.jobs.model.POJOs

import co.zalvovia.utils.DateUtils
import co.zalvovia.utils.bases.BasePOJO
import com.google.gson.annotations.SerializedName

data class NextShiftPOJO(
    @SerializedName("content")
    val content: Content? = null
) : BasePOJO() {
    var is404: Boolean = false

    /**
     * Returns true only when both bounds are present and now lies after the parsed start and
     * before the parsed end. A missing bound returns false without any parsing.
     */
    fun shouldShowDistractionFreeMode() =
        if (this.content?.promptDetailsFrom != null
            && this.content.promptDetailsUntil != null
        ) {
            val promptDetailsFrom =
                DateUtils.getDateTimeObject(this.content.promptDetailsFrom)
            promptDetailsFrom.isBeforeNow
                    && DateUtils.getDateTimeObject(this.content.promptDetailsUntil).isAfterNow
        } else {
            false
        }

    /**
     * Runs the same window check, but the window starts at the banner time and ends at the same
     * time as the mode, so the banner can open at a different moment from the mode itself.
     */
    fun shouldShowBannerForDistractionFreeMode() =
        if (this.content?.promptDetailsBannerFrom != null
            && this.content.promptDetailsUntil != null
        ) {
            val promptDetailsFrom =
                DateUtils.getDateTimeObject(this.content.promptDetailsBannerFrom)
            promptDetailsFrom.isBeforeNow
                    && DateUtils.getDateTimeObject(this.content.promptDetailsUntil).isAfterNow
        } else {
            false
        }

    fun etaInMillis(): Long? {
        return if (this.content?.eta != null && this.content.etaLastUpdate != null) {
            // Subtracting the update time's epoch millis from the ETA leaves the gap between the
            // two instants. For example, an ETA of 10:30 updated at 10:00 the same day gives
            // 1,800,000.
            val eta = DateUtils
                .getDateTimeObject(this.content.eta)
                .minus(DateUtils.getDateTimeObject(this.content.etaLastUpdate).millis)
            eta.millis
        } else {
            // Either timestamp missing yields null rather than a partial result.
            null
        }
    }

    data class Content(
        @SerializedName("jobrequest_detail")
        val jobPojo: JobPOJO?,
        @SerializedName("booking_type")
        val bookingType: String?,
        @SerializedName("departure_confirmation")
        val departureConfirmation: String?,
        @SerializedName("departure_confirmation_after")
        val departureConfirmationAfter: String?,
        @SerializedName("tracking_after")
        val trackingAfter: String?,
        @SerializedName("tracking_until")
        val trackingUntil: String?,
        @SerializedName("clock_in")
        val clockIn: ClockIn?,
        @SerializedName("clock_in_after")
        var clockInAfter: String?,
        @SerializedName("clock_out_after")
        val clockOutAfter: String?,
        @SerializedName("prompt_clock_out_after")
        val promptClockOutAfter: String?,
        @SerializedName("clocking_endpoint")
        val clockingEndpoint: String?,
        @SerializedName("eta")
        val eta: String?,
        @SerializedName("eta_updated")
        val etaLastUpdate: String?,
        @SerializedName("prompt_details_after")
        val promptDetailsFrom: String?,
        @SerializedName("prompt_details_until")
        val promptDetailsUntil: String?,
        @SerializedName("prompt_banner_after")
        val promptDetailsBannerFrom: String?
    )

    data class ClockIn(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("category")
        val category: String?,
        @SerializedName("author")
        val author: String?,
        @SerializedName("pending")
        val pending: Boolean?,
        @SerializedName("overridden")
        val overridden: Boolean?,
        @SerializedName("clocking_time")
        val clockingTime: String?
    )

    enum class Status(var value: Int) {
        SHOW_ON_MY_WAY(1),
        SHOW_CLOCK_IN(2),
        SHOW_CLOCK_IN_AND_ON_MY_WAY(3),
        SHIFT_IN_PROGRESS(4),
        SHOW_CLOCK_OUT(5),
        NO_ACTION_REQUIRED(6);
    }

    /**
     * These codes start at 100, so none of them overlaps a Status value (1–6).
     */
    enum class ClockInOutStatus(var value: Int) {
        TOO_FAR_AWAY(100),
        SOME_ERROR(101),
        NETWORK_ERROR(102);
    }
}
