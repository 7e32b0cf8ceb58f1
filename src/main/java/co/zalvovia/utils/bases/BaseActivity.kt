/*
 * Gives every activity that extends it portrait orientation, a connectivity receiver and helpers
 * for swapping fragments, starting activities and showing a connection banner. onResume registers
 * a fresh NetworkChangedBroadcast for connectivity broadcasts, with this activity as its
 * NetworkStateListener. onConnectivityChanged forwards to onNetworkStateChanged, where a subclass
 * can call showConnectionText. onPause unregisters the receiver, so it is registered only between
 * onResume and onPause.
 */
package co.zalvovia.utils.bases

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import co.zalvovia.utils.NetworkChangedBroadcast
import co.zalvovia.utils.R

abstract class BaseActivity : AppCompatActivity(),
        NetworkChangedBroadcast.NetworkStateListener {

    private var networkBroadcastReceiver: NetworkChangedBroadcast? = null

    /**
     * Created on the thread that builds the activity and shared, so the first showConnectionText
     * overload can cancel its own pending hide.
     */
    private val connectionTextHandler = Handler()

    override fun onConnectivityChanged(isConnected: Boolean) {
        onNetworkStateChanged(isConnected)
    }

    protected abstract fun onNetworkStateChanged(isConnected: Boolean)

    /**
     * When disconnected, shows a red banner that stays visible, and clears any pending hide so an
     * earlier Connected timer cannot remove it. When connected, shows a green banner and hides it
     * after duration milliseconds; for example, 3000 hides it three seconds later.
     */
    fun showConnectionText(isConnected: Boolean, duration: Int, text: TextView) {
        if (!isConnected) {
            text.setBackgroundColor(ContextCompat.getColor(this, R.color.redDanger))
            text.text = "No internet connection"
            text.visibility = View.VISIBLE
            connectionTextHandler.removeCallbacksAndMessages(null)
        } else {
            text.setBackgroundColor(ContextCompat.getColor(this, R.color.greenSuccess))
            text.text = "Connected"
            text.visibility = View.VISIBLE
            connectionTextHandler.postDelayed({
                text.visibility = View.GONE
            }, duration.toLong())
        }
    }

    /**
     * Colours and toggles the enclosing layout instead of the text view, and both states hide
     * after duration. Each call posts on a new Handler, so these hides are never cancelled.
     */
    fun showConnectionText(isConnected: Boolean, duration: Int, text: TextView, layout: ViewGroup) {
        if (!isConnected) {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.redDanger))
            text.text = "No internet connection"
            layout.visibility = View.VISIBLE
            Handler().postDelayed({ layout.visibility = View.GONE }, duration.toLong())
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.greenSuccess))
            text.text = "Connected"
            layout.visibility = View.VISIBLE
            Handler().postDelayed({ layout.visibility = View.GONE }, duration.toLong())
        }
    }

    /**
     * Skips the transaction when the activity is finishing or the fragment manager is destroyed.
     * commitAllowingStateLoss does not throw after state has been saved, but the change can be
     * lost on restore.
     */
    fun inflateFragment(fragment: Fragment, containerID: Int, tag: String) {
        if (!isFinishing && !supportFragmentManager.isDestroyed) {
            supportFragmentManager.beginTransaction()
                    .replace(containerID, fragment, tag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }


    /**
     * Same guard, but commit() throws IllegalStateException if it is called after state has been
     * saved.
     */
    fun inflateFragmentAnimation(fragment: Fragment, containerID: Int, tag: String, animIn: Int,
                                 animOut: Int, popIn: Int, popOut: Int) {
        if (!isFinishing && !supportFragmentManager.isDestroyed) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(animIn, animOut, popIn, popOut)
                    .replace(containerID, fragment, tag)
                    .addToBackStack(null)
                    .commit()
        }
    }

    fun inflateFragmentNoBackStack(fragment: Fragment, containerID: Int) {
        if (!isFinishing && !supportFragmentManager.isDestroyed) {
            supportFragmentManager.beginTransaction()
                    .replace(containerID, fragment)
                    .commit()
        }
    }


    /**
     * Closes activities above the target if it is already in the task, then finishes this activity
     * so Back does not return to it.
     */
    fun startActivityNoBackStack(activity: Class<*>) {
        val intent = Intent(this, activity)
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        networkBroadcastReceiver = NetworkChangedBroadcast(this)
        registerReceiver(networkBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkBroadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The receiver was normally unregistered already in onPause; the
            // IllegalArgumentException thrown then is ignored.
            unregisterReceiver(networkBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
        }

    }

}
