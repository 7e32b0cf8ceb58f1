/*
 * Models the job details screen as one of four states. Each state wraps the same static data,
 * which the base class exposes as staticData.
 */
package co.zalvovia.buzzworker.home.jobs.jobdetails

sealed class JobDetailsState(val staticData: JobDetailsStaticData) {
    data class Confirmed(val data: JobDetailsStaticData) : JobDetailsState(data)

    data class Available(val data: JobDetailsStaticData) : JobDetailsState(data)

    data class Applied(val data: JobDetailsStaticData) : JobDetailsState(data)

    data class FeedbackNeeded(val data: JobDetailsStaticData) : JobDetailsState(data)
}
