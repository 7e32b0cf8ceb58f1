/*
 * Drives a job's details screen for the view it is given. start() renders the formatted job data,
 * then the map and a countdown to the shift start unless their feature values are excluded; stop()
 * cancels the countdown and location listening. The map loads lazily and at most once, through a
 * delayed post. The first-location callback, the expand action and that delayed load share
 * hasMapLoaded, isMapLoadPending and mapUserLocation. User actions build bundles or intents for
 * chat, calls, feedback mail and maps apps and pass them to the view. JobDetailsFragment and
 * DistractionFreeModeFragment views each read stored flags that change map behaviour.
 */
package co.zalvovia.buzzworker.home.jobs.jobdetails

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.fragment.app.Fragment

import co.zalvovia.buzzworker.App
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.chat.model.ChatModel
import co.zalvovia.buzzworker.home.jobs.clocking.DistractionFreeModeFragment
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment
import co.zalvovia.buzzworker.utils.BuzzworkerUtils
import co.zalvovia.buzzworker.utils.Constants
import co.zalvovia.utils.DateUtils
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.LocationUtils
import co.zalvovia.utils.OnLocationReceived
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.bases.BaseMvpPresenter

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import java.text.DecimalFormat

import org.joda.time.DateTime
import org.joda.time.Period

/**
 * The view and jobPOJO are fixed for the presenter's life, so all formatting and actions describe
 * one job.
 */
class JobDetailsPresenter(
    private val view: JobDetailsContract.View,
    private val jobPOJO: JobPOJO
) : BaseMvpPresenter<JobDetailsContract.View>(), JobDetailsContract.Presenter {

    /**
     * The int values are what callers pass to start() to skip a feature. For example,
     * start(Features.GOOGLE_MAP.v) renders the details and countdown but never touches the map or
     * location.
     */
    enum class Features(val v: Int) { GOOGLE_MAP(0), START_COUNTDOWN(1) }

    private var countdownTimer: CountDownTimer? = null
    private var hasMapLoaded = false
    /**
     * True between posting the delayed map load and running it. It stops a second load being
     * posted while one is waiting.
     */
    private var isMapLoadPending = false
    /**
     * Location handed to loadGoogleMapView when the delayed load runs. A later non-null location
     * replaces it, so the newest fix wins.
     */
    private var mapUserLocation: Location? = null
    private var hasStreetViewLoaded = false
    private var jobLocationAccurate: LatLng? = null
    /**
     * Mirrors what the view shows. It is only changed through showMapType, so onMapModeToggle can
     * decide which way to switch.
     */
    private var stateMapType: String = JobDetailsContract.View.MapType.STANDARD.value
    /**
     * Starts true to match a collapsed layout. expandMore and collapseMore flip it after telling
     * the view.
     */
    private var isMapCollapsed = true

    ////////////////////////////////////////////////////////////////////////////////
    /// PRESENTER LIFE CYCLE
    ////////////////////////////////////////////////////////////////////////////////

    override fun start(vararg featuresExcluded: Int) {
        renderJobDetails()

        // Skipping the map also skips the location lookup and listener, so no distance text is
        // shown in that case.
        if (!featuresExcluded.contains(Features.GOOGLE_MAP.v))
            renderMap()

        if (!featuresExcluded.contains(Features.START_COUNTDOWN.v))
            renderCountdown()
    }

    override fun stop() {
        // Cancelling stops further onTick calls to a view that may be going away. Nulling lets a
        // later start() create a fresh timer.
        countdownTimer?.cancel()
        countdownTimer = null

        // The listener is only stopped when the permission is held, matching renderMap, which only
        // starts it under the same check.
        if (GenericUtils.hasPermission(ACCESS_FINE_LOCATION, App.app))
            view.stopLocationListener()
    }



    ////////////////////////////////////////////////////////////////////////////////
    /// PUBLIC USER ACTIONS - INPUTS
    ////////////////////////////////////////////////////////////////////////////////

    override fun onSelfLocationChanged(newLocation: Location?) = getDistanceUntilJob(newLocation)

    override fun onApply() { view.showJobActionLoading(true) }
    /**
     * The whole job is serialised to JSON so the cancel options can work without this presenter.
     */
    override fun onCancelIntent() { view.showJobCancelOptions(GenericUtils.jsonToString(jobPOJO)) }
    override fun onNotInterested() { view.showJobActionLoading(true) }

    override fun onMapModeToggle() {
        // Only the two known map types switch; any other stored value leaves the map as it is.
        when (stateMapType) {
            JobDetailsContract.View.MapType.STANDARD.value -> {
                // Street view is built only on the first switch to it. Later toggles just change
                // the visible type.
                if (!hasStreetViewLoaded) {
                    loadStreetView()
                    hasStreetViewLoaded = true
                }

                showMapType(JobDetailsContract.View.MapType.STREET_VIEW.value)
            }
            JobDetailsContract.View.MapType.STREET_VIEW.value -> {
                showMapType(JobDetailsContract.View.MapType.STANDARD.value)
            }
        }
    }

    override fun onSeeMore() {
        if (isMapCollapsed) expandMore(false) else collapseMore(false)
        // Stores the state after the toggle, so the next DistractionFreeModeFragment opens with
        // the map expanded or collapsed as the user left it.
        StorageUtils.storeItem(R.string.distractionFreeModeMapShowInitially, !isMapCollapsed, App.app)
    }

    override fun onOpenChatWithClient() {
        val clientConversation = BuzzworkerUtils.getClientConversation(App.app, jobPOJO)
        val bundle = Bundle()

        // With an existing conversation, the bundle carries its channel and id so the chat screen
        // reopens it. Otherwise it carries "create" and the client's user id so a new conversation
        // is started. Both paths set type, names and logo.
        if (clientConversation != null) {
            bundle.putString("type", clientConversation.type)
            bundle.putString("personName", clientConversation.fullName)
            bundle.putString("companyName", clientConversation.companyName)
            bundle.putString("clientLogo", clientConversation.image)
            bundle.putString("channelID", clientConversation.messagingChannel.channel)
            bundle.putInt("conversationIndex", 0)
            bundle.putInt("conversationID", clientConversation.id)
        }
        else {
            bundle.putString("type", ChatModel.TYPES.CLIENTS.value)
            // Without a conversation, the display name is built from the client's first and last
            // name joined by one space.
            bundle.putString("personName", jobPOJO.clientFull.firstName + " " + jobPOJO.clientFull.lastName)
            bundle.putString("companyName", jobPOJO.clientFull.companyName)
            bundle.putString("clientLogo", jobPOJO.clientFull.logo)
            bundle.putBoolean("create", true)
            bundle.putInt("userID", jobPOJO.clientFull.id)
        }

        view.openChatWithClient(bundle)
    }

    override fun onOpenChatWithAgency() {
        val agencyConversation = BuzzworkerUtils.getAgencyConversation(App.app, jobPOJO)
        val bundle = Bundle()

        // Same split as the client chat. The agency's names and logo come from agencyDetail when a
        // conversation exists, and from managingAgency when one must be created.
        if (agencyConversation != null) {
            bundle.putString("type", agencyConversation.type)
            bundle.putString("companyName", agencyConversation.agencyDetail.companyName)
            bundle.putString("clientLogo", agencyConversation.agencyDetail.logo)
            bundle.putString("channelID", agencyConversation.messagingChannel.channel)
            bundle.putInt("conversationIndex", 0)
            bundle.putInt("conversationID", agencyConversation.id)
        }
        else {
            bundle.putString("type", ChatModel.TYPES.AGENCIES.value)
            bundle.putString("companyName", jobPOJO.managingAgency.companyName)
            bundle.putString("clientLogo", jobPOJO.managingAgency.logo)
            bundle.putBoolean("create", true)
            bundle.putInt("userID", jobPOJO.managingAgency.id)
        }

        view.openChatWithAgency(bundle)
    }

    override fun onCallAgency() {
        // Without CALL_PHONE the call is deferred. onRequestPermissionResult places it once the
        // user grants the request with PHONE_CALL_REQUEST_CODE.
        if (GenericUtils.hasPermission(CALL_PHONE, App.app)) view.callAgency(jobPOJO.managingAgency.contactPhone)
        else view.requestCallPermission(arrayOf(CALL_PHONE), Constants.PHONE_CALL_REQUEST_CODE)
    }

    override fun onRequestPermissionResult(requestCode: Int, resultCode: IntArray) {
        // Other request codes are ignored here. Only the first result is checked, since the phone
        // request asks for a single permission.
        if (requestCode == Constants.PHONE_CALL_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (resultCode.isNotEmpty() && resultCode[0] == PackageManager.PERMISSION_GRANTED)
                view.callAgency(jobPOJO.managingAgency.contactPhone)
        }
    }

    override fun onSendFeedback() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type narrows the send intent to apps that handle mail.
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
        emailIntent.putExtra(Intent.EXTRA_CC, arrayOf("team@company.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Distraction-free mode feedback")

        val pm = App.app.packageManager
        // Looks up which activities can take the intent before showing a chooser. With no match
        // the user gets a toast instead of a chooser with nothing in it.
        val matches = pm.queryIntentActivities(emailIntent, 0)
        val best = matches.isNotEmpty()

        if (best) {
            val finalIntent = Intent.createChooser(emailIntent, "Select an email app")
            view.sendFeedbackEmail(finalIntent)
        }
        else Toast.makeText(App.app, "There is not an email app installed in your phone", Toast.LENGTH_SHORT).show()
    }

    override fun onOpenWithCitymapper() {
        // The maps app is launched with the geo URI only if its package is installed. Otherwise
        // the view opens the Play Store page for that same package.
        if (GenericUtils.isAppInstalledByPackage(App.app, "com.citymapper.app.release")) {
            view.openMapsApp(getOpenMapsUri(), "com.citymapper.app.release")
        }
        else {
            view.openPlayStore("market://details?id=com.citymapper.app.release")
        }
    }

    override fun onOpenWithGoogleMaps() {
        if (GenericUtils.isAppInstalledByPackage(App.app, "com.google.android.apps.maps")) {
            view.openMapsApp(getOpenMapsUri(), "com.google.android.apps.maps")
        }
        else {
            view.openPlayStore("market://details?id=com.google.android.apps.maps")
        }
    }



    ////////////////////////////////////////////////////////////////////////////////
    /// AUX PRIVATE METHODS
    ////////////////////////////////////////////////////////////////////////////////

    private fun renderJobDetails() {
        view.renderJobDetails(getState())

        // Nothing is shown when the job has no map URL.
        jobPOJO.locationMapUrl?.let { locationMapUrl ->
            // JobDetailsFragment only shows the static map when the stored flag allows it.
            if (view !is JobDetailsFragment ||
                view is JobDetailsFragment && StorageUtils.getBoolean(R.string.job_details_show_static_map, false, App.app))
                    view.showStaticMap(locationMapUrl)
        }

        if (jobPOJO.isBackup) {
            val title = "On standby for ${jobPOJO.clientFull.companyName}"
            val kind = "Standby shift"
            // Falls back to the string resource when the short text is null or contains a quoted
            // run of blanks. Otherwise the job's own text is used.
            val shortInfo = jobPOJO.backupInformationConfirmedShort.let { if (it == null || it.contains("\"    \"")) App.app.getString(R.string.backup_information_confirmed_short) else it }
            // Same fallback for the long text, which is not checked for null here.
            val longInfo = jobPOJO.backupInformation.let { if (it.contains("\"   \"")) App.app.getString(R.string.backup_information) else it }

            view.showStandbyInfo(title, kind, shortInfo, longInfo)
        }
    }

    private fun renderMap() {
        // Expanding here also loads the map with the last known location. The fix received below
        // then updates or starts that load.
        if (shouldShowMapInitially())
            expandMore(true)

        // Get user's coordinates.
        LocationUtils.getCurrentLocation(App.app, object: OnLocationReceived {
            override fun received(userLocation: Location) {
                // If the load started by expandMore is still pending, this fix replaces its
                // location. If the map has already loaded, loadMap does nothing.
                if (shouldShowMapInitially())
                    loadMap(userLocation)

                getDistanceUntilJob(userLocation)
            }
            override fun error() {
                // On error the map still loads when it should be shown, with no user location
                // passed on.
                if (shouldShowMapInitially())
                    loadMap(null)

                view.showDistanceToJobGeographical("Couldn't get your location.")
            }
        })

        if (GenericUtils.hasPermission(ACCESS_FINE_LOCATION, App.app)) {
            // Start listening to user's location changes
            view.startLocationListener()
        }
    }

    private fun renderCountdown() {
        // Get time diff
        var millisecondsUntilJob = DateUtils.getDateTimeObject(jobPOJO.startDatetime)
                .minus(DateUtils.now().millis)

        countdownTimer = object : CountDownTimer(millisecondsUntilJob.millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // A Period built from a duration fills only time fields, so hours can exceed 24.
                // For example, 5,430,000 ms gives "1h 30m", while 2,700,000 ms has zero hours and
                // gives "45 minutes".
                val period = Period(millisUntilFinished)

                val amountTimeHumanized: String =
                    if (period.hours > 0) "${period.hours}h ${period.minutes}m"
                    else "${period.minutes} minutes"

                val fullStartDateFormated = formatFullStartDate(jobPOJO.startDatetime, jobPOJO.endDatetime)

                view.showCountdownUntilStart(amountTimeHumanized, fullStartDateFormated)
            }

            override fun onFinish() {
                val fullStartDateFormated = formatFullStartDate(jobPOJO.startDatetime, jobPOJO.endDatetime)
                view.showCountdownUntilStart("Shift has started", fullStartDateFormated)
            }
        }

        // Ticks arrive every second until the start time, then onFinish runs.
        countdownTimer?.start()
    }

    private fun loadMap(userLocation: Location?) {
        // A location that arrives while a load is pending is the one the load shows.
        if (userLocation != null) mapUserLocation = userLocation
        // Load the map only once, and only while the fragment is attached to an activity.
        if (!hasMapLoaded && !isMapLoadPending) {
            // Short delay before loading the map, longer for JobDetailsFragment.
            val mapTimeout: Long = if (view is JobDetailsFragment) 1000 else 300
            isMapLoadPending = true

            // Handler() posts to the looper of the calling thread, so the load runs after the
            // delay on that same thread.
            Handler().postDelayed({
                isMapLoadPending = false
                // The view must be an attached Fragment when the delay ends. Otherwise nothing is
                // loaded and the pending flag has already been cleared.
                if (view is Fragment &&
                        (view as? Fragment)?.activity != null) {
                    val options = MarkerOptions()
                        .title(jobPOJO.clientFull.companyName)
                        .position(getAccurateJobLocation())

                    view.loadGoogleMapView(
                        mapUserLocation,
                        12f,
                        options,
                        R.raw.map_style,
                        56.0
                    )

                    // Resets to the standard map after each load, so stateMapType matches the new
                    // map.
                    showMapType(JobDetailsContract.View.MapType.STANDARD.value)
                    hasMapLoaded = true
                }
            }, mapTimeout)
        }
    }

    private fun loadStreetView() {
        val options = MarkerOptions()
            .title(jobPOJO.clientFull.companyName)
            .position(getAccurateJobLocation())

        view.loadStreetView(options)
    }

    private fun expandMore(isInitial: Boolean) {
        // The indicator rotates 0 to 180 degrees around its own centre. fillAfter keeps it at 180
        // once the animation ends.
        val animation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        // An initial expand uses zero duration, so the screen opens already in the expanded pose
        // with no visible motion.
        animation.duration = if (!isInitial) App.app.resources.getInteger(R.integer.complexAnimationDuration).toLong() else 0
        animation.fillAfter = true

        view.expandMore(animation)

        // Load the map as soon is shown
        if (!hasMapLoaded) loadMap(LocationUtils.getLastKnownLocation(App.app))
        isMapCollapsed = false
    }

    private fun collapseMore(isInitial: Boolean) {
        // Reverse of expandMore, rotating 180 back to 0 degrees.
        val animation = RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        animation.duration = if (!isInitial) App.app.resources.getInteger(R.integer.complexAnimationDuration).toLong() else 0
        animation.fillAfter = true

        view.collapseMore(animation)
        isMapCollapsed = true
    }

    private fun shouldShowMapInitially(): Boolean {
        // Only DistractionFreeModeFragment can start collapsed; every other view type shows the
        // map at once. The flag defaults to false, so that screen starts collapsed until onSeeMore
        // stores true.
        return (if (view is DistractionFreeModeFragment)
            StorageUtils.getBoolean(R.string.distractionFreeModeMapShowInitially, false, App.app)
        else true)
    }

    private fun showMapType(type: String) {
        stateMapType = type
        view.showMapType(type)
    }

    private fun getDistanceUntilJob(usersLocation: Location?) {
        // Posting runs the calculation on a later pass of the caller's looper. The distance text
        // is always set to either a value or the error message.
        Handler().post {
            var gotDistance = false

            // Calculate distance to job
            if (usersLocation != null) {
                // A Location built from the job's coordinates, so distanceTo can give metres
                // between the user and the job.
                val clientLocation = Location("")
                clientLocation.latitude = getAccurateJobLocation().latitude
                clientLocation.longitude = getAccurateJobLocation().longitude

                try {
                    val distanceInMeters = usersLocation.distanceTo(clientLocation).toInt()

                    // If distance is more than a kilometre
                    if (distanceInMeters > 1000) {
                        // Renders tenths of a kilometre. For example, 1234 m gives 12, which
                        // becomes "1.2", so the text is "1.2 km away". 1000 m exactly stays in the
                        // metres branch.
                        val distanceInKilometersWithDecimalPoint = StringBuilder((distanceInMeters / 100).toString())
                            .insert((distanceInMeters / 100).toString().length - 1, ".")
                            .append(" km away")
                            .toString()

                        view.showDistanceToJobGeographical(distanceInKilometersWithDecimalPoint)
                    } else {
                        // Distances of up to 1000 m are recomputed and shown as whole metres with
                        // digit grouping from addCommasToNumericString.
                        val distanceInMetersFormated = GenericUtils.addCommasToNumericString(
                            "${usersLocation.distanceTo(clientLocation).toInt()}"
                        )

                        view.showDistanceToJobGeographical("$distanceInMetersFormated meters away")
                    }
                    gotDistance = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    GenericUtils.log("Couldn't calculate distance until job")
                }
            }

            // Reached with a null location or when the calculation threw.
            if (!gotDistance)
                view.showDistanceToJobGeographical("Couldn't get your location.")
        }
    }

    /**
     * Builds the whole static screen state in one object, so the view renders all the job details
     * in one call.
     */
    private fun getState(): JobDetailsState.Confirmed {
        return JobDetailsState.Confirmed(
            JobDetailsStaticData(
                day = formatJobDay(jobPOJO.startDatetime),
                time = formatJobHour(jobPOJO.startDatetime, jobPOJO.endDatetime, jobPOJO.duration),
                fullDate = formatFullStartDate(jobPOJO.startDatetime, jobPOJO.endDatetime),
                pay = formatPay(jobPOJO.freelancerPayPerHour, jobPOJO.duration),
                location = formatLocation(jobPOJO.address1, jobPOJO.address2, jobPOJO.city, jobPOJO.postcode),
                postcode = jobPOJO.postcode,
                service = formatService(jobPOJO.service, jobPOJO.role, jobPOJO.vehicleType),
                serviceIconRes = formatServiceIcon(jobPOJO.service, jobPOJO.role, jobPOJO.vehicleType),
                comment = jobPOJO.freelancersInformation.let { if (it.isNullOrEmpty()) App.app.getString(R.string.job_comments_default) else it },
                clientCompanyName = jobPOJO.clientFull.companyName,
                managingAgencyName = jobPOJO.managingAgency.companyName,
                clientLogoUrl = jobPOJO.clientFull.logo.takeIf { GenericUtils.isNotVoid(it) },
                clientLogoDefaultRes = R.drawable.ic_company_placeholder
            )
        )
    }

    private fun formatJobDay(startDateISO: String) : String {
        // Weekday name, day of month and month name, then the time-until text in parentheses.
        val fullFormat = "${DateUtils.convertIsoToSimpleDate(startDateISO, "EEEE")}, " +
                "${DateUtils.getDateTimeObject(startDateISO).dayOfMonth} " +
                "${DateUtils.convertIsoToSimpleDate(startDateISO, "MMMM")} " +
                "(${getTimeUntilJob(DateUtils.getDateTimeObject(startDateISO))})"

        return fullFormat
    }

    private fun formatJobHour(startDateISO: String, endDateISO: String, duration: Double) : String {
        // The duration is appended only while the start is still in the future.
        val durationToggle = if (DateUtils.isInFuture(startDateISO)) ", ${getJobDuration(duration)}" else ""

        return "${DateUtils.convertIsoToSimpleDate(startDateISO, "HH:mm")} — " +
                DateUtils.convertIsoToSimpleDate(endDateISO, "HH:mm") +
                " $durationToggle"
    }

    private fun formatFullStartDate(startDateISO: String, endDateISO: String) : String {
        // The time-until text has its first letter capitalised, then the start and end times in
        // 24-hour HH:mm follow.
        return "${getTimeUntilJob(DateUtils.getDateTimeObject(startDateISO)).capitalize()} at " +
                "${DateUtils.convertIsoToSimpleDate(startDateISO, "HH:mm")}" +
                " — ${DateUtils.convertIsoToSimpleDate(endDateISO, "HH:mm")}"
    }

    private fun formatPay(pay: Any?, duration: Any?) : String {
        var payFormated = "N/A"

        // Only Double values are formatted; null or any other type leaves "N/A". For example, 12.5
        // per hour over 4.0 gives "£12.50 per hour, total £50.00". A duration that is not a Double
        // drops the total.
        if (pay != null && pay is Double) {
            val formatDecimal = DecimalFormat("#.00")
            payFormated = "£" + formatDecimal.format(pay) + " per hour"

            if (duration != null && duration is Double)
                payFormated += ", total £" + formatDecimal.format(pay * duration)
        }

        return payFormated
    }

    private fun formatLocation(address1: String, address2: String?, city: String?, postcode: String?) : String {
        // Optional parts are skipped when null or empty. For example, address1 "A", no address2,
        // city "B" and postcode "C" give "A, B (C)".
        var address = address1
        address += if (!address2.isNullOrEmpty()) ", $address2" else ""
        address += if (!city.isNullOrEmpty()) ", $city" else ""
        address += if (!postcode.isNullOrEmpty()) " ($postcode)" else ""

        return address
    }

    private fun formatService(service: String, role: String?, vehicle: Int?) : String {
        // Delivery is labelled by vehicle and hospitality by role, each with its own fallback. Any
        // other service gives an empty string. capitalize upper-cases only the first character,
        // for example "delivery" becomes "Delivery".
        return when (service) {
            BuzzworkerUtils.Services.DELIVERY.value -> {
                when (vehicle) {
                    BuzzworkerUtils.Vehicles.VAN.value -> "${BuzzworkerUtils.Vehicles.VAN.displayable} delivery"
                    BuzzworkerUtils.Vehicles.CAR.value -> "${BuzzworkerUtils.Vehicles.CAR.displayable} delivery"
                    BuzzworkerUtils.Vehicles.SCOOTER.value -> "${BuzzworkerUtils.Vehicles.SCOOTER.displayable} delivery"
                    else -> "delivery"
                }
            }
            BuzzworkerUtils.Services.HOSPITALITY.value -> {
                when (role) {
                    BuzzworkerUtils.Roles.KITCHEN_PORTER.value -> BuzzworkerUtils.Roles.KITCHEN_PORTER.displayable
                    BuzzworkerUtils.Roles.WAITER.value -> BuzzworkerUtils.Roles.WAITER.displayable
                    BuzzworkerUtils.Roles.BARBACK.value -> BuzzworkerUtils.Roles.BARBACK.displayable
                    BuzzworkerUtils.Roles.BARTENDER.value -> BuzzworkerUtils.Roles.BARTENDER.displayable
                    BuzzworkerUtils.Roles.BARISTA.value -> BuzzworkerUtils.Roles.BARISTA.displayable
                    BuzzworkerUtils.Roles.GENERAL_STAFF.value -> BuzzworkerUtils.Roles.GENERAL_STAFF.displayable
                    else -> "bar staff"
                }
            }
            else -> ""
        }.capitalize()
    }

    private fun formatServiceIcon(service: String, role: String?, vehicle: Int?) : Int {
        // Follows the same branches as formatService, so each label has a matching icon, with a
        // fixed drawable for each fallback.
        return when (service) {
            BuzzworkerUtils.Services.DELIVERY.value -> {
                when (vehicle) {
                    BuzzworkerUtils.Vehicles.VAN.value -> BuzzworkerUtils.Vehicles.VAN.iconRes
                    BuzzworkerUtils.Vehicles.CAR.value -> BuzzworkerUtils.Vehicles.CAR.iconRes
                    BuzzworkerUtils.Vehicles.SCOOTER.value -> BuzzworkerUtils.Vehicles.SCOOTER.iconRes
                    else -> R.drawable.ic_scooter_light_small
                }
            }
            BuzzworkerUtils.Services.HOSPITALITY.value -> {
                when (role) {
                    BuzzworkerUtils.Roles.KITCHEN_PORTER.value -> BuzzworkerUtils.Roles.KITCHEN_PORTER.iconRes
                    BuzzworkerUtils.Roles.WAITER.value -> BuzzworkerUtils.Roles.WAITER.iconRes
                    BuzzworkerUtils.Roles.BARBACK.value -> BuzzworkerUtils.Roles.BARBACK.iconRes
                    BuzzworkerUtils.Roles.BARTENDER.value -> BuzzworkerUtils.Roles.BARTENDER.iconRes
                    BuzzworkerUtils.Roles.BARISTA.value -> BuzzworkerUtils.Roles.BARISTA.iconRes
                    BuzzworkerUtils.Roles.GENERAL_STAFF.value -> BuzzworkerUtils.Roles.GENERAL_STAFF.iconRes
                    else -> R.drawable.ic_bar_light_small
                }
            }
            else -> R.drawable.ic_generalstaff_light_small
        }
    }

    private fun getTimeUntilJob(jobStartDateTime: DateTime): String =
        JobFormatter().getTimeUntilJob(jobStartDateTime.toGregorianCalendar())

    private fun getJobDuration(duration: Double): String = JobFormatter().getJobDuration(duration)

    private fun getAccurateJobLocation(): LatLng {
        // A stored location is preferred. Otherwise the position is resolved from address1 and
        // postcode through LocationUtils on each call.
        if (jobLocationAccurate != null) return jobLocationAccurate!!
        else return LocationUtils.getPositionFromAddress(App.app, jobPOJO.address1, jobPOJO.postcode)
    }

    private fun getOpenMapsUri() =
        "geo:${jobPOJO.latitude},${jobPOJO.longitude}?q=${jobPOJO.latitude},${jobPOJO.longitude}(${jobPOJO.clientFull.companyName})"

}
