/*
 * Presents the clocking screen for the worker's next shift and keeps the device's location
 * reported to the server. callNextShift fetches the next shift and caches it in nextShiftPOJO. It
 * turns the shift into a ClockingState through getState, renders that on every subscribed view,
 * and restarts the distance and leave countdown timers. The on-my-way, clock-in and clock-out
 * actions read the job id from that cache through getJob, so a next shift must be fetched before
 * they run. sendLocation checks permission, connectivity and GPS, then either posts one location
 * fix or raises an error notification. It then calls rescheduleLocation, which arms a one-shot
 * Timer whose delay depends on how close the shift start is.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.Manifest
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.location.Location
import android.location.LocationManager
import android.os.CountDownTimer
import android.provider.Settings

import androidx.core.app.NotificationCompat

import co.zalvovia.buzzworker.App
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.data.repos.JobsRepository
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.jobs.model.POJOs.ClockInResponsePOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO
import co.zalvovia.buzzworker.utils.BuzzworkerUtils
import co.zalvovia.buzzworker.utils.NotificationsUtils
import co.zalvovia.utils.DateUtils
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.LocationUtils
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.OnLocationReceived
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.bases.BaseMvpPresenterSingleton

import com.google.android.gms.maps.model.LatLng

import io.nlopez.smartlocation.SmartLocation
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask

import org.joda.time.Period
import org.json.JSONObject

import retrofit2.Response

/**
 * Kotlin object, so one instance and its timers and cached shift are shared by every view attached
 * through the base presenter. Every callback fans results out to all views returned by getViews().
 */
object ClockingPresenter : BaseMvpPresenterSingleton<ClockingContract.View>(),
    ClockingContract.Presenter {

    /**
     * Countdown telling the worker when to leave. Each showLeaveCountdown call cancels and
     * replaces it, so at most one instance ticks, and onPause cancels it.
     */
    private var leaveCountdownTimer: CountDownTimer? = null
    /**
     * Ticks once a second to refresh the "Updated …" label. It is replaced the same way as the
     * leave timer, by showDistanceInTimeFromEta.
     */
    private var distanceCountdownTimer: CountDownTimer? = null

    /**
     * Both loading indicators stay on until callNextShift succeeds and the countdown helpers
     * switch them off. sendLocation leads to dispatchLocation, whose onResponse hook is what
     * triggers that first next-shift fetch.
     */
    override fun start(subscribeView: ClockingContract.View) {
        subscribeView.showLoadingDistanceToJob(true)
        subscribeView.showLoadingLeaveCountdown(true)
        subscribeView.renderClockingStatus(ClockingState.LoadingStatus)
        sendLocation()
    }

    /**
     * Refetches the next shift on every resume. This restarts the two countdown timers that
     * onPause cancelled, because callNextShift's success path recreates them.
     */
    override fun onResume() {
        callNextShift()
    }

    /**
     * Only cancels the timers; the fields keep the cancelled instances until the next
     * showLeaveCountdown or showDistanceInTimeFromEta call replaces them.
     */
    override fun onPause() {
        distanceCountdownTimer?.cancel()
        leaveCountdownTimer?.cancel()
    }

    /**
     * The stored mode is read by sendLocation and passed to every later location report. Until
     * this is called it holds the SCHEDULED option.
     */
    override fun setCollectionMode(mode: String) {
        collectionMode = mode
    }

    /**
     * Sends a departure confirmation for the cached job. getJob()!! requires a cached next shift
     * with a job, otherwise the call throws inside the location callback. The loading indicator
     * switched on here is switched off in each request's onResponse.
     */
    override fun onOnMyWay() {
        getViews().forEach { it.showLoadingClockingAction(true) }

        // Tries to get the current location first. error() repeats the same request with 0.0, 0.0
        // as coordinates, so the signal is still sent when no fix is available.
        LocationUtils.getCurrentLocation(App.app, object : OnLocationReceived {
            override fun received(lastLocation: Location) {
                // The force flag is always false for a departure confirmation. The request runs on
                // the io scheduler and its callbacks run on the main thread, so views can be
                // updated directly.
                JobsRepository.clocking(
                    getJob()!!.id,
                    BuzzworkerUtils.ClockingCats.DEPARTURE_CONFIRMATION.value,
                    false,
                    null,
                    LocationUtils.toLatLng(lastLocation)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetworkUtils.HttpObserver<ClockInResponsePOJO>() {
                        // Only the state changes here. The cached next shift is not refreshed, so
                        // the screen state comes from the next callNextShift.
                        override fun onSuccess(t: ClockInResponsePOJO) {
                            getViews().forEach { it.renderClockingStatus(ClockingState.ShowOnMyWaySuccessful) }
                        }

                        // raw() may carry no message, hence the safe call. The user sees a generic
                        // text rather than the server's detail.
                        override fun onUnsuccess(errorResponse: Response<*>) {
                            GenericUtils.logError("(on my way onUnsuccess) " + errorResponse.raw()?.message())
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        // Only a network failure gets the connection-specific wording; timeout,
                        // unsuccessful and unknown failures share the generic message.
                        override fun onNetworkError(messageRes: Int) {
                            GenericUtils.logError("(on my way onNetworkError) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Please check your connection.")
                                )
                            }
                        }

                        override fun onTimeout(messageRes: Int) {
                            GenericUtils.logError("(on my way onTimeout) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onUnknownError(message: String?) {
                            GenericUtils.logError("(on my way onUnkownError) $message")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        // Hides the loading indicator raised at the start of onOnMyWay, after the
                        // base class has handled the response.
                        override fun onResponse(t: Any?) {
                            super.onResponse(t)
                            getViews().forEach { it.showLoadingClockingAction(false) }
                        }

                    })
            }

            // Fallback when no location could be obtained. It is the same request and the same
            // state handling, with zero coordinates and log tags marked "without location".
            override fun error() {
                JobsRepository.clocking(
                    getJob()!!.id,
                    BuzzworkerUtils.ClockingCats.DEPARTURE_CONFIRMATION.value,
                    false,
                    null,
                    LatLng(0.0, 0.0)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetworkUtils.HttpObserver<ClockInResponsePOJO>() {
                        override fun onSuccess(t: ClockInResponsePOJO) {
                            getViews().forEach { it.renderClockingStatus(ClockingState.ShowOnMyWaySuccessful) }
                        }

                        override fun onUnsuccess(errorResponse: Response<*>) {
                            GenericUtils.logError("(on my way without location onUnssucess) ${errorResponse.raw()?.message()}")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onNetworkError(messageRes: Int) {
                            GenericUtils.logError("(on my way without location onNetworkError) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Please check your connection.")
                                )
                            }
                        }

                        override fun onTimeout(messageRes: Int) {
                            GenericUtils.logError("(on my way without location onTimeout) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onUnknownError(message: String?) {
                            GenericUtils.logError("(on my way without location onUnkownError) $message")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowOnMyWayError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onResponse(t: Any?) {
                            super.onResponse(t)
                            getViews().forEach { it.showLoadingClockingAction(false) }
                        }

                    })
            }
        })
    }

    /**
     * Sends a clock-in for the cached job, forwarding force unchanged to the repository. When the
     * server answers that the worker is not near the job location, the views get
     * ShowClockedInNeedConfirmation, and a later call can pass a different force value.
     */
    override fun onClockIn(force: Boolean) {
        getViews().forEach { it.showLoadingClockingAction(true) }

        // It has the same two paths as onOnMyWay: a request with the real location, or with 0.0,
        // 0.0 when the location lookup reports error().
        LocationUtils.getCurrentLocation(App.app, object : OnLocationReceived {
            override fun received(lastLocation: Location) {
                JobsRepository.clocking(
                    getJob()!!.id,
                    BuzzworkerUtils.ClockingCats.CLOCK_IN.value,
                    force,
                    null,
                    LocationUtils.toLatLng(lastLocation)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetworkUtils.HttpObserver<ClockInResponsePOJO>() {
                        // Once clocked in, the leave countdown no longer applies, so it is hidden
                        // along with rendering the success state. callNextShift hides it again for
                        // any shift whose clockIn is set.
                        override fun onSuccess(t: ClockInResponsePOJO) {
                            getViews().forEach {
                                it.renderClockingStatus(ClockingState.ShowClockedInSuccessful)
                                it.hideLeaveCountdown()
                            }
                        }

                        // The error body is read and parsed into ClockInResponsePOJO. errorBody()
                        // and meta.detail are asserted non-null, so an empty body or a missing
                        // detail throws instead of falling to the generic error.
                        override fun onUnsuccess(errorResponse: Response<*>) {
                            GenericUtils.logError("(clock in onUnssucess) ${errorResponse.raw()?.message()}")
                            val clockInResponsePOJO = GenericUtils.stringToJson<ClockInResponsePOJO>(
                                errorResponse.errorBody()!!.string()
                            )
                            // A plain substring test on the server's detail text picks the
                            // confirmation state. Any other detail, or a body that fails to parse
                            // into a non-null object, renders the generic clock-in error.
                            if (clockInResponsePOJO != null && clockInResponsePOJO.meta.detail!!.contains("near to the job location")) {
                                getViews().forEach {
                                    it.renderClockingStatus(ClockingState.ShowClockedInNeedConfirmation)
                                }
                            } else {
                                getViews().forEach {
                                    it.renderClockingStatus(
                                        ClockingState.ShowClockedInError("Unable to send the signal at this moment.")
                                    )
                                }
                            }
                        }

                        override fun onNetworkError(messageRes: Int) {
                            GenericUtils.logError("(clock in onNetworkError) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Please check your connection.")
                                )
                            }
                        }

                        override fun onTimeout(messageRes: Int) {
                            GenericUtils.logError("(clock in onTimeout) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onUnknownError(message: String?) {
                            GenericUtils.logError("(clock in onUnknownError) $message")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onResponse(t: Any?) {
                            super.onResponse(t)
                            getViews().forEach { it.showLoadingClockingAction(false) }
                        }

                    })
            }

            // Fallback with zero coordinates. Its unsuccessful handler does not inspect the error
            // body, so a failure here always renders the generic error and never the confirmation
            // state.
            override fun error() {
                JobsRepository.clocking(
                    getJob()!!.id,
                    BuzzworkerUtils.ClockingCats.CLOCK_IN.value,
                    force,
                    null,
                    LatLng(0.0, 0.0)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetworkUtils.HttpObserver<ClockInResponsePOJO>() {
                        override fun onSuccess(t: ClockInResponsePOJO) {
                            getViews().forEach {
                                it.renderClockingStatus(ClockingState.ShowClockedInSuccessful)
                                it.hideLeaveCountdown()
                            }
                        }

                        // Unlike the located path, no detail text is checked, so
                        // ShowClockedInNeedConfirmation cannot come from this branch.
                        override fun onUnsuccess(errorResponse: Response<*>) {
                            GenericUtils.logError("(clock in without location onUnssucess)" + " " + errorResponse.raw()?.message())
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onNetworkError(messageRes: Int) {
                            GenericUtils.logError("(clock in without location onNetworkError) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Please check your connection.")
                                )
                            }
                        }

                        override fun onTimeout(messageRes: Int) {
                            GenericUtils.logError("(clock in without location onTimeout) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onUnknownError(message: String?) {
                            GenericUtils.logError("(clock in without location onUnknownError) $message")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedInError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onResponse(t: Any?) {
                            super.onResponse(t)
                            getViews().forEach { it.showLoadingClockingAction(false) }
                        }

                    })
            }
        })
    }

    /**
     * Sends a clock-out for the cached job with force always false. Like the other actions, it
     * needs getJob() to return a job and falls back to zero coordinates when no location is
     * received.
     */
    override fun onClockOut() {
        getViews().forEach { it.showLoadingClockingAction(true) }

        LocationUtils.getCurrentLocation(App.app, object : OnLocationReceived {
            override fun received(lastLocation: Location) {
                JobsRepository.clocking(
                    getJob()!!.id,
                    BuzzworkerUtils.ClockingCats.CLOCK_OUT.value,
                    false,
                    null,
                    LocationUtils.toLatLng(lastLocation)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetworkUtils.HttpObserver<ClockInResponsePOJO>() {
                        // Success only renders ShowClockedOutSuccessful. Hiding timers or stopping
                        // the tracking service is left to later next-shift refreshes and
                        // rescheduleLocation.
                        override fun onSuccess(t: ClockInResponsePOJO) {
                            getViews().forEach { it.renderClockingStatus(ClockingState.ShowClockedOutSuccessful) }
                        }

                        override fun onUnsuccess(errorResponse: Response<*>) {
                            GenericUtils.logError("(clock out onUnsuccess) ${errorResponse.raw()?.message()}")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onNetworkError(messageRes: Int) {
                            GenericUtils.logError("(clock out onNetworkError) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Please check your connection.")
                                )
                            }
                        }

                        override fun onTimeout(messageRes: Int) {
                            GenericUtils.logError("(clock out onTimeout) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onUnknownError(message: String?) {
                            GenericUtils.logError("(clock out onUnknownError) $message")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onResponse(t: Any?) {
                            super.onResponse(t)
                            getViews().forEach { it.showLoadingClockingAction(false) }
                        }

                    })
            }

            // Fallback with zero coordinates; its handling matches the located clock-out except
            // for the log tags.
            override fun error() {
                JobsRepository.clocking(
                    getJob()!!.id,
                    BuzzworkerUtils.ClockingCats.CLOCK_OUT.value,
                    false,
                    null,
                    LatLng(0.0, 0.0)
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetworkUtils.HttpObserver<ClockInResponsePOJO>() {
                        override fun onSuccess(t: ClockInResponsePOJO) {
                            getViews().forEach { it.renderClockingStatus(ClockingState.ShowClockedOutSuccessful) }
                        }

                        override fun onUnsuccess(errorResponse: Response<*>) {
                            GenericUtils.logError("(clock out without location onUnsuccess) ${errorResponse.raw()?.message()}")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onNetworkError(messageRes: Int) {
                            GenericUtils.logError("(clock out without location onNetworkError) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Please check your connection.")
                                )
                            }
                        }

                        override fun onTimeout(messageRes: Int) {
                            GenericUtils.logError("(clock out without location onTimeout) $messageRes")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onUnknownError(message: String?) {
                            GenericUtils.logError("(clock out without location onUnknownError) $message")
                            getViews().forEach {
                                it.renderClockingStatus(
                                    ClockingState.ShowClockedOutError("Unable to send the signal at this moment.")
                                )
                            }
                        }

                        override fun onResponse(t: Any?) {
                            super.onResponse(t)
                            getViews().forEach { it.showLoadingClockingAction(false) }
                        }

                    })
            }
        })
    }

    /**
     * Timers and the location Timer chain are not touched here; only onPause cancels the two
     * countdowns.
     */
    override fun stop() {
        // NO-OP
    }

    /**
     * Returns null when the cached shift has no content or no job. getNextShift()!! throws when no
     * shift is cached and the fallback fetch did not fill the cache before returning.
     */
    override fun getJob(): JobPOJO? {
        return getNextShift()!!.content?.jobPojo
    }


    /*
     * Get the locally saved Next Shift object, fetching it if missing
     */
    private fun getNextShift(): NextShiftPOJO? {
        // The fallback subscribes without any scheduler, so the cache is set before the second
        // null check only if JobsRepository.getNextShift(true) emits synchronously on subscribe.
        // Otherwise this call still returns null and the value lands in the cache for a later
        // call.
        if (nextShiftPOJO == null) {
            JobsRepository.getNextShift(true).subscribe(object : Observer<NextShiftPOJO> {
                override fun onSubscribe(d: Disposable) {
                    // NO-OP
                }

                // Errors are swallowed, so a failed fallback fetch shows up only as the log line
                // below and a null return.
                override fun onError(e: Throwable) {
                    // NO-OP
                }

                override fun onComplete() {
                    // NO-OP
                }

                // Empty results are not cached, which leaves nextShiftPOJO null so the next
                // getNextShift call fetches again.
                override fun onNext(nextShiftPOJO: NextShiftPOJO) {
                    GenericUtils.log("onNext $nextShiftPOJO \n ${nextShiftPOJO.isEmpty}")

                    if (!nextShiftPOJO.isEmpty) {
                        this@ClockingPresenter.nextShiftPOJO = nextShiftPOJO
                    }
                }
            })
        }

        if (nextShiftPOJO == null) {
            GenericUtils.logError("nextshiftpojo hasn't been fetched and is not saved locally")
        }

        return nextShiftPOJO
    }




    /*
     * Call server to get the Next Shift
     */
    internal fun callNextShift() {



        // Main refresh of the next shift. It is reached from onResume and after every location
        // report through dispatchLocation.
        JobsRepository.getNextShift()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkUtils.HttpObserver<NextShiftPOJO>() {
                override fun onSuccess(t: NextShiftPOJO) {
                    // The response is cached even when its content is null. After that, getJob
                    // returns null rather than throwing.
                    this@ClockingPresenter.nextShiftPOJO = t

                    // getState also writes a default clockInAfter into t.content when it is
                    // missing. Because t is the cached object, that default persists in
                    // nextShiftPOJO.
                    getState(t).let {
                        val cpojo = t.content
                        // With no content, or once clocked in, the leave countdown is hidden.
                        // Otherwise it is started from the server ETA, which needs getJob() to
                        // have an end date.
                        if (cpojo == null || cpojo.clockIn != null) {
                            getViews().forEach { x ->  x.hideLeaveCountdown() }
                        }
                        else{
                            showLeaveCountdown(t.etaInMillis())
                        }
                        // Runs for every response, even one with null content. In that case
                        // etaLastUpdate is null and the "Couldn't calculate distance" text is used
                        // if the ETA is also null.
                        showDistanceInTimeFromEta(t.etaInMillis(), cpojo?.etaLastUpdate)
                        // NoShift never reaches renderClockingStatus; it stops the views' service
                        // instead. Every other state is rendered as is.
                        getViews().forEach { view ->
                            if (it == ClockingState.NoShift) {
                                view.stopService()
                            } else {
                                view.renderClockingStatus(it)
                            }
                        }
                    }
                }

                override fun onUnsuccess(errorResponse: Response<*>) {
                    // A 404 means there is no next shift. The service is stopped and the stored
                    // copy is flagged with is404 rather than removed. If nothing parsable is
                    // stored, nothing is written.
                    if (errorResponse.code() == 404) {
                        // Stopping the service here also ends the location reporting driven by it.
                        getViews().forEach { it.stopService() }

                        // When nothing is stored, the default is whatever jsonToString(null)
                        // produces. If that or the stored text does not parse into a non-null
                        // object, nothing is written back.
                        val nextShiftPojoStringified = StorageUtils.getString(
                            R.string.next_shift_pojo,
                            GenericUtils.jsonToString(null),
                            App.app
                        )

                        val nextShiftPojoObj = GenericUtils.stringToJson<NextShiftPOJO>(
                            nextShiftPojoStringified
                        )

                        if (nextShiftPojoObj != null) {
                            nextShiftPojoObj.is404 = true
                            StorageUtils.storeItem(R.string.next_shift_pojo, nextShiftPojoObj, App.app)
                        }

                    } else {
                        // Any non-404 failure shows the generic error string resource and leaves
                        // the cached shift untouched.
                        getViews().forEach { view ->
                            view.renderClockingStatus(
                                ClockingState.ErrorState(
                                    App.app.getString(
                                        R.string.request_generic_error_message
                                    )
                                )
                            )
                        }
                    }
                }

                // Network failures and timeouts get fixed English texts, while unknown errors use
                // the string resource.
                override fun onNetworkError(messageRes: Int) {
                    getViews().forEach { view ->
                        view.renderClockingStatus(ClockingState.ErrorState("Please connect to the internet"))
                    }
                }

                override fun onTimeout(messageRes: Int) {
                    getViews().forEach { view ->
                        view.renderClockingStatus(ClockingState.ErrorState("The server took too long to reply"))
                    }
                }

                override fun onUnknownError(message: String?) {
                    getViews().forEach { view ->
                        view.renderClockingStatus(
                            ClockingState.ErrorState(
                                App.app.getString(
                                    R.string.request_generic_error_message
                                )
                            )
                        )
                    }
                }
            })
    }


    /*
     * Get correct state based on the next shift response
     */
    fun getState(ns: NextShiftPOJO): ClockingState {

        // The checks run top to bottom and the first match wins, so their order decides
        // overlapping cases. A shift without content is immediately NoShift.
        if (ns.content == null) {
            return ClockingState.NoShift
        }

        // Only the clocked-in states use clockedInTime. When clockIn or its time is missing it
        // becomes an error sentence, which is then shown in place of the time.
        val clockedInTime =
            if (ns.content!!.clockIn?.clockingTime != null)
                DateUtils.convertIsoToSimpleDate(ns.content!!.clockIn!!.clockingTime!!, "kk:mm")
            else
                "An error occurred trying to get the time you clocked in."

        // Defaults when the job or its dates are missing: the job counts as not started but
        // already ended.
        var hasJobStarted = false
        var hasJobEnded = true

        // Placeholder durations are kept unless the matching job date exists. Each duration is
        // computed from that date and the current time.
        var durationTillJobStart = "(Can't calculate)"
        var durationTillJobEnd = "(Can't calculate)"

        if (ns.content!!.jobPojo != null) {
            if (ns.content!!.jobPojo!!.startDatetime != null) {
                hasJobStarted = DateUtils.isInPast(ns.content!!.jobPojo!!.startDatetime!!)
                durationTillJobStart = DateUtils.getDifferenceTimestamp(
                    DateUtils.getDateTimeObject(
                        ns.content!!.jobPojo!!.startDatetime!!
                    ), DateUtils.now()
                )
            }

            if (ns.content!!.jobPojo!!.endDatetime != null) {
                hasJobEnded = DateUtils.isInPast(ns.content!!.jobPojo!!.endDatetime!!)
                durationTillJobEnd = DateUtils.getDifferenceTimestamp(
                    DateUtils.getDateTimeObject(
                        ns.content!!.jobPojo!!.endDatetime!!
                    ), DateUtils.now()
                )
            }
        }

        // After this block clockInAfter is never null, so the clockInAfter != null tests below
        // always pass. Example: a job starting at 09:00 gets 08:30; a job without a start time
        // gets the current time, which isInPast or isInFuture may treat either way.
        if (ns.content!!.clockInAfter == null) {
            ns.content!!.clockInAfter =

                if (ns.content!!.jobPojo?.startDatetime != null)
                    DateUtils.getDateTimeObject(ns.content!!.jobPojo!!.startDatetime!!)
                        .minusMinutes(30).toString()

                else
                    DateUtils.now().toString()
        }

        /*
         * Worker is not clocked in and can't clock in yet, but may send OMW
         */
        if (ns.content!!.clockIn == null &&
            ns.content!!.departureConfirmation == null &&
            ns.content!!.clockInAfter != null &&
            DateUtils.isInFuture(ns.content!!.clockInAfter!!) &&
            ns.content!!.departureConfirmationAfter != null &&
            DateUtils.isInPast(ns.content!!.departureConfirmationAfter!!)
        ) {
            // Example: start 09:00, so clockInAfter 08:30, with departureConfirmationAfter 07:30
            // and now 08:00. The departure window is open but clock-in is not, giving ShowOnMyWay.
            return ClockingState.ShowOnMyWay(hasJobStarted, durationTillJobStart)
        }

        /*
         * Worker is not clocked in, and will see MCI and OMW button
         */
        if (ns.content!!.clockIn == null &&
            ns.content!!.departureConfirmation == null &&
            ns.content!!.clockInAfter != null &&
            DateUtils.isInPast(ns.content!!.clockInAfter!!) &&
            ns.content!!.departureConfirmationAfter != null &&
            DateUtils.isInPast(ns.content!!.departureConfirmationAfter!!)
        ) {
            // Same as above but with both windows open, e.g. now 08:45 in that example; both the
            // on-my-way and clock-in options apply.
            return ClockingState.ShowOnMyWayAndClockIn(hasJobStarted, durationTillJobStart)
        }

        /*
         * Worker is not clocked in, and did not sent OMW either but will still see MCI
         */
        if (ns.content!!.clockIn == null &&
            ns.content!!.departureConfirmation == null &&
            ns.content!!.departureConfirmationAfter == null &&
            ns.content!!.clockInAfter != null &&
            DateUtils.isInPast(ns.content!!.clockInAfter!!)
        ) {
            // With no departure window from the server, only clock-in is offered once clockInAfter
            // has passed.
            return ClockingState.ShowClockIn(hasJobStarted, durationTillJobStart)
        }

        /*
         * Worker sent OMW
         */
        if (ns.content!!.clockIn == null &&
            ns.content!!.departureConfirmation != null &&
            ns.content!!.clockInAfter != null &&
            DateUtils.isInPast(ns.content!!.clockInAfter!!)
        ) {
            // Once a departure confirmation exists, an open clock-in window gives the same
            // ShowClockIn state as the case above.
            return ClockingState.ShowClockIn(hasJobStarted, durationTillJobStart)
        }

        /*
         * Worker sent OMW and will soon be allowed to clock in
         */
        if (ns.content!!.clockIn == null &&
            ns.content!!.departureConfirmation != null &&
            ns.content!!.clockInAfter != null &&
            DateUtils.isInFuture(ns.content!!.clockInAfter!!)
        ) {
            // The departure confirmation is recorded but clockInAfter is still ahead, e.g.
            // confirmed at 08:00 with clock-in allowed from 08:30.
            return ClockingState.ShowOnMyWayConfirmedClockInSoon(hasJobStarted, durationTillJobStart)
        }

        /*
         * Worker may clock out
         */
        if (ns.content!!.clockIn != null &&
            ns.content!!.clockOutAfter != null &&
            ns.content!!.promptClockOutAfter != null &&
            DateUtils.isInPast(ns.content!!.clockOutAfter!!) &&
            DateUtils.isInPast(ns.content!!.promptClockOutAfter!!)
        ) {
            // Checked before ShowCanClockOut, so when both clockOutAfter and promptClockOutAfter
            // have passed, the prompt wins over the plain clock-out option.
            return ClockingState.PromptClockOut(clockedInTime, durationTillJobEnd, hasJobEnded)
        }

        if (ns.content!!.clockIn != null &&
            ns.content!!.clockOutAfter != null &&
            DateUtils.isInPast(ns.content!!.clockOutAfter!!)
        ) {
            // Clocked in and clock-out allowed, but either no prompt time is set or it is still in
            // the future.
            return ClockingState.ShowCanClockOut(clockedInTime, durationTillJobEnd, hasJobEnded)
        }

        // Clocked in, clock-out not yet allowed. A clocked-in shift with no clockOutAfter matches
        // none of these three checks and ends as NoShift unless the banner check below applies.
        if (ns.content!!.clockIn != null &&
            ns.content!!.clockOutAfter != null &&
            DateUtils.isInFuture(ns.content!!.clockOutAfter!!)
        ) {
            return ClockingState.ShowShiftInProgress(clockedInTime, durationTillJobEnd)
        }

        // Reached when none of the clocking checks matched. One example: not clocked in, no
        // departure confirmation, clock-in window still ahead and no departure window. The banner
        // needs an unstarted job whose promptDetailsBannerFrom has passed.
        if (ns.content!!.jobPojo != null &&
            !ns.content!!.jobPojo!!.hasStarted() &&
            ns.content!!.promptDetailsBannerFrom != null &&
            DateUtils.isInPast(ns.content!!.promptDetailsBannerFrom!!)) {
            return ClockingState.ShowStartingSoon(durationTillJobStart)
        }

        // Everything else, including a shift whose windows fit none of the checks, is NoShift.
        // callNextShift turns that into stopService.
        return ClockingState.NoShift
    }








    /*
     * Reports and syncs location to backend
     */
    private var collectionMode: String = ClockingContract.CollectionModeOptions.SCHEDULED.value
    /**
     * Each failed check sets wontSendLocation and keeps its own flag, so the notification branch
     * can tell the combination apart. rescheduleLocation runs at the end in every case, so
     * reporting keeps retrying after a failed check.
     */
    internal fun sendLocation() {
        var wontSendLocation = false

        // 1. check permission
        val hasPermission = if (!GenericUtils.hasPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                App.app
            )
        ) {
            wontSendLocation = true

            GenericUtils.log("no gps permission")
            false
        } else {
            true
        }

        // 2. check internet status
        val isOnline = if (!NetworkUtils.isOnline(App.app)) {
            wontSendLocation = true

            GenericUtils.log("internet off")
            false
        } else {
            true
        }

        // 3. check location status
        val locationManager = App.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked; with GPS off the report is skipped even if other
        // providers could give a fix.
        val isGpsProviderEnabled = if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            wontSendLocation = true

            GenericUtils.log("gps off")
            false
        } else {
            true
        }


        // Foreground means ACTIVE. In the background, the stored is_app_killed flag picks CLOSED
        // or RECENT_APPS, and a missing flag counts as true, giving CLOSED.
        val deviceStatus = if (GenericUtils.isAppInForeground()) {
            ClockingContract.DeviceStatusOptions.ACTIVE.value
        } else {
            if (StorageUtils.getBoolean(
                    R.string.is_app_killed,
                    true,
                    App.app
                )
            ) {
                ClockingContract.DeviceStatusOptions.CLOSED.value
            } else {
                ClockingContract.DeviceStatusOptions.RECENT_APPS.value
            }
        }

        // Clears any earlier error notification before trying, because all checks passed this
        // time.
        if (!wontSendLocation) {
            getViews().forEach {
                it.removeErrorNotification()
            }


            // only the first fix is dispatched
            var locationReceived = false
            // One fix is requested. The flag ensures at most one dispatchLocation per sendLocation
            // call even if the callback fires more than once. No location is sent until the fix
            // arrives.
            SmartLocation.with(App.app).location().oneFix()
                .start { location ->
                    if (!locationReceived) {
                        // wontSendLocation is always false inside this branch; the flag is passed
                        // through to the repository as is.
                        dispatchLocation(
                            wontSendLocation,
                            location.latitude,
                            location.longitude,
                            collectionMode,
                            deviceStatus
                        )
                        locationReceived = true
                    }
                }

        } else {
            val settingsIntent: Intent?
            val notificationBriefTitle: String

            // Missing permission always opens the app's ArchActivity with askForPermission; only
            // the text changes with GPS and connectivity. With permission but GPS off, the system
            // location settings open. With only connectivity missing, ArchActivity opens without
            // extras.
            if (!hasPermission && isGpsProviderEnabled && isOnline) {
                settingsIntent = Intent(App.app, ArchActivity::class.java)
                settingsIntent.putExtra("askForPermission", true)
                notificationBriefTitle = "Click to give Shiftwise location permission"
            } else if (!hasPermission && !isGpsProviderEnabled && isOnline) {
                settingsIntent = Intent(App.app, ArchActivity::class.java)
                settingsIntent.putExtra("askForPermission", true)
                notificationBriefTitle =
                    "Click to give Shiftwise location permission and turn your" +
                            "location ON in your phone's settings"
            } else if (!hasPermission && isGpsProviderEnabled && !isOnline) {
                settingsIntent = Intent(App.app, ArchActivity::class.java)
                settingsIntent.putExtra("askForPermission", true)
                notificationBriefTitle =
                    "Click to give Shiftwise location permission and make sure " +
                            "you're connected to the internet"
            } else if (!hasPermission && !isGpsProviderEnabled && !isOnline) {
                settingsIntent = Intent(App.app, ArchActivity::class.java)
                settingsIntent.putExtra("askForPermission", true)
                notificationBriefTitle =
                    "Click to give Shiftwise location permission, turn your " +
                            "location ON in the device's settings and make sure" +
                            "you're connected to the internet"
            } else if (hasPermission && !isGpsProviderEnabled && isOnline) {
                settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                notificationBriefTitle = "Click to turn on location"
            } else if (hasPermission && !isGpsProviderEnabled && !isOnline) {
                settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                notificationBriefTitle = "Click to turn on location, and turn on your mobile data or wifi"
            } else if (hasPermission && isGpsProviderEnabled && !isOnline) {
                settingsIntent = Intent(App.app, ArchActivity::class.java)
                notificationBriefTitle = "Turn on mobile data, or connect to a wifi"
            } else {
                settingsIntent = null
                notificationBriefTitle = "We're not sure what the issue was, please try again in a bit"
            }

            val intent = if (settingsIntent != null)
                // Request code 2 keeps this pending intent distinct from getOpenJobDetailsIntent,
                // which uses 1. FLAG_UPDATE_CURRENT makes a later notification replace the extras
                // of the earlier matching intent.
                PendingIntent.getActivity(App.app, 2, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            else
                getOpenJobDetailsIntent()

            // Built on the clock-in/out channel with a fixed title and the chosen text. The views
            // post it, and it is removed again by the next sendLocation call that passes all
            // checks.
            val notification = NotificationsUtils.setBase(
                NotificationCompat.Builder(App.app, NotificationsUtils.Channels.CLOCK_IN_OUT.id),
                App.app,
                "Location services are mandatory before a shift starts.",
                notificationBriefTitle,
                notificationBriefTitle,
                false
            )
                .setContentIntent(intent)
                .build()

            getViews().forEach {
                it.sendErrorNotification(notification)
            }
        }

        // Runs after the asynchronous fix request has only been started, so the next run is
        // scheduled before this run's report has been sent.
        rescheduleLocation()
    }

    /**
     * Every outcome callback is a no-op, so a failed report is neither retried nor shown. The only
     * effect is the onResponse hook, which chains a next-shift refresh after each report.
     */
    internal fun dispatchLocation(
        wontSendLocation: Boolean,
        latitude: Double,
        longitude: Double,
        collectionMode: String,
        deviceStatus: String
    ) {
        JobsRepository.sendLocation(wontSendLocation, latitude, longitude, collectionMode, deviceStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetworkUtils.HttpObserver<JSONObject>() {
                override fun onSuccess(t: JSONObject) {
                    // NO-OP
                }

                override fun onUnsuccess(errorResponse: Response<*>) {
                    // NO-OP
                }

                override fun onNetworkError(messageRes: Int) {
                    // NO-OP
                }

                override fun onTimeout(messageRes: Int) {
                    // NO-OP
                }

                override fun onUnknownError(message: String?) {
                    // NO-OP
                }

                override fun onResponse(t: Any?) {
                    super.onResponse(t)
                    // This is what refreshes the screen state after each location report, and also
                    // after the first report made by start.
                    callNextShift()
                }
            })
    }

    /**
     * Shared cache of the latest next shift. callNextShift and the fallback in getNextShift write
     * it; getJob, getNextShift and rescheduleLocation read it. A 404 leaves it unchanged and only
     * flags the stored copy.
     */
    var nextShiftPOJO: NextShiftPOJO? = null

    /**
     * Without a cached job nothing is scheduled and the service is not stopped, so the reporting
     * chain simply ends. The job's startDatetime is asserted non-null.
     */
    private fun rescheduleLocation() {
        val nextShift = getNextShift()

        if (nextShift?.content?.jobPojo != null) {
            var reschedule = true
            var reportInMinutes = 15

            // Positive when the shift starts in the future, negative once it has started.
            val msTillShift =
                DateUtils.getDateTimeObject(nextShift.content!!.jobPojo!!.startDatetime!!).millis - DateUtils.now().millis

            // 5 h is 18,000,000 ms. A shift starting in 3 to 5 hours reports every 10 minutes, one
            // in 1 to 3 hours every 5, and one within the hour every 2. A started shift (negative
            // value) reports every 10 minutes while tracking lasts.
            if (3 * 60 * 60 * 1000 < msTillShift && msTillShift <= 5 * 60 * 60 * 1000) {
                reportInMinutes = 10
            } else if (60 * 60 * 1000 < msTillShift && msTillShift <= 3 * 60 * 60 * 1000) {
                reportInMinutes = 5
            } else if (1 <= msTillShift && 60 * 60 * 1000 >= msTillShift) {
                reportInMinutes = 2
            } else if (nextShift.content!!.trackingUntil != null && DateUtils.isInFuture(nextShift.content!!.trackingUntil!!)) {
                reportInMinutes = 10
            } else {
                reschedule = false
                getViews().forEach {
                    it.stopService()
                }
            }

            if (reschedule) {
                // A new java.util.Timer is created for each report and runs one task on its own
                // background thread, not the main thread. That task calls sendLocation, which
                // schedules the next one, forming a chain. Example: 2 h before the start the delay
                // is 1000 * 60 * 5 = 300,000 ms.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        sendLocation()
                    }
                }, 1000L * 60L * reportInMinutes) // delay is in MS
            }
        }
    }

    /*
     * Also responsible for showing "Updated 20 minutes ago"
     */
    internal fun showDistanceInTimeFromEta(etaInMillis: Long?, _lastUpdated: String?) {
        // The time is built with Joda Period, which splits a millisecond duration into hours and
        // minutes only. Example: 5,400,000 ms gives "1h 30m", 60,000 gives "1 minute", -120,000
        // gives minutes -2 and so "—", while -30,000 gives "0 minutes".
        getViews().forEach { it.showLoadingDistanceToJob(false) }

        val lastUpdated = if (_lastUpdated == null) {
            "Couldn't calculate distance"
        } else {
            "Updated ${DateUtils.formatTimeStamp(_lastUpdated)}"
        }

        val etaTillTimeframe = (if (etaInMillis == null) {
            "—"
        } else {
            val t = Period(etaInMillis)

            if (t.hours > 0) {
                "${t.hours}h ${t.minutes}m"
            } else {
                if (t.minutes >= 0)
                    "${t.minutes} ${if (t.minutes == 1) "minute" else "minutes"}"
                else
                    "—"
            }
        })

        // Without an ETA the label is shown once and the old distance timer is left as it is.
        if (etaInMillis == null) {
            getViews().forEach { it.showDistanceToJobTime(etaTillTimeframe, lastUpdated) }
        } else {
            if (distanceCountdownTimer != null) distanceCountdownTimer!!.cancel()
            // 864,000,000 ms is ten days, so this works as a long-running one-second ticker. The
            // ETA text stays fixed while the "Updated …" relative time is recomputed on each tick.
            // The ticks assert _lastUpdated non-null, so a non-null ETA requires a last-update
            // time.
            distanceCountdownTimer = object : CountDownTimer(864000000, 1000) {
                override fun onTick(msTillLeave: Long) {
                    val lastUpdated2 = DateUtils.formatTimeStamp(_lastUpdated!!, true)
                    getViews().forEach { it.showDistanceToJobTime(etaTillTimeframe, "Updated $lastUpdated2") }
                }

                override fun onFinish() {
                    // NO-OP
                }
            }
            distanceCountdownTimer!!.start()
        }
    }


    /*
     * Called when the next shift is fetched and the worker hasn't clocked in yet
     */
    internal fun showLeaveCountdown(etaInMillis: Long?) {
        // Needs getJob() to return a job with an end date. The timer length is end − now − ETA −
        // 15 minutes plus ten days. Each tick subtracts the job duration and the ten days back
        // out, which leaves the time until the worker must leave.
        getViews().forEach { it.showLoadingLeaveCountdown(false) }

        if (etaInMillis == null) {
            getViews().forEach { it.showLeaveCountdown("—", "—") }
        } else {
            val targetJobEnd =
                DateUtils.getDateTimeObject(getJob()!!.endDatetime)
            val now = DateUtils.now()

            // DateTime is used as a holder for a millisecond value here: subtracting now.millis
            // leaves millis equal to the time from now until the job end.
            var targetJobStartFinal = targetJobEnd.minus(now.millis)

            targetJobStartFinal = targetJobStartFinal.minus(etaInMillis)

            // The 15-minute arrival margin is subtracted from the target and reused in the early
            // and late texts.
            val safeArrivalTime = 15
            targetJobStartFinal = targetJobStartFinal.minusMinutes(safeArrivalTime)

            var _etaTillTimeframe = "—"
            var etaTillTimeframe = ""

            if (leaveCountdownTimer != null) leaveCountdownTimer!!.cancel()
            // The ten-day padding keeps the timer running after the leave time passes, so late
            // arrivals keep updating. It ticks every 10 seconds.
            leaveCountdownTimer = object : CountDownTimer(
                targetJobStartFinal.millis + 864000000,
                10000
            ) {
                // Example: end 17:00, duration 8 h, now 08:00, ETA 30 min. The target is 9 h − 30
                // m − 15 m = 8 h 15 m. The first tick gives 8 h 15 m − 8 h = 15 m, shown as "15
                // minutes" "to arrive 15 minutes early".
                override fun onTick(msTillLeave: Long) {
                    etaTillTimeframe = ""
                    _etaTillTimeframe = "—"

                    // job duration is in hours
                    val p = Period((msTillLeave - getJob()!!.duration * 60 * 60 * 1000 - 864000000).toLong())

                    // A zero or negative ETA blanks the explanatory text, but the big value keeps
                    // the "—" set at the top of the tick.
                    if (etaInMillis <= 0) {
                        etaTillTimeframe = "—"

                    } else if (p.millis > 0) {
                        val x = if (p.hours > 0) {
                            "${p.hours}h ${p.minutes}m"
                        } else {
                            "${p.minutes} ${
                            if (p.minutes == 1) "minute" else
                                "minutes"
                            }"
                        }

                        etaTillTimeframe = "to arrive $safeArrivalTime minutes early"
                        _etaTillTimeframe = x
                    } else {
                        // Lateness is taken as absolute minutes. Example: 5 → "to arrive 10
                        // minutes early" since the margin still covers it; 40 → "to arrive just 25
                        // minutes late"; 100 → late by 85 minutes, shown as "1h and 25m late".
                        val minutesLate =
                            Math.abs(p.minutes) + Math.abs(p.hours) * 60

                        if (minutesLate <= safeArrivalTime) {
                            val earlyBy = Period(((safeArrivalTime - minutesLate) * 60 * 1000).toLong())

                            if (earlyBy.hours > 0) {
                                etaTillTimeframe = "to arrive ${earlyBy.hours}h and ${earlyBy.minutes}m early"
                            } else {
                                etaTillTimeframe = "to arrive ${earlyBy.minutes} minutes early"
                            }
                        } else {
                            val lateBy = Period(((minutesLate - safeArrivalTime) * 60 * 1000).toLong())

                            if (lateBy.hours > 0) {
                                etaTillTimeframe = "to arrive ${lateBy.hours}h and ${lateBy.minutes}m late"
                            } else {
                                etaTillTimeframe = "to arrive just ${lateBy.minutes} minutes late"
                            }
                        }

                        // Once the leave time has been reached, the big value is always "Now" and
                        // only the explanatory text varies.
                        _etaTillTimeframe = "Now"
                    }

                    getViews().forEach {
                        it.showLeaveCountdown(
                            _etaTillTimeframe,
                            etaTillTimeframe
                        )
                    }
                }

                // Reached only after the ten-day padding also runs out; both fields return to
                // dashes.
                override fun onFinish() {
                    getViews().forEach { it.showLeaveCountdown("—", "—") }
                }
            }
            leaveCountdownTimer!!.start()
        }
    }

    /**
     * Opens ArchActivity in distraction-free mode with the cached job serialized to JSON. The
     * request code 1 keeps it separate from the settings intent in sendLocation, which uses this
     * as its fallback when no settings intent was chosen.
     */
    fun getOpenJobDetailsIntent(): PendingIntent {
        val notificationIntent = Intent(App.app, ArchActivity::class.java)
        notificationIntent.putExtra("openDistractionFreeMode", true)
        notificationIntent.putExtra("jobPOJO", GenericUtils.jsonToString(getJob()))

        return PendingIntent.getActivity(App.app, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
