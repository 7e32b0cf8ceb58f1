/*
 * Builds, shows and cancels the app's notifications, registers its notification channels, and
 * registers the Firebase push token with two back ends. setBase only configures a caller-supplied
 * builder, and the caller builds it and passes the result to sendNotification under an id such as
 * those in Ids. createNotificationsChannels registers a fixed subset of Channels once per install,
 * on API 26 and later. Each registration function chains asynchronous callbacks and records
 * success in StorageUtils flags, so callers can check those flags to see whether registration
 * completed. All failures except one logged network error are dropped silently.
 */
package co.zalvovia.buzzworker.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.IFreelancer
import co.zalvovia.buzzworker.home.arch.model.POJOs.DeviceSinglePOJO
import co.zalvovia.buzzworker.home.chat.model.IChat
import co.zalvovia.buzzworker.home.chat.model.POJOs.TwilioTokenPOJO
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.StorageUtils

import com.jaredrummler.android.device.DeviceName
import com.twilio.chat.CallbackListener
import com.twilio.chat.ChatClient
import com.twilio.chat.ErrorInfo
import com.twilio.chat.StatusListener

import java.util.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NotificationsUtils {

    fun setBase(
        builder: NotificationCompat.Builder, context: Context, title: String, content: String,
        statusBarText: String, withSound: Boolean = true
    ): NotificationCompat.Builder {
        // The same URI is built in createNotificationsChannels; on API 26+ the channel's sound
        // applies instead of the one set on this builder.
        val soundUri = Uri
            .parse("android.resource://" + context.packageName + "/2131821031")
        // Returns the same builder so the caller can keep chaining (channel id, actions) before
        // build(). Auto-cancel removes the notification when tapped, and BigTextStyle lets long
        // content expand past one line.
        return builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setSound(soundUri)
            .setSmallIcon(R.drawable.icon_logo_white)
            .setAutoCancel(true)
            .setContentTitle(title).setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setTicker(statusBarText)
    }

    /**
     * Posting again with an id that is already showing replaces that notification rather than
     * adding a second one.
     */
    fun sendNotification(context: Context, notificationId: Int, notification: Notification) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(notificationId, notification)
    }

    fun cancelNotification(context: Context, notificationId: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(notificationId)
    }

    fun createNotificationsChannels(context: Context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only these six channels are created here; other Channels entries are not registered
            // by this method.
            val channels = arrayOf(
                Channels.CLOCK_IN_OUT,
                Channels.JOB_AVAILABLE,
                Channels.JOB_CONFIRMED,
                Channels.JOB_FEEDBACK_NEEDED,
                Channels.CHAT_MESSAGE,
                Channels.OTHER
            )
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            // Must match the URI in setBase so both point at the same sound.
            val soundUri = Uri.parse("android.resource://" + context.packageName + "/2131821031")
            channels.forEach { it ->
                val name = it.title
                val description = it.description
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(it.id, name, importance)
                channel.description = description
                channel.setSound(
                    soundUri,
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .build()
                )
                // Android reads this as alternating pause and vibrate times in milliseconds: wait
                // 200, vibrate 100, pause 300, vibrate 100, pause 400.
                channel.vibrationPattern = longArrayOf(200, 100, 300, 100, 400)
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager!!.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Gets a Twilio token from the server, stores it under twilio_token, then opens a temporary
     * ChatClient only to register the Firebase token. The flag is_twilio_notifications_registered
     * is set only when every step succeeds. A non-200 response, a transport failure or a
     * registration error leaves the flag unchanged and reports nothing.
     */
    fun registerNotificationTokenOnTwilio(context: Context, firebaseToken: String) {
        // Inside apply, this refers to the ShortCuts instance that supplies the Retrofit client
        // and auth value.
        ShortCuts().apply {
            this.getRetrofit(context).create(IChat::class.java)
                .getTwilioToken(this.getAuth(context))
                .enqueue(object : Callback<TwilioTokenPOJO> {
                    override fun onResponse(
                        call: Call<TwilioTokenPOJO>, response: Response<TwilioTokenPOJO>
                    ) {
                        if (response.code() == 200) {
                            val props =
                                ChatClient.Properties.Builder().createProperties()
                            // The token is stored before the chat client is created, so it stays
                            // saved even if registration fails later.
                            val twilioToken = response.body()!!.content
                            StorageUtils.storeItem(
                                R.string.twilio_token, twilioToken, context
                            )
                            ChatClient.create(
                                context, twilioToken, props,
                                object : CallbackListener<ChatClient>() {
                                    override fun onSuccess(chatClient: ChatClient) {
                                        chatClient.registerFCMToken(
                                            firebaseToken,
                                            object: StatusListener() {
                                                override fun onSuccess() {
                                                    StorageUtils.storeItem(
                                                        R.string.is_twilio_notifications_registered,
                                                        true, context
                                                    )
                                                    // The client is shut down on both outcomes because
                                                    // it exists only for this one registration call.
                                                    chatClient.shutdown()
                                                }

                                                override fun onError(errorInfo: ErrorInfo) {
                                                    chatClient.shutdown()
                                                }
                                            }
                                        )
                                    }
                                })
                        }
                    }

                    override fun onFailure(call: Call<TwilioTokenPOJO>, t: Throwable) {
                    }
                })
        }
    }

    /**
     * Sends this device's model, package name, Firebase token and a numeric key of at most 7
     * characters to the server. On a 200 response it saves the returned registration id and sets
     * is_firebase_notifications_registered.
     */
    fun registerNotificationTokenOnZalvovia(context: Context, firebaseToken: String) {
        ShortCuts().apply {
            val key =
                if (StorageUtils.getString(
                        R.string.device_id,
                        null,
                        context
                    ) == null
                ) {
                    // A random value in [0, 1147483646) followed by ten characters, then cut to 7.
                    // Example: nextInt gives 42, so "421000000000" becomes "4210000". If nextInt
                    // gives 123456789, "1234567891000000000" becomes "1234567".
                    val num =
                        (Random().nextInt(1147483646).toString() + "1000000000")
                    val numN = this@NotificationsUtils.reduceNumberABit(num)
                    // Stored once, so later calls reuse the same key.
                    StorageUtils.storeItem(R.string.device_id, numN, context)
                    numN
                } else {
                    // Trimmed again in case the stored value is longer than 7 characters. Values
                    // of 7 characters or fewer come back unchanged.
                    this@NotificationsUtils
                        .reduceNumberABit(
                            StorageUtils.getString(
                                R.string.device_id,
                                "",
                                context
                            )!!
                        )
                }
            // Both calls parse the key, so a stored value that is not numeric throws here before
            // any request is sent. Seven digits always fit in an Int.
            GenericUtils.log(key.toLong())
            GenericUtils.log(key.toInt())
            // Already at most 7 characters, so this returns key unchanged.
            val keyToReg = this@NotificationsUtils.reduceNumberABit(key)
            val modelName = DeviceName.getDeviceName()
            // The package name is what gets sent in the OS-name argument.
            val osName = context.packageName
            this.getRetrofit(context).create(IFreelancer::class.java)
                .registerDeviceOnZalvoviaForFirebase(
                    this.getAuth(context), this.getFreelancerId(context),
                    modelName, osName, firebaseToken, keyToReg
                ).enqueue(object : Callback<DeviceSinglePOJO> {
                    override fun onFailure(call: Call<DeviceSinglePOJO>, t: Throwable) {
                        GenericUtils.log(t.message)
                    }

                    override fun onResponse(
                        call: Call<DeviceSinglePOJO>,
                        response: Response<DeviceSinglePOJO>
                    ) {
                        if (response.code() == 200) {
                            // The !! operators throw inside the callback if the body or its id is
                            // null.
                            StorageUtils.storeItem(
                                R.string.notificationsRegistrationID,
                                response.body()!!.content.id!!, context
                            )
                            StorageUtils.storeItem(
                                R.string.is_firebase_notifications_registered,
                                true, context
                            )
                        }
                    }
                })
        }
    }

    /**
     * Keeps only the first 7 characters by dropping the last character one at a time. For example,
     * "12345678" becomes "1234567", and a string of 7 characters or fewer is returned as is.
     */
    private fun reduceNumberABit(key: String): String {
        var key1 = key
        while (key1.length > 7) {
            key1 = key1.substring(0, key1.length - 1)
        }
        return key1
    }

    /**
     * The id is what NotificationChannel and the builder use. The title and description are what
     * users see in system settings.
     */
    data class Channel(val id: String, val title: String, val description: String)
    object Channels {
        val CLOCK_IN_OUT = Channel(
            "clock_in_out",
            "Clock in and out",
            "The notification during a job to manage your clock-in/out status."
        )
        val JOB_AVAILABLE = Channel(
            "job_available",
            "New available jobs",
            "Notifications about new available jobs."
        )
        val JOB_CONFIRMED = Channel(
            "job_confirmed",
            "Confirmed jobs",
            "Notifications about jobs that got confirmed."
        )
        val JOB_FEEDBACK_NEEDED = Channel(
            "job_feedback_needed",
            "Leave feedback reminder",
            "Notifications about completed jobs that are awaiting for your feedback."
        )
        val CHAT_MESSAGE = Channel(
            "chat_message",
            "Chat message",
            "New chat messages notifications."
        )
        val BUZZPOINTS = Channel(
            "buzzpoints",
            "BuzzPoints",
            "Notifications related to your BuzzPoints."
        )
        val NETWORK = Channel(
            "network",
            "Network & Connections",
            "Notifications related to your connections."
        )

        val OTHER = Channel(
            "other",
            "Other",
            "Notifications that don't fit any of these categories."
        )

        /**
         * Not included in the list that createNotificationsChannels registers.
         */
        val UNCATEGORIZED = Channel("dummy_id", "", "")

    }

    /**
     * Fixed notification ids. Reusing one with sendNotification replaces that notification, and
     * cancelNotification removes it.
     */
    object Ids {
        const val CLOCKING = 1
        const val CLOCKING_ERROR = 2
    }
}
