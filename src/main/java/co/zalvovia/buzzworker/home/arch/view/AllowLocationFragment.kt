/*
 * Shows a screen asking the user to share their location while working. Its one button first
 * clears a stored preference flag. It then either asks for fine-location permission or, if that is
 * already granted, closes the screen through the activity's back handling. The permission result
 * goes to the host activity's callback under request code Constants.LOCATION_PERMISSION_SCREEN.
 */
package co.zalvovia.buzzworker.home.arch.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.utils.Constants
import co.zalvovia.buzzworker.utils.ShortCuts

class AllowLocationFragment : Fragment() {

    @BindView(R.id.dashboardIntroductionText)
    lateinit var text: TextView
    internal lateinit var v: View

    internal var shortCuts = ShortCuts()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_allow_location, container, false)
        // Binding must follow inflation, because text is written just below and a lateinit field
        // read before binding would throw.
        ButterKnife.bind(this, v)

        val allowLocationBt = v.findViewById<Button>(R.id.allowLocationButton)
        text.text = "It's mandatory to share your location with the " + resources.getString(R.string.app_name) + " app during the jobs to facilitate operations and payment process"

        allowLocationBt.setOnClickListener {
            // The flag is stored as false before the permission check, so it is cleared whether
            // the user later grants or refuses permission.
            shortCuts
                    .getPrefs(activity)
                    .edit()
                    .putBoolean(getString(R.string.show_location_fragment), false)
                    .apply()

            // activity!! throws if the fragment is no longer attached when the click arrives.
            with(activity!!) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Permission to access the location is missing.
                    ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            Constants.LOCATION_PERMISSION_SCREEN)
                } else {
                    // Permission is already held, so there is nothing to ask and the screen is
                    // dismissed.
                    onBackPressed()
                }
            }
        }
        return v
    }
}
