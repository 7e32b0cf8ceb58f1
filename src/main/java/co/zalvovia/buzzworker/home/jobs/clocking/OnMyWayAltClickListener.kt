/*
 * Forwards a tap on any view to ClockingPresenter.onOnMyWay, ignoring the view.
 */
package co.zalvovia.buzzworker.home.jobs.clocking

import android.view.View

internal object OnMyWayAltClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ClockingPresenter.onOnMyWay()
    }
}
