/*
 * Result callback for LocationUtils.getCurrentLocation: a single fix, or error() when permission
 * is missing.
 */
package co.zalvovia.utils

import android.location.Location

interface OnLocationReceived {
    fun received(location: Location)
    fun error()
}
