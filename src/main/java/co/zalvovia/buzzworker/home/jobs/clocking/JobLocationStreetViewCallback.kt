/*
 * Points a Street View panorama at the job marker's coordinates once the maps library reports the
 * panorama ready.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.model.MarkerOptions

internal class JobLocationStreetViewCallback(private val jobLocationMarker: MarkerOptions) : OnStreetViewPanoramaReadyCallback {
    override fun onStreetViewPanoramaReady(panorama: StreetViewPanorama) {
        // The position is read when this callback fires, not at construction time.
        panorama.setPosition(jobLocationMarker.position)
    }
}
