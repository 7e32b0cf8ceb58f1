/*
 * Shows one job and lets the user pick an eligible connection to invite as their replacement, then
 * sends that invite. The job arrives as a JSON string extra and is parsed once in onCreate. From
 * it, the screen builds a presenter for the job header, plus two models: one to fetch eligible
 * connections and one to delegate the shift. Both models answer asynchronously through EventBus
 * events, handled by the two @Subscribe methods. The activity is registered for those events only
 * between onResume and onPause. If it is paused before the eligible list arrives, it asks for the
 * list again on the next resume.
 */
package co.zalvovia.buzzworker.home.jobs.view

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.community.model.CommunityModel
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsState
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDelegationResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobReplacementEligibleFreelancersResponse
import co.zalvovia.buzzworker.utils.customviews.JobReplacementFreelancerView
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.Tracking
import co.zalvovia.utils.bases.BaseActivity

import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchJobReplacementActivity : BaseActivity(), JobDetailsContract.View {

    @BindView(R.id.fragmentSearchJobReplacementAppBarLayout)
    lateinit var appBarLayout: AppBarLayout
    @BindView(R.id.fragmentSearchJobReplacementBackArrow)
    lateinit var backArrow: ImageButton
    @BindView(R.id.fragmentSearchJobReplacementListContainer)
    lateinit var listContainer: LinearLayout
    @BindView(R.id.fragmentSearchJobReplacementErrorText)
    lateinit var errorTextView: TextView
    @BindView(R.id.fragmentSearchJobReplacementInviteProgressBar)
    lateinit var inviteProgressBar: ProgressBar
    @BindView(R.id.fragmentSearchJobReplacementInviteButton)
    lateinit var inviteButton: Button
    @BindView(R.id.fragmentSearchJobReplacementProgressBar)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.itemJobClickable)
    lateinit var jobClickableLayout: RelativeLayout
    @BindView(R.id.ItemJobLogoContainer)
    lateinit var jobLogoContainer: RelativeLayout
    @BindView(R.id.ItemJobLogo)
    lateinit var jobLogo: ImageView
    @BindView(R.id.ItemJobRoleIcon)
    lateinit var jobRoleImage: ImageView
    @BindView(R.id.ItemJobRole)
    lateinit var jobRoleText: TextView
    @BindView(R.id.ItemJobDay)
    lateinit var jobDay: TextView
    @BindView(R.id.ItemJobHour)
    lateinit var jobHour: TextView
    @BindView(R.id.ItemJobPay)
    lateinit var jobPay: TextView
    @BindView(R.id.ItemJobLocation)
    lateinit var jobLocation: TextView
    @BindView(R.id.ItemJobLocationLayout)
    lateinit var jobLocationLayout: LinearLayout

    /**
     * Parsed from the "job" extra in onCreate and assumed non-null everywhere after that,
     * including a non-null id.
     */
    private var job: JobPOJO? = null
    private var communityModel: CommunityModel? = null
    private var jobsModel: JobsModel? = null
    private var jobDetailsPresenter: JobDetailsPresenter? = null
    /**
     * Stays 0 until a freelancer card is tapped; the same tap handler that sets it also makes the
     * invite button visible.
     */
    private var selectedBuzzWorkerId: Int = 0
    /**
     * Set by the first eligible-freelancers event, so any later event of that type is ignored and
     * cannot add duplicate cards.
     */
    private var eligibleFreelancersLoaded = false
    /**
     * Set in onPause when the list has not loaded yet; onResume reads it and sends the request
     * again.
     */
    private var resendEligibleRequest = false

    companion object {
        /**
         * The job must already be serialized to JSON; it goes under the "job" key, which onCreate
         * reads back with Gson.
         */
        fun newIntent(context: Context, jobPOJO: String): Intent {
            val intent = Intent(context, SearchJobReplacementActivity::class.java)
            intent.putExtra("job", jobPOJO)
            return intent
        }

    }


    /**
     * ButterKnife.bind must run before any bound view is used. The job must be parsed before the
     * presenter and models are built because all three need it. The eligible request is sent here,
     * but the subscriber is only registered in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_job_replacement)
        ButterKnife.bind(this)
        val gson = Gson()
        // The !! on extras throws if the activity was started without extras, for example without
        // going through newIntent.
        job = gson.fromJson(intent.extras!!.getString("job"), JobPOJO::class.java)
        jobDetailsPresenter = JobDetailsPresenter(this, job!!)
        communityModel = CommunityModel(this)
        jobsModel = JobsModel(this)

        communityModel!!.requestEligibleBuzzWorkersForJob(job!!.id!!)

        backArrow.setOnClickListener {
            onBackPressed()
        }

        // The spinner stays up until onShiftDelegatedResponse hides it, whether the delegation
        // succeeded or failed.
        inviteButton.setOnClickListener {
            inviteProgressBar.visibility = View.VISIBLE
            jobsModel!!.delegateShift(job!!.id!!, selectedBuzzWorkerId)
        }

        // Only the countdown and map features are requested; in this class, the view callbacks for
        // those features have empty bodies.
        jobDetailsPresenter!!.start(
                JobDetailsPresenter.Features.START_COUNTDOWN.v,
                JobDetailsPresenter.Features.GOOGLE_MAP.v
        )
    }

    override fun showStandbyInfo(toolbarTitle: String, standbyTitle: String, standbyBody: String, standbyExplanation: String) {

    }

    override fun sendFeedbackEmail(intent: Intent) {

    }

    override fun startLocationListener() {

    }

    override fun stopLocationListener() {

    }

    override fun showJobCancelOptions(jobPOJO: String) {

    }

    override fun openMapsApp(intentUri: String, mapsAppPackageName: String){

    }

    override fun openPlayStore(intentUri: String){

    }

    override fun expandMore(animation: RotateAnimation){

    }

    override fun collapseMore(animation: RotateAnimation){

    }

    override fun callAgency(number: String){

    }

    override fun openChatWithAgency(intentBundle: Bundle){

    }

    override fun openChatWithClient(intentBundle: Bundle){

    }

    override fun showMapType(type: String){

    }

    override fun showStaticMap(mapUrl: String){

    }

    /**
     * Copies the precomputed static fields of the state into the job header card. The client logo
     * is loaded from its URL when one is present; otherwise the state's default logo resource is
     * used.
     */
    override fun renderJobDetails(jobDetailsState: JobDetailsState) {
        jobDay.text = jobDetailsState.staticData.day
        jobHour.text = jobDetailsState.staticData.time
        jobRoleText.text = jobDetailsState.staticData.service
        jobRoleImage.setImageResource(jobDetailsState.staticData.serviceIconRes)
        jobPay.text = jobDetailsState.staticData.pay
        jobLocation.text = jobDetailsState.staticData.location
        if (jobDetailsState.staticData.clientLogoUrl != null){
            GenericUtils.setImageFromUrl(jobLogo, jobDetailsState.staticData.clientLogoUrl!!)
        } else
            jobLogo.setImageResource(jobDetailsState.staticData.clientLogoDefaultRes)

        // Opens the full job details as a dialog fragment. The job is serialized again, and the
        // page is passed as the ordinal of JobsFragment.Pages.CONFIRMED.
        jobClickableLayout.setOnClickListener {
            val jobDetailsDialog = JobDetailsFragment()
            val bundle = Bundle()
            bundle.putString("job", Gson().toJson(job))
            bundle.putInt("jobsPage", JobsFragment.Pages.CONFIRMED.ordinal)
            jobDetailsDialog.arguments = bundle
            jobDetailsDialog.show(supportFragmentManager, jobDetailsDialog.tag)
        }
        // Jobs flagged as occurring elsewhere have no single place to show, so the location row is
        // hidden.
        if (job!!.isOccursElsewhere) {
            jobLocationLayout.visibility = View.GONE
        } else {
            jobLocationLayout.visibility = View.VISIBLE
        }
    }

    override fun loadStreetView(jobLocationMarker: MarkerOptions){

    }

    override fun loadGoogleMapView(yourLocation: Location?, zoom: Float, jobLocationMarker: MarkerOptions, mapStyleRes: Int, mapPadding: Double){

    }

    override fun onNetworkStateChanged(isConnected: Boolean){

    }

    override fun requestCallPermission(permission: Array<String>, requestCode: Int){

    }

    override fun showDistanceToJobGeographical(distanceGeographical: String){

    }

    override fun showCountdownUntilStart(countdown: String, startTime: String){

    }

    override fun showJobActionLoading(show: Boolean){

    }


    /**
     * EventBus throws if the same subscriber is registered twice, hence the isRegistered check.
     * Clearing the flag before re-requesting means the retry happens once per resume.
     */
    override fun onResume() {
        super.onResume()
        Tracking.trackScreen(this, "find_job_replacement", javaClass.simpleName)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (resendEligibleRequest) {
            resendEligibleRequest = false
            communityModel!!.requestEligibleBuzzWorkersForJob(job!!.id!!)
        }
    }

    /**
     * Example: the user leaves before the list arrives. eligibleFreelancersLoaded is still false,
     * so resendEligibleRequest becomes true, and the next onResume sends the request again. If the
     * list had loaded, the flag becomes false and nothing is re-sent.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        resendEligibleRequest = !eligibleFreelancersLoaded
    }

    /**
     * Handles only the first response. It hides the spinner and error text, then takes one of
     * three paths. A successful, non-empty result adds one card per freelancer. A successful,
     * empty result turns the error text into a link to add connections. A failed result shows the
     * error text with whatever text it already has.
     */
    @Subscribe
    fun onEligibleFreelancersResponse(event: EventOnJobReplacementEligibleFreelancersResponse) {
        if (eligibleFreelancersLoaded) return
        eligibleFreelancersLoaded = true
        progressBar.visibility = View.GONE
        errorTextView.visibility = View.GONE
        if (event.successful) {
            if (event.freelancers.freelancersArrayList.isNotEmpty()) {
                for (freelancer in event.freelancers.freelancersArrayList) {
                    val freelancerView = JobReplacementFreelancerView(this)
                    freelancerView.setFreelancerName(freelancer.connection.fullName)
                    freelancerView.setProfilePicture(freelancer.connection.photoThumbnailMedium)
                    // Selection is single-choice. Every card in the container is unchecked, then
                    // the tapped one is checked. Example: with three cards, tapping the second
                    // unchecks all three and checks only the second. selectedBuzzWorkerId then
                    // becomes that card's connection id.
                    freelancerView.root.setOnClickListener {
                        // Only one freelancer can be selected at a time
                        for (index in 0 until listContainer.childCount) {
                            // The type check skips any container child that is not a freelancer
                            // card.
                            if (listContainer.getChildAt(index) is JobReplacementFreelancerView) {
                                val cardView = listContainer.getChildAt(index) as JobReplacementFreelancerView
                                cardView.setChecked(false)
                            }
                        }
                        freelancerView.setChecked(true)
                        // Throws if the connection has no id.
                        selectedBuzzWorkerId = freelancer.connection.id!!
                        inviteButton.visibility = View.VISIBLE
                    }
                    listContainer.addView(freelancerView)
                }
            } else {
                errorTextView.text = "None of your connections are eligible for this shift.\n\nClick to search for BuzzWorkers to add as connections."
                errorTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.blue_text_clickable))
                // Opens the main ArchActivity with a flag asking it to show the screen for adding
                // a community connection.
                errorTextView.setOnClickListener{
                    val intent = Intent(this, ArchActivity::class.java)
                    intent.putExtra("openCommunityAddConnection", true)
                    startActivity(intent)
                }
                errorTextView.visibility = View.VISIBLE
            }

        } else {
            errorTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a delegation result. A null jobPOJO counts as failure and shows a short toast.
     * Otherwise a dialog confirms the invite, naming the person in delegatedTo.
     */
    @Subscribe
    fun onShiftDelegatedResponse(event: EventOnJobDelegationResponse) {
        inviteProgressBar.visibility = View.GONE
        if (event.jobPOJO == null) {
            Toast.makeText(this, "Couldn't share the shift, please try again later.", Toast.LENGTH_SHORT).show()
        } else {
            val dialog = SimpleDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", "Invite sent!")
            bundle.putString("message", String.format("Replacement request sent.\n\n" +
                    "We’ve sent %s a notification.\n" +
                    "\n" +
                    "You are still required for this shift until they accept.\n" +
                    "\n" +
                    "If they accept they will be instantly confirmed and you will be taken off and notified.",
                    event.jobPOJO!!.delegatedTo.fullName))
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "delegateShiftResponseDialog")
            // The dialog's button only exists once the dialog has been shown
            Handler().post {
                // Tapping the dialog's positive button opens ArchActivity with a flag asking it to
                // show the jobs screen.
                dialog.positiveButton.setOnClickListener {
                    val intent = Intent(this, ArchActivity::class.java)
                    intent.putExtra("openJobs", true)
                    startActivity(intent)
                }
            }
        }
    }
}
