package co.zalvovia.buzzworker.home.jobs.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import butterknife.BindView

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnFeedbackResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobActionClicked
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter
import co.zalvovia.utils.GenericUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.Subscribe

// Bottom sheet showing a job's details; reacts to job action and feedback events.
class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

    private val jobFormatter = JobFormatter()
    private var feedbackProgressBar: ProgressBar? = null
    private var feedbackResponseText: TextView? = null
    private var feedbackResponseLayout: LinearLayout? = null

    @BindView(R.id.checkTheConfirmedJobs)
    lateinit var checkConfirmedJobsText: TextView
    @BindView(R.id.JobDetailsApplyProgressBar)
    lateinit var detailsProgressBar: ProgressBar
    @BindView(R.id.jobAppliedOrRejectedConfirmationText)
    lateinit var jobAppliedOrRejectedConfirmationText: TextView
    @BindView(R.id.jobDetailsButton1)
    lateinit var detailsButton1: AppCompatButton
    @BindView(R.id.jobDetailsButton2)
    lateinit var detailsButton2: AppCompatButton
    @BindView(R.id.jobDetailsExpectedResponseTime)
    lateinit var jobAppliedResponseTime: TextView
    @BindView(R.id.JobDetailsAppliedLayout)
    lateinit var detailsAppliedLayout: LinearLayout
    @BindView(R.id.jobResponseTimeLayout)
    lateinit var jobAppliedResponseTimeLayout: LinearLayout

    var job: JobPOJO? = null
    var jobsModel: JobsModel? = null
    var feedbackSubmit: Button? = null

    // When there is some action made on the job
    @Subscribe
    fun onJobActionResponse(event: EventOnJobActionClicked) {
        // INVISIBLE keeps the spinner's space in the layout.
        detailsProgressBar.visibility = View.INVISIBLE
        jobAppliedOrRejectedConfirmationText.visibility = View.VISIBLE
        // Clearing both listeners for every status stops the buttons from sending another action
        // once a response has arrived.
        detailsButton1.setOnClickListener(null)
        detailsButton2.setOnClickListener(null)
        // The refresh runs for every status, including errors.
        jobsModel!!.requestEverything()
        detailsAppliedLayout.visibility = View.VISIBLE
        when (event.status) {
            0 -> {
                // For status 0, the result is shown only when the event's job matches this sheet's
                // job. Ids are compared as strings, and both ids and job must be non-null or this
                // throws. An event for another job leaves the text as it was, while the applied
                // layout is still shown.
                if (event.job.id!!.toString() == job!!.id!!.toString()) {
                    jobAppliedOrRejectedConfirmationText.text = "You have successfully applied to this shift."
                    jobAppliedOrRejectedConfirmationText.setTextColor(
                            ContextCompat.getColor(activity!!, R.color.greenSuccess))

                    // maxConfirmationTime may arrive as the literal string "null". Both forms mean
                    // there is no confirmation time, so the user is pointed to the confirmed jobs
                    // instead.
                    if (event.job.maxConfirmationTime == null || event.job.maxConfirmationTime == "null") {
                        checkConfirmedJobsText.visibility = View.VISIBLE
                    } else {
                        // An applied value equal to maxConfirmationTime counts as confirmed, and
                        // is checked before the declined status.
                        if (event.job.applied == event.job.maxConfirmationTime) {
                            jobAppliedOrRejectedConfirmationText.text = "You have been confirmed for this shift!"
                        } else if (event.job.applicationStatus == "declined") {
                            jobAppliedOrRejectedConfirmationText.text = "Unfortunately you weren't confirmed for this shift"
                            jobAppliedOrRejectedConfirmationText.setTextColor(
                                    ContextCompat.getColor(activity!!, R.color.job_reject_orange))
                        } else {
                            jobAppliedResponseTimeLayout.visibility = View.VISIBLE
                            jobAppliedResponseTime.text = jobFormatter.getApplicationResponseTime(
                                    event.job.applied,
                                    event.job.maxConfirmationTime)
                        }
                        GenericUtils.log(event.job.applicationStatus)
                    }
                }
            }
            1 -> {
                jobAppliedOrRejectedConfirmationText.text = "You have rejected this job"
                jobAppliedOrRejectedConfirmationText.setTextColor(ContextCompat.getColor(activity!!, R.color.greenSuccess))
            }
            3 -> {
                jobAppliedOrRejectedConfirmationText.text = "You can't apply for this job because you already have a shift by the same time"
                jobAppliedOrRejectedConfirmationText.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))
            }
            5 -> {
                jobAppliedOrRejectedConfirmationText.text = "You have been removed from this shift, do not show up"
                jobAppliedOrRejectedConfirmationText.setTextColor(ContextCompat.getColor(activity!!, R.color.greenSuccess))
            }
            2 -> {
                jobAppliedOrRejectedConfirmationText.text = "You have canceled this application"
                jobAppliedOrRejectedConfirmationText.setTextColor(ContextCompat.getColor(activity!!, R.color.greenSuccess))
            }
            6 -> {
                jobAppliedOrRejectedConfirmationText.text = "Some error has occurred, try again later"
                jobAppliedOrRejectedConfirmationText.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))
            }
            else -> {
                // Unlisted statuses, such as 4, clear the text but still show the applied layout.
                jobAppliedOrRejectedConfirmationText.text = ""
            }
        }
        scrollToBottom()
    }

    @Subscribe
    fun onFeedbackResponse(event: EventOnFeedbackResponse) {
        // The feedback views are not bound by BindView. They must be assigned before this event
        // arrives, or these !! calls throw.
        feedbackProgressBar!!.visibility = View.GONE
        feedbackResponseLayout!!.visibility = View.VISIBLE
        when (event.status) {

            0 -> {
                // Only a successful submit refreshes data and hides the submit button. After a
                // failure the button stays, so the user can retry.
                jobsModel!!.requestEverything()
                feedbackSubmit!!.visibility = View.GONE
                feedbackResponseText!!.text = "Thank you for your feedback!"
                feedbackResponseText!!.setTextColor(ContextCompat.getColor(activity!!, R.color.greenSuccess))
            }
            else -> {
                feedbackResponseText!!.text = "Something went wrong, please try again later"
                feedbackResponseText!!.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))

            }
        }
    }
}
