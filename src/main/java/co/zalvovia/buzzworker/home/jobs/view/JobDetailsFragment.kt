package co.zalvovia.buzzworker.home.jobs.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView

import butterknife.BindView

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView
import com.google.android.gms.maps.MapView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import net.cachapa.expandablelayout.ExpandableLinearLayout

/**
 * Bottom sheet that displays the details of a job.
 */
class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

    @BindView(R.id.jobDetailsBottomSheet)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.detailsLinearLayout)
    lateinit var detailsContainer: LinearLayout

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

    private var feedbackResponseText: TextView? = null

    /**
     * Not bound by ButterKnife either, so these stay null until assigned in code.
     */
    private var feedbackResponseLayout: LinearLayout? = null
    private var feedbackProgressBar: ProgressBar? = null

    @BindView(R.id.jobDetailFragment_headerMapView)
    lateinit var headerMapViewMv: MapView

    @BindView(R.id.jobDetailsFragment_headerOverlay)
    lateinit var headerMapOverlayIv: ImageView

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

    internal var feedbackSubmit: Button? = null

    @BindView(R.id.JobDetailsApplicationInfoInspectContentContainer)
    lateinit var applicationInfoInspectContentContainer: LinearLayout

    @BindView(R.id.JobDetailsApplicationInfoInspectLayout)
    lateinit var applicationInfoInspectLayout: LinearLayout

    @BindView(R.id.JobDetailsApplicationInfoInspectTitle)
    lateinit var applicationInfoInspectTitle: TextView

    @BindView(R.id.JobDetailsApplicationInfoInspectChevron)
    lateinit var applicationInfoInspectChevron: ImageView

    @BindView(R.id.JobDetailsApplicationInfoContainer)
    lateinit var applicationInfoContainer: ExpandableLinearLayout

    @BindView(R.id.JobDetailsCoworkersContainer)
    lateinit var coworkersContainer: LinearLayout

    /**
     * Bound to the JobDetailsCoworkersTitle id, so it holds whatever view that id names in the
     * layout.
     */
    @BindView(R.id.JobDetailsCoworkersTitle)
    lateinit var coworkersDivider: LinearLayout

    @BindView(R.id.JobDetailsDelegatedToText)
    lateinit var delegatedToText: TextView

    @BindView(R.id.JobDetailsDelegatedByText)
    lateinit var delegatedByText: TextView

    /**
     * These are string literals, not string resources, so they never change with the device
     * locale.
     */
    internal val jobOfferedInitialText = "if the client offered you a full-time job you are entitled to £200"
    internal val jobOfferedNoAcceptText = "I've been offered full time job by the client but won't accept"
    internal val jobOfferedAndAcceptText = "The client offered me a full-time job, I accepted and want to redeem my 200£ bonus"

    private var configPOJO: ConfigPOJO? = null
    private var freelancerPOJO: FreelancerPOJO? = null

    internal var offeredJob = 0

    internal var acceptedJob = 0

    private var contentView: View? = null

    internal var jobsModel: JobsModel? = null

    internal var job: JobPOJO? = null

    private var jobsPage: Int = 0

    private var seriesJobs: JobsPOJO? = null

    /**
     * Anyone can read this, but only code in the same module can assign it; reading it first
     * throws UninitializedPropertyAccessException.
     */
    lateinit var jobDetailsPresenter: JobDetailsPresenter
        internal set

    /**
     * Stays null until a behaviour is assigned, so every use must handle null.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    /**
     * Each fragment instance gets its own formatter and ShortCuts helper, created along with the
     * fragment.
     */
    private val jobFormatter = JobFormatter()
    internal val shortCuts = ShortCuts()
}
