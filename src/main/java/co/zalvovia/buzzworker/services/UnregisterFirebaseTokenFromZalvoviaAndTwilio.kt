/*
 * Removes this device's push registration from two backends when the service is started, then
 * stops itself once both are done. onStartCommand reads the FCM token, then starts an asynchronous
 * Twilio flow and an asynchronous Zalvovia flow, and clears the cached prefs before either flow
 * replies. Each flow sets its own completion flag in its callbacks and then calls
 * terminateService. terminateService calls stopSelf only once both flags are true, so whichever
 * flow ends last stops the service.
 */
package co.zalvovia.buzzworker.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.IFreelancer
import co.zalvovia.buzzworker.home.arch.model.POJOs.DevicesPOJO
import co.zalvovia.buzzworker.home.chat.model.IChat
import co.zalvovia.buzzworker.home.chat.model.POJOs.TwilioTokenPOJO
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.utils.GenericUtils

import com.google.firebase.iid.FirebaseInstanceId
import com.jaredrummler.android.device.DeviceName

import com.twilio.chat.CallbackListener
import com.twilio.chat.ChatClient
import com.twilio.chat.ErrorInfo
import com.twilio.chat.StatusListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Deletes this device from Zalvovia devices table and unregisters its FCM token from Twilio
 */
class UnregisterFirebaseTokenFromZalvoviaAndTwilio : Service() {

    /**
     * Each flag is set to true in the callbacks of its flow, whether the flow succeeded or failed,
     * so that a failed unregister does not leave the service running.
     */
    internal var finishedUnregisteringZalvovia: Boolean = false
    internal var finishedUnregisteringTwilio: Boolean = false
    /**
     * Filled in onStartCommand and read later inside the Twilio callback, so it must be set before
     * unregisterTwilio is called.
     */
    internal var firebaseToken : String? = null

    internal var shortCuts = ShortCuts()


    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Uses the synchronous instance-id token getter, which can return null if no token has
        // been generated yet; that value is passed to Twilio unchanged.
        firebaseToken = FirebaseInstanceId.getInstance().token
        // The getAuth argument is evaluated before enqueue returns, so any value it supplies is
        // taken before clearPrefs runs.
        unregisterTwilio()
        // unregisterZalvovia reads the cached device id from prefs before it returns, so it runs
        // before the prefs are cleared below.
        unregisterZalvovia()

        /** remove all the data from cache
         */
        shortCuts.clearPrefs(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio)

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Get Twilio token and delete FCM token
     */
    private fun unregisterTwilio() {
        val iChat = shortCuts.getRetrofit(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio).create(IChat::class.java)
        iChat.getTwilioToken(shortCuts.getAuth(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio)).enqueue(object : Callback<TwilioTokenPOJO>{
            override fun onResponse(call: Call<TwilioTokenPOJO>, response: Response<TwilioTokenPOJO>) {
                GenericUtils.log("${response.code() }   ${response.message()}")
                // Only HTTP 200 leads on to the chat client; any other code, for example 401,
                // marks the Twilio side finished without unregistering.
                if (response.code() == 200) {
                    /** first, create a chat client with the twilio token
                     *  second, unregister the fcm token
                     */
                    val properties = ChatClient.Properties.Builder().createProperties()
                    // The body content is used as the Twilio access token; the !! throws if a 200
                    // response carries no body.
                    ChatClient.create(applicationContext, response.body()!!.content, properties, object : CallbackListener<ChatClient>() {
                        override fun onSuccess(chatClient: ChatClient) {
                            chatClient.unregisterFCMToken(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio.firebaseToken, object: StatusListener(){
                                override fun onSuccess() {
                                    // The client is shut down before the flag is set on both the
                                    // success and the error path, so it is released whichever way
                                    // the unregister ends.
                                    chatClient.shutdown()
                                    finishedUnregisteringTwilio = true
                                    terminateService()
                                }

                                override fun onError(errorInfo: ErrorInfo) {
                                    super.onError(errorInfo)
                                    chatClient.shutdown()
                                    finishedUnregisteringTwilio = true
                                    terminateService()
                                }
                            })
                        }

                        // Creation failure also counts as finished, so the service can still stop.
                        override fun onError(errorInfo: ErrorInfo?) {
                            super.onError(errorInfo)
                            finishedUnregisteringTwilio = true
                            terminateService()
                        }
                    })
                } else {
                    finishedUnregisteringTwilio = true
                    terminateService()
                }
            }

            override fun onFailure(call: Call<TwilioTokenPOJO>, t: Throwable) {
                finishedUnregisteringTwilio = true
                terminateService()
            }
        })
    }

    private fun unregisterZalvovia() {
        /** deviceId = 0 indicates there is no device id in cache, and we need to query Zalvovia first
         */
        var deviceId = 0
        // A ClassCastException, thrown when the stored value under this key is not an int, leaves
        // deviceId at 0 and sends the flow down the query path.
        try {
            deviceId = shortCuts.getPrefs(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio).getInt(getString(R.string.notificationsRegistrationID), 0)
        } catch (e: ClassCastException) {
        }

        // Read now, before the prefs are cleared: the unregister calls of the uncached path are
        // made later, once the device list has arrived.
        val iFreelancer = shortCuts.getRetrofit(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio).create(IFreelancer::class.java)
        val auth = shortCuts.getAuth(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio)
        val freelancerId = shortCuts.getFreelancerId(this@UnregisterFirebaseTokenFromZalvoviaAndTwilio)

        // With no cached id, the freelancer's device list is fetched and each entry whose name
        // equals this handset's model name gets an unregister call; if two entries share that
        // name, both are unregistered.
        if (deviceId == 0) {
            iFreelancer.getDevices(auth, freelancerId)
                    .enqueue(object : Callback<DevicesPOJO> {
                        override fun onResponse(call: Call<DevicesPOJO>, response: Response<DevicesPOJO>) {
                            val thisDeviceName = DeviceName.getDeviceName()
                            if (response.body() != null) {
                                for (device in response.body()!!.content) {
                                    if (thisDeviceName == device.name)    //found this device id
                                        // The !! throws if a matching device has no id.
                                        unregisterZalvoviaCall(iFreelancer, auth, freelancerId, device.id!!)
                                }
                            }
                            // Set right after the calls are enqueued, and also when the body is
                            // null or nothing matched. The unregister callbacks set it again
                            // later, which is harmless because it stays true.
                            finishedUnregisteringZalvovia = true
                            terminateService()
                        }

                        override fun onFailure(call: Call<DevicesPOJO>, t: Throwable) {
                            GenericUtils.log("unregister token failed ${t.message}")
                            finishedUnregisteringZalvovia = true
                            terminateService()
                        }
                    })
        } else
            unregisterZalvoviaCall(iFreelancer, auth, freelancerId, deviceId)
    }

    /**
     * Sends the unregister request for one device id and marks Zalvovia finished when the call
     * returns, whatever the outcome.
     */
    private fun unregisterZalvoviaCall(iFreelancer: IFreelancer, auth: String, freelancerId: String, deviceId: Int) {
        iFreelancer.unregisterDeviceOnZalvoviaFromFirebase(auth, freelancerId, deviceId)
                .enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        // Retrofit calls onResponse for any HTTP status, so an error response such
                        // as 404 is also treated as finished.
                        GenericUtils.log("unregister token success ${response.code()}  ${response.message()}")
                        finishedUnregisteringZalvovia = true
                        terminateService()
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        GenericUtils.log("unregister token failed ${t.message}")
                        finishedUnregisteringZalvovia = true
                        terminateService()
                    }
                })
    }

    /**
     * Example: Twilio replies first, so the flags are (false, true) and nothing happens; when
     * Zalvovia then replies they become (true, true) and stopSelf runs.
     */
    internal fun terminateService() {
        if (finishedUnregisteringZalvovia && finishedUnregisteringTwilio)
            stopSelf()
    }
}
