package co.zalvovia.buzzworker.home.jobs.view

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import butterknife.BindView
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.chat.model.ChatModel
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsState
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment
import co.zalvovia.utils.GenericUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.squareup.picasso.Picasso

// Bottom sheet that shows a job's details. It binds the job data to the views, sets up
// the client, location, comment and delegation texts, and wires the action buttons for
// each job page.
class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

    private var freelancerPOJO: FreelancerPOJO? = null
    var jobsModel: JobsModel? = null
    /**
     * Holds an ordinal of JobsFragment.Pages, compared against each page's ordinal below.
     */
    private var jobsPage: Int = 0
    var job: JobPOJO? = null
    private var seriesJobs: JobsPOJO? = null
    internal val shortCuts = ShortCuts

    @BindView(R.id.jobDetailsClientLogo)
    lateinit var detailsClientLogo: ImageView

    @BindView(R.id.detailsBackupText)
    lateinit var tagText: TextView

    @BindView(R.id.detailsBackupTextLayout)
    lateinit var tagLayout: LinearLayout

    @BindView(R.id.detailsTagLabel)
    lateinit var tagLabelText: TextView

    @BindView(R.id.jobDetailsClientName)
    lateinit var detailsClientName: TextView

    @BindView(R.id.jobDetailsClientRatingText)
    lateinit var detailsClientRatingText: TextView

    @BindView(R.id.jobDetailsClientRatingStar)
    lateinit var detailsClientRatingStar: ImageView

    @BindView(R.id.jobDetailsClientCategoryTag)
    lateinit var detailsClientCategoryTag: TextView

    @BindView(R.id.JobDetailsPay)
    lateinit var detailsPay: TextView

    @BindView(R.id.JobDetailsDay)
    lateinit var detailsDay: TextView

    @BindView(R.id.JobDetailsHour)
    lateinit var detailsHour: TextView

    @BindView(R.id.JobDetailsLocation)
    lateinit var detailsLocation: TextView

    @BindView(R.id.JobDetailsService)
    lateinit var detailsService: TextView

    @BindView(R.id.JobDetailsServiceIcon)
    lateinit var detailsServiceIcon: ImageView

    @BindView(R.id.JobDetailsComment)
    lateinit var detailsComment: TextView

    @BindView(R.id.JobDetailsDelegatedByText)
    lateinit var delegatedByText: TextView

    @BindView(R.id.JobDetailsDelegatedToText)
    lateinit var delegatedToText: TextView

    @BindView(R.id.JobDetailsCommentLayout)
    lateinit var detailsCommentLayout: LinearLayout

    @BindView(R.id.jobDetailsBottomSheet)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.jobDetailsButton1)
    lateinit var detailsButton1: AppCompatButton

    @BindView(R.id.jobDetailsButton2)
    lateinit var detailsButton2: AppCompatButton

    @BindView(R.id.fragmentJobDetails_standbyAlertView_sav)
    lateinit var standbyViewSbv: StandbyAlertView

    @BindView(R.id.jobDetailsUnpublishedInfoText)
    lateinit var unpublishedWarningText: TextView

    @BindView(R.id.JobDetailsLocationLayout)
    lateinit var detailsLocationLayout: LinearLayout

    @BindView(R.id.JobDetailsLocationElsewhereLayout)
    lateinit var detailsLocationElsewhereLayout: LinearLayout

    @BindView(R.id.giveFeedbackContainer)
    lateinit var feedbackContainer: FrameLayout

    override fun renderJobDetails(jobDetailsState: JobDetailsState) {
        // job must be set before rendering, or this throws.
        job!!.run {
            // This compares lastName with the literal text "null", not with a Kotlin null, so a
            // client with that last name gets the placeholder even when a logo is set.
            if (clientFull.logo == null || clientFull.lastName == "null") {
                detailsClientLogo.setImageResource(R.drawable.ic_company_placeholder)
            } else {
                detailsClientLogo.scaleType = ImageView.ScaleType.FIT_CENTER
                // Picasso loads only when both the logo and the lastName check pass, the same
                // condition as the branch above.
                clientFull.logo?.let { if (clientFull.lastName != "null") Picasso.get().load(clientFull.logo).into(detailsClientLogo) }
            }
            //show the client's rating, if available
            detailsClientRatingText.apply {
                // The rating views stay in their layout state when there is no average score.
                clientFull.averageStore?.let {
                    detailsClientRatingText.visibility = View.VISIBLE
                    detailsClientRatingStar.visibility = View.VISIBLE
                    detailsClientRatingText.text = shortCuts.formatDouble(it).toString()
                }
            }
            //show the client's category, if available
            detailsClientCategoryTag.apply {
                clientFull.category?.let {
                    // The category tag is shown only for a non-null, non-empty category.
                    if (it.isNotEmpty()){
                        detailsClientCategoryTag.visibility = View.VISIBLE
                        detailsClientCategoryTag.text = clientFull.category
                    }
                }
            }

            //set the client name of the job
            detailsClientName.text = clientFull.companyName
            //set the job 's details
            detailsDay.text = jobDetailsState.staticData.day
            detailsHour.text = jobDetailsState.staticData.time
            detailsPay.text = jobDetailsState.staticData.pay
            detailsLocation.text = jobDetailsState.staticData.location
            detailsService.text = jobDetailsState.staticData.service
            detailsServiceIcon.setImageResource(jobDetailsState.staticData.serviceIconRes)

            //get all possible client's information
            when {
                // Precedence is realFreelancersInformation, then freelancersInformation, then
                // backupInformation (backup jobs only). Empty strings fall through to the next
                // choice.
                realFreelancersInformation != null && realFreelancersInformation.isNotEmpty() -> {
                    detailsComment.text = realFreelancersInformation
                }
                freelancersInformation != null && freelancersInformation.isNotEmpty() -> {
                    detailsComment.text = freelancersInformation
                }
                isBackup -> {
                    detailsComment.text = backupInformation
                }
                //if there's no additional information on the job, hide the comment layout
                else -> detailsCommentLayout.visibility = View.GONE
            }

            if (isBackup) {

                // For backup jobs this overwrites the location set from staticData above, so it
                // must stay after that assignment.
                detailsLocation.text = postcode

                standbyViewSbv.apply {
                    visibility = View.VISIBLE
                    setTitle("Standby job")
                    if (jobsPage == JobsFragment.Pages.CONFIRMED.ordinal) {
                        // The confirmed short text is used only when it is non-null and lacks that
                        // quoted-spaces sequence. Otherwise the string resource is shown.
                        setBody(backupInformationConfirmedShort?.run { if (!contains("\"    \"")) backupInformationConfirmedShort else getString(R.string.backup_information_confirmed_short)}
                                ?: getString(R.string.backup_information_confirmed_short))
                    } else {
                        setBody(
                                backupInformationAvailableShort
                                        ?: getString(R.string.backup_information_available_short)
                        )
                    }
                    //setting the description to show in the dialog
                    setDescriptionDialog("Standby job",backupInformation.run { if (!contains("\"    \"")) backupInformation else getString(R.string.backup_information) }, fragmentManager!!)

                }

                // The top bar is shown only while the standby alert is scrolled out of sight.
                // activity!! throws if this fires after the fragment is detached.
                nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                    if (!GenericUtils.isViewVisible(standbyViewSbv, activity!!))
                        standbyTopBarLl.visibility = View.VISIBLE
                    else
                        standbyTopBarLl.visibility = View.GONE
                }
            }

            //if it's insta claim show a message with the information of it
            if (isInstaClaim) {
                tagLayout.visibility = View.VISIBLE
                tagText.text = "INSTANT CONFIRMATION"
                tagLayout.setBackgroundResource(R.drawable.insta_claim_tag_background)
                tagLayout.setOnClickListener {
                    val bundle = Bundle().apply {
                        putString("title", "Instant Confirmation")
                        putString("message", "\"Instant Confirmation\" shifts are shifts on which you will be instantly confirmed on if you apply. This happens when we detect that you're a perfect match for the shift.")
                    }
                    val dialog = SimpleDialogFragment().apply { arguments = bundle }
                    dialog.show(fragmentManager!!, "standByJobInfoDialog")
                }
            }

            // If the job is labeled
            if (label?.isNotEmpty() == true){
                tagLabelText.visibility = View.VISIBLE
                tagLabelText.text = label
                // Without a labelColor the label keeps its layout background.
                if (labelColor != null){
                    with(GenericUtils){
                        // setBackground exists only from API 16. Older versions fall back to the
                        // deprecated setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Color.parseColor throws IllegalArgumentException unless labelColor
                            // is hex digits in RRGGBB or AARRGGBB form, without the leading "#".
                            tagLabelText.background = generateOblongShape(Color.parseColor("#$labelColor"))
                        } else {
                            tagLabelText.setBackgroundDrawable(generateOblongShape(Color.parseColor("#$labelColor")))
                        }
                    }
                }
            }

            // If the job occurs elsewhere.
            if (isOccursElsewhere){
                detailsLocationElsewhereLayout.visibility = View.VISIBLE
                detailsLocationLayout.setOnClickListener {
                    GenericUtils.log("clicked")
                    val dialog = SimpleDialogFragment()
                    val bundle = Bundle().apply {
                        putString("title", "Multiple Job Locations")
                        putString("message", "The client requires the drivers to be delivering in multiple locations across London.")
                    }
                    dialog.arguments = bundle
                    dialog.show(fragmentManager!!, "jobElsewherePopup")
                }
            }

            // To warn the user that the shift is delegated
            if (isDelegatedBy) {
                delegatedByText.visibility = View.VISIBLE
                // Any gender value other than "M", including null, produces "her".
                delegatedByText.text = String.format("%s asked you to replace %s.\n\nIf you apply you'll be confirmed.", delegatedBy.fullName, if (delegatedBy.gender == "M") "him" else "her")
            }
            if (isDelegatedTo) {
                delegatedToText.visibility = View.VISIBLE
                delegatedToText.text = String.format("You've asked %s to replace you.", delegatedTo.fullName)
            }

            //check which things the user can do with the job
            // confirmed page functions
            if (jobsPage == JobsFragment.Pages.CONFIRMED.ordinal) {
                //check if messaging the client is enabled
                val enabledFeatures = shortCuts.getEnabledFeatures(freelancerPOJO)
                GenericUtils.log(enabledFeatures)
                // The contact button appears only when the messaging feature is enabled and
                // showClientChat() agrees. Otherwise button 1 keeps its layout state.
                if (shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.MESSAGING.value, enabledFeatures) && showClientChat()) {
                    feedbackContainer.visibility = View.GONE
                    detailsButton1.visibility = View.VISIBLE
                    detailsButton1.text = "Contact client"
                    detailsButton1.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                    detailsButton1.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                    detailsButton1.setOnClickListener {
                        //to go to chat with the conversation prepared for this client
                        val intent = Intent(activity, ConversationActivity::class.java)
                        // With an existing conversation its ids are passed. Otherwise the client's
                        // details go with "create" set to true.
                        getConversation()?.run {
                            intent.putExtra("type", type)
                            intent.putExtra("personName", fullName)
                            intent.putExtra("companyName", companyName)
                            intent.putExtra("clientLogo", image)
                            intent.putExtra("channelID", messagingChannel.channel)
                            intent.putExtra("conversationIndex", 0)
                            intent.putExtra("conversationID", id)
                        } ?: run {
                            intent.putExtra("type", ChatModel.TYPES.CLIENTS.value)
                            // A missing first or last name appears here as the text "null".
                            intent.putExtra("personName", "${job!!.clientFull.firstName} ${job!!.clientFull.lastName}")
                            intent.putExtra("companyName", job!!.clientFull.companyName)
                            intent.putExtra("clientLogo", job!!.clientFull.logo)
                            intent.putExtra("create", true)
                            intent.putExtra("clientID", job!!.clientFull.id)
                        }
                        activity!!.startActivity(intent)
                    }
                }
                detailsButton2.visibility = View.VISIBLE
                detailsButton2.text = "Cancel job..."
                detailsButton2.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))
                detailsButton2.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                detailsButton2.setOnClickListener {
                    CancelJobDialog().apply {
                        // The job travels to the dialog as a JSON string, so the dialog gets a
                        // copy, not this instance.
                        arguments = Bundle().apply { putString("job", Gson().toJson(this@JobDetailsFragment.job))  }
                        show(this@JobDetailsFragment.fragmentManager!!, "")
                    }
                    // This forces the dialog's show transaction to run now rather than on a later
                    // frame.
                    fragmentManager!!.executePendingTransactions()
                }
            } else if (jobsPage == JobsFragment.Pages.AVAILABLE.ordinal) {
                // Fetching the series starts every time the Available page renders, before the
                // apply button is wired up.
                jobsModel!!.getJobsFromSeries(job!!.series)
                feedbackContainer.visibility = View.GONE
                detailsButton1.visibility = View.VISIBLE
                if (isDelegatedBy) {
                    detailsButton1.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.replacement_request)
                    detailsButton1.setTextColor(Color.WHITE)
                    detailsButton1.text = "Accept"
                } else {
                    detailsButton1.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.colorPrimary)
                    detailsButton1.setTextColor(Color.WHITE)
                    if (isBackup) {
                        detailsButton1.text = "Apply for backup"
                    } else {
                        detailsButton1.text = "Apply"
                    }
                }
                //here the user will apply for the shift
                detailsButton1.setOnClickListener {
                    // Arguments are set after show() but before executePendingTransactions(), so
                    // they are in place when the pending transaction actually runs.
                    val dialog = ApplyJobConfirmationDialog()
                    dialog.show(fragmentManager!!, "")
                    val args = Bundle()
                    // Gson writes a null seriesJobs as the text "null", so the dialog can receive
                    // that string if the series has not arrived yet.
                    args.putString("seriesJobs", Gson().toJson(seriesJobs))
                    args.putString("job", Gson().toJson(job))
                    dialog.arguments = args
                    // Runs the show transaction now, after the arguments above have been attached.
                    fragmentManager!!.executePendingTransactions()

                }
                //here the user will reject the shift
                detailsButton2.visibility = View.VISIBLE
                if (isDelegatedBy)
                    detailsButton2.text = "Decline"
                else
                    detailsButton2.text = "Not interested"
                detailsButton2.setTextColor(ContextCompat.getColor(activity!!, R.color.job_reject_orange))
                detailsButton2.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                // Rejecting is delegated to a separate listener that holds this fragment.
                detailsButton2.setOnClickListener(JobDetailsRenderClickListener(this@JobDetailsFragment))
            } else if (jobsPage == JobsFragment.Pages.APPLIED.ordinal) {
                feedbackContainer.visibility = View.GONE
                detailsButton2.visibility = View.GONE
                detailsButton1.visibility = View.VISIBLE
                //change the colour scheme to match that of the rest
                detailsButton1.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                detailsButton1.text = "Cancel application"
                detailsButton1.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))

                //here the user will cancel the application
                detailsButton1.setOnClickListener {
                    //show the progress bar to show that there is a change going on
                    detailsProgressBar.visibility = View.VISIBLE
                    //cancel the application
                    jobsModel!!.cancelApplication(job!!.id!!)
                    shortCuts.trackMixpanel(activity, ShortCuts.Events.JOB_CANCELLED_APPLICATION.value)
                    //scroll to the bottom so the user can see the change
                    scrollToBottom()
                }
            } else if (jobsPage == JobsFragment.Pages.AWAITING_FEEDBACK.ordinal) {
                detailsButton2.visibility = View.GONE
                detailsButton1.visibility = View.GONE
                feedbackContainer.visibility = View.VISIBLE
                // On this page the feedback view takes the place of both action buttons.
                feedbackContainer.addView(buildFeedbackView())
            }
            // This check runs after every page branch, so its listeners replace the ones set
            // there. The default of true means a missing preference counts as published.
            if (!shortCuts.getPrefs(activity).getBoolean(getString(R.string.is_published), true)) {
                unpublishedWarningText.visibility = View.VISIBLE
                detailsButton1.setOnClickListener { Toast.makeText(activity, "You need to be published to apply!", Toast.LENGTH_SHORT).show() }
                detailsButton2.setOnClickListener { Toast.makeText(activity, "You need to be published to reject a shift!", Toast.LENGTH_SHORT).show() }
            }
        }
    }

}
