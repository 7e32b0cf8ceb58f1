/*
 * Shows one job in an expanded bottom sheet and lets the freelancer act on it according to the
 * jobs page it was opened from. setupDialog inflates and binds the layout, then init reads the
 * cached config, freelancer and job JSON and starts the JobDetailsPresenter, whose callbacks are
 * the JobDetailsContract.View overrides here. Server work goes through JobsModel, and its answers
 * come back as EventBus events to the @Subscribe methods, which are registered from onAttach to
 * onDetach. The page ordinal in jobsPage selects the buttons, the feedback form, the coworkers
 * list and the match info. Most handlers dereference job, jobsModel and behavior, so init must
 * have run before any of them.
 */
package co.zalvovia.buzzworker.home.jobs.view

import android.animation.LayoutTransition
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.chat.model.ChatModel
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity
import co.zalvovia.buzzworker.home.community.view.FreelancerProfileFragment
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnLocationDialogResultFromApply
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsState
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.GiveFeedbackPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnFeedbackResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobActionClicked
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobCoworkersResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDetailsResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobsFromSeriesResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnLocationPermissionToApplyResult
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter
import co.zalvovia.buzzworker.utils.Constants
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.Tracking
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import net.cachapa.expandablelayout.ExpandableLinearLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Bottom sheet that displays the details of a job.
 */
class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

    /**
     * Outer scroll view of the sheet; the standby scroll listener, scrollToBottom and the map
     * overlay's touch handling all act on it.
     */
    @BindView(R.id.jobDetailsBottomSheet)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.detailsLinearLayout)
    lateinit var detailsContainer: LinearLayout

    /**
     * Compact standby bar, shown by the scroll listener in renderJobDetails only while the full
     * standby alert view is out of sight.
     */
    @BindView(R.id.fragmentJobDetails_standbyTopBar_ll)
    lateinit var standbyTopBarLl: LinearLayout

    @BindView(R.id.fragmentJobDetails_standbyAlertView_sav)
    lateinit var standbyViewSbv: StandbyAlertView

    @BindView(R.id.jobDetailsClientLogo)
    lateinit var detailsClientLogo: ImageView

    @BindView(R.id.jobDetailsClientName)
    lateinit var detailsClientName: TextView

    @BindView(R.id.jobDetailsClientRatingStar)
    lateinit var detailsClientRatingStar: ImageView

    @BindView(R.id.jobDetailsClientRatingText)
    lateinit var detailsClientRatingText: TextView

    @BindView(R.id.jobDetailsUnpublishedInfoText)
    lateinit var unpublishedWarningText: TextView

    @BindView(R.id.JobDetailsTopPercentageText)
    lateinit var topPercentageText: TextView

    @BindView(R.id.JobDetailsLocation)
    lateinit var detailsLocation: TextView

    @BindView(R.id.fragmentJobDetails_mapOpenWithGoogleMaps_ib)
    lateinit var headerMapOpenWithGoogleMapsIb: ImageButton

    @BindView(R.id.fragmentJobDetails_mapOpenWithCitymapper_ib)
    lateinit var headerMapOpenWithCitymapperIb: ImageButton

    @BindView(R.id.jobDetailsBackArrow)
    lateinit var backArrow: ImageButton

    @BindView(R.id.detailsBackupText)
    lateinit var tagText: TextView

    @BindView(R.id.detailsBackupTextLayout)
    lateinit var tagLayout: LinearLayout

    @BindView(R.id.detailsTagLabel)
    lateinit var tagLabelText: TextView

    @BindView(R.id.JobDetailsDay)
    lateinit var detailsDay: TextView

    @BindView(R.id.JobDetailsHour)
    lateinit var detailsHour: TextView

    @BindView(R.id.jobAppliedOrRejectedConfirmationText)
    lateinit var jobAppliedOrRejectedConfirmationText: TextView

    @BindView(R.id.jobResponseTimeLayout)
    lateinit var jobAppliedResponseTimeLayout: LinearLayout

    @BindView(R.id.jobDetailsExpectedResponseTime)
    lateinit var jobAppliedResponseTime: TextView

    @BindView(R.id.JobDetailsService)
    lateinit var detailsService: TextView

    @BindView(R.id.checkTheConfirmedJobs)
    lateinit var checkConfirmedJobsText: TextView

    @BindView(R.id.JobDetailsServiceIcon)
    lateinit var detailsServiceIcon: ImageView

    @BindView(R.id.jobDetailsClientCategoryTag)
    lateinit var detailsClientCategoryTag: TextView

    @BindView(R.id.JobDetailsPay)
    lateinit var detailsPay: TextView

    @BindView(R.id.JobDetailsComment)
    lateinit var detailsComment: TextView

    @BindView(R.id.giveFeedbackContainer)
    lateinit var feedbackContainer: FrameLayout

    /**
     * Views of the inflated feedback form. They stay null until buildFeedbackView runs, and
     * onFeedbackResponse dereferences them with !!, so that event needs the awaiting-feedback form
     * to have been built first.
     */
    private var feedbackResponseText: TextView? = null

    private var feedbackResponseLayout: LinearLayout? = null
    private var feedbackProgressBar: ProgressBar? = null

    @BindView(R.id.jobDetailFragment_headerMapView)
    lateinit var headerMapViewMv: MapView

    /**
     * Image laid over the header map. It shows the image in showStaticMap, and with the live map
     * it only routes touches so the map can be dragged inside the scroll view.
     */
    @BindView(R.id.jobDetailsFragment_headerOverlay)
    lateinit var headerMapOverlayIv: ImageView

    /**
     * Primary and secondary action buttons. Their text, colours and click listeners are set per
     * jobs page in renderJobDetails, and onJobActionResponse clears their listeners.
     */
    @BindView(R.id.jobDetailsButton1)
    lateinit var detailsButton1: AppCompatButton

    @BindView(R.id.jobDetailsButton2)
    lateinit var detailsButton2: AppCompatButton

    @BindView(R.id.JobDetailsLocationLayout)
    lateinit var detailsLocationLayout: LinearLayout

    @BindView(R.id.JobDetailsApplyProgressBar)
    internal lateinit var detailsProgressBar: ProgressBar

    @BindView(R.id.JobDetailsCommentLayout)
    lateinit var detailsCommentLayout: LinearLayout

    @BindView(R.id.JobDetailsClose)
    lateinit var detailsClose: TextView

    @BindView(R.id.JobDetailsAppliedLayout)
    lateinit var detailsAppliedLayout: LinearLayout

    @BindView(R.id.JobDetailsLocationElsewhereLayout)
    lateinit var detailsLocationElsewhereLayout: LinearLayout

    /**
     * Submit button of the feedback form, assigned in buildFeedbackView and hidden by
     * onFeedbackResponse after a successful submit.
     */
    internal var feedbackSubmit: Button? = null

    @BindView(R.id.JobDetailsApplicationInfoInspectContentContainer)
    lateinit var applicationInfoInspectContentContainer: LinearLayout

    @BindView(R.id.JobDetailsApplicationInfoInspectLayout)
    lateinit var applicationInfoInspectLayout: LinearLayout

    @BindView(R.id.JobDetailsApplicationInfoInspectTitle)
    lateinit var applicationInfoInspectTitle: TextView

    @BindView(R.id.JobDetailsApplicationInfoInspectChevron)
    lateinit var applicationInfoInspectChevron: ImageView

    /**
     * Expandable match-info panel; onJobDetailsRetrieved fills it, and a click on the inspect
     * layout toggles it.
     */
    @BindView(R.id.JobDetailsApplicationInfoContainer)
    lateinit var applicationInfoContainer: ExpandableLinearLayout

    @BindView(R.id.JobDetailsCoworkersContainer)
    lateinit var coworkersContainer: LinearLayout

    /**
     * Bound to the JobDetailsCoworkersTitle id, so it holds whatever view that id names in the
     * layout.
     * The id names a title but the field is called a divider. The view with this id must be a
     * LinearLayout, or binding fails with a cast error.
     */
    @BindView(R.id.JobDetailsCoworkersTitle)
    lateinit var coworkersDivider: LinearLayout

    @BindView(R.id.JobDetailsDelegatedToText)
    lateinit var delegatedToText: TextView

    @BindView(R.id.JobDetailsDelegatedByText)
    lateinit var delegatedByText: TextView

    /**
     * Fixed texts about the full-time job offer. Nothing in this class reads them; they are
     * internal, so other code in the module can use them.
     */
    internal val jobOfferedInitialText = "if the client offered you a full-time job you are entitled to £200"
    internal val jobOfferedNoAcceptText = "I've been offered full time job by the client but won't accept"
    internal val jobOfferedAndAcceptText = "The client offered me a full-time job, I accepted and want to redeem my 200£ bonus"

    /**
     * Config and freelancer profile parsed from SharedPreferences JSON in init; each is null when
     * its stored string is missing or empty. configPOJO feeds showClientChat and freelancerPOJO
     * feeds the enabled-feature check.
     */
    private var configPOJO: ConfigPOJO? = null
    private var freelancerPOJO: FreelancerPOJO? = null

    /**
     * Job offer flags copied into GiveFeedbackPOJO as jobOffer and jobAccept on submit. This class
     * only reads them, so they stay 0 unless changed through their internal access.
     */
    internal var offeredJob = 0

    internal var acceptedJob = 0

    /**
     * Inflated fragment_job_details root. init reaches the bottom sheet behavior through its
     * parent, which exists only after dialog.setContentView.
     */
    private var contentView: View? = null

    internal var jobsModel: JobsModel? = null

    /**
     * Job being shown, decoded from the "job" argument in init. Most handlers dereference it with
     * !!, so none of them may run before init.
     */
    internal var job: JobPOJO? = null

    /**
     * Ordinal of JobsFragment.Pages read from the "jobsPage" argument. It picks the tracking
     * screen and the buttons, and decides whether coworkers or match info are loaded. A missing
     * argument reads as 0.
     */
    private var jobsPage: Int = 0

    /**
     * Jobs of the same series, saved by onJobsFromSeriesResponse and passed to the apply dialog as
     * JSON. It is still null if the apply button is pressed before that response arrives.
     */
    private var seriesJobs: JobsPOJO? = null

    /**
     * Guards the match-info build in onJobDetailsRetrieved. On the available page, details are
     * requested twice (setupDialog and onJobsFromSeriesResponse), and without this flag the
     * coefficient rows would be added a second time.
     */
    private var coefficientItemsBuilt = false

    lateinit var jobDetailsPresenter: JobDetailsPresenter
        internal set

    /**
     * Behavior of the sheet inside the dialog's CoordinatorLayout. Setting its state to
     * STATE_HIDDEN is how the back arrow, the close text and the feedback close view end the
     * sheet, because the callback in init then calls dismiss().
     */
    private var behavior: BottomSheetBehavior<*>? = null

    private val jobFormatter = JobFormatter()
    internal val shortCuts = ShortCuts()

    // Looks up the stored conversation with the job's client, agency conversations first
    private fun getConversation(): ConversationPOJO? {
        // Conversation lists are cached as JSON in preferences, and Gson returns null for the
        // empty default, so a missing list is skipped. Agency conversations match on
        // agencyDetail.id and client conversations on the client field, both against the job's
        // client id; the first match wins. When neither list has one, the result is null and the
        // contact button sends the extras for a new conversation.
        val agencyConversations = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.conversations_agencies_pojo), ""), ConversationsPOJO::class.java)
        if(agencyConversations != null && agencyConversations.content != null){
            for(conversation in agencyConversations.content){
                if(conversation.agencyDetail.id == job!!.clientFull.id){
                    return conversation
                }
            }
        }

        val clientConversations = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.conversations_clients_pojo), ""), ConversationsPOJO::class.java)
        if(clientConversations != null && clientConversations.content != null){
            for(conversation in clientConversations.content){
                if(conversation.client != null){
                    if(conversation.client == job!!.clientFull.id){
                        return conversation
                    }
                }
            }
        }

        return null
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // On API 19 and later the dialog window is drawn under a translucent status bar.
        if(Build.VERSION.SDK_INT >= 19){
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        contentView = View.inflate(context, R.layout.fragment_job_details, null)

        dialog.setContentView(contentView!!)

        // Binding must come before init, which touches detailsContainer, and before any listener
        // or event that reads a bound view.
        ButterKnife.bind(this, contentView!!)

        // init needs the content view already set on the dialog, to reach the behavior, and needs
        // the bindings above. Swapping these steps would fail on the parent cast or on an
        // uninitialised lateinit field.
        init()

        setTrackingScreen()

        backArrow.setOnClickListener {
            behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        }

        detailsClose.setOnClickListener {
            behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Details are fetched on every page. The answer arrives as EventOnJobDetailsResponse in
        // onJobDetailsRetrieved, which only fills the match info on the available page.
        jobsModel!!.getJobDetails(job!!.id!!)

        // Coworkers are requested only for the confirmed and completed pages; the reply lands in
        // onCoworkersResponse.
        if(jobsPage == JobsFragment.Pages.CONFIRMED.ordinal || jobsPage == JobsFragment.Pages.COMPLETED.ordinal){
            jobsModel!!.getCoworkersFromJob(job!!.id!!)
        }
    }

    /**
     * Logs the page, then tracks a screen name for confirmed, available, applied and awaiting
     * feedback. The completed page and any other ordinal match no branch, so no screen is tracked
     * for them.
     */
    private fun setTrackingScreen(){
        GenericUtils.log("jobs page is $jobsPage")
        when {
            jobsPage == JobsFragment.Pages.CONFIRMED.ordinal -> {
                Tracking.trackScreen(activity!!, "job_details_confirmed", javaClass.simpleName)
            }
            jobsPage == JobsFragment.Pages.AVAILABLE.ordinal -> {
                Tracking.trackScreen(activity!!, "job_details_available", javaClass.simpleName)
            }
            jobsPage == JobsFragment.Pages.APPLIED.ordinal -> {
                Tracking.trackScreen(activity!!, "job_details_applied", javaClass.simpleName)
            }
            jobsPage == JobsFragment.Pages.AWAITING_FEEDBACK.ordinal -> {
                Tracking.trackScreen(activity!!, "job_details_awaitingfeedback", javaClass.simpleName)
            }
        }
    }

    private fun init(){
        // Cached state is parsed with Gson. The config read uses an empty default and the
        // freelancer read a null default; both give null when nothing is stored.
        configPOJO = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.config_pojo), ""), ConfigPOJO::class.java)

        jobsModel = JobsModel(activity as Context)

        freelancerPOJO = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO::class.java)

        // The "job" argument must hold the job JSON. Without it, job is null and the job!! on the
        // next lines throws.
        job = Gson().fromJson(arguments!!.getString("job"), JobPOJO::class.java)

        jobsPage = arguments!!.getInt("jobsPage")

        jobDetailsPresenter = JobDetailsPresenter(this, job!!)

        // The content view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // and its layout params carry the BottomSheetBehavior. This works only after
        // setContentView has attached contentView.
        behavior = ((contentView!!.parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>?

        behavior!!.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every close control sets STATE_HIDDEN, and a drag down to hidden does the same;
                // this callback turns that state into dismiss().
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })

        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED

        val displayMetrics = DisplayMetrics()

        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The peek height is 500 px more than the display height, e.g. 1920 + 500 = 2420 px on a
        // 1920 px screen, so even the collapsed state is taller than the screen.
        behavior!!.peekHeight = displayMetrics.heightPixels + 500

        // Animates height changes of the details container when its children are shown or hidden,
        // such as the applied layout or the comment layout.
        if(Build.VERSION.SDK_INT >= 16){
            val layoutTransition = LayoutTransition()

            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            detailsContainer.layoutTransition = layoutTransition
        }

        // Starts the presenter with the countdown feature always. The Google map feature is added
        // only when the stored job_details_show_static_map flag is true; otherwise -1 takes its
        // place in the argument list.
        jobDetailsPresenter.start(*intArrayOf(JobDetailsPresenter.Features.START_COUNTDOWN.v,
            if(StorageUtils.getBoolean(R.string.job_details_show_static_map, false, activity!! as Context))
                JobDetailsPresenter.Features.GOOGLE_MAP.v else -1))

    }

    /**
     * Fills the sheet from the job and the presenter's formatted static data, then sets up the
     * buttons for jobsPage. The unpublished check runs last, so its toast listeners replace any
     * page listener set earlier in this method.
     */
    override fun renderJobDetails(jobDetailsState: JobDetailsState) {
        job!!.run {
            // The logo falls back to the placeholder when logo is null or the client's lastName is
            // the literal string "null". The inner let repeats the same test before Picasso loads
            // the URL.
            if (clientFull.logo == null || clientFull.lastName == "null") {
                detailsClientLogo.setImageResource(R.drawable.ic_company_placeholder)
            } else {
                detailsClientLogo.scaleType = ImageView.ScaleType.FIT_CENTER
                clientFull.logo?.let { if (clientFull.lastName != "null") Picasso.get().load(clientFull.logo).into(detailsClientLogo) }
            }
            //show the client's rating, if available
            detailsClientRatingText.apply {
                // The rating text and star keep their layout visibility unless averageStore is
                // set; the value is shown through shortCuts.formatDouble.
                clientFull.averageStore?.let {
                    detailsClientRatingText.visibility = View.VISIBLE
                    detailsClientRatingStar.visibility = View.VISIBLE
                    detailsClientRatingText.text = shortCuts.formatDouble(it).toString()
                }
            }
            //show the client's category, if available
            detailsClientCategoryTag.apply {
                // The category tag is shown only for a non-null, non-empty category.
                clientFull.category?.let {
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
                // The first non-empty text wins: realFreelancersInformation, then
                // freelancersInformation, then backupInformation for standby jobs. A standby job
                // shows backupInformation even when it is empty. A non-standby job with neither
                // text hides the whole comment layout.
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

            // Standby jobs show the postcode in place of the formatted location, plus the standby
            // alert view.
            if (isBackup) {

                detailsLocation.text = postcode

                standbyViewSbv.apply {
                    visibility = View.VISIBLE
                    setTitle("Standby job")
                    // On the confirmed page the short confirmed text is used unless it is null or
                    // contains a double-quoted run of four spaces; in those cases the
                    // backup_information_confirmed_short resource replaces it. Other pages use the
                    // short available text, or its resource when that text is null.
                    if (jobsPage == JobsFragment.Pages.CONFIRMED.ordinal) {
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

                // On every scroll change, shows the compact standby bar only while the standby
                // alert view is not visible.
                nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                    if (!GenericUtils.isViewVisible(standbyViewSbv, activity!!))
                        standbyTopBarLl.visibility = View.VISIBLE
                    else
                        standbyTopBarLl.visibility = View.GONE
                }
            }

            //if it's insta claim show a message with the information of it
            if (isInstaClaim) {
                // Instant confirmation jobs show a tag that opens an explanatory
                // SimpleDialogFragment, with the title and message passed as arguments.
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
                // labelColor must be hex digits without the leading '#', e.g. "FF5722" becomes
                // "#FF5722". Color.parseColor throws IllegalArgumentException on anything it
                // cannot parse. A label without a colour keeps the layout's background.
                tagLabelText.visibility = View.VISIBLE
                tagLabelText.text = label
                if (labelColor != null){
                    with(GenericUtils){
                        // setBackground exists from API 16; older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tagLabelText.background = generateOblongShape(Color.parseColor("#$labelColor"))
                        } else {
                            tagLabelText.setBackgroundDrawable(generateOblongShape(Color.parseColor("#$labelColor")))
                        }
                    }
                }
            }

            // If the job occurs elsewhere.
            if (isOccursElsewhere){
                // The click listener that explains multiple locations is installed on the location
                // row only for jobs flagged isOccursElsewhere.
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
                // The pronoun comes from delegatedBy.gender: "M" gives "him", and any other value,
                // null included, gives "her".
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
                // Contact client appears only when the MESSAGING feature is enabled for this
                // freelancer and the config does not disable client chat; otherwise button 1 is
                // left as the layout set it.
                if (shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.MESSAGING.value, enabledFeatures) && showClientChat()) {
                    feedbackContainer.visibility = View.GONE
                    detailsButton1.visibility = View.VISIBLE
                    detailsButton1.text = "Contact client"
                    detailsButton1.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                    detailsButton1.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                    detailsButton1.setOnClickListener {
                        //to go to chat with the conversation prepared for this client
                        val intent = Intent(activity, ConversationActivity::class.java)
                        // An existing conversation opens with its type, names, logo, channel and
                        // id. Without one, the extras carry create = true and the client's id and
                        // names taken from the job instead.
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
                            intent.putExtra("personName", "${job!!.clientFull.firstName} ${job!!.clientFull.lastName}")
                            intent.putExtra("companyName", job!!.clientFull.companyName)
                            intent.putExtra("clientLogo", job!!.clientFull.logo)
                            intent.putExtra("create", true)
                            intent.putExtra("userID", job!!.clientFull.id)
                        }
                        activity!!.startActivity(intent)
                    }
                }
                detailsButton2.visibility = View.VISIBLE
                detailsButton2.text = "Cancel job..."
                detailsButton2.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))
                detailsButton2.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                // Opens CancelJobDialog with the job as JSON. executePendingTransactions runs the
                // show() commit at once instead of later on the main loop.
                detailsButton2.setOnClickListener {
                    CancelJobDialog().apply {
                        arguments = Bundle().apply { putString("job", Gson().toJson(this@JobDetailsFragment.job))  }
                        show(this@JobDetailsFragment.fragmentManager!!, "")
                    }
                    fragmentManager!!.executePendingTransactions()
                }
            } else if (jobsPage == JobsFragment.Pages.AVAILABLE.ordinal) {
                // Requests the series. onJobsFromSeriesResponse stores it and asks for details
                // again, which is the second details response onJobDetailsRetrieved receives on
                // this page.
                jobsModel!!.getJobsFromSeries(job!!.series)
                feedbackContainer.visibility = View.GONE
                detailsButton1.visibility = View.VISIBLE
                // A delegated job is a replacement request, so button 1 reads Accept on the
                // replacement colour; otherwise it reads Apply, or Apply for backup on standby
                // jobs.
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
                    // The arguments are set after show() but before executePendingTransactions
                    // runs the commit, so the dialog has them when it is created. seriesJobs may
                    // still be null here if its response has not arrived.
                    val dialog = ApplyJobConfirmationDialog()
                    dialog.show(fragmentManager!!, "")
                    val args = Bundle()
                    args.putString("seriesJobs", Gson().toJson(seriesJobs))
                    args.putString("job", Gson().toJson(job))
                    dialog.arguments = args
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
                // Decline and Not interested are handled by ApplicationDeclinationClickListener,
                // which is given this fragment.
                detailsButton2.setOnClickListener(ApplicationDeclinationClickListener(this@JobDetailsFragment))
            } else if (jobsPage == JobsFragment.Pages.APPLIED.ordinal) {
                feedbackContainer.visibility = View.GONE
                detailsButton2.visibility = View.GONE
                detailsButton1.visibility = View.VISIBLE
                //change the colour scheme to match that of the rest
                detailsButton1.supportBackgroundTintList = ContextCompat.getColorStateList(activity!!, R.color.white)
                // On the applied page only a red-text Cancel application button is shown. Its
                // progress bar stays visible until onJobActionResponse hides it.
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
                // The feedback form takes the place of both buttons. buildFeedbackView also stores
                // the views that onFeedbackResponse later updates.
                feedbackContainer.visibility = View.VISIBLE
                feedbackContainer.addView(buildFeedbackView())
            }
            // The published flag defaults to true when it was never stored. Unpublished
            // freelancers see the warning, and both buttons only show toasts, overriding the page
            // listeners set above.
            if (!shortCuts.getPrefs(activity).getBoolean(getString(R.string.is_published), true)) {
                unpublishedWarningText.visibility = View.VISIBLE
                detailsButton1.setOnClickListener { Toast.makeText(activity, "You need to be published to apply!", Toast.LENGTH_SHORT).show() }
                detailsButton2.setOnClickListener { Toast.makeText(activity, "You need to be published to reject a shift!", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Returns the negation of the config's chat-disabled flag, or true when no config was cached,
     * so client chat is allowed by default.
     */
    private fun showClientChat(): Boolean {

        configPOJO?.apply {
            return !content.isChatDisabledForClients()
        }
        return true
    }

    /**
     * MapView needs onCreate before getMapAsync. The map is set up only when the presenter asks
     * for it, so onCreate and onResume are called here directly, and the lifecycle overrides below
     * forward the later calls.
     */
    override fun loadGoogleMapView(yourLocation: Location?, zoom: Float,
                                   jobLocationMarker: MarkerOptions, mapStyleRes: Int , mapPadding: Double) {

        headerMapViewMv.onCreate(null)
        headerMapViewMv.onResume()

        headerMapViewMv.getMapAsync { googleMap ->

            if(activity != null) {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, mapStyleRes));
                // The bounds always contain the job marker and, when a location is given, the
                // user's position, so the camera frames both with mapPadding passed through
                // GenericUtils.getDP.
                val boundsBuilder = LatLngBounds.Builder()

                googleMap.addMarker(jobLocationMarker)
                boundsBuilder.include(jobLocationMarker.position)

                if (yourLocation != null) {
                    // The my-location layer requires location permission to be granted; Google
                    // Maps throws a SecurityException otherwise.
                    googleMap.isMyLocationEnabled = true
                    boundsBuilder.include(LatLng(yourLocation.latitude, yourLocation.longitude))
                }

                // newLatLngBounds needs a map that has a size. If the map has not been laid out
                // yet the call throws, and the exception is swallowed, so the camera stays where
                // it was.
                try {
                    val latLngBounds = boundsBuilder.build()

                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds
                    (latLngBounds, GenericUtils.getDP(mapPadding,activity!!)))


                } catch (e: Exception) {
                }
            }
        }


        // Set touch listener for scrollview
        headerMapOverlayIv.setOnTouchListener(object : View.OnTouchListener {
            // DOWN and MOVE ask the scroll view not to intercept and return false, leaving the
            // event unconsumed by the overlay. UP gives interception back and falls through to
            // return true.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disallow NestedScrollView to intercept touch events.
                        nestedScrollView.requestDisallowInterceptTouchEvent(true)
                        return false
                    }

                    MotionEvent.ACTION_UP ->
                        // Allow NestedScrollView to intercept touch events.
                        nestedScrollView.requestDisallowInterceptTouchEvent(false)
                    MotionEvent.ACTION_MOVE -> {
                        nestedScrollView.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                }

                return true // indicate event was handled
            }
        })

        // Both map buttons only forward to the presenter.
        headerMapOpenWithGoogleMapsIb.setOnClickListener {

            jobDetailsPresenter.onOpenWithGoogleMaps()

        }
        headerMapOpenWithCitymapperIb.setOnClickListener {
            jobDetailsPresenter.onOpenWithCitymapper()
        }

    }

    /**
     * Static alternative to loadGoogleMapView: the map image is loaded into the overlay, and
     * tapping the overlay or the Google Maps button goes to the presenter's Google Maps handler.
     */
    override fun showStaticMap(mapUrl: String) {

        GenericUtils.setImageFromUrl(headerMapOverlayIv, mapUrl)

        headerMapOverlayIv.setOnClickListener {
            jobDetailsPresenter.onOpenWithGoogleMaps()
        }

        headerMapOpenWithGoogleMapsIb.setOnClickListener {

            jobDetailsPresenter.onOpenWithGoogleMaps()
        }
        headerMapOpenWithCitymapperIb.setOnClickListener {
            jobDetailsPresenter.onOpenWithCitymapper()
        }
    }

    /**
     * setPackage limits the view intent to that one maps app; startActivity throws
     * ActivityNotFoundException if the app is not installed.
     */
    override fun openMapsApp(intentUri: String, mapsAppPackageName: String) {

        startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(intentUri)).setPackage(mapsAppPackageName))

    }

    /**
     * Opens the URI with any app that handles ACTION_VIEW for it.
     */
    override fun openPlayStore(intentUri: String) {

        startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(intentUri)))

    }

    /**
     * Builds one tappable match row: an info icon, a 16dp gap, the label from JobFormatter, and
     * 12dp padding on every side. Tapping it opens a SimpleDialogFragment with the category title
     * and info for this item and job.
     */
    private fun getCoefficientItemText(item: JobPOJO.MatchingCoefficientsSummaryItem): LinearLayout {

        val layout = LinearLayout(activity)
        val textView = TextView(activity)
        val symbolIv = ImageView(activity)

        textView.text = jobFormatter.getMatchingCategoryLabel(item,job)

        symbolIv.setImageResource(R.drawable.ic_inspect_blue)
        symbolIv.setPadding(0,0,shortCuts.getDP(16.0,activity), 0)

        layout.setPadding(shortCuts.getDP(12.0,activity), shortCuts.getDP(12.0,activity),
                shortCuts.getDP(12.0,activity) ,shortCuts.getDP(12.0,activity))
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL

        // resolveAttribute gives a resource id when the theme attribute points to a drawable, or
        // the raw value in data otherwise. Both cases are handled, so the row gets whichever
        // background the theme defines.
        val outValue = TypedValue()
        activity!!.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        if (outValue.resourceId != 0) {
            layout.setBackgroundResource(outValue.resourceId)
        } else {
            layout.setBackgroundColor(outValue.data)
        }

        layout.addView(symbolIv)
        layout.addView(textView)

        layout.setOnClickListener{

            SimpleDialogFragment.newInstance(
                    jobFormatter.getMatchingCategoryTitle(item,job),
                    jobFormatter.getMatchingCategoryInfo(item,job)).show(activity!!.supportFragmentManager
                    ,"matchingInfoDialog")

        }

        return layout
    }

    /**
     * Inflates give_feedback_piece and keeps the submit button, progress bar and response views in
     * fields for onFeedbackResponse. It then wires the rating bar, the job-offer row, submit and
     * close.
     */
    private fun buildFeedbackView(): View {
        val activity = activity!!

        val factory = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)

        val view = (factory as LayoutInflater).inflate(R.layout.give_feedback_piece, null)

        val feedbackTitle       = view.findViewById<TextView>(R.id.giveFeedbackTitle)
        val feedbackRatingBar   = view.findViewById<RatingBar>(R.id.giveFeedbackRatingBar)
        val feedbackExtraLayout = view.findViewById<LinearLayout>(R.id.giveFeedbackExtraLayout)
        val feedbackTagsTitle   = view.findViewById<TextView>(R.id.giveFeedbackTagsTitle)

        val giveFeedbackTag1    = view.findViewById<TextView>(R.id.giveFeedbackTag1)
        val giveFeedbackTag2    = view.findViewById<TextView>(R.id.giveFeedbackTag2)
        val giveFeedbackTag3    = view.findViewById<TextView>(R.id.giveFeedbackTag3)
        val giveFeedbackTag4    = view.findViewById<TextView>(R.id.giveFeedbackTag4)

        val jobOfferLayout      = view.findViewById<LinearLayout>(R.id.giveFeedbackJobOfferLayout)
        val jobOfferCheckBox    = view.findViewById<CheckBox>(R.id.giveFeedbackJobOfferCheckBox)
        val jobOfferReadMore    = view.findViewById<TextView>(R.id.giveFeedbackJobOfferReadMore)

        val closeView           = view.findViewById<TextView>(R.id.giveFeedbackClose)
        feedbackSubmit          = view.findViewById(R.id.giveFeedbackButton)
        feedbackProgressBar     = view.findViewById(R.id.giveFeedbackProgressBar)

        feedbackResponseLayout  = view.findViewById(R.id.giveFeedbackResponseLayout)
        feedbackResponseText    = view.findViewById(R.id.giveFeedbackResponseText)

        // FeedbackRatingListener gets the four tags together with the extra layout and the title
        // views.
        feedbackRatingBar.onRatingBarChangeListener = FeedbackRatingListener(this, feedbackExtraLayout, feedbackTagsTitle, feedbackTitle, giveFeedbackTag1, giveFeedbackTag2, giveFeedbackTag3, giveFeedbackTag4)

        val outValue = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, outValue, true)

        // Takes the theme's multi-choice indicator drawable, tints it with
        // job_feedback_background, and places it on the right of the job offer checkbox.
        val checkMarkDrawableResId = outValue.resourceId
        val checkMarkDrawable = activity.resources.getDrawable(checkMarkDrawableResId)

        checkMarkDrawable.setColorFilter(ContextCompat.getColor(activity, R.color.job_feedback_background), PorterDuff.Mode.SRC_ATOP)

        jobOfferCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMarkDrawable, null)

        jobOfferLayout.setOnClickListener(JobOfferClickListener(this, jobOfferReadMore, jobOfferCheckBox, checkMarkDrawable))

        feedbackSubmit!!.setOnClickListener(object: View.OnClickListener {
            /******************************************
             * Function:    Triggered to submit a decision from a job
             ******************************************/
            override fun onClick(p0: View?) {
                // Selection is read from the text colour: a tag counts as selected when its text
                // is white, the state set by the toggle from onTagClicked.
                val g = GiveFeedbackPOJO()
                g.score = feedbackRatingBar.rating.toInt()
                g.jobOffer = offeredJob
                g.jobAccept = acceptedJob
                // Tag scores depend on the star count and on how many tags are selected. 1 star
                // gives each selected tag 1, and 5 stars gives 5. 2 stars gives 1 for up to three
                // tags and 2 for four. 3 stars gives 1 for one tag, 2 for two or three, and 3 for
                // four. 4 stars gives 2 for one tag, 3 for two or three, and 4 for four. Example:
                // 4 stars with two tags selected sets both to 3. Unselected tags are not assigned.
                val selectedAmount = listOf(giveFeedbackTag1, giveFeedbackTag2, giveFeedbackTag3, giveFeedbackTag4).count { it.currentTextColor == Color.WHITE }
                // Selected tags (white text) get a score derived from the star rating
                when(feedbackRatingBar.rating.toInt()) {
                    // rating.toInt() truncates, so 3.5 stars is scored as 3. Zero stars matches no
                    // branch, and no tag field is assigned here.
                    1 -> {
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = 1
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = 1
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = 1
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = 1
                    }
                    2 -> {
                        val rating = if(selectedAmount <= 3) 1 else 2
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = rating
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = rating
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = rating
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = rating
                    }
                    3 -> {
                        val rating = if(selectedAmount == 1) 1 else if (selectedAmount > 3) 3 else 2
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = rating
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = rating
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = rating
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = rating
                    }
                    4 -> {
                        val rating = if(selectedAmount == 1) 2 else if (selectedAmount <= 3) 3 else 4
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = rating
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = rating
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = rating
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = rating
                    }
                    5 -> {
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = 5
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = 5
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = 5
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = 5
                    }
                }

                // The progress bar stays visible until onFeedbackResponse hides it.
                feedbackProgressBar!!.visibility = View.VISIBLE

                jobsModel!!.giveFeedback(job!!.id!!, g)

                // A five-star score shows the review prompt once; the has_prompted_google_review
                // flag is saved right after, so later five-star submits skip it.
                if(g.score == 5 && !shortCuts.getPrefs(activity).getBoolean(getString(R.string.has_prompted_google_review), false)) {
                    // Prompt google review
                    val googleReviewFragment = PromptGoogleReviewDialog()
                    googleReviewFragment.show(fragmentManager!!, "sa")

                    shortCuts.getPrefs(activity).edit().putBoolean(getString(R.string.has_prompted_google_review), true).apply()
                }
            }
        })

        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Hiding the sheet triggers the behavior callback, which dismisses the fragment.
                behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
            }
        })

        return view
    }

    /**
     * Resets a tag to the unselected look (line background, primary-colour text) and installs a
     * toggle. The text colour is the selected flag that the submit handler counts, so the
     * background and colour changes must stay in step.
     */
    internal fun onTagClicked(tag: TextView) {
        tag.setBackgroundResource(R.drawable.horizontal_options_item_background_line)
        tag.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))

        // Toggles the tag between selected (filled, white text) and unselected
        tag.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                if(tag.currentTextColor == Color.WHITE) {
                    tag.setBackgroundResource(R.drawable.horizontal_options_item_background_line)
                    tag.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                } else {
                    tag.setBackgroundResource(R.drawable.horizontal_options_item_background_filled)
                    tag.setTextColor(Color.WHITE)
                }
            }
        })
    }

    /**
     * Posts the scroll 300 ms later, giving visibility changes and the layout transition time to
     * apply first. Handler() binds to the calling thread's looper, so this must be called on the
     * main thread. Scrolling to the view's bottom coordinate is clamped to the end of the content.
     */
    internal fun scrollToBottom() {
        Handler().postDelayed(object: Runnable {
            override fun run() {
                nestedScrollView.smoothScrollTo(0, nestedScrollView.bottom)
            }
        }, 300)
    }

	//region Event listeners
	@Subscribe
	fun onJobDetailsRetrieved(e: EventOnJobDetailsResponse?) {
		// Match info is only for the available page. Any other page, or a null event, hides the
		// container.
		if (jobsPage == JobsFragment.Pages.AVAILABLE.ordinal && e != null) {
			// Example: a topPercentage of 10 gives "You're amongst the top 10% candidates.", with
			// only "top 10% " in bold and the set colour.
			if (e.jobPOJO.topPercentage != null) {
				applicationInfoContainer.visibility = View.VISIBLE

				val sb = SpannableStringBuilder()

				val boldSpan = SpannableString("You're amongst the ")
				val percentageSpanSrc = SpannableString(String.format("top %s%% ", e.jobPOJO.topPercentage))
				val tailSpanSrc = SpannableString("candidates.")
				percentageSpanSrc.setSpan(StyleSpan(Typeface.BOLD), 0, percentageSpanSrc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				percentageSpanSrc.setSpan(ForegroundColorSpan(Color.parseColor("#4B4B4B")), 0, percentageSpanSrc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

				sb
						.append(boldSpan)
						.append(percentageSpanSrc)
						.append(tailSpanSrc)

				topPercentageText.setText(sb, TextView.BufferType.SPANNABLE)
			} else {
				topPercentageText.visibility = View.GONE
			}

			// A null or empty summary hides only the inspect row; the container may still be
			// visible for the top-percentage text.
			if (e.jobPOJO.matchingCoefficientsSummary != null && !e.jobPOJO.matchingCoefficientsSummary.isEmpty()) {
				// Built at most once per fragment, because details can arrive twice on this page.
				if (!coefficientItemsBuilt) {
					coefficientItemsBuilt = true
					applicationInfoContainer.visibility = View.VISIBLE

					// Generate application info inspect title
					var goodMatches = 0
					var badMatches = 0
					// isPositive must be non-null for every item, or the !! throws.
					for (item in e.jobPOJO.matchingCoefficientsSummary) {
						val coefficient = item.isPositive!!
						if (coefficient) goodMatches++ else badMatches++
					}
					// Only good matches gives the good-match title, only bad ones gives the
					// improve title, and a mix, e.g. 2 good and 1 bad, gives the neutral one.
					if (goodMatches > 0 && badMatches == 0) {
						applicationInfoInspectTitle.text = "See what makes you a good match"
					}
					else if (badMatches > 0 && goodMatches == 0) {
						applicationInfoInspectTitle.text = "See what you can improve"
					}
					else {
						applicationInfoInspectTitle.text = "Info about you and this job"
					}

					// Append good matching coefficients to the inspect layout
					if (goodMatches > 0) {
						val goodMatchesCountTxtView = TextView(activity)
						// Singular or plural follows the count: 1 gives "1 factor" and 3 gives "3
						// factors". All good rows are added before the bad header, so the panel
						// lists positives first.
						goodMatchesCountTxtView.text = String.format("You have %s %s significantly higher than your average rating:", goodMatches, if (goodMatches == 1) "factor" else "factors")
						goodMatchesCountTxtView.setTextColor(Color.parseColor("#aaaaaa"))
						goodMatchesCountTxtView.setPadding(0, 0, 0, shortCuts.getDP(18.0, activity))

						applicationInfoInspectContentContainer.addView(goodMatchesCountTxtView)
					}
					for (item in e.jobPOJO.matchingCoefficientsSummary) {
						val coefficient = item.isPositive!!
						if (coefficient) {
							applicationInfoInspectContentContainer.addView(getCoefficientItemText(item))
						}
					}
					// Append bad matching coefficients to the inspect layout
					if (badMatches > 0) {
						val badMatchesCountTxtView = TextView(activity)
						badMatchesCountTxtView.text = String.format("You have %s %s significantly lower than your average rating:", badMatches, if (badMatches == 1) "factor" else "factors")
						badMatchesCountTxtView.setTextColor(Color.parseColor("#aaaaaa"))
						badMatchesCountTxtView.setPadding(0, 0, 0, shortCuts.getDP(18.0, activity))

						applicationInfoInspectContentContainer.addView(badMatchesCountTxtView)
					}
					// The second pass adds the negative rows under their own header.
					for (item in e.jobPOJO.matchingCoefficientsSummary) {
						val coefficient = item.isPositive
						if (!coefficient) {
							applicationInfoInspectContentContainer.addView(getCoefficientItemText(item))
						}
					}

					// Toggle the application info container when the inspect layout is clicked
					applicationInfoInspectLayout.setOnClickListener(object : View.OnClickListener {
						override fun onClick(view: View?) {
							// toggle flips the panel. The chevron then turns from 0 to 180 degrees
							// when the panel reports expanded, and from 180 to 360 otherwise;
							// fillAfter keeps the final angle.
							applicationInfoContainer.toggle()

							val rotateAnimationBackward = RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
							rotateAnimationBackward.duration = 300
							rotateAnimationBackward.fillAfter = true

							val rotateAnimationForward = RotateAnimation(180f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
							rotateAnimationForward.duration = 300
							rotateAnimationForward.fillAfter = true

							if (applicationInfoContainer.isExpanded) {
                                applicationInfoInspectChevron.startAnimation(rotateAnimationBackward)
							}
							else {
                                applicationInfoInspectChevron.startAnimation(rotateAnimationForward)
							}
						}
					})

				}
			} else {
				applicationInfoInspectLayout.visibility = View.GONE
			}
		}
		else {
			applicationInfoContainer.visibility = View.GONE
		}
	}
	//endregion

    // When there is some action made on the job
    @Subscribe
    fun onJobActionResponse(event: EventOnJobActionClicked) {
        // Any job action result ends the pending action. The progress bar is hidden, the result
        // text and applied layout are shown, both buttons lose their listeners so no second action
        // can start, and the job lists are refreshed through requestEverything.
        detailsProgressBar.visibility = View.INVISIBLE
        jobAppliedOrRejectedConfirmationText.visibility = View.VISIBLE
        detailsButton1.setOnClickListener(null)
        detailsButton2.setOnClickListener(null)
        jobsModel!!.requestEverything()
        detailsAppliedLayout.visibility = View.VISIBLE
        when (event.status) {
            // Each status maps to a fixed message: 0 applied, 1 rejected, 2 application cancelled,
            // 3 clash with an existing shift, 5 removed, 6 error. Any other status clears the
            // text.
            0 -> {
                // Ids are compared as strings. A status 0 event for a different job sets no
                // message.
                if (event.job.id!!.toString() == job!!.id!!.toString()) {
                    jobAppliedOrRejectedConfirmationText.text = "You have successfully applied to this shift."
                    jobAppliedOrRejectedConfirmationText.setTextColor(
                            ContextCompat.getColor(activity!!, R.color.greenSuccess))

                    // When maxConfirmationTime is null or the literal string "null", the
                    // check-confirmed-jobs hint is shown. When applied equals maxConfirmationTime,
                    // the shift is reported as confirmed. A "declined" applicationStatus shows the
                    // not-confirmed message in orange. Otherwise the expected response time from
                    // JobFormatter is shown.
                    if (event.job.maxConfirmationTime == null || event.job.maxConfirmationTime == "null") {
                        checkConfirmedJobsText.visibility = View.VISIBLE
                    } else {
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
                jobAppliedOrRejectedConfirmationText.text = ""
            }
        }
        scrollToBottom()
    }

    @Subscribe
    fun onFeedbackResponse(event: EventOnFeedbackResponse) {
        // Status 0 is success: the lists are refreshed and the submit button is hidden so the same
        // feedback cannot be sent again. Any other status keeps the button for a retry.
        feedbackProgressBar!!.visibility = View.GONE
        feedbackResponseLayout!!.visibility = View.VISIBLE
        when (event.status) {

            0 -> {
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

    //// EVENT BUS SUBSCRIBERS/SUBSCRIPTIONS ////////////////////////////////////////////////
    @Subscribe
    fun onCoworkersResponse(e: EventOnJobCoworkersResponse){
        // Populate coworkers from event
        e.leaderboardPOJO?.let {
            // A non-empty list shows the container and its title row. An empty list adds nothing
            // and leaves their visibility as it was. A null leaderboard hides both.
            if(!it.content.isEmpty()){
                coworkersContainer.visibility = View.VISIBLE
                coworkersDivider.visibility = View.VISIBLE
            }

            for(freelancer: FreelancerPOJO.Content in it.content){
                // isConnection defaults to false when null, and points are set only when present.
                val jobCoworkerView: JobCoworkerView = JobCoworkerView(activity, freelancer.isConnection ?: false)
                jobCoworkerView.setFreelancerName(freelancer.firstName)

                jobCoworkerView.setFreelancerProfilePicture(freelancer.photoThumbnailMedium)

                if(freelancer.totalPoints != null){
                    jobCoworkerView.setFreelancerPoints(freelancer.totalPoints!!)
                }

                jobCoworkerView.clickableLayout.setOnClickListener(object: View.OnClickListener{
                    // Opens the coworker's profile in the activity's ActivityHomeRoot container,
                    // passing the freelancer as JSON and the job id as a string, then dismisses
                    // this sheet. The host activity must be an ArchActivity, or the cast throws.
                    override fun onClick(v: View?) {
                        val fragment = FreelancerProfileFragment()
                        val bundle = Bundle()
                        bundle.putString("freelancerPOJO", Gson().toJson(freelancer))
                        bundle.putString("jobId", "" + job!!.id!!)
                        fragment.arguments = bundle

                        (activity as ArchActivity).inflateFragment(fragment, R.id.ActivityHomeRoot, "freelancerProfile")
                        dismiss()
                    }
                })

                coworkersContainer.addView(jobCoworkerView)
            }
        } ?: run{
            coworkersContainer.visibility = View.GONE
            coworkersDivider.visibility = View.GONE
        }
    }

    @Subscribe
    fun onLocationDialogResultFromApply(event: EventOnLocationDialogResultFromApply){
        // RESULT_OK sends the apply request with the progress bar showing. RESULT_CANCELED shows a
        // red GPS hint. Other codes do nothing.
        when(event.resultCode){
            Activity.RESULT_OK -> {
                detailsProgressBar.visibility = View.VISIBLE
                jobsModel!!.applyToJob(job!!.id!!)
            }
            Activity.RESULT_CANCELED -> {
                jobAppliedOrRejectedConfirmationText.visibility = View.VISIBLE
                jobAppliedOrRejectedConfirmationText.text = "Turn your GPS on before applying to this job"
                jobAppliedOrRejectedConfirmationText.setTextColor(ContextCompat.getColor(activity!!, R.color.job_cancel_red))
            }
        }
    }

    @Subscribe
    fun onJobsFromSeriesResponse(e: EventOnJobsFromSeriesResponse){
        // Stores the series for the apply dialog and asks for details again, so
        // onJobDetailsRetrieved runs once more; coefficientItemsBuilt keeps that second pass from
        // duplicating rows.
        seriesJobs = e.jobsPOJO
        jobsModel!!.getJobDetails(job!!.id!!)
    }

    @Subscribe
    fun onLocationPermissionResult(event: EventOnLocationPermissionToApplyResult){
        // resultCode holds permission grant results, and only the first one is checked. When it is
        // granted and location is already on, the apply path runs at once through
        // onLocationDialogResultFromApply with RESULT_OK. Otherwise the user is asked to turn
        // location on with LOCATION_ON_TO_APPLY_FOR_JOB. A denial or an empty array does nothing.
        if (event.resultCode.isNotEmpty() && event.resultCode[0] == PackageManager.PERMISSION_GRANTED) {
            if (shortCuts.hasLocationOn(activity)) onLocationDialogResultFromApply(EventOnLocationDialogResultFromApply(Activity.RESULT_OK))
            else shortCuts.askToTurnLocationOn(activity, Constants.LOCATION_ON_TO_APPLY_FOR_JOB)
        }
    }
    //// LIFECYCLE METHODS //////////////////////////////////////////////////////////////////
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered check avoids EventBus's error on a second registration. With the
        // default thread mode, each @Subscribe method runs on the posting thread, and these
        // handlers touch views, so events must be posted from the main thread.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // MapView requires its host to forward lifecycle calls. onStart, onStop, onResume,
        // onPause, onDestroy and onLowMemory all forward them, and each one swallows a
        // NullPointerException raised while forwarding.
        try{
            headerMapViewMv.onStart()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    override fun onStop() {
        super.onStop()
        try{
            headerMapViewMv.onStop()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    override fun onResume() {
        super.onResume()
        try{
            headerMapViewMv.onResume()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    override fun onPause() {
        super.onPause()
        try{
            headerMapViewMv.onPause()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter before the map view is destroyed.
        jobDetailsPresenter.stop()

        try{
            headerMapViewMv.onDestroy()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try{
            headerMapViewMv.onLowMemory()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    //// VIEW METHODS ///////////////////////////////////////////////////////////////////////
    override fun collapseMore(animation: RotateAnimation) {

    }

    override fun expandMore(animation: RotateAnimation) {

    }

    override fun loadStreetView(jobLocationMarker: MarkerOptions) {

    }

    override fun showJobActionLoading(show: Boolean) {

    }

    override fun showCountdownUntilStart(countdown: String, startTime: String) {

    }

    override fun showStandbyInfo(toolbarTitle: String, standbyTitle: String, standbyBody: String, standbyExplanation: String) {

    }

    override fun showDistanceToJobGeographical(distanceGeographical: String) {

    }

    override fun startLocationListener() {

    }

    override fun stopLocationListener() {

    }

    override fun showJobCancelOptions(jobPOJO: String) {

    }

    override fun sendFeedbackEmail(intent: Intent) {

    }

    override fun openChatWithAgency(intentBundle: Bundle) {

    }

    override fun requestCallPermission(permission: Array<String>, requestCode: Int) {

    }

    override fun callAgency(number: String) {

    }

    override fun showMapType(type: String) {

    }

    override fun openChatWithClient(intentBundle: Bundle) {

    }
}
