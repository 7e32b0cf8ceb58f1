/*
 * Declares the MVP contract for shift clocking. The View is driven with notifications, loading
 * flags, countdowns and ClockingState renders. The Presenter exposes lifecycle hooks and the
 * on-my-way, clock-in and clock-out actions. The enums hold the string values passed around for
 * collection mode and device status.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.app.Notification
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.utils.bases.BaseMvpView

interface ClockingContract {
    interface View : BaseMvpView{
        fun updateNotification(notification: Notification)
        fun showLoadingDistanceToJob(show: Boolean)
        fun showLoadingLeaveCountdown(show: Boolean)
        fun showLoadingClockingAction(show: Boolean)
        fun showDistanceToJobTime(distanceTime: String, lastUpdated: String)
        fun showLeaveCountdown(countdown: String, arriveWhen: String)
        fun hideLeaveCountdown()
        fun showArrived()
        fun sendErrorNotification(notification: Notification)
        fun removeErrorNotification()
        fun renderClockingStatus(state: ClockingState)
        fun stopService()
    }

    interface Presenter{
        fun setCollectionMode(mode: String)
        fun getJob(): JobPOJO?
        fun onPause()
        fun onResume()
        fun onOnMyWay()
        fun onClockIn(force: Boolean)
        fun onClockOut()
    }

    /**
     * setCollectionMode takes the value string, not the enum. ClockingService sends BACKEND when
     * started with the fromBackend extra set to true, and SCHEDULED otherwise.
     */
    enum class CollectionModeOptions(var value: String){
        BACKEND("backend"),
        SCHEDULED("scheduled") //contrary to 'backend'
    }

    enum class DeviceStatusOptions(var value: String){
        ACTIVE("active"),
        RECENT_APPS("recent_apps"),
        CLOSED("closed")
    }
}
