package co.zalvovia.buzzworker.home.jobs.view

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment
import co.zalvovia.utils.GenericUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

    @BindView(R.id.jobDetailsFragment_headerOverlay)
    lateinit var headerMapOverlayIv: ImageView

    @BindView(R.id.jobDetailFragment_headerMapView)
    lateinit var headerMapViewMv: MapView

    @BindView(R.id.fragmentJobDetails_mapOpenWithGoogleMaps_ib)
    lateinit var headerMapOpenWithGoogleMapsIb: ImageButton

    @BindView(R.id.fragmentJobDetails_mapOpenWithCitymapper_ib)
    lateinit var headerMapOpenWithCitymapperIb: ImageButton

    var job: JobPOJO? = null

    private var configPOJO: ConfigPOJO? = null

    private val jobFormatter = JobFormatter()

    val shortCuts = ShortCuts()

    private fun showClientChat(): Boolean {

        configPOJO?.apply {
            return !content.isChatDisabledForClients()
        }
        return true
    }

    override fun loadGoogleMapView(yourLocation: Location?, zoom: Float,
                                   jobLocationMarker: MarkerOptions, mapStyleRes: Int , mapPadding: Double) {

        // MapView draws nothing until its own onCreate and onResume have run. They are called here
        // with no saved state, before getMapAsync.
        headerMapViewMv.onCreate(null)
        headerMapViewMv.onResume()

        headerMapViewMv.getMapAsync { googleMap ->

            if(activity != null) {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, mapStyleRes));
                val boundsBuilder = LatLngBounds.Builder()

                googleMap.addMarker(jobLocationMarker)
                // The job marker is always included, so the builder is never empty when build()
                // runs.
                boundsBuilder.include(jobLocationMarker.position)

                if (yourLocation != null) {
                    // This shows the user's position and adds it to the bounds, so the camera
                    // frames both the job and the user.
                    googleMap.isMyLocationEnabled = true
                    boundsBuilder.include(LatLng(yourLocation.latitude, yourLocation.longitude))
                }

                // newLatLngBounds without a size throws if the map has not been laid out yet. Any
                // failure here leaves the camera where it was.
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
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // On DOWN and MOVE the scroll parent is stopped from intercepting, so drags reach
                // the map. Returning false lets the event continue to the views beneath.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disallow NestedScrollView to intercept touch events.
                        nestedScrollView.requestDisallowInterceptTouchEvent(true)
                        return false
                    }

                    // UP releases the scroll parent and then falls through to return true.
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

        headerMapOpenWithGoogleMapsIb.setOnClickListener {

            jobDetailsPresenter.onOpenWithGoogleMaps()

        }
        headerMapOpenWithCitymapperIb.setOnClickListener {
            jobDetailsPresenter.onOpenWithCitymapper()
        }

    }

    /**
     * Without a live map, a static image of the map is shown, and tapping it opens Google Maps.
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

    override fun openMapsApp(intentUri: String, mapsAppPackageName: String) {

        // setPackage limits the intent to that one app. If it is not installed, startActivity
        // throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(intentUri)).setPackage(mapsAppPackageName))

    }

    override fun openPlayStore(intentUri: String) {

        startActivity(Intent(Intent.ACTION_VIEW,Uri.parse(intentUri)))

    }


    private fun getCoefficientItemText(item: JobPOJO.MatchingCoefficientsSummaryItem): LinearLayout {

        val layout = LinearLayout(activity)
        val textView = TextView(activity)
        val symbolIv = ImageView(activity)

        textView.text = jobFormatter.getMatchingCategoryLabel(item,job)

        symbolIv.setImageResource(R.drawable.ic_inspect_blue)
        // The right padding leaves a 16dp gap between the icon and the label.
        symbolIv.setPadding(0,0,shortCuts.getDP(16.0,activity), 0)

        layout.setPadding(shortCuts.getDP(12.0,activity), shortCuts.getDP(12.0,activity),
                shortCuts.getDP(12.0,activity) ,shortCuts.getDP(12.0,activity))
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL

        val outValue = TypedValue()
        activity!!.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // A zero resourceId means the attribute resolved to a plain colour, held in data.
        if (outValue.resourceId != 0) {
            layout.setBackgroundResource(outValue.resourceId)
        } else {
            layout.setBackgroundColor(outValue.data)
        }

        layout.addView(symbolIv)
        layout.addView(textView)

        // Tapping the row opens a dialog explaining this matching category.
        layout.setOnClickListener{

            SimpleDialogFragment.newInstance(
                    jobFormatter.getMatchingCategoryTitle(item,job),
                    jobFormatter.getMatchingCategoryInfo(item,job)).show(activity!!.supportFragmentManager
                    ,"matchingInfoDialog")

        }

        return layout
    }


}
