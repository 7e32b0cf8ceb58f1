/*
 * Hosts the main signed-in screen, placing tab fragments in archMainContainer and full-screen
 * overlays in ActivityHomeRoot, under a bottom bar of up to four items. onCreate binds views
 * first, then loads the cached freelancer, config and message-counter JSON from storage, because
 * the bottom-bar feature checks and the replayed config need that data. It then routes the
 * launching intent three ways: boolean extras, a deep-link URI, and a notification whose job is
 * fetched asynchronously, so that fetch can replace whatever tab the earlier routes opened.
 * Between onResume and onPause the activity is registered on the default EventBus, where model and
 * presenter results arrive as events that update badges, banners and dialogs.
 */
package co.zalvovia.buzzworker.home.arch.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.data.repos.JobsRepository
import co.zalvovia.buzzworker.home.account.view.AccountFragment
import co.zalvovia.buzzworker.home.arch.ArchContract
import co.zalvovia.buzzworker.home.arch.ArchPresenter
import co.zalvovia.buzzworker.home.arch.model.ArchModel
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.arch.model.events.EventOnCheckConfigEndpoint
import co.zalvovia.buzzworker.home.arch.model.events.EventOnUpdateArchActivity
import co.zalvovia.buzzworker.home.chat.model.ChatModel
import co.zalvovia.buzzworker.home.chat.model.POJOs.MessagesCountersPOJO
import co.zalvovia.buzzworker.home.chat.model.events.EventOnSetCounters
import co.zalvovia.buzzworker.home.chat.view.ChatFragment
import co.zalvovia.buzzworker.home.community.model.CommunityModel
import co.zalvovia.buzzworker.home.community.model.events.EventOnContactsPermissionGiven
import co.zalvovia.buzzworker.home.community.model.events.EventOnPointsReceived
import co.zalvovia.buzzworker.home.community.view.BuzzPointsAlert
import co.zalvovia.buzzworker.home.community.view.CommunityFragment
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnLocationDialogResultFromApply
import co.zalvovia.buzzworker.home.dashboard.view.DashboardFragment
import co.zalvovia.buzzworker.home.jobs.clocking.DistractionFreeModeFragment
import co.zalvovia.buzzworker.home.jobs.model.IJobs
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.SingleJobPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnClockInOutResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDetailsOpen
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnLocationPermissionToApplyResult
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment
import co.zalvovia.buzzworker.login.view.LogInActivity
import co.zalvovia.buzzworker.services.LifeCycleService
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio
import co.zalvovia.buzzworker.utils.Constants
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.buzzworker.utils.customviews.RichNotificationFragment
import co.zalvovia.utils.DateUtils
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.Tracking
import co.zalvovia.utils.bases.BaseActivity

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArchActivity : BaseActivity(), ArchContract.View {

    private val shortCuts = ShortCuts()
    /**
     * Cached backend data filled in onCreate from stored JSON. Each can be null when nothing is
     * stored, and every reader checks for that before using it.
     */
    private var freelancerPOJO: FreelancerPOJO? = null
    private var configPOJO: ConfigPOJO? = null
    private var messagesCountersPOJO: MessagesCountersPOJO? = null

    /* MODELS */
    private lateinit var jobsModel: JobsModel
    /**
     * Created in onCreate before anything uses them. onResume calls chatModel, communityModel and
     * archPresenter, and Android always runs onCreate before the first onResume.
     */
    private lateinit var archModel: ArchModel
    private lateinit var chatModel: ChatModel
    private lateinit var communityModel: CommunityModel
    private lateinit var archPresenter: ArchPresenter


    /**
     * ButterKnife fills these fields in onCreate's ButterKnife.bind call, and any access before
     * that throws for an uninitialized lateinit. setupBottomBar expects the bar's first child to
     * be the LinearLayout that holds the item containers.
     */
    @BindView(R.id.bottomNavigation)
    lateinit var bottomBar: CardView

    @BindView(R.id.ActivityHomeRoot)
    lateinit var root: FrameLayout

    @BindView(R.id.bottomNavigationLinearLayout)
    lateinit var bottomBarLinearLayout: LinearLayout

    @BindView(R.id.bottomItemJobs)
    lateinit var bottomItemJobsContainer: LinearLayout
    @BindView(R.id.bottomItemJobsBadge)
    lateinit var jobsBadge: TextView
    @BindView(R.id.bottomItemJobsIcon)
    lateinit var bottomItemJobsIcon: ImageView


    @BindView(R.id.bottomItemCommunity)
    lateinit var bottomItemCommunityContainer: LinearLayout
    @BindView(R.id.bottomItemCommunityBadge)
    lateinit var communityBadge: TextView
    @BindView(R.id.bottomItemCommunityIcon)
    lateinit var bottomItemCommunityIcon: ImageView


    @BindView(R.id.bottomItemChat)
    lateinit var bottomItemChatContainer: LinearLayout
    @BindView(R.id.bottomItemChatBadge)
    lateinit var chatBadge: TextView
    @BindView(R.id.bottomItemChatIcon)
    lateinit var bottomItemChatIcon: ImageView


    @BindView(R.id.bottomItemDashboard)
    lateinit var bottomItemDashboardContainer: LinearLayout
    @BindView(R.id.bottomItemDashboardIcon)
    lateinit var bottomItemDashboardIcon: ImageView

    /**
     * Status line for lost connectivity, driven only by onNetworkStateChanged.
     */
    @BindView(R.id.HomeActivityInternetStatusText)
    lateinit var internetText: TextView


    /**
     * A single banner shared by showDistractionFreeModeBanner and updateClockInOut. Each one sets
     * its own click listener, so whichever runs last decides what a tap opens.
     */
    @BindView(R.id.archActivityClockInOutLayout)
    lateinit var clockInOutLayout: RelativeLayout
    @BindView(R.id.archActivityClockInOutTitle)
    lateinit var clockInOutTitle: TextView
    @BindView(R.id.archActivityClockInOutDescription)
    lateinit var clockInOutDescription: TextView

    /**
     * The container that receives BuzzPointsAlert views in showNewPointsBanner.
     */
    @BindView(R.id.archActivityRoot)
    lateinit var rootContainer: RelativeLayout

    /**
     * Called by BaseActivity on connectivity changes. A lost connection hands the text view to
     * BaseActivity's showConnectionText with false and 4000, while a restored connection just
     * hides the view.
     */
    override fun onNetworkStateChanged(isConnected: Boolean) {
        if (!isConnected) showConnectionText(false, 4000, internetText)
        else internetText.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arch)
        ButterKnife.bind(this)
        val context = this

        // INITIALIZE THE VARIABLES
        freelancerPOJO = getFreelancerPOJO(context)
        configPOJO = getConfigPOJO(context)
        messagesCountersPOJO = getMessagesCountersPOJO(context)
        jobsModel = JobsModel(context)
        archModel = ArchModel(context)
        communityModel = CommunityModel(context)
        chatModel = ChatModel(context)
        archPresenter = ArchPresenter(this)
        archPresenter.start()

        // The dashboard goes in first as the default tab. The three routing calls below may
        // replace it with another tab or add an overlay on top.
        inflateFragmentNoBackStack(DashboardFragment(), R.id.archMainContainer)
        setupBottomBar()
        // Shows the badge from stored per-page counts straight away, before the requests in
        // requestThings return.
        updateJobsBadge()
        requestThings()
        openRightScreen()
        openJobDetailsFromWebsiteOrJobsList()
        openScreenFromNotificationClicked()

        // if there is a config saved, apply it
        if (configPOJO != null) {
            // Replays the stored config through the same handler the EventBus uses, so chat hiding
            // and the outdated-app dialog apply before a fresh config arrives. onCheckConfig
            // checks the chat item's visibility, so a later second delivery does not shrink the
            // bar twice.
            onCheckConfig(EventOnCheckConfigEndpoint(configPOJO!!.content.chatDisabled, configPOJO!!.content.outdated, configPOJO!!.content.alertMsg))
        }

        // Replays the cached counters so the chat badge shows before chatModel.getCounters answers
        // in onResume.
        if (messagesCountersPOJO != null) updateChatBadge(EventOnSetCounters(messagesCountersPOJO!!))

        // SHOW THE ALLOW LOCATION FRAGMENT IF, NEW VERSION USER WITH LOCATION PERMISSION NOT GRANTED
        if (shortCuts.getPrefs(context).getBoolean(getString(R.string.show_location_fragment), true) &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            // The preference defaults to true, so a user with no stored value who lacks
            // fine-location permission sees the prompt overlay.
            inflateFragment(AllowLocationFragment(), R.id.ActivityHomeRoot, "locationFragment")

        // The askForPermission extra shows the same overlay whether or not permission is already
        // granted.
        if (intent.extras != null && intent.extras!!.getBoolean("askForPermission", false))
            inflateFragment(AllowLocationFragment(), R.id.ActivityHomeRoot, "locationFragment")

        /*
*************************************
// SHOW CLIENT REFERRAL POP UP
*************************************
*/

        val clientReferralPopUpDayOfYear = StorageUtils.getInt(R.string.show_client_referral_popup_day, 0, context)

        // SHOW THING ONLY IF USER IS LOGGED IN
        if (freelancerPOJO?.content != null) {
            // The popup is bounded three ways: a fixed cutoff day built with withDate must still
            // be ahead, it shows at most once per day of the year, and only between hour 7 and
            // hour 18 of today (the current minutes are kept). For example, at 06:30 the value
            // 07:30 today is still in the future, so isInPast is false and nothing shows.
            val dateTime = DateUtils.now().withDate(2019, 3, 22)
            if (dateTime.isAfterNow && clientReferralPopUpDayOfYear < DateUtils.now().dayOfYear().get() && DateUtils.isInPast(DateTime.now().withHourOfDay(7)) && DateUtils.isInFuture(DateTime.now().withHourOfDay(18))) {

                // Today's day-of-year is stored before the fragment is inflated. If it is 81, the
                // check 81 < 81 fails for the rest of that day, including when the activity is
                // recreated.
                StorageUtils.storeItem(R.string.show_client_referral_popup_day, DateUtils.now().dayOfYear().get(), context)
                inflateFragment(ClientReferralFragment.newInstance(GenericUtils.jsonToString(freelancerPOJO!!.content)), R.id.ActivityHomeRoot, "clientReferralFragment")
            }
        }


        // Under standard Android behaviour, startService on a service that is already running
        // delivers another start command rather than creating a second instance.
        startService(Intent(context, LifeCycleService::class.java))

    }


    /**
     * The click listeners dispatch on view id rather than child index, so the order of items in
     * the layout does not change what each tap opens. The loop does require at least four
     * children.
     */
    private fun setupBottomBar() {

        // ADD CLICK LISTENER TO THE BOTTOM BAR
        for (item in 0..3) (bottomBar.getChildAt(0) as LinearLayout).getChildAt(item).setOnClickListener { view ->
            when (view.id) {
                R.id.bottomItemChat -> {
                    openChat()
                    Tracking.trackEvent(this@ArchActivity, "tap_navbar_chat")
                }
                R.id.bottomItemJobs -> {
                    // Tab taps pass -1 as the page, while the notification and deep-link routes
                    // pass a real page index. JobsFragment receives it as pageToScroll.
                    openJobs(null, -1)
                    Tracking.trackEvent(this@ArchActivity, "tap_navbar_jobs")
                }
                R.id.bottomItemDashboard -> {
                    openDashboard()
                    Tracking.trackEvent(this@ArchActivity, "tap_navbar_dashboard")
                }
                R.id.bottomItemCommunity -> {
                    openCommunity()
                    Tracking.trackEvent(this@ArchActivity, "tap_navbar_community")
                }
            }
        }

        // GET THE AGENCY FEATURES
        val enabledFeatures = shortCuts.getEnabledFeatures(freelancerPOJO)
        // IF THE FEATURES ARE NOT ENABLED HIDE THEIR ICONS AND REDUCE THE TOTAL WEIGHT IN SUM
        val messagingEnabled = shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.MESSAGING.value, enabledFeatures)
        // The items are hidden only when agency data is present. With no freelancer or agencies
        // cached, all four items stay visible.
        val communitiesEnabled = shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.COMMUNITIES.value, enabledFeatures)
        if (freelancerPOJO != null && freelancerPOJO!!.content != null && freelancerPOJO!!.content!!.agencies != null) {
            if (!messagingEnabled) {
                bottomItemChatContainer.visibility = View.GONE
                // The remaining items share the bar by weight, so each hidden item takes one unit
                // off the sum. For example, a sum of 4 with messaging disabled becomes 3, and the
                // three visible items widen to fill the bar.
                bottomBarLinearLayout.weightSum -= 1
            }
            if (!communitiesEnabled) {
                bottomItemCommunityContainer.visibility = View.GONE
                bottomBarLinearLayout.weightSum -= 1
            }
        }

    }

    /**
     * Builds the first-run tutorial targets in bar order, using the same feature flags as
     * setupBottomBar so disabled items get no target. Each target is not cancelable, so the user
     * must step through the whole sequence.
     */
    private fun getTutorialTapTargetSequence(): ArrayList<TapTarget> {


        // GET THE AGENCY FEATURES
        val enabledFeatures = shortCuts.getEnabledFeatures(freelancerPOJO)
        // ONLY ADD THE TARGETS OF THE ENABLED FEATURES
        val messagingEnabled = shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.MESSAGING.value, enabledFeatures)
        val communitiesEnabled = shortCuts.isFeatureEnabled(ShortCuts.AgencyFeatures.COMMUNITIES.value, enabledFeatures)
        val tapTargets = ArrayList<TapTarget>()
        // Dashboard and Jobs are always included, so the sequence has two to four targets.
        tapTargets.add(TapTarget.forView(bottomItemDashboardContainer, "Dashboard", "See a breakdown of the most relevant information.").drawShadow(true).cancelable(false))
        tapTargets.add(TapTarget.forView(bottomItemJobsContainer, "Jobs", "See your confirmed and available jobs, and more.").drawShadow(true).cancelable(false))
        if (messagingEnabled) tapTargets.add(TapTarget.forView(bottomItemChatContainer, "Chat", "Chat with your clients and admin.").drawShadow(true).cancelable(false))
        if (communitiesEnabled) tapTargets.add(TapTarget.forView(bottomItemCommunityContainer, "Community", "The community section contains features to engage you with the app and the community.").drawShadow(true).cancelable(false))
        return tapTargets

    }

    private fun requestThings() {
        // Fires the jobs and freelancer requests once per onCreate, and their results come back
        // through the models. onResume does not repeat them.
        jobsModel.requestEverything()
        archModel.requestFreelancer()
        // SEND THE TOKEN TO ZALVOVIA (BZ) AND twilio
        startService(Intent(this@ArchActivity, SendFirebaseTokenToZalvoviaAndTwilio::class.java))
    }


    /**
     * While the jobs tab is visible and storage says job details are open, back posts a close
     * event instead of leaving. This depends on is_job_details_open being kept in step with the
     * details view, because a true value that no longer matches would make back do nothing
     * visible.
     */
    override fun onBackPressed() {
        val jobsFragment = supportFragmentManager.findFragmentByTag("JobsFragment") as JobsFragment?
        if (jobsFragment != null && jobsFragment.isVisible && StorageUtils.getBoolean(R.string.is_job_details_open, false, this))
            EventBus.getDefault().post(EventOnJobDetailsOpen(false, null, 0))
        else super.onBackPressed()
    }


    /**
     * Only the turn-on-location dialog result is forwarded, as the raw resultCode, to whichever
     * subscriber asked to apply for a job.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT OF POP UP DIALOG TO TURN ON LOCATION TO APPLY
        if (requestCode == Constants.LOCATION_ON_TO_APPLY_FOR_JOB)
            EventBus.getDefault().post(EventOnLocationDialogResultFromApply(resultCode))
    }


    /**
     * Routes permission results by request code. The job-application and contacts cases forward
     * the grant array over the EventBus unchanged, leaving the decision to the subscriber.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PERMISSION TO APPLY FOR A JOB ( SHOW DISTRACTION FREE MODE FRAGMENT)
        if (requestCode == Constants.LOCATION_PERMISSION_TO_APPLY_FOR_JOB)
            EventBus.getDefault().post(EventOnLocationPermissionToApplyResult(grantResults))
        // PERMISSION TO SHOW THE DISTRACTION FREE SCREEN SCREEN
        else if (requestCode == Constants.LOCATION_PERMISSION_SCREEN) {
            // Dismisses the top screen whether or not permission was granted, then may start the
            // tutorial.
            onBackPressed()
            // IF THIS WAS THE FIRST JOB TAKEN AND AFTER THE PERMISSION IS ACCEPTED, SHOW THE TUTORIAL
            val firstJobTaken = StorageUtils.getInt(getString(R.string.completed_jobs_count), -1, this)
            if (StorageUtils.getBoolean(getString(R.string.show_tutorial), true, this)) {
                // The flag is cleared before the sequence starts, so the tutorial runs at most
                // once. It is cleared even when the count check below skips the tutorial, for
                // example when a count of 0 is stored.
                StorageUtils.storeItem(getString(R.string.show_tutorial), false, this)
                if (firstJobTaken == -1)
                    TapTargetSequence(this).targets(getTutorialTapTargetSequence()).start()
            }
        } else if (requestCode == Constants.READ_CONTACTS_FOR_NETWORK)
            EventBus.getDefault().post(EventOnContactsPermissionGiven(grantResults))
    }


    /**
     * Check what notification was clicked and redirect or show panel
     */
    private fun openRightScreen() {
        // THIS IS THE CASE WHEN THE APP IS STOPPED AND USER CLICK ON A NOTIFICATION
        // RIGHT AFTER IT REDIRECT TO SPECIFIC SCREEN
        if (intent.extras != null) {
            // The extras are tested in a fixed priority and only the first true flag acts. A
            // notification carrying both openJobs and openChat opens only jobs.
            if (intent.getBooleanExtra("openJobs", false)) openJobs(null, 0)
            else if (intent.getBooleanExtra("openJobDetails", false)) {
                // The id is parsed with toInt and fetched on the io scheduler, and the result is
                // delivered on the main thread. Errors are swallowed, so a failed fetch opens
                // nothing and the dashboard stays.
                val jobId = intent.getStringExtra("openJobDetailsId")
                if (jobId != null)
                    JobsRepository.getSingleJob(jobId.toInt()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<SingleJobPOJO> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: SingleJobPOJO) {
                            // Job details open on jobs page 0 when the response carries content,
                            // and nothing happens when it is null.
                            if (t.content != null) openJobDetails(t.content!!, 0)
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    })
                else openJobs(null, 0)
            } else if (intent.getBooleanExtra("openChat", false)) openChat()
            else if (intent.getBooleanExtra("openCommunity", false)) openCommunity()
            else if (intent.getBooleanExtra("openAccount", false)) openAccount()
            else if (intent.getBooleanExtra("openCommunityAddConnection", false)) openCommunityAddConnection()
            else if (intent.getBooleanExtra("openDistractionFreeMode", false) && intent.getStringExtra("jobPOJO") != null) {
                // The jobPOJO extra holds the job as JSON, and it is checked for non-null before
                // parsing.
                openDistractionFreeMode(GenericUtils.stringToJson<JobPOJO>(intent.getStringExtra("jobPOJO"))!!)
            }
        }
    }

    /**
     * Handles a VIEW intent whose data URI names a job or a bookings page. It runs after
     * openRightScreen, so both can act on the same intent.
     */
    private fun openJobDetailsFromWebsiteOrJobsList() {
        val appLinkIntent = intent;
        val uri = appLinkIntent.data;
        // A deep link needs a hierarchical URI with at least two path segments. For example,
        // /job/123 or /booking/applied works, while a path of only /job opens nothing.
        if (uri == null || !uri.isHierarchical || uri.pathSegments == null) return
        // IF THE USER IS LOG IN CHECK FOR THE URL OTHERWISE GO TO LOGIN
        val context = this
        // When the user is logged out, any hierarchical URI sends them to login and closes this
        // activity.
        if (StorageUtils.getBoolean(R.string.is_logged_in, false, context)) {
            // JOB DETAILS
            if (uri.pathSegments.size > 1 && uri.pathSegments[0].equals("job")) {
                var jobOpened = false
                val jobOutside = uri.pathSegments[1]

                outerloop@ for (item in 0..3) {
                    val jobsPojo: JobsPOJO? = GenericUtils.stringToJson<JobsPOJO>(StorageUtils.getString(getString(R.string.jobs_pojo) + item, null, this))
                    if (jobsPojo != null) {
                        for (job in jobsPojo.content) {
                            if (job.id.toString() == jobOutside) {
                                openJobs(job, item)
                                jobOpened = true
                                break@outerloop
                            }
                        }
                    }
                }
                // An unknown or uncached job id falls back to jobs page 0 with no job preselected.
                if (!jobOpened) openJobs(null, 0)
            } else if (uri.pathSegments.size > 1 && uri.pathSegments[0].equals("booking")) {
                // JOB PAGES
                val type = uri.pathSegments[1]
                // Maps the booking path segment to a jobs page, and any other segment opens
                // nothing.
                when (type) {
                    "invitations" -> openJobs(null, JobsFragment.Pages.AVAILABLE.ordinal)
                    "applied" -> openJobs(null, JobsFragment.Pages.APPLIED.ordinal)
                    "bookings" -> openJobs(null, JobsFragment.Pages.CONFIRMED.ordinal)
                }
            }
        } else {
            startActivity(Intent(context, LogInActivity::class.java))
            finish()
        }

    }


    // HANDLE CLICK FROM A NOTIFICATION
    private fun openScreenFromNotificationClicked() {

        // Two independent checks, so a single intent can both fetch a job and show a rich
        // notification.
        if (intent.extras != null) {
            // HANDLE IF THE USER CLICKED A JOBS NOTIFICATION ( INVITATION | BOOKING | CHANGE )
            if (intent.extras!!.getBoolean("jobsNotificationClicked", false)) {

                // GET THE JOB ID THAT THE CLICKED PUSH BELONGS TO
                val jobId = (intent.extras!!.getString("jobId") ?: "0").toInt()
                // The category chooses the jobs page once the fetch succeeds. A missing category
                // takes the final else and opens page 0 with no job.
                val category = intent.extras!!.getString("category")

                GenericUtils.log("out job is $jobId")
                // GET THE JOB GIVEN THE ID AND OPEN THE APPROPRIATE PAGER FRAGMENT WITH THE JOB OPENED
                val context = this
                // The Retrofit call runs asynchronously, so its result replaces whatever tab the
                // earlier routing opened. On Android, Retrofit runs these callbacks on the main
                // thread, which is why they can touch fragments.
                shortCuts.getRetrofit(context).create(IJobs::class.java).getJobDetails(shortCuts.getAuth(context), jobId).enqueue(object : Callback<SingleJobPOJO> {
                    override fun onFailure(call: Call<SingleJobPOJO>, t: Throwable) {
                        // A network failure still leaves the user on jobs page 0.
                        openJobs(null, 0)
                    }

                    override fun onResponse(call: Call<SingleJobPOJO>, response: Response<SingleJobPOJO>) {
                        if (response.isSuccessful)
                            // All three invitation kinds open the available page, a confirmation
                            // opens the confirmed page, and a feedback request opens the
                            // awaiting-feedback page.
                            if (category == ShortCuts.NotificationCategory.JOB_INVITED.value) openJobs(response.body()!!.content, JobsFragment.Pages.AVAILABLE.ordinal)
                            else if (category == ShortCuts.NotificationCategory.JOB_INVITED_BACKUP.value) openJobs(response.body()!!.content, JobsFragment.Pages.AVAILABLE.ordinal)
                            else if (category == ShortCuts.NotificationCategory.JOB_INVITED_EMERGENCY.value) openJobs(response.body()!!.content, JobsFragment.Pages.AVAILABLE.ordinal)
                            else if (category == ShortCuts.NotificationCategory.JOB_CONFIRMED.value) openJobs(response.body()!!.content, JobsFragment.Pages.CONFIRMED.ordinal)
                            else if (category == ShortCuts.NotificationCategory.JOB_FEEDBACK_REQUESTED.value) openJobs(response.body()!!.content, JobsFragment.Pages.AWAITING_FEEDBACK.ordinal)
                            else openJobs(null, 0)
                        else {
                            // Any HTTP error opens page 0. Only a 404 also explains why no job is
                            // shown.
                            openJobs(null, 0)
                            if (response.code() == 404)
                                Toast.makeText(this@ArchActivity, "This job is no longer available", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            // THIS WILL OPEN A RICH NOTIFICATION FRAGMENT WHEN CLICKED
            if (intent.extras!!.getBoolean("richNotificationClicked", false)) {
                // The rich-notification fragment receives every intent extra as its arguments and
                // reads its own content from them.
                val f = RichNotificationFragment()
                f.arguments = intent.extras
                inflateFragment(f, R.id.ActivityHomeRoot, "richNotificationFragment")
            }
        }
    }


    /**
     *********
     *********
     *********
     *******
     *******     OPEN ANY OF THE FOLLOWING
     *******
     *********
     *********
     *********
     */
    fun openDashboard() {
        // Tab screens replace the content under the bottom bar, while overlays such as account and
        // distraction-free mode go into the full-screen root.
        inflateFragment(DashboardFragment(), R.id.archMainContainer, "DashboardFragment")
    }

    /**
     * The job, when given, is passed as JSON under jobPojoOpen, and the page is always passed
     * under pageToScroll, including -1 from tab taps.
     */
    fun openJobs(jobPojo: JobPOJO?, scrollToPage: Int) {
        val jobsFragment = JobsFragment()
        val jobsFragmentBundle = Bundle()
        if (jobPojo != null) jobsFragmentBundle.putString("jobPojoOpen", GenericUtils.jsonToString(jobPojo))
        jobsFragmentBundle.putInt("pageToScroll", scrollToPage)
        jobsFragment.arguments = jobsFragmentBundle
        inflateFragment(jobsFragment, R.id.archMainContainer, "JobsFragment")
    }

    /**
     * Presenter entry point. The tag check keeps a second distraction-free screen from stacking
     * when the presenter reports again, whereas openDistractionFreeMode itself has no such guard.
     */
    override fun showDistractionFreeMode(jobPOJO: JobPOJO) {

        if (supportFragmentManager.findFragmentByTag("distractionFreeModeFragment") == null) openDistractionFreeMode(jobPOJO)
    }

    /**
     * Shows the presenter's banner text, and a tap opens distraction-free mode for the given job.
     */
    override fun showDistractionFreeModeBanner(textTitle: String, titleDescription: String, jobPOJO: JobPOJO) {
        clockInOutLayout.visibility = View.VISIBLE
        clockInOutTitle.text = textTitle
        clockInOutDescription.text = titleDescription
        clockInOutLayout.setOnClickListener {
            openDistractionFreeMode(jobPOJO)
        }
    }

    /**
     * The job goes in as Gson JSON under job and the page under jobsPage, and the fragment is
     * added without a container id. commitAllowingStateLoss lets the commit succeed after state is
     * saved, for example when the async fetch in openRightScreen returns while the activity is in
     * the background.
     */
    fun openJobDetails(jobPojo: JobPOJO, jobsPage: Int) {
        val jobDetailsFragment = JobDetailsFragment()
        val op = Bundle()
        op.putString("job", Gson().toJson(jobPojo))
        op.putInt("jobsPage", jobsPage)
        jobDetailsFragment.arguments = op
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(jobDetailsFragment, jobDetailsFragment.tag)
        transaction.commitAllowingStateLoss()
    }


    /**
     * The job travels to the fragment as a JSON string.
     */
    fun openDistractionFreeMode(jobPOJO: JobPOJO) {
        inflateFragment(DistractionFreeModeFragment.newInstance(GenericUtils.jsonToString(jobPOJO)), R.id.ActivityHomeRoot, "distractionFreeModeFragment")
    }

    fun openChat() {
        inflateFragment(ChatFragment(), R.id.archMainContainer, "ChatFragment")
    }

    fun openAccount() {
        inflateFragment(AccountFragment(), R.id.ActivityHomeRoot, "AccountFragment")
    }

    fun openCommunity() {
        inflateFragment(CommunityFragment(), R.id.archMainContainer, "CommunityFragment")
    }

    /**
     * Same tab as openCommunity, with the openAddConnection argument set for CommunityFragment to
     * read.
     */
    fun openCommunityAddConnection() {
        val fragment = CommunityFragment()
        val b = Bundle()
        b.putBoolean("openAddConnection", true)
        fragment.arguments = b
        inflateFragment(fragment, R.id.archMainContainer, "CommunityFragment")
    }

    /**
     * Adds up the per-page counts stored under jobs_badge_count plus each page index. For example,
     * pages holding 2, 0 and 3 show 5, and a total of 0 hides the badge.
     */
    fun updateJobsBadge() {

        var totalJobs = 0
        for (i in 0 until JobsFragment.Pages.values().size) totalJobs += StorageUtils.getInt(getString(R.string.jobs_badge_count) + i, 0, this)
        if (totalJobs > 0) {
            jobsBadge.text = totalJobs.toString()
            jobsBadge.visibility = View.VISIBLE
        } else jobsBadge.visibility = View.GONE
    }


    /***
     * It will warn user if version outdated
     * @param event
     */
    @Subscribe
    fun onCheckConfig(event: EventOnCheckConfigEndpoint) {
        // This handler uses the default thread mode, so it runs on the posting thread. onCreate
        // also calls it directly with the cached config.
        val context = this

        // STORE WHETHER THE CHAT IS DISABLED
        shortCuts.getPrefs(context).edit().putBoolean(getString(R.string.is_chat_disabled), event.disableChat).apply()

        // IF CHAT IS DISABLED, HIDE ICON
        if (event.disableChat && bottomItemChatContainer.visibility != View.GONE) {
            bottomItemChatContainer.visibility = View.GONE
            bottomBarLinearLayout.weightSum -= 1
        }

        // The dialog cannot be cancelled, and its button listener is replaced after show. In
        // AlertDialog, a listener set that way stops the button from dismissing the dialog, so the
        // dialog stays up while the store opens.
        if (event.disableApp) {
            val ad = AlertDialog.Builder(context).setTitle("App outdated").setMessage(event.alertMessage).setCancelable(false).setPositiveButton("Update") { _, _ -> }.create()
            ad.show()
            ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val appPackageName = packageName // getPackageName() from Context or Activity object
                try {
                    // Tries the store app's market scheme first and falls back to the web store
                    // page when no activity handles it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: android.content.ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
        }
    }

    /**
     * Shows new points which where awarded to a user
     *
     * @param e
     */
    @Subscribe
    fun showNewPointsBanner(e: EventOnPointsReceived) {
        // Points responses made for other purposes share this event type and are ignored. So is an
        // empty or missing list.
        if (e.type != CommunityModel.RequestPoints.NEW_POINTS_BANNER.ordinal) return
        if (e.pointsPOJO == null) return
        if (e.pointsPOJO!!.content.isEmpty()) return

        val points = StringBuilder()
        var total = 0
        // Joins the labels with a newline and dash before every label except the first. For
        // example, the labels A, B and C become A, then "- B", then "- C" on separate lines.
        for (content in e.pointsPOJO!!.content) {
            total += content.amount!!.toInt()
            if (points.isNotEmpty()) {
                points.append("\n")
                points.append("- ")
                points.append(content.label)
            } else points.append(content.label)
        }

        val buzzPointsAlert = BuzzPointsAlert(this, false, "", "", points.toString())
        // Inserts the alert at index 2 among rootContainer's children, which draws it above the
        // first two. Each qualifying event adds a new alert.
        rootContainer.addView(buzzPointsAlert, 2)
    }


    /**
     * Reruns the onResume refresh: the jobs badge, chat counters, the points request and the
     * presenter update. Registration is skipped because the activity is already registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateArchActivity(e: EventOnUpdateArchActivity) {
        // SOMETHING CHANGE CALL ON RESUME
        onResume()
    }

    /**
     * The click listener is set before the status is checked, so it stays attached even when the
     * banner ends up hidden. Shift times are shown in HH:mm format.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateClockInOut(e: EventOnClockInOutResponse) {
        clockInOutLayout.setOnClickListener { if (e.job != null) openJobDetails(e.job!!, JobsFragment.Pages.CONFIRMED.ordinal) }
        // Both on-my-way statuses, including the one that also allows clock-in, show the on-my-way
        // prompt.
        if (e.status == NextShiftPOJO.Status.SHOW_ON_MY_WAY.value || e.status == NextShiftPOJO.Status.SHOW_CLOCK_IN_AND_ON_MY_WAY.value) {
            clockInOutLayout.visibility = View.VISIBLE
            clockInOutTitle.text = "Confirm you're on your way"
            clockInOutDescription.text = "Your shift starts at ${DateUtils.convertIsoToSimpleDate(e.job!!.startDatetime, "HH:mm")}, confirm you're on your way."
        } else if (e.status == NextShiftPOJO.Status.SHOW_CLOCK_OUT.value) {
            clockInOutLayout.visibility = View.VISIBLE
            clockInOutTitle.text = "Clock-out of your shift"
            clockInOutDescription.text = "Your shift ends at ${DateUtils.convertIsoToSimpleDate(e.job!!.endDatetime, "HH:mm")}, clock-out as soon as you leave."
        } else if (e.status == NextShiftPOJO.Status.SHOW_CLOCK_IN.value) {
            clockInOutLayout.visibility = View.VISIBLE
            clockInOutTitle.text = "Clock-in to your shift"
            clockInOutDescription.text = "Your shift starts at ${DateUtils.convertIsoToSimpleDate(e.job!!.startDatetime, "HH:mm")}, clock-in as soon as you get there"
        } else clockInOutLayout.visibility = View.GONE
    }


    /**
     * SET THE CHAT BADGE NUMBERS
     * @param e FROM the EVENT BUS
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateChatBadge(e: EventOnSetCounters) {
        val totalNotifications = e.messagesCountersPOJO.content.totalUnreadMessages
        if (totalNotifications > 0) {
            chatBadge.text = totalNotifications.toString()
            chatBadge.visibility = View.VISIBLE
        } else chatBadge.visibility = View.GONE
    }


    /**
     * Position 0 is the dashboard, 1 jobs, 2 chat and 3 community. The selected item gets its
     * filled icon and the rest get outlined ones, while any other position leaves the icons
     * unchanged.
     */
    fun setBottomItemSelected(position: Int) {
        when (position) {
            0 -> {
                bottomItemDashboardIcon.setImageResource(R.drawable.ic_dashboard_blue)
                bottomItemJobsIcon.setImageResource(R.drawable.ic_jobs_blue_outlined)
                bottomItemChatIcon.setImageResource(R.drawable.ic_chat_blue_outline)
                bottomItemCommunityIcon.setImageResource(R.drawable.ic_community_blue_outlined)
            }
            1 -> {
                bottomItemDashboardIcon.setImageResource(R.drawable.ic_dashboard_blue_outline)
                bottomItemJobsIcon.setImageResource(R.drawable.ic_jobs_blue)
                bottomItemChatIcon.setImageResource(R.drawable.ic_chat_blue_outline)
                bottomItemCommunityIcon.setImageResource(R.drawable.ic_community_blue_outlined)
            }

            2 -> {
                bottomItemDashboardIcon.setImageResource(R.drawable.ic_dashboard_blue_outline)
                bottomItemJobsIcon.setImageResource(R.drawable.ic_jobs_blue_outlined)
                bottomItemChatIcon.setImageResource(R.drawable.ic_chat_blue)
                bottomItemCommunityIcon.setImageResource(R.drawable.ic_community_blue_outlined)
            }

            3 -> {
                bottomItemDashboardIcon.setImageResource(R.drawable.ic_dashboard_blue_outline)
                bottomItemJobsIcon.setImageResource(R.drawable.ic_jobs_blue_outlined)
                bottomItemChatIcon.setImageResource(R.drawable.ic_chat_blue_outline)
                bottomItemCommunityIcon.setImageResource(R.drawable.ic_community_blue)
            }
        }
    }

    /**
     * The isRegistered check matters because updateArchActivity calls onResume while the activity
     * is already registered, and EventBus throws when the same subscriber registers twice.
     */
    override fun onResume() {
        super.onResume()
        // REGISTER IN THE BUS IF NOT REGISTERED
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        updateJobsBadge()
        // Fresh counters arrive through updateChatBadge, and new points arrive through
        // showNewPointsBanner.
        chatModel.getCounters()
        // SEND REQUEST TO SEE FOR NEW POINTS
        communityModel.requestPoints(CommunityModel.RequestPoints.NEW_POINTS_BANNER.ordinal)
        // UPDATE THE CLOCK IN / OUT PRESENTER
        archPresenter.update()
    }

    /**
     * Events posted while paused are not delivered to this activity. onResume then re-requests the
     * data that feeds the badges and banners.
     */
    override fun onPause() { // WHEN PAUSED UNREGISTER THE BUS
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    // CACHED DATA: the last freelancer, config and message counters the backend sent
    private fun getFreelancerPOJO(context: Context): FreelancerPOJO? =
        GenericUtils.stringToJson<FreelancerPOJO>(StorageUtils.getString(R.string.freelancer_pojo, null, context))

    /**
     * Reads the stored config JSON. onCreate treats a null result as having no saved config to
     * replay.
     */
    private fun getConfigPOJO(context: Context): ConfigPOJO? =
        GenericUtils.stringToJson<ConfigPOJO>(StorageUtils.getString(R.string.config_pojo, null, context))

    /**
     * Reads the stored message counters. A null result skips the chat badge replay in onCreate.
     */
    private fun getMessagesCountersPOJO(context: Context): MessagesCountersPOJO? =
        GenericUtils.stringToJson<MessagesCountersPOJO>(StorageUtils.getString(R.string.messages_counters_pojo, null, context))

}
