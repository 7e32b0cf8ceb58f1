/*
 * Runs a foreground service that shows shift clocking progress as one ongoing notification and
 * acts as the View for the ClockingPresenter object. onCreate registers with the presenter and
 * goes foreground at once with a loading notification under id 1. Each onStartCommand then passes
 * the presenter the collection mode taken from the intent. After that the presenter drives it:
 * renderClockingStatus turns each ClockingState into a title and text and replaces notification 1.
 * Error notifications use id 2, so they can be posted and cancelled without touching the ongoing
 * one. stopService leaves the foreground and stops the service, which leads to onDestroy
 * unsubscribing from the presenter.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import co.zalvovia.buzzworker.utils.NotificationsUtils

class ClockingService: Service(), ClockingContract.View {
    /**
     * Binding is not supported; the service is used only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent or a missing extra both fall back to SCHEDULED; only fromBackend == true
        // selects BACKEND.
        val collectionMode =
                if(intent?.getBooleanExtra("fromBackend", false) == true)
                    ClockingContract.CollectionModeOptions.BACKEND.value
                else ClockingContract.CollectionModeOptions.SCHEDULED.value
        ClockingPresenter.setCollectionMode(collectionMode)

        // The base implementation returns START_STICKY, so the system may recreate a killed
        // service and call this again with a null intent, which the check above maps to SCHEDULED.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        ClockingPresenter.subscribe(this)
        // Id 1 is the same id that updateNotification posts to, so later states replace this
        // placeholder instead of adding new notifications.
        startForeground(1, getNotification("Upcoming shift", "Loading upcoming shift's data...", "Loading upcoming shift's data..."))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the subscribe in onCreate and removes this service as the presenter's view.
        ClockingPresenter.unsubscribe(this)
    }

    override fun updateNotification(notification: Notification) {
        NotificationsUtils.sendNotification(this@ClockingService, 1, notification)
    }

    override fun showLoadingDistanceToJob(show: Boolean) {

    }

    override fun showLoadingLeaveCountdown(show: Boolean) {

    }

    override fun showLoadingClockingAction(show: Boolean) {

    }

    override fun showDistanceToJobTime(distanceTime: String, lastUpdated: String) {

    }

    override fun showLeaveCountdown(countdown: String, arriveWhen: String) {

    }

    override fun hideLeaveCountdown() {

    }

    override fun showArrived() {

    }

    override fun renderClockingStatus(state: ClockingState) {
        // These defaults stay in place for states that set only the title. For example, the three
        // error states that carry state.message keep the "Please try again in a bit." text. As a
        // trace, ShowOnMyWay with hasStarted false and startingIn "2h" produces "Your shift is
        // starting in 2h, tap to confirm you're on your way!".
        var bigMessage = "Please try again in a bit."
        var message = "Shift ongoing"
        when(state){
            is ClockingState.ShowOnMyWay -> {
                message = "Confirm you're on your way!"
                bigMessage = "Your shift ${
                if(!state.hasStarted) "is starting in ${state.startingIn}"
                else "has already started"
                }, tap to confirm you're on your way!"
            }
            is ClockingState.ShowStartingSoon -> {
                message = "Shift starting soon!"
                bigMessage = "You will be able to clock-in a few hours before the shift starts."
            }
            is ClockingState.ShowOnMyWayAndClockIn -> {
                message = "Confirm you're on your way!"
                bigMessage = "Your shift ${
                if(!state.hasStarted) "is starting in ${state.startingIn}"
                else "has already started"
                }, tap to confirm you're on your way or clock-in if you're already there."
            }
            is ClockingState.ShowClockIn -> {
                message = "Clock-in to your shift!"
                bigMessage = "Tap to clock-in as soon as you get to the shift."
            }
            is ClockingState.ShowOnMyWayConfirmedClockInSoon -> {
                message = "Shift starting soon"
                bigMessage = "You will soon be able to clock-in."
            }
            is ClockingState.ShowShiftInProgress -> {
                message = "Shift ongoing"
                bigMessage = "Finishing in ${state.finishingIn}."
            }
            is ClockingState.ShowCanClockOut -> {
                message = "Shift ongoing"
                bigMessage = "Finishing in ${state.finishingIn}."
                // Once hasFinished is true, this text replaces the finishing countdown.
                if(state.hasFinished) bigMessage = "This shift has finished, tap to clock-out."
            }
            is ClockingState.PromptClockOut -> {
                message = "Clock-out of the shift"
                bigMessage = "Shift finishing in ${state.finishingIn}, tap to clock-out."
                // Same override as ShowCanClockOut, but worded as a clock-out prompt.
                if(state.hasFinished) bigMessage = "The shift has finished, tap to clock-out"

            }
            is ClockingState.ShowOnMyWaySuccessful -> {
                message = "We've recorded that you're on your way!"
                bigMessage = "Don't forget to clock-in once you arrive."
            }
            is ClockingState.ShowOnMyWayError -> {
                message = state.message
            }
            is ClockingState.ShowClockedInNeedConfirmation -> {
                message = "Are you sure?"
                bigMessage = "Tap again to confirm clock-in."
            }
            is ClockingState.ShowClockedInSuccessful -> {
                message = "You're clocked in!"
                bigMessage = "Have a nice shift."
            }
            is ClockingState.ShowClockedInError -> {
                message = state.message
            }
            is ClockingState.ShowClockedOutError -> {
                message = state.message
            }
            is ClockingState.ShowClockedOutSuccessful -> {
                message = "You're clocked out!"
                bigMessage = "We hope you've had a nice shift."
            }
            is ClockingState.ErrorState -> {
                message = "Something went wrong!"
                bigMessage = state.error
            }
            is ClockingState.LoadingStatus -> {
                message = "Upcoming shift"
                bigMessage = "Updating shift details..."
            }
            else -> {
                // Any ClockingState not matched above gets a generic upcoming-shift message.
                message = "Upcoming shift"
                bigMessage = "You have an ongoing or upcoming shift!"
            }
        }

        // The long text serves as both the content text and the ticker.
        updateNotification(getNotification(message, bigMessage, bigMessage))
    }

    override fun removeErrorNotification() {
        // Only the id 2 error notification is cancelled; the ongoing notification 1 stays.
        NotificationsUtils.cancelNotification(this, 2)
    }

    override fun sendErrorNotification(notification: Notification) {
        NotificationsUtils.sendNotification(this, 2, notification)
    }

    override fun stopService() {
        // stopForeground(true) removes notification 1 along with foreground status, and then
        // stopSelf ends the service, which triggers onDestroy.
        stopForeground(true)
        stopSelf()
    }

    /**
     * Builds every notification on the CLOCK_IN_OUT channel, and tapping it opens the presenter's
     * job details intent. setOnlyAlertOnce stops repeated updates under the same id from alerting
     * again, and setOngoing keeps the user from swiping the notification away.
     */
    private fun getNotification(title: String, description: String, ticker: String): Notification{
        return NotificationsUtils.setBase(
                NotificationCompat.Builder(this, NotificationsUtils.Channels.CLOCK_IN_OUT.id),
                this,
                title,
                description,
                ticker,
                false)
                .setContentIntent(ClockingPresenter.getOpenJobDetailsIntent())
                .setOnlyAlertOnce(true)
                .setVibrate(longArrayOf(-1))
                .setOngoing(true)
                .build()
    }

}
