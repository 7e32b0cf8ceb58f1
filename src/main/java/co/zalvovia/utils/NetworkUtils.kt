/*
 * Builds Retrofit clients for the backend environment picked by a stored integer, and sorts RxJava
 * request outcomes into typed callbacks. initiate stores the device id and user agent that every
 * request sends as headers, so it must run before requests are made; until then both headers keep
 * their initial values. Each getRetrofit call builds a new OkHttp client and reads the environment
 * mode again, so a changed mode applies to the next client. HttpObserver wraps DisposableObserver
 * and calls onResponse for every event before dispatching it.
 */
package co.zalvovia.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import io.reactivex.observers.DisposableObserver

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkUtils {
    const val SERVER_URL = "https://app.example"
    const val SERVER_URL_DEV = "https://integration.app.example"
    const val SERVER_URL_DEMO = "https://demo.app.example"
    const val OTHER_URL = "https://other.app.example"
    const val JOHN_LOCAL_URL = "http://10.0.20.64:8000"

    /**
     * Environment mode values stored under environment_mode; getServerURL maps each one to a base
     * URL.
     */
    const val ZALVOVIA_PROD_ON = 0
    const val ZALVOVIA_DEMO_ON = 1
    const val ZALVOVIA_DEVELOPMENT_ON = 2
    const val OTHER_ON = 5
    const val CUSTOM_URL_ON = 6

    const val JOHN_LOCAL_ON = 4
    private var deviceId = ""
    private var userAgent = ""

    fun getRetrofit(context: Context): Retrofit {
        return makeRetrofit(context, 20)
    }

    fun initiate(deviceId: String, userAgent: String) {
        NetworkUtils.deviceId = deviceId
        NetworkUtils.userAgent = userAgent
    }

    /**
     * A mode without a case yields an empty base URL; CUSTOM_URL_ON reads the URL saved under
     * custom_base_url.
     */
    private fun getServerURL(urlInt: Int, context: Context): String {
        return when (urlInt) {
            OTHER_ON -> OTHER_URL
            ZALVOVIA_PROD_ON -> SERVER_URL
            ZALVOVIA_DEMO_ON -> SERVER_URL_DEMO
            ZALVOVIA_DEVELOPMENT_ON -> SERVER_URL_DEV
            JOHN_LOCAL_ON -> JOHN_LOCAL_URL
            CUSTOM_URL_ON -> StorageUtils.getString(R.string.custom_base_url, "", context)!!
            else -> ""
        }
    }

    /**
     * Always returns ZALVOVIA_PROD_ON, which is the fallback when no environment mode has been
     * stored.
     */
    private val defaultServerUrl: Int
        get() {
			var serverUrl: Int = ZALVOVIA_PROD_ON
            return serverUrl
        }

    private fun makeRetrofit(context: Context, timeOutSeconds: Int): Retrofit {
        val httpClient = OkHttpClient().newBuilder()
        // The same timeout, 20 seconds when called from getRetrofit, applies to both reading and
        // connecting.
        val longTimeout = timeOutSeconds.toLong()
        httpClient.readTimeout(longTimeout, TimeUnit.SECONDS)
        httpClient.connectTimeout(longTimeout, TimeUnit.SECONDS)

        val interceptor = HttpLoggingInterceptor()
        // Bodies are logged only when the app is built debuggable; because this interceptor is
        // added first, it sees each request before the header interceptor below adds its headers.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        interceptor.setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        httpClient.addInterceptor(interceptor)

        httpClient.addInterceptor({ chain ->
            val request = chain.request().newBuilder()
                    .addHeader("User-Agent", userAgent)
                    .addHeader("X-Device-ID", deviceId)
                    .build()
            chain.proceed(request)
        })

        val client = httpClient.build()
        val retrofit = Retrofit.Builder()
                .baseUrl(getServerURL(StorageUtils.getInt(R.string.environment_mode, defaultServerUrl, context), context))
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
        return retrofit
    }

    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // Elvis binds tighter than &&, so netInfo!! runs only after isAvailable was true, which
        // means netInfo is non-null there.
        return netInfo?.isAvailable ?: false && netInfo!!.isConnectedOrConnecting
    }

    fun getAuth(context: Context): String {
        return "Token " + StorageUtils.getString(R.string.token, "", context)
    }


    /**
     * onResponse sees each event first: the item, the Throwable, or null on completion. A
     * single-item stream therefore calls it twice, once with the item and once with null.
     */
    abstract class HttpObserver<T> : DisposableObserver<T>() {

        override fun onNext(t: T) {
            onResponse(t)
            onSuccess(t)
        }

        override fun onError(e: Throwable) {
            onResponse(e)

            if (e is HttpException) {
                val errorResponse = e.response()
                onUnsuccess(errorResponse)
            } else if (e is SocketTimeoutException) {
                onTimeout(R.string.request_timeout_message)
            } else if (e is IOException) {
                onNetworkError(R.string.request_network_error_message)
            } else {
                onUnknownError(e.message)
            }
        }

        override fun onComplete() {
            onResponse(null)
        }

        open fun onResponse(t: Any?) {
        }

        protected abstract fun onSuccess(t: T)
        protected abstract fun onUnsuccess(errorResponse: Response<*>)
        protected abstract fun onTimeout(messageRes: Int)
        protected abstract fun onNetworkError(messageRes: Int)
        protected abstract fun onUnknownError(message: String?)
    }
}
