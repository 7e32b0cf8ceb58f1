/*
 * Groups stateless Android helpers: Logcat and Sentry logging, Gson conversion, permission and
 * foreground checks, dp conversion, and phone, email and share intents. It also covers view
 * visibility, keyboard hiding, package lookups, Basic-auth headers and small string and drawable
 * builders. No mutable state is kept, so the helpers can be called in any order. Lookup and parse
 * failures from the package manager or Gson come back as fallback values such as false, null or
 * "x.x" rather than being rethrown.
 */
package co.zalvovia.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.squareup.picasso.Picasso

import io.sentry.Sentry
import io.sentry.event.Event
import io.sentry.event.EventBuilder
import io.sentry.event.interfaces.ExceptionInterface

object GenericUtils {

    /**
     * Request codes for notification PendingIntents. The values differ so the normal click and the
     * error click do not share one PendingIntent.
     */
    object PendingIntentIds {
        const val CLOCKING_NOTIFICATION_CLICK = 1
        const val CLOCKING_ERROR_NOTIFICATION_CLICK = 2
    }

    fun log(o: Any?) {
        // Every call logs at info level under the fixed tag "tagg". A null argument is logged as
        // the text "null".
        Log.i("tagg", o.toString())
    }

    fun logError(message: String?) {
        // A null message is ignored entirely. Otherwise it goes to Logcat and to Sentry as a plain
        // message prefixed with "message: ".
        message?.let {
            log(it)
            Sentry.capture("message: $it")
            return
        }
    }

    fun logError(error: Throwable, message: String? = null) {
        // The explicit message wins; when absent, the throwable's own message is used, which may
        // itself be null and then appears as "null". The event carries the stack through
        // ExceptionInterface at WARNING level and is not written to Logcat.
        val rawMessage = message ?: error.message
        Sentry.capture(EventBuilder()
            .withLevel(Event.Level.WARNING)
            .withMessage("message: $rawMessage")
            .withSentryInterface(ExceptionInterface(error))
        )
    }


    // JSON UTILS
    fun jsonToString(obj: Any?): String {
        // A new Gson is built per call; a null object serializes to "null".
        return Gson().toJson(obj)
    }

    inline fun <reified T> stringToJson(obj: String?): T? {

        // The reified T lets the type reach Gson as a Class, so generic arguments such as List<X>
        // are erased. Any parse or type failure returns null instead of throwing, so callers
        // cannot tell malformed JSON from a null input.
        return try {
            val gson = Gson()
            gson.fromJson(obj, T::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    // ENVIRONMENT
    fun isDev(context: Context): Boolean = if (StorageUtils.getInt(R.string.environment_mode, context = context) != 0) true else false

    // PERMISSIONS
    fun hasPermission(permission: String, context: Context) =  ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Wraps the single permission in a one-element array. The outcome arrives through the
     * activity's onRequestPermissionsResult with the same requestCode.
     */
    fun requestPermission(activity: Activity, permission: String, requestCode: Int)  = ActivityCompat.requestPermissions(activity, Array(1) { permission }, requestCode)

    // APP STATE
    fun isAppInForeground(): Boolean {
        // Before Jelly Bean this always reports not in foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills the passed object for this process; both foreground and visible
        // importance count as in foreground.
        ActivityManager.getMyMemoryState(appProcessInfo)
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
    }


    // DISPLAY CONVERSION
    fun getDP(dp: Double, context: Context): Int {

        val r = context.resources
        // toInt truncates: 1.5 dp at density 3.0 is 4.5 px and returns 4.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            r.displayMetrics
        ).toInt()
    }


    // CONTACTS
    fun makeCall(phoneNumber: String, activity: Activity?) {
        try {
            // ACTION_CALL dials immediately and needs the CALL_PHONE permission. With a null
            // activity, nothing starts.
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:${phoneNumber}")
            activity?.startActivity(intent);
        } catch (e: ActivityNotFoundException) {
            Log.e("Calling a Phone Number", "Call failed", e)
        }
    }

    fun sendEmail(email: String, activity: Activity?) {

        val emailIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type narrows matches to email clients. The installed-app query then
        // decides between a toast and a chooser.
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        val emailApps = activity?.packageManager?.queryIntentActivities(emailIntent, 0)
        if (emailApps.isNullOrEmpty()) {
            Toast.makeText(activity, "There is not an email app installed in your phone, please call us instead", Toast.LENGTH_SHORT).show()
        } else {
            activity?.startActivity(Intent.createChooser(emailIntent, "Send us a message"))
        }
    }

    // STRING FILTERS
    fun addCommasToNumericString(number: String): String {
        var counter = 0
        var numberWithCommas = ""
        // Walks characters from the right, inserting a comma after each third one except before
        // the first character. "1234567" becomes "1,234,567", "123" stays "123", and an empty
        // string returns empty.
        for (index in number.length - 1 downTo 0) {
            numberWithCommas = number[index].toString() + numberWithCommas
            counter++
            if (counter % 3 == 0 && index > 0) {
                numberWithCommas = "," + numberWithCommas
            }
        }
        return numberWithCommas
    }

    fun getAppVersionName(context: Context): String {
        return try {
            // Reads this app's versionName; a lookup failure returns the placeholder "x.x".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "x.x"
        }
    }


    fun isViewVisible(view: View?, activity: Activity): Boolean {

        if (view == null) { return false }
        if (!view.isShown) { return false }
        val actualPosition = Rect()
        // Visible means shown and overlapping the display. The view's on-screen rectangle is
        // intersected with the full screen rectangle, and intersect returns whether they overlap.
        view.getGlobalVisibleRect(actualPosition)
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val screen = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        return actualPosition.intersect(screen)
    }

    fun isAppInstalledByPackage(context: Context, appPackage: String): Boolean {
        return try {
            // Presence is tested by requesting the package info; NameNotFoundException means not
            // installed.
            context.packageManager.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    fun encodeBasicAuth(username: String, password: String): String {
        val authKey = "$username:$password"
        // NO_WRAP keeps the encoded value on one line so it fits a header. Example: "a" and "b"
        // give "Basic YTpi".
        return "Basic ${Base64.encodeToString(authKey.toByteArray(), Base64.NO_WRAP)}"
    }

    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        val currentFocusedView = activity.currentFocus
        // Without a focused view there is no window token, so nothing is hidden.
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }  fun hideKeyboard(fragment: Fragment) {
        // A fragment not attached to an activity makes this a no-op. Otherwise it behaves like the
        // Activity overload.
        val activity = fragment.activity
        if (activity != null) {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            val currentFocusedView = activity.currentFocus
            if (currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    fun generateOblongShape(color: Int): GradientDrawable {

        val shape = GradientDrawable()

        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(color)
        // A corner radius far above typical view heights fully rounds both short ends, giving a
        // pill shape.
        shape.cornerRadius = 1000f

        return shape

    }


    // VIEW UTILS
    fun setImageFromUrl(imageView: ImageView, remoteImageUrl: String) = Picasso.get().load(remoteImageUrl).into(imageView)

    /**
     * The literal text "null" also counts as void, while a string of spaces does not.
     */
    fun isNotVoid(text: String?) = text != null && text != "null" && text.isNotEmpty()

    // INTENT UTILS
    fun getShareIntent(title: String, message: String): Intent {

        // Returns a bare ACTION_SEND intent; the caller must start it or wrap it in a chooser.
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, message)
        }


    }

}
