/*
 * Keeps one shared GPS subscription for many callers, and adds one-shot fix, last known location
 * and address lookup helpers. startLocationListener stores each receiver under an integer key, and
 * on the first registration it creates the LocationManager and requests updates. The shared
 * locationListener then passes each fix to every stored receiver. stopLocationListener removes a
 * key and ends the subscription once no receivers remain, so starts and stops must be paired by
 * key.
 */
package co.zalvovia.utils

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import com.google.android.gms.maps.model.LatLng

import io.nlopez.smartlocation.SmartLocation

import java.io.IOException

object LocationUtils {
    /**
     * Receivers by caller key; registering an existing key replaces its receiver instead of adding
     * a second one.
     */
    private val locationListenerReceivers = HashMap<Int, OnLocationChanged>()
    private var lm: LocationManager? = null
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            for (entry in locationListenerReceivers.entries) {
                entry.value.changed(location)
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String?) {
        }

        override fun onProviderDisabled(provider: String?) {
        }

    }

    fun startLocationListener(context: Context, key: Int, listener: OnLocationChanged) {
        val hasPermission = GenericUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, context)
        if (hasPermission) {
            locationListenerReceivers[key] = listener
            // lm doubles as the subscribed flag: only the first registration after the map empties
            // requests GPS updates, every 1000 ms with no minimum distance.
            if (lm == null) {
                lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                lm!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, locationListener)
            }
        }
    }

    fun stopLocationListener(key: Int) {
        if (locationListenerReceivers.keys.contains(key)) {
            locationListenerReceivers.remove(key)
        }
        // Clearing lm lets the next startLocationListener subscribe again; a stop with no earlier
        // start only reaches the null-safe call.
        if (locationListenerReceivers.isEmpty()) {
            lm?.removeUpdates(locationListener)
            lm = null
        }
    }

    fun getCurrentLocation(context: Context, listener: OnLocationReceived) {
        val hasPermission = GenericUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, context)
        if (hasPermission) {
            SmartLocation.with(context).location()
                    .oneFix()
                    .start({ listener.received(it) })
        } else {
            // error() is reached only when fine location permission is missing; a fix arrives
            // through received().
            listener.error()
        }
    }

    fun getLastKnownLocation(context: Context): Location? {
        val hasPermission = GenericUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, context)
        if (hasPermission) {
            return SmartLocation.with(context).location().lastLocation
        }
        return null
    }

    fun toLatLng(location: Location?): LatLng {
        return if (location != null) LatLng(location.latitude, location.longitude) else LatLng(0.0, 0.0)
    }

    fun getPositionFromAddress(context: Context, address1: String, postcode: String): LatLng {
        val coder = Geocoder(context)
        val address: MutableList<Address>?
        var p1 = LatLng(0.0, 0.0)
        try {
            // Address and postcode are joined with one space and at most one match is requested;
            // no match or an IOException leaves the result at 0.0, 0.0, the same value toLatLng
            // gives for null.
            address = coder.getFromLocationName(address1 + " " + postcode, 1)
            if (address == null || address.isEmpty()) {
                return p1
            }
            val location = address[0]
            p1 = LatLng(location.latitude, location.longitude)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return p1
    }
}
