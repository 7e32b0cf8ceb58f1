/*
 * Forwards a tap to ClockingPresenter.onClockIn, passing true, and ignores which view was tapped.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object ClockInFlaggedClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onClockIn(true)
    }
}
