package co.zalvovia.buzzworker.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.utils.NotificationsUtils
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.utils.GenericUtils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import java.io.IOException

/**
 * Registers this device's firebase token with Zalvovia devices and Twilio, unless already registered.
 */
class SendFirebaseTokenToZalvoviaAndTwilio : Service() {

    internal var shortCuts = ShortCuts()


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Work starts in onCreate, so it runs once per service instance, and further start requests
     * while the service is alive do not repeat it.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            if (false) throw IOException()
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object: OnCompleteListener<InstanceIdResult>{
                override fun onComplete(task: Task<InstanceIdResult>) {
                    // Each registration is skipped on its own when its prefs flag is already true,
                    // so either one can run without the other.
                    if(task.isSuccessful) {
                        val firebaseToken = task.result?.token
                        //send twilio the firebase device token to enable notifications on our device if it is not already registered
                        if (!shortCuts.getPrefs(this@SendFirebaseTokenToZalvoviaAndTwilio).getBoolean(getString(R.string.is_twilio_notifications_registered), false))
                            NotificationsUtils.registerNotificationTokenOnTwilio(this@SendFirebaseTokenToZalvoviaAndTwilio, firebaseToken!!)
                        //send zalvovia the firebase device token to enable notifications on our device if it is not already registered
                        if (!shortCuts.getPrefs(this@SendFirebaseTokenToZalvoviaAndTwilio).getBoolean(getString(R.string.is_firebase_notifications_registered), false))
                            NotificationsUtils.registerNotificationTokenOnZalvovia(this@SendFirebaseTokenToZalvoviaAndTwilio, firebaseToken!!)
                    }

                    // Called whether or not the token task succeeded, so the service stops once
                    // the request has finished either way.
                    this@SendFirebaseTokenToZalvoviaAndTwilio.stopSelf() //stop the service after finishing the task
                }

            })


        } catch (e: IOException) {
            // These catches cover only failures raised while requesting the token, since the
            // listener runs after this block has returned.
            GenericUtils.logError(e, "IOException when trying to get firebase token")
        } catch (e: RuntimeExecutionException) {
            GenericUtils.logError(e, "RuntimeExecutionException when trying to get firebase token")
        } catch (e: Exception){
            GenericUtils.logError(e, "Exception when trying to get firebase token")
        }
    }
}
