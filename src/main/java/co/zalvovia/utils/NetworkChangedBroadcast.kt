/*
 * Turns connectivity broadcasts into a single connected or disconnected callback for the
 * NetworkStateListener given at construction.
 */
package co.zalvovia.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class NetworkChangedBroadcast(private val networkStateListener: NetworkStateListener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkType = 0

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Requires the intent to carry extras; below this API level networkType stays 0, and a
            // missing extra also reads as 0.
            networkType = intent.extras!!.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE)
        }

        val networkInfo = cm.getNetworkInfo(networkType)
        // No NetworkInfo for that type counts as disconnected.
        val isConnected = networkInfo?.isConnected ?: false
        networkStateListener.onConnectivityChanged(isConnected)
    }

    interface NetworkStateListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

}
