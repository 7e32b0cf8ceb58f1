package co.zalvovia.buzzworker.home.jobs.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.community.view.FreelancerProfileFragment
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnLocationDialogResultFromApply
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobCoworkersResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobsFromSeriesResponse
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnLocationPermissionToApplyResult
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Bottom sheet with a job's details: the event handlers that fill in the coworkers
 * section and the location and series results, the Android lifecycle overrides that
 * drive the header map, and the view callbacks of the contract.
 */
class JobDetailsFragment:
    BottomSheetDialogFragment(),
    JobDetailsContract.View {

    internal var job: JobPOJO? = null

    @BindView(R.id.JobDetailsApplyProgressBar) internal lateinit var detailsProgressBar: ProgressBar
    @BindView(R.id.JobDetailsCoworkersContainer) internal lateinit var coworkersContainer: LinearLayout
    @BindView(R.id.JobDetailsCoworkersTitle) internal lateinit var coworkersDivider: LinearLayout
    @BindView(R.id.jobAppliedOrRejectedConfirmationText) internal lateinit var jobAppliedOrRejectedConfirmationText: TextView
    @BindView(R.id.jobDetailFragment_headerMapView) internal lateinit var headerMapViewMv: MapView

    lateinit var jobDetailsPresenter: JobDetailsPresenter

    internal var jobsModel: JobsModel? = null
    private var seriesJobs: JobsPOJO? = null

    //// EVENT BUS SUBSCRIBERS/SUBSCRIPTIONS ////////////////////////////////////////////////
    @Subscribe
    fun onCoworkersResponse(e: EventOnJobCoworkersResponse){
        // Populate coworkers from event
        e.leaderboardPOJO?.let {
            // Both views are shown only for a non-empty list. An empty list leaves their
            // visibility as it was, and only a missing leaderboard hides them.
            if(!it.content.isEmpty()){
                coworkersContainer.visibility = View.VISIBLE
                coworkersDivider.visibility = View.VISIBLE
            }

            for(freelancer: FreelancerPOJO.Content in it.content){
                // A null isConnection is treated as not connected.
                val jobCoworkerView: JobCoworkerView = JobCoworkerView(activity, freelancer.isConnection ?: false)
                jobCoworkerView.freelancerName = freelancer.firstName

                jobCoworkerView.freelancerProfilePicture = freelancer.photoThumbnailMedium

                if(freelancer.totalPoints != null){
                    jobCoworkerView.setFreelancerPoints(freelancer.totalPoints!!)
                }

                jobCoworkerView.clickableLayout.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val fragment = FreelancerProfileFragment()
                        val bundle = Bundle()
                        bundle.putString("freelancerPOJO", Gson().toJson(freelancer))
                        // The profile screen receives the job id as a string, so the job and its
                        // id must be set before a coworker row is tapped.
                        bundle.putString("jobId", "" + job!!.id!!)
                        fragment.arguments = bundle

                        (activity as ArchActivity).inflateFragment(fragment, R.id.ActivityHomeRoot, "freelancerProfile")
                        // The sheet closes once the profile fragment has been inflated on the
                        // activity root.
                        dismiss()
                    }
                })

                // Rows are appended to the container, and nothing here removes rows added by an
                // earlier event.
                coworkersContainer.addView(jobCoworkerView)
            }
        } ?: run{
            coworkersContainer.visibility = View.GONE
            coworkersDivider.visibility = View.GONE
        }
    }

    @Subscribe
    fun onLocationDialogResultFromApply(event: EventOnLocationDialogResultFromApply){
        // Only OK and CANCELED are handled; any other result code changes nothing.
        when(event.resultCode){
            Activity.RESULT_OK -> {
                // The progress bar is shown before the apply request goes out. The job id and the
                // model must already be set.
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
        // The series result is stored first, and then the details of this job are requested again.
        seriesJobs = e.jobsPOJO
        jobsModel!!.getJobDetails(job!!.id!!)
    }

    @Subscribe
    fun onLocationPermissionResult(event: EventOnLocationPermissionToApplyResult){

    }
    //// LIFECYCLE METHODS //////////////////////////////////////////////////////////////////
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lasts from attach to detach. The check avoids registering twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unregister only if registered, so a detach without an earlier registration does nothing.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // MapView needs each host lifecycle call forwarded to it. Only a NullPointerException is
        // swallowed here; any other exception still propagates.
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
        // The presenter is stopped before the map is destroyed.
        jobDetailsPresenter.stop()

        try{
            headerMapViewMv.onDestroy()
        } catch (exception: NullPointerException){
            // Ignored
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The low-memory signal is passed on to the map the same way as the other lifecycle calls.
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

    override fun requestCallPermission(permission: Array<out String>, requestCode: Int) {

    }

    override fun callAgency(number: String) {

    }

    override fun showMapType(type: String) {

    }

    override fun openChatWithClient(intentBundle: Bundle) {

    }
}
