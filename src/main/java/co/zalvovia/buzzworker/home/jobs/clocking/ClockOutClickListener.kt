/*
 * Forwards every tap to ClockingPresenter.onClockOut without reading the tapped view.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object ClockOutClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onClockOut()
    }
}
