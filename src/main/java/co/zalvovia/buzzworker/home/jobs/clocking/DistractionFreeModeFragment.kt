/*
 * Shows one job on a single screen: job details, a map or street view of the site, travel and
 * start countdowns, contact and cancel actions, and a clocking panel. The job arrives as JSON in
 * the arguments, is parsed into a JobPOJO and handed to a JobDetailsPresenter created here; the
 * fragment also subscribes to ClockingPresenter, which is reached by name rather than through a
 * held instance. The fragment is a passive view for both presenters: they call its render and show
 * methods with ready-made strings and objects, and the listeners it attaches pass taps straight
 * back to presenter methods. The map views and the clocking subscription are driven through the
 * fragment lifecycle, from onCreateView to onDestroyView.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsState
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.view.CancelJobDialog
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.buzzworker.utils.customviews.JobDetailsItemRowView
import co.zalvovia.buzzworker.utils.customviews.StandbyAlertView
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.LocationUtils
import co.zalvovia.utils.OnLocationChanged
import co.zalvovia.utils.Tracking
import co.zalvovia.utils.bases.BaseFragment
import co.zalvovia.utils.theme.SecondaryActionView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.StreetViewPanoramaView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

/**
 * Implements both JobDetailsContract.View and ClockingContract.View, so a single instance receives
 * callbacks from two presenters: a JobDetailsPresenter owned by this fragment and the shared
 * ClockingPresenter.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class DistractionFreeModeFragment : BaseFragment(), JobDetailsContract.View, ClockingContract.View {

  @BindView(R.id.fragmentDistractionFreeMode_headerTitle_tv)
  lateinit var toolbarTitleTv: TextView
  @BindView(R.id.fragmentDistractionFreeMOde_headerExitCross_ig)
  lateinit var headerExitCrossIb: ImageButton

  @BindView(R.id.fragmentDistractionFreeMode_detailsItemComment_jdir)
  lateinit var detailsCommentJdir: JobDetailsItemRowView
  @BindView(R.id.fragmentDistractionFreeMode_detailsItemDay_jdir)
  lateinit var detailsDayJdir: JobDetailsItemRowView
  @BindView(R.id.fragmentDistractionFreeMode_detailsItemLocation_jdir)
  lateinit var detailsLocationJdir: JobDetailsItemRowView
  @BindView(R.id.fragmentDistractionFreeMode_detailsItemPay_jdir)
  lateinit var detailsPayJdir: JobDetailsItemRowView
  @BindView(R.id.fragmentDistractionFreeMode_detailsItemService_jdir)
  lateinit var detailsServiceJdir: JobDetailsItemRowView
  @BindView(R.id.fragmentDistractionFreeMode_detailsItemTime_jdir)
  lateinit var detailsTimeJdir: JobDetailsItemRowView

  @BindView(R.id.fragmentDistractionFreeMode_communicationChatWithClient_bt)
  lateinit var comsOpenClientChatBt: SecondaryActionView
  @BindView(R.id.fragmentDistractionFreeMode_communicationChatWithAgency_bt)
  lateinit var comsOpenAgencyChatBt: SecondaryActionView
  @BindView(R.id.fragmentDistractionFreeMode_communicationCallAgency_bt)
  lateinit var comsCallAgencyBt: SecondaryActionView
  @BindView(R.id.fragmentDistractionFreeMode_communicationCancel_bt)
  lateinit var comsCancelJobBt: SecondaryActionView

  @BindView(R.id.fragmentDistractionFreeMode_distanceValue_tv)
  lateinit var distanceValueTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_distanceLabel_tv)
  lateinit var distanceLabelTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_startCountdownValue_tv)
  lateinit var countdownStartValueTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_startCountdownLabel_tv)
  lateinit var countdownStartLabelTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_timeToLeaveValue_tv)
  lateinit var timeToLeaveValueTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_timeToLeaveLabel_tv)
  lateinit var timeToLeaveLabelTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_timeToLeaveContainer_ll)
  lateinit var timeToLeaveContainerLl: LinearLayout
  @BindView(R.id.fragmentDistractionFreeMode_timeToLeave_li)
  lateinit var timeToLeaveLi: ThemeLoadingIndicator
  @BindView(R.id.fragmentDistractionFreeMode_distance_li)
  lateinit var distanceLi: ThemeLoadingIndicator
  @BindView(R.id.fragmentDistractionFreeMode_distanceGeographical_tv)
  lateinit var distanceGeographicalTv: TextView

  @BindView(R.id.fragmentDistractionFreeMode_mapImageOverlay_iv)
  lateinit var mapOverlayIg: ImageView
  @BindView(R.id.fragmentDistractionFreeMode_containerScrollView_sv)
  lateinit var containerScrollSv: ScrollView
  @BindView(R.id.fragmentDistractionFreeMode_map_mv)
  lateinit var mapMv: MapView
  @BindView(R.id.fragmentDistractionFreeMode_stretView_svpv)
  lateinit var streetViewSvpv: StreetViewPanoramaView
  @BindView(R.id.fragmentDistractionFreeMode_mapStreetViewInfoText_tv)
  lateinit var streetViewInfoTextTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_mapSwitchMode_ib)
  lateinit var mapSwitchModeIb: ImageButton
  @BindView(R.id.fragmentDistractionFreeMode_mapOpenWithGoogleMaps_ib)
  lateinit var mapOpenWithGoogleMapsIb: ImageButton
  @BindView(R.id.fragmentDistractionFreeMode_mapOpenWithCitymapper_ib)
  lateinit var mapOpenWithCitymapperIb: ImageButton
  @BindView(R.id.fragmentDistractionFreeMode_seeMore_bt)
  lateinit var seeMoreBtn: SecondaryActionView
  @BindView(R.id.fragmentDistractionFreeMode_sendfeedback_btn)
  lateinit var sendFeedbackBtn: SecondaryActionView
  @BindView(R.id.fragmentDistractionFreeMode_expandContainer_rl)
  lateinit var expandContainerLl: LinearLayout

  @BindView(R.id.fragmentDistractionFreeMode_clockingStatus_tv)
  lateinit var clockingStatusTextTv: TextView
  @BindView(R.id.fragmentDistractionFreeMode_clockingAction1_bt)
  lateinit var clockingAction1Bt: Button
  @BindView(R.id.fragmentDistractionFreeMode_clockingAction2_bt)
  lateinit var clockingAction2Bt: Button
  @BindView(R.id.fragmentDistractionFreeMode_clockingLoading_li)
  lateinit var clockingLoadingLi: ThemeLoadingIndicator
  @BindView(R.id.fragmentDistractionFreeMode_clockingActionsLoading_li)
  lateinit var clockingActionsLoadingLi: ThemeLoadingIndicator

  @BindView(R.id.fragmentDistractionFreeMode_standbyAlertView_sav)
  lateinit var standbyAlertViewSav: StandbyAlertView

  /**
   * Read from shared preferences on each onCreateView and may stay null; showClientChat treats a
   * null value as chat being allowed.
   */
  private var configPOJO: ConfigPOJO? = null

  /**
   * Assigned in onCreateView; as a lateinit property, any use before that throws.
   * onRequestPermissionsResult and every click listener rely on it being set.
   */
  lateinit var jobDetailsPresenter: JobDetailsPresenter

  /**
   * The v strings are the Bundle keys for the fragment's arguments; newInstance writes under
   * Args.JOB.v and onCreateView reads the same key back.
   */
  enum class Args(val v: String) {
    JOB("1")
  }

  companion object {
    /**
     * The job travels as a JSON string rather than an object, so the caller must pass text that
     * Gson can turn back into a JobPOJO in onCreateView.
     */
    fun newInstance(jobPOJO: String): DistractionFreeModeFragment {
      val args = Bundle()
      args.putString(Args.JOB.v, jobPOJO)
      val fragment = DistractionFreeModeFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val v = inflater.inflate(R.layout.fragment_distractionfreemode, container, false)

    // Binds every @BindView field to its view in v; all the lateinit view fields below are
    // unusable until this runs.
    ButterKnife.bind(this, v)

    // The config is looked up under a key taken from a string resource, so it must have been
    // stored under that same resource key; when nothing usable is stored, configPOJO can end up
    // null.
    configPOJO = Gson().fromJson(
      ShortCuts().getPrefs(activity).getString(getString(R.string.config_pojo), ""),
      ConfigPOJO::class.java
    )

    // Requires the fragment to have been given arguments, as newInstance does; with no arguments
    // the !! throws.
    val jobJson = arguments!!.getString(Args.JOB.v)
    // An unparsable job payload falls through to the null check below
    val jobPOJO: JobPOJO? = try {
      Gson().fromJson(jobJson, JobPOJO::class.java)
    } catch (e: Exception) {
      null
    }

    // The presenter takes a non-null job, so a missing or unparsable payload stops here at the !!
    // rather than reaching the presenter.
    jobDetailsPresenter = JobDetailsPresenter(
      this,
      jobPOJO!!
    )

    // The job presenter starts before the clocking subscription, so job-detail callbacks can begin
    // before any ClockingState is rendered.
    jobDetailsPresenter.start()

    ClockingPresenter.subscribe(this)

    // Records a screen view under the fixed name "distraction_free" together with this class's
    // simple name.
    Tracking.trackScreen(
      activity!!,
      "distraction_free",
      this@DistractionFreeModeFragment.javaClass.simpleName
    )

    // Closing goes through the activity's back handling, so it behaves the same as the system back
    // button.
    headerExitCrossIb.setOnClickListener {
      activity!!.onBackPressed()
    }

    // Keep the scroll container from stealing touches meant for the map
    mapOverlayIg.setOnTouchListener(View.OnTouchListener { _, event ->

      when (event.action) {
        // While a finger is down or moving over the overlay, the ScrollView ancestors are told not
        // to intercept. Returning false leaves the event unconsumed by this listener, so it can
        // still reach the view handling it.
        MotionEvent.ACTION_DOWN -> {
          containerScrollSv.requestDisallowInterceptTouchEvent(true)
          false
        }
        MotionEvent.ACTION_MOVE -> {
          containerScrollSv.requestDisallowInterceptTouchEvent(true)
          false
        }
        // Lifting the finger gives interception back to the ScrollView, so vertical scrolling
        // works again after the gesture on the map ends.
        MotionEvent.ACTION_UP -> {
          containerScrollSv.requestDisallowInterceptTouchEvent(false)
          true
        }
        else -> true
      }
    })

    // Whether the section expands or collapses is decided by the presenter, which answers through
    // expandMore or collapseMore.
    seeMoreBtn.setOnClickListener { jobDetailsPresenter.onSeeMore() }
    sendFeedbackBtn.setOnClickListener { jobDetailsPresenter.onSendFeedback() }

    return v
  }

  override fun removeErrorNotification() {

  }

  override fun stopService() {

  }

  override fun sendErrorNotification(notification: Notification) {

  }

  override fun updateNotification(notification: Notification) {

  }

  /**
   * Fills the static job fields and attaches the contact and cancel listeners, so those buttons do
   * nothing until the presenter's first render. A later call replaces each listener with an
   * equivalent one.
   */
  override fun renderJobDetails(jobDetailsState: JobDetailsState) {
    toolbarTitleTv.text = "Shift with ${jobDetailsState.staticData.clientCompanyName}"
    comsOpenClientChatBt.setText("open chat with ${jobDetailsState.staticData.clientCompanyName}")
    detailsDayJdir.setText(jobDetailsState.staticData.day)
    detailsTimeJdir.setText(jobDetailsState.staticData.time)
    detailsPayJdir.setText(jobDetailsState.staticData.pay)
    detailsLocationJdir.setText(jobDetailsState.staticData.location)
    detailsServiceJdir.setText(jobDetailsState.staticData.service)
    detailsCommentJdir.setText(jobDetailsState.staticData.comment)

    comsOpenClientChatBt.setOnClickListener { jobDetailsPresenter.onOpenChatWithClient() }
    comsOpenAgencyChatBt.setText("open chat with ${jobDetailsState.staticData.managingAgencyName}")
    comsOpenAgencyChatBt.setOnClickListener { jobDetailsPresenter.onOpenChatWithAgency() }
    comsCallAgencyBt.setText("call ${jobDetailsState.staticData.managingAgencyName}")
    comsCallAgencyBt.setOnClickListener { jobDetailsPresenter.onCallAgency() }
    comsCancelJobBt.setOnClickListener { jobDetailsPresenter.onCancelIntent() }

    // The client chat button is hidden only when a loaded config has chat disabled for clients;
    // with no config it stays as laid out.
    if (!showClientChat()) comsOpenClientChatBt.visibility = View.GONE
  }

  override fun sendFeedbackEmail(intent: Intent) {
    startActivity(intent)
  }

  /**
   * Returns the negation of isChatDisabledForClients when a config exists. For example, a config
   * with that flag true gives false, and the button is hidden.
   */
  private fun showClientChat(): Boolean {
    if (configPOJO != null) with(configPOJO!!) {
      return !content.isChatDisabledForClients
    } else {
      return true
    }

  }

  /**
   * Registers under this fragment's hashCode, and stopLocationListener removes under the same key,
   * so a start and its stop must be made on the same instance.
   */
  override fun startLocationListener() {
    LocationUtils.startLocationListener(activity!!,
      this.hashCode(),
      object : OnLocationChanged {
        override fun changed(newLocation: Location?) { // Got new location.
          // A null location is passed on unchanged, so the presenter decides what to do with it.
          jobDetailsPresenter.onSelfLocationChanged(newLocation)
        }
      })
  }

  override fun stopLocationListener() {
    LocationUtils.stopLocationListener(this.hashCode())
  }

  /**
   * Overwrites the header title set by renderJobDetails and shows the standby alert; nothing in
   * this fragment hides that alert again.
   */
  override fun showStandbyInfo(toolbarTitle: String, standbyTitle: String, standbyBody: String, standbyExplanation: String) {
    toolbarTitleTv.text = toolbarTitle
    standbyAlertViewSav.visibility = View.VISIBLE
    standbyAlertViewSav.setTitle(standbyTitle)
    standbyAlertViewSav.setBody(standbyBody)
    // The explanation is shown through a dialog that needs this fragment's FragmentManager, so the
    // fragment must be attached when this is called.
    standbyAlertViewSav.setDescriptionDialog(
      standbyTitle,
      standbyExplanation,
      fragmentManager!!
    )
  }

  override fun showArrived() {
  }

  /**
   * Both values are strings formatted by the presenter; this view only places them.
   */
  override fun showCountdownUntilStart(countdown: String, startTime: String) {
    countdownStartValueTv.text = countdown
    countdownStartLabelTv.text = startTime
  }

  override fun showDistanceToJobTime(distanceTime: String, lastUpdated: String) {
    distanceValueTv.text = distanceTime
    distanceLabelTv.text = lastUpdated
  }

  override fun showDistanceToJobGeographical(distanceGeographical: String) {
    distanceGeographicalTv.text = distanceGeographical
  }

  /**
   * Hiding the container hides the leave countdown's value and label together; showLeaveCountdown
   * makes it visible again.
   */
  override fun hideLeaveCountdown() {
    timeToLeaveContainerLl.visibility = View.GONE
  }

  override fun showLeaveCountdown(countdown: String, arriveWhen: String) {
    timeToLeaveContainerLl.visibility = View.VISIBLE
    timeToLeaveValueTv.text = countdown
    timeToLeaveLabelTv.text = arriveWhen
  }

  override fun showLoadingDistanceToJob(show: Boolean) {
    distanceLi.show(show)
  }

  override fun showLoadingLeaveCountdown(show: Boolean) {
    timeToLeaveLi.show(show)
  }

  /**
   * The panorama view's lifecycle is started by hand here with no saved state; after that, the
   * fragment's lifecycle methods forward onStart, onResume, onPause and the rest to it.
   */
  override fun loadStreetView(jobLocationMarker: MarkerOptions) {
    streetViewSvpv.onCreate(null)
    streetViewSvpv.onResume()
    streetViewSvpv.onStart()
    streetViewSvpv.getStreetViewPanoramaAsync(object : OnStreetViewPanoramaReadyCallback {
      override fun onStreetViewPanoramaReady(panorama: StreetViewPanorama) {
        // The panorama is centred on the job marker's position; the camera angle is left at its
        // default.
        panorama.setPosition(jobLocationMarker.position)
      }
    })
  }

  /**
   * Creates and resumes the map view, then positions the camera once the map is ready. The camera
   * covers the job marker and, when a location is known, the user's position too, with mapPadding
   * converted by GenericUtils.getDP.
   */
  override fun loadGoogleMapView(
    yourLocation: Location?,
    zoom: Float,
    jobLocationMarker: MarkerOptions,
    mapStyleRes: Int,
    mapPadding: Double
  ) {
    mapMv.onCreate(null)
    mapMv.onResume()
    // Loading the map makes the expandable section visible, as expandMore does, but without
    // changing the see-more text or rotating its icon.
    expandContainerLl.visibility = View.VISIBLE
    mapMv.getMapAsync(OnMapReadyCallback { googleMap ->

      googleMap.setMapStyle(
        MapStyleOptions.loadRawResourceStyle(
          activity,
          mapStyleRes
        )
      )
      // The job position is always added, so the builder never has zero points. With a known
      // location it spans both points; without one it spans the job position alone.
      val boundsBuilder = LatLngBounds.Builder()
      googleMap.addMarker(jobLocationMarker)
      boundsBuilder.include(jobLocationMarker.position)

      // The my-location layer is turned on only when a location was supplied.
      if (yourLocation != null) {
        googleMap.isMyLocationEnabled = true
        boundsBuilder.include(LatLng(yourLocation.latitude, yourLocation.longitude))
      }

      // Any exception while building the bounds or moving the camera is swallowed, for example if
      // the map has no size yet; the camera then stays where it was.
      try {
        val bounds = boundsBuilder.build()

        googleMap.animateCamera(
          CameraUpdateFactory.newLatLngBounds(
            bounds,
            GenericUtils.getDP(mapPadding, activity!!)
          )
        )
      } catch (e: Exception) {
      }
    })

    // These map buttons get their listeners only here, so they do nothing until the presenter has
    // loaded the map.
    mapOpenWithGoogleMapsIb.setOnClickListener {
      jobDetailsPresenter.onOpenWithGoogleMaps()
    }

    mapOpenWithCitymapperIb.setOnClickListener {
      jobDetailsPresenter.onOpenWithCitymapper()
    }

    mapSwitchModeIb.setOnClickListener {
      jobDetailsPresenter.onMapModeToggle()
    }
  }

  /**
   * Setting the package sends the view intent only to the named maps app rather than letting the
   * system choose a handler.
   */
  override fun openMapsApp(intentUri: String, mapsAppPackageName: String) {
    startActivity(
      Intent(
        Intent.ACTION_VIEW,
        Uri.parse(intentUri)
      ).setPackage(mapsAppPackageName)
    )
  }

  /**
   * No package is set, so the system picks whichever app handles the URI.
   */
  override fun openPlayStore(intentUri: String) {
    startActivity(
      Intent(
        Intent.ACTION_VIEW,
        Uri.parse(intentUri)
      )
    )
  }

  override fun showStaticMap(mapUrl: String) {

  }

  override fun showJobActionLoading(show: Boolean) {

  }

  /**
   * The rotation comes from the presenter, so expandMore and collapseMore differ only in
   * visibility, text and the animation they are given.
   */
  override fun expandMore(animation: RotateAnimation) {
    expandContainerLl.visibility = View.VISIBLE
    seeMoreBtn.getIcon().startAnimation(animation)
    seeMoreBtn.setText("See less")
  }

  override fun collapseMore(animation: RotateAnimation) {
    expandContainerLl.visibility = View.GONE
    seeMoreBtn.getIcon().startAnimation(animation)
    seeMoreBtn.setText("See more")
  }

  /**
   * Unknown type strings match neither branch and leave both views as they are. Only one of the
   * map and the panorama is visible at a time, and the switch button's icon and background mark
   * the current mode.
   */
  override fun showMapType(type: String) {

    if (type == JobDetailsContract.View.MapType.STANDARD.value) { // Normal
      mapMv.visibility = View.VISIBLE
      // INVISIBLE rather than GONE keeps the hidden view's size and place in the layout, so
      // switching modes does not change the layout.
      streetViewSvpv.visibility = View.INVISIBLE
      streetViewInfoTextTv.visibility = View.GONE
      mapSwitchModeIb.setImageResource(R.drawable.ic_street_mode_blue)
      mapSwitchModeIb.setBackgroundResource(R.drawable.background_google_maps_square_button)
    } else if (type == JobDetailsContract.View.MapType.STREET_VIEW.value) { // Street
      mapMv.visibility = View.INVISIBLE
      streetViewSvpv.visibility = View.VISIBLE
      streetViewInfoTextTv.visibility = View.VISIBLE
      mapSwitchModeIb.setImageResource(R.drawable.ic_street_mode_white)
      mapSwitchModeIb.setBackgroundResource(R.drawable.background_google_maps_square_button_blue)
    }

  }

  /**
   * This spinner covers the action buttons and is separate from clockingLoadingLi, which
   * renderClockingStatus toggles itself.
   */
  override fun showLoadingClockingAction(show: Boolean) {
    clockingActionsLoadingLi.show(show)
  }

  /**
   * Redraws the clocking panel from a ClockingState. Each branch sets the status text and only the
   * button properties it names; anything it leaves out keeps the value from an earlier state.
   */
  @SuppressLint("SetTextI18n")
  override fun renderClockingStatus(state: ClockingState) {
    GenericUtils.log(state)
    // The status spinner is hidden first, so it ends hidden for every state except LoadingStatus,
    // which turns it back on.
    clockingLoadingLi.show(false)

    // Buttons shown disabled keep whatever click listener an earlier state set. Only isEnabled =
    // false stops that listener from firing. For example, after ShowOnMyWay, the disabled
    // "clock-in" in ShowOnMyWayConfirmedClockInSoon still holds onOnMyWay().
    when (state) {
      is ClockingState.LoadingStatus -> {
        // The loading state clears only the text; both buttons keep whatever visibility, text and
        // enabled flag the previous state gave them.
        clockingStatusTextTv.text = ""
        clockingLoadingLi.show(true)
      }

      is ClockingState.ShowOnMyWay -> {

        clockingStatusTextTv.text = "Tap the button once you're heading to the shift."

        clockingAction1Bt.text = "i'm on my way"
        clockingAction1Bt.isEnabled = true
        clockingAction1Bt.setOnClickListener { ClockingPresenter.onOnMyWay() }
        clockingAction1Bt.visibility = View.VISIBLE

        // The second button is shown disabled as a preview of the next step; its text is set but
        // no listener is attached here.
        clockingAction2Bt.visibility = View.VISIBLE
        clockingAction2Bt.isEnabled = false
        clockingAction2Bt.text = "clock-in"
      }

      is ClockingState.ShowStartingSoon -> {

        // Both buttons are shown disabled with their labels, so the worker can see the coming
        // steps but not act on them yet.
        clockingStatusTextTv.text = "You will be able to clock-in a few hours before the shift starts."

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.isEnabled = false
        clockingAction1Bt.text = "i'm on my way"

        clockingAction2Bt.visibility = View.VISIBLE
        clockingAction2Bt.isEnabled = false
        clockingAction2Bt.text = "clock-in"
      }

      is ClockingState.ShowOnMyWayAndClockIn -> {

        clockingStatusTextTv.text = "Whether you're on your way to the shift or have arrived, please tap the appropriate button."

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.text = "i'm on my way"
        clockingAction1Bt.isEnabled = true
        clockingAction1Bt.setOnClickListener { ClockingPresenter.onOnMyWay() }

        clockingAction2Bt.text = "clock-in"
        clockingAction2Bt.visibility = View.VISIBLE
        clockingAction2Bt.isEnabled = true
        // With both buttons enabled, the worker can report travel or clock in directly; the second
        // button always starts a normal clock-in, with false.
        clockingAction2Bt.setOnClickListener { ClockingPresenter.onClockIn(false) }
      }

      is ClockingState.ShowOnMyWayConfirmedClockInSoon -> {

        clockingStatusTextTv.text = "We've recorded that you're on your way. Don't forget to clock-in once you arrive."
        // This branch and ShowClockedInSuccessful are the only ones that set the status text to
        // visible; the others rely on it already being visible.
        clockingStatusTextTv.visibility = View.VISIBLE

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.text = "clock-in"
        clockingAction1Bt.isEnabled = false

        clockingAction2Bt.visibility = View.GONE

      }

      is ClockingState.ShowClockIn -> {

        clockingStatusTextTv.text = "Tap the button once you've arrived at the shift."

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.text = "clock-in"
        clockingAction1Bt.isEnabled = true
        clockingAction1Bt.setOnClickListener { ClockingPresenter.onClockIn(false) }

        clockingAction2Bt.visibility = View.GONE

      }

      is ClockingState.ShowShiftInProgress -> {

        // Clock-out is shown but disabled while the shift runs; ShowCanClockOut and PromptClockOut
        // enable it.
        clockingStatusTextTv.text = "You're clocked in!"

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.text = "clock-out"
        clockingAction1Bt.isEnabled = false

        clockingAction2Bt.visibility = View.GONE

      }

      is ClockingState.ShowCanClockOut -> {

        clockingStatusTextTv.text = "Tap the button once you've left your shift."

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.text = "clock-out"
        clockingAction1Bt.isEnabled = true
        clockingAction1Bt.setOnClickListener { ClockingPresenter.onClockOut() }

        clockingAction2Bt.visibility = View.GONE

      }

      is ClockingState.PromptClockOut -> {

        // Renders exactly as ShowCanClockOut does: same text, an enabled clock-out button calling
        // onClockOut(), and the second button gone.
        clockingStatusTextTv.text = "Tap the button once you've left your shift."

        clockingAction1Bt.visibility = View.VISIBLE
        clockingAction1Bt.text = "clock-out"
        clockingAction1Bt.isEnabled = true
        clockingAction1Bt.setOnClickListener { ClockingPresenter.onClockOut() }

        clockingAction2Bt.visibility = View.GONE

      }

      is ClockingState.ErrorState -> {
        // Error
        clockingStatusTextTv.text = state.error

        // Error and success result states hide both buttons and leave only the message, so no
        // action is offered until a new state arrives.
        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowOnMyWaySuccessful -> {
        clockingStatusTextTv.text = "We've recorded that you're on your way.\n\nDon't forget to clock-in once you arrive."

        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowOnMyWayError -> {
        clockingStatusTextTv.text = state.message

        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowClockedInSuccessful -> {
        clockingStatusTextTv.text = "You're clocked in, have a nice shift!"
        clockingStatusTextTv.visibility = View.VISIBLE

        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowClockedInNeedConfirmation -> {
        // Confirming goes through onClockIn(true), not onClockIn(false), so a second tap is not
        // treated as a fresh clock-in.
        clockingStatusTextTv.text = "You're far from the job location, please tap again to confirm."

        clockingAction1Bt.text = "confirm clock-in"
        clockingAction1Bt.isEnabled = true
        clockingAction1Bt.setOnClickListener { ClockingPresenter.onClockIn(true) }
        clockingAction1Bt.visibility = View.VISIBLE

        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowClockedInError -> {
        clockingStatusTextTv.text = state.message

        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowClockedOutSuccessful -> {
        clockingStatusTextTv.text = "You're clocked out, we hope you've had a nice shift!"

        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      is ClockingState.ShowClockedOutError -> {
        clockingStatusTextTv.text = state.message

        clockingAction1Bt.visibility = View.GONE
        clockingAction2Bt.visibility = View.GONE
      }

      else -> {}
    }
  }

  /**
   * Both chat actions open the same ConversationActivity; which conversation opens depends only on
   * the bundle the presenter builds.
   */
  override fun openChatWithClient(intentBundle: Bundle) {
    val intent = Intent(activity, ConversationActivity::class.java)
    intent.putExtras(intentBundle)
    startActivity(intent)
  }

  override fun openChatWithAgency(intentBundle: Bundle) {
    val intent = Intent(activity, ConversationActivity::class.java)
    intent.putExtras(intentBundle)
    startActivity(intent)
  }

  /**
   * Placing the call is left to GenericUtils.makeCall; this method only passes on the number and
   * the activity.
   */
  override fun callAgency(number: String) {
    GenericUtils.makeCall(number, activity)
  }

  /**
   * The permission is requested by the fragment, so the result comes back to this fragment's
   * onRequestPermissionsResult with the same request code.
   */
  override fun requestCallPermission(permission: Array<String>, requestCode: Int) {
    requestPermissions(permission, requestCode)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The request code and grant results go to the job presenter, which matches them to the
    // pending request, such as a call to the agency.
    jobDetailsPresenter.onRequestPermissionResult(requestCode, grantResults)
  }

  /**
   * The cancel dialog receives the job as the same kind of JSON string the presenter passes in.
   */
  override fun showJobCancelOptions(jobPOJO: String) {
    val newFragment = CancelJobDialog.newInstance(jobPOJO)
    newFragment.show(fragmentManager!!, "")
    // Runs the dialog's transaction immediately instead of leaving it queued, so the dialog is
    // added by the time this method returns.
    fragmentManager!!.executePendingTransactions()
  }

  /**
   * Forwards the lifecycle to both map views; any exception is ignored, so this also runs when the
   * views were never started by the load methods.
   */
  override fun onStart() {
    super.onStart()
    try {
      mapMv.onStart()
      streetViewSvpv.onStart()
    } catch (e: Exception) {
    }
  }

  override fun onStop() {
    super.onStop()
    try {
      mapMv.onStop()
      streetViewSvpv.onStop()
    } catch (e: NullPointerException) {
    }
  }

  override fun onResume() {
    super.onResume()
    try {
      mapMv.onResume()
      streetViewSvpv.onResume()
    } catch (e: Exception) {
    }
    // The clocking presenter resumes only after the map views; it is paired with
    // ClockingPresenter.onPause in onPause.
    ClockingPresenter.onResume()
  }

  override fun onPause() {
    super.onPause()
    try {
      mapMv.onPause()
      streetViewSvpv.onPause()
    } catch (e: NullPointerException) {
    }
    ClockingPresenter.onPause()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    try {
      mapMv.onLowMemory()
      streetViewSvpv.onLowMemory()
    } catch (e: NullPointerException) {
    }
  }

  /**
   * The map views are destroyed with this fragment's view, since both are bound in onCreateView;
   * only NullPointerException is caught here.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    try {
      mapMv.onDestroy()
      streetViewSvpv.onDestroy()
    } catch (e: NullPointerException) {
    }
    // Unsubscribing ends the clocking callbacks that began in onCreateView, and stopping the job
    // presenter ends its work for this view.
    ClockingPresenter.unsubscribe(this)
    jobDetailsPresenter.stop()
  }
}
