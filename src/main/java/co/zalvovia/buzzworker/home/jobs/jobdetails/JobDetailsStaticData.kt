/*
 * Holds a job's display fields as strings and resource ids. Only clientLogoUrl is nullable, and
 * clientLogoDefaultRes sits beside it as a resource id.
 */
package co.zalvovia.buzzworker.home.jobs.jobdetails

data class JobDetailsStaticData(
        val day: String,
        val time: String,
        val fullDate: String,
        val pay: String,
        val location: String,
        val postcode: String,
        val service: String,
        val serviceIconRes: Int,
        val comment: String,
        val clientCompanyName: String,
        val managingAgencyName: String,
        val clientLogoUrl: String?,
        val clientLogoDefaultRes: Int
)
