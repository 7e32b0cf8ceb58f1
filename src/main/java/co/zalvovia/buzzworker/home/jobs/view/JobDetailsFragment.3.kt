package co.zalvovia.buzzworker.home.jobs.view

import android.animation.LayoutTransition
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.Tracking
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {
    lateinit var jobDetailsPresenter: JobDetailsPresenter
    private val shortCuts = ShortCuts()

    @BindView(R.id.detailsLinearLayout) lateinit var detailsContainer : LinearLayout

    @BindView(R.id.JobDetailsClose) lateinit var detailsClose: TextView
    @BindView(R.id.jobDetailsUnpublishedInfoText) lateinit var unpublishedWarningText : TextView
    @BindView(R.id.jobDetailsButton1) lateinit var detailsButton1: AppCompatButton
    @BindView(R.id.jobDetailsButton2) lateinit var detailsButton2: AppCompatButton
    @BindView(R.id.jobDetailsBackArrow) lateinit var backArrow : ImageButton
    @BindView(R.id.checkTheConfirmedJobs) lateinit var checkConfirmedJobsText: TextView

    var job : JobPOJO? = null

    private var freelancerPOJO : FreelancerPOJO? = null

    private var configPOJO : ConfigPOJO? = null

    var jobsModel: JobsModel? = null

    private var behavior : BottomSheetBehavior<*>? = null

    private var contentView: View? = null

    private var jobsPage : Int = 0

    // Looks up the stored conversation with the job's client, agency conversations first
    private fun getConversation(): ConversationPOJO? {
        // Gson returns null for an empty string, so a missing preference just skips this search.
        val agencyConversations = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.conversations_agencies_pojo), ""), ConversationsPOJO::class.java)
        if(agencyConversations != null && agencyConversations.content != null){
            for(conversation in agencyConversations.content){
                // Agency conversations are checked before client ones, and the first match wins.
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

        // The translucent status bar flag needs API 19.
        if(Build.VERSION.SDK_INT >= 19){
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        contentView = View.inflate(context, R.layout.fragment_job_details, null)

        dialog.setContentView(contentView!!)

        ButterKnife.bind(this, contentView!!)

        // init() must run after ButterKnife.bind, because it uses detailsContainer. It also fills
        // job and jobsPage, which the tracking and loading below read.
        init()

        setTrackingScreen()

        backArrow.setOnClickListener {
            behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        }

        detailsClose.setOnClickListener {
            behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
        }

        jobsModel!!.getJobDetails(job!!.id!!)

        // Coworkers are only fetched for confirmed or completed jobs.
        if(jobsPage == JobsFragment.Pages.CONFIRMED.ordinal || jobsPage == JobsFragment.Pages.COMPLETED.ordinal){
            jobsModel!!.getCoworkersFromJob(job!!.id!!)
        }
    }

    private fun setTrackingScreen(){
        GenericUtils.log("jobs page is $jobsPage")
        // Only these four pages record a screen. Any other page records nothing.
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
        configPOJO = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.config_pojo), ""), ConfigPOJO::class.java)

        jobsModel = JobsModel(activity as Context)

        // A missing stored freelancer gives a null string here, which Gson turns into a null
        // result.
        freelancerPOJO = Gson().fromJson(shortCuts.getPrefs(activity as Context).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO::class.java)

        // The "job" argument must hold JobPOJO JSON with a non-null id, or the calls in
        // setupDialog throw.
        job = Gson().fromJson(arguments!!.getString("job"), JobPOJO::class.java)

        jobsPage = arguments!!.getInt("jobsPage")

        jobDetailsPresenter = JobDetailsPresenter(this, job!!)

        // The behavior sits on the parent that wraps contentView once the dialog holds it, so this
        // needs setContentView to have run first.
        behavior = ((contentView!!.parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>?

        behavior!!.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every close path sets STATE_HIDDEN, so this callback is the single place the
                // fragment gets dismissed.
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

        // A peek height 500 px taller than the screen keeps the sheet fully open instead of
        // resting part-way.
        behavior!!.peekHeight = displayMetrics.heightPixels + 500

        // LayoutTransition.CHANGING needs API 16. It animates size changes inside the details
        // container.
        if(Build.VERSION.SDK_INT >= 16){
            val layoutTransition = LayoutTransition()

            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            detailsContainer.layoutTransition = layoutTransition
        }

        // -1 fills the second feature slot when the static map preference is off, so only the
        // countdown is requested.
        jobDetailsPresenter.start(intArrayOf(JobDetailsPresenter.Features.START_COUNTDOWN.v,
            if(StorageUtils.getBoolean(R.string.job_details_show_static_map, false, activity!! as Context))
                JobDetailsPresenter.Features.GOOGLE_MAP.v else -1))

    }

}
