/*
 * Forwards a tap on any view to ClockingPresenter.onClockIn, passing false.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object ClockInAltClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onClockIn(false)
    }
}
