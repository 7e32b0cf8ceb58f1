/*
 * Sets up app-wide services once, when the process starts. onCreate first stores the instance in
 * the companion. It then builds a user agent from the stored device ID and hands both values to
 * NetworkUtils. Next it starts Sentry with the stored freelancer's ID and email, plus an
 * environment breadcrumb and tag. Last, it parses the stored freelancer JSON and sets the
 * analytics user property only when that parse yields content. attachBaseContext enables MultiDex
 * before onCreate runs.
 */
package co.zalvovia.buzzworker

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.utils.BuzzworkerUtils
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.StorageUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jaredrummler.android.device.DeviceName
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.event.BreadcrumbBuilder
import io.sentry.event.UserBuilder
import java.util.HashMap
import net.danlew.android.joda.JodaTimeAndroid

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // Assigned first so App.app is set before the rest of onCreate runs; reading the lateinit
        // field before this throws.
        app = this

        // ------------------ Setting up network stuff ------------------
        val deviceID =
            StorageUtils.getString(R.string.device_id, "", this@App)!!

        // Example: version 1.2.0 on SDK 30 gives "ExampleWhitelabelledFreelancerAndroid/1.2.0
        // (Android 30; device name; device ID)".
        val userAgent =

            String.format(
                "%s/%s (Android %s; %s; %s)",
                "ExampleWhitelabelledFreelancerAndroid", GenericUtils.getAppVersionName(this@App),
                Build.VERSION.SDK_INT, DeviceName.getDeviceName(), deviceID
            )

        NetworkUtils.initiate(deviceID, userAgent)

        // ------------------ Environment data ------------------
        val database: String =
            if (GenericUtils.isDev(this@App)) "test" else "prod"
        // These params become the Sentry breadcrumb data; environment is "test" when
        // GenericUtils.isDev is true, otherwise "prod".
        val params = HashMap<String, String>()
        params["environment"] = database

        // The stored environment_mode int picks the server, falling back to ShortCuts' default
        // when none is stored, and getServerURL turns that int into the name that gets recorded.
        val serverName = ShortCuts().getServerURL(
            StorageUtils.getInt(
                R.string.environment_mode,
                ShortCuts().getDefaultServerUrl(),
                this@App
            ),
            this@App
        )

        params["server_name"] = serverName

        // ------------------ Initiating Sentry ------------------

        //Set dsn, then set the context's user object so crashes will be tied to a user:
        Sentry.init(
            getString(R.string.sentry_dsn),
            AndroidSentryClientFactory(this@App)
        )

        // Comes after Sentry.init, so the user, breadcrumb and tag are set on the context of the
        // client it just created.
        Sentry.getContext().user = UserBuilder().setId(
            BuzzworkerUtils.getFreelancerId(this@App)
        )
            .setEmail(BuzzworkerUtils.getFreelancerEmail(this@App))
            .build()

        Sentry.getContext().recordBreadcrumb(
            BreadcrumbBuilder().setData(params).build()
        )

        Sentry.getContext()
            .addTag("environment", database)

        JodaTimeAndroid.init(this)

        // ------------------ Setting Analytics ID ------------------

        val freelancerJson = StorageUtils.getString(
            R.string.freelancer_pojo,
            GenericUtils.jsonToString(null),
            this@App
        )

        // a stored value that fails to parse is treated as no freelancer
        val freelancerPojo: FreelancerPOJO? = try {
            Gson()
                .fromJson(
                    freelancerJson,
                    FreelancerPOJO::class.java
                )
        } catch (e: Exception) {
            null
        }

        // The parsed object only decides whether the property is set; the value sent is the ID
        // from BuzzworkerUtils, not a field of the parsed object.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        if (freelancerPojo != null &&
            freelancerPojo.content != null

        ) {
            mFirebaseAnalytics.setUserProperty(
                "freelancer_id",
                BuzzworkerUtils.getFreelancerId(this@App)
            )
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so classes in secondary dex files can already
        // load when onCreate starts.
        MultiDex.install(this)
    }

    companion object {
        /**
         * Holds the running Application, set at the start of onCreate.
         */
        lateinit var app: App
    }
}
