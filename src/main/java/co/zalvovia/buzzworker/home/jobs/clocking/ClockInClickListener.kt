/*
 * Forwards a tap on any view to ClockingPresenter.onClockIn with false, ignoring the view.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object ClockInClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onClockIn(false)
    }
}
