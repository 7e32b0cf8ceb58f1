/*
 * Forwards every tap to ClockingPresenter.onOnMyWay without reading the tapped view.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object OnMyWayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onOnMyWay()
    }
}
