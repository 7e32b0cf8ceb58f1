package co.zalvovia.buzzworker.home.jobs.view

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import net.cachapa.expandablelayout.ExpandableLinearLayout

// Views of the job details screen, bound by id.
class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

    /**
     * Every field is lateinit and set only when ButterKnife binds this fragment. Reading one
     * before that throws UninitializedPropertyAccessException. The fields must stay non-private,
     * because the generated binder assigns them directly.
     */
    @BindView(R.id.JobDetailsApplyProgressBar)
    lateinit var detailsProgressBar: ProgressBar
    @BindView(R.id.JobDetailsAppliedLayout)
    lateinit var detailsAppliedLayout: LinearLayout
    @BindView(R.id.JobDetailsDelegatedToText)
    lateinit var delegatedToText: TextView
    @BindView(R.id.JobDetailsDelegatedByText)
    lateinit var delegatedByText: TextView
    @BindView(R.id.JobDetailsServiceIcon)
    lateinit var detailsServiceIcon: ImageView
    @BindView(R.id.JobDetailsService)
    lateinit var detailsService: TextView
    @BindView(R.id.JobDetailsDay)
    lateinit var detailsDay: TextView
    @BindView(R.id.JobDetailsHour)
    lateinit var detailsHour: TextView
    @BindView(R.id.JobDetailsPay)
    lateinit var detailsPay: TextView
    @BindView(R.id.JobDetailsLocation)
    lateinit var detailsLocation: TextView
    @BindView(R.id.JobDetailsLocationLayout)
    lateinit var detailsLocationLayout: LinearLayout
    @BindView(R.id.JobDetailsLocationElsewhereLayout)
    lateinit var detailsLocationElsewhereLayout: LinearLayout
    @BindView(R.id.JobDetailsComment)
    lateinit var detailsComment: TextView
    @BindView(R.id.JobDetailsCommentLayout)
    lateinit var detailsCommentLayout: LinearLayout
    /**
     * The id names a title but the field is called a divider. The view with this id must be a
     * LinearLayout, or binding fails with a cast error.
     */
    @BindView(R.id.JobDetailsCoworkersTitle)
    lateinit var coworkersDivider: LinearLayout
    @BindView(R.id.JobDetailsCoworkersContainer)
    lateinit var coworkersContainer: LinearLayout
    /**
     * The layout must declare this id as an ExpandableLinearLayout, the library's class, and not a
     * plain LinearLayout.
     */
    @BindView(R.id.JobDetailsApplicationInfoContainer)
    lateinit var applicationInfoContainer: ExpandableLinearLayout
    @BindView(R.id.JobDetailsApplicationInfoInspectChevron)
    lateinit var applicationInfoInspectChevron: ImageView
    @BindView(R.id.JobDetailsApplicationInfoInspectTitle)
    lateinit var applicationInfoInspectTitle: TextView
    @BindView(R.id.JobDetailsApplicationInfoInspectLayout)
    lateinit var applicationInfoInspectLayout: LinearLayout
    @BindView(R.id.JobDetailsApplicationInfoInspectContentContainer)
    lateinit var applicationInfoInspectContentContainer: LinearLayout
    /**
     * This id uses a different naming style from the others, so it has to be matched exactly in
     * the layout.
     */
    @BindView(R.id.fragmentJobDetails_standbyAlertView_sav)
    lateinit var standbyViewSbv: StandbyAlertView
    @BindView(R.id.jobAppliedOrRejectedConfirmationText)
    lateinit var jobAppliedOrRejectedConfirmationText: TextView
    @BindView(R.id.jobResponseTimeLayout)
    lateinit var jobAppliedResponseTimeLayout: LinearLayout
    @BindView(R.id.jobDetailsExpectedResponseTime)
    lateinit var jobAppliedResponseTime: TextView
    @BindView(R.id.JobDetailsTopPercentageText)
    lateinit var topPercentageText: TextView
    @BindView(R.id.giveFeedbackContainer)
    lateinit var feedbackContainer: FrameLayout

}
