/*
 * Entry screen that decides where the app opens. onCreate sends the config request, loads prefs
 * and creates notification channels. It then compares the last stored app version with "3.3.0" to
 * turn the network intro back on, and stores the current version. Next it checks the launch
 * extras: a logged-in user's job notification, or any rich notification, goes to ArchActivity with
 * its data, and the method returns. Otherwise the logged-in flag picks ArchActivity or
 * LogInActivity through startNewActivity, the only path that calls finish.
 */
package co.zalvovia.buzzworker

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.zalvovia.buzzworker.home.arch.model.ArchModel
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.login.view.LogInActivity
import co.zalvovia.buzzworker.utils.NotificationsUtils
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.utils.GenericUtils

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any read; every later preference read and write in this class
     * goes through it.
     */
    lateinit var prefs: SharedPreferences

    internal var shortCuts = ShortCuts()

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)

        ArchModel(this).callConfigEndpoint()
        //Getting prefs
        prefs = shortCuts.getPrefs(this)

        //creating notification channels
        NotificationsUtils.createNotificationsChannels(this)


        val pInfo: PackageInfo
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
            val packageVersion = pInfo.versionName

            // The reset only applies when a version was stored on an earlier run and the intro
            // flag is currently false. A fresh install has no stored version, and the flag's
            // default is true.
            if (prefs.getString(
                    getString(R.string.app_version),
                    null
                ) != null && !prefs.getBoolean(
                    getString(R.string.show_network_intro),
                    true
                )
            ) {

                // A result of -1 means the stored version is older. Example: a stored "3.2.9"
                // gives -1, so the intro is shown again, while "3.3.0" or later leaves it off.
                if (shortCuts.versionCompare(
                        prefs.getString(getString(R.string.app_version), null),
                        "3.3.0"

                    ) == -1
                ) {

                    prefs.edit().putBoolean(getString(R.string.show_network_intro), true)
                        .apply()

                }
            }

            // Written after the comparison so the check sees the previous run's version; if the
            // package lookup fails, both the check and this write are skipped.
            prefs.edit().putString(getString(R.string.app_version), packageVersion)
                .apply()


        } catch (e: PackageManager.NameNotFoundException) {
        }


        //data sent when a notification is opened
        if (intent != null) {
            val intent = intent

            val extras = intent.extras

            if (extras != null) {

                // Bundle.getString gives null for non-string values, so those keys are logged with
                // null.
                for (key in extras.keySet()) {
                    GenericUtils.log(
                        "intent data: "
                            + key
                            + " - "
                            + extras.getString(key)
                    )
                }

                // Job categories only route here when the user is logged in; any other category,
                // or a logged-out user, falls through to the rich check. object_id is passed on as
                // jobId.
                if (extras.get("category") != null
                    && (extras.get("category") == "freelancer_invitation"
                            || extras.get("category") == "freelancer_reminder"
                            || extras.get("category") == "freelancer_booked")
                    && prefs.getBoolean(getString(R.string.is_logged_in), false)
                ) {
                    val i =
                        Intent(this@SplashActivity, ArchActivity::class.java)
                    i.putExtra("jobsNotificationClicked", true)
                    i.putExtra("jobId", extras.getString("object_id"))
                    i.putExtra("category", extras.getString("category"))
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                    return
                }

                // Only the exact string "true" counts as rich. The whole extras bundle is
                // forwarded, with richNotificationClicked added to it.
                if (extras.get("is_rich") != null && extras.getString("is_rich") == "true") {
                    val i = Intent(
                        this@SplashActivity,
                        ArchActivity::class.java
                    )
                    extras.putBoolean("richNotificationClicked", true)
                    i.putExtras(extras)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(i)
                    return
                }
            }


        }

        //if freelancer is logged in, he goes to ArchActivity
        if (prefs.getBoolean(getString(R.string.is_logged_in), false)) {
            GenericUtils.log("is published " + prefs.getBoolean(getString(R.string.is_published), true))
            startNewActivity(ArchActivity::class.java)
        } else {
            startNewActivity(LogInActivity::class.java)
        }
    }

    /**
     * Opens cls with NEW_TASK and CLEAR_TOP, then finishes the splash so Back does not return to
     * it.
     */
    private fun startNewActivity(cls: Class<*>) {
        val i = Intent(this@SplashActivity, cls)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        finish()

    }
}
