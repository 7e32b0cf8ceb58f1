/*
 * Callback that LocationUtils invokes with each GPS fix, which may be null.
 */
package co.zalvovia.utils

import android.location.Location

interface OnLocationChanged {
    fun changed(newLocation: Location?)
}
