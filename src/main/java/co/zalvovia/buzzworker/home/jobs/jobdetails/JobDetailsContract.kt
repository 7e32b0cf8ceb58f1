/*
 * Defines both sides of the job details screen. The presenter receives user actions, location
 * updates and permission results. The view carries out what the presenter decides: map mode,
 * distance, countdown, chats, calls, cancel options and rendering of the whole job state. Control
 * runs from view events into Presenter methods, which answer by calling View methods.
 */
package co.zalvovia.buzzworker.home.jobs.jobdetails

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.animation.RotateAnimation

import co.zalvovia.utils.bases.BaseMvpView

import com.google.android.gms.maps.model.MarkerOptions

interface JobDetailsContract {
    interface Presenter {
        /**
         * The parameter is nullable, so implementations must cope with an update that carries no
         * location.
         */
        fun onSelfLocationChanged(newLocation: Location?)
        fun onMapModeToggle()
        fun onSeeMore()
        fun onOpenWithCitymapper()
        fun onOpenWithGoogleMaps()
        fun onOpenChatWithAgency()
        fun onOpenChatWithClient()
        fun onCallAgency()
        fun onApply()
        fun onNotInterested()
        fun onCancelIntent()
        fun onRequestPermissionResult(requestCode: Int, resultCode: IntArray)
        fun onSendFeedback()
    }

    interface View : BaseMvpView {
        /**
         * showMapType takes a String, not this enum, so value is the form of a map mode that
         * crosses the interface.
         */
        enum class MapType(var value: String) {
            STANDARD("standard"),
            STREET_VIEW("street_view")
        }

        fun startLocationListener()
        fun stopLocationListener()
        fun showMapType(type: String)
        fun showDistanceToJobGeographical(distanceGeographical: String)
        fun showCountdownUntilStart(countdown: String, startTime: String)
        fun expandMore(animation: RotateAnimation)
        fun collapseMore(animation: RotateAnimation)
        fun openMapsApp(intentUri: String, mapsAppPackageName: String)
        fun openChatWithAgency(intentBundle: Bundle)
        fun openChatWithClient(intentBundle: Bundle)
        fun callAgency(number: String)
        /**
         * yourLocation is nullable, so the view must be able to draw the map with only the job
         * marker.
         */
        fun loadGoogleMapView(yourLocation: Location?, zoom: Float, jobLocationMarker: MarkerOptions, mapStyleRes: Int, mapPadding: Double)
        fun showStaticMap(mapUrl: String)
        fun loadStreetView(jobLocationMarker: MarkerOptions)
        fun showStandbyInfo(toolbarTitle: String, standbyTitle: String, standbyBody: String, standbyExplanation: String)
        /**
         * The answer to this request comes back through the presenter's onRequestPermissionResult,
         * using the same request code.
         */
        fun requestCallPermission(permission: Array<String>, requestCode: Int)
        fun showJobCancelOptions(jobPOJO: String)
        /**
         * Receives one JobDetailsState. Its subtype selects the screen variant, and staticData
         * carries the fields shared by every variant.
         */
        fun renderJobDetails(jobDetailsState: JobDetailsState)
        fun showJobActionLoading(show: Boolean)
        fun openPlayStore(intentUri: String)
        fun sendFeedbackEmail(intent: Intent)
    }
}
