/*
 * Forwards a tap on any view to ClockingPresenter.onClockOut, ignoring the view.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object ClockOutAltClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onClockOut()
    }
}
