/*
 * Wraps a signup request and three helpdesk lookups as RxJava Observables that callers subscribe
 * to. The signup call opens a plain HttpURLConnection inside Observable.create and reports the
 * outcome as a Boolean. The three lookups go through helpdesk() with a basic-auth header and
 * reshape the returned entries into hash maps. No state is kept between calls: each call rebuilds
 * its URL or Retrofit service from the stored settings.
 */
package co.zalvovia.buzzworker.data.repos

import co.zalvovia.buzzworker.App
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.data.endpoints.AccountEndpoints
import co.zalvovia.buzzworker.utils.bases.BaseRepository
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.StorageUtils
import io.reactivex.Observable
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object GenericRepository : BaseRepository() {

    /**
     * Nothing is sent until a subscriber arrives. The stream emits true only when the GET returns
     * status 200. Any other status emits false. Any exception, such as a malformed URL or an I/O
     * failure, is printed and also emits false, so subscribers never receive an error signal from
     * this call.
     */
    fun signupToPortify(email: String, phone: String): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                // Email and phone are URL-encoded as UTF-8, so a+b@x becomes a%2Bb%40x in the
                // query string. The base address comes from a stored setting, with a built-in
                // default.
                val httpConnection = URL(StorageUtils.getString(R.string.portify_url, "https://www.portify.co/", App.app) + "signups/zalvovia?email=" + URLEncoder.encode(email, "UTF-8") + "&phone=" + URLEncoder.encode(phone, "UTF-8")).openConnection() as HttpURLConnection
                try {
                    httpConnection.requestMethod = "GET"
                    emitter.onNext(httpConnection.responseCode == 200)
                } finally {
                    // This runs whether or not reading the status code throws, so the connection
                    // is released before the outer catch emits false.
                    httpConnection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onNext(false)
            }
        }
    }

    /** The helpdesk's endpoints, at the address of the helpdesk_url setting. */
    private fun helpdesk() = NetworkUtils.getRetrofit(App.app).newBuilder().baseUrl(StorageUtils.getString(R.string.helpdesk_url, "https://helpdesk.example/", App.app)).build().create(AccountEndpoints::class.java)

    /**
     * Only entries whose description equals "worker" are kept, mapped from id to name. A missing
     * embedded block or entry list gives an empty map rather than an error. A kept entry with a
     * null id or name throws inside map and reaches subscribers as an error.
     */
    fun getSalesforceTopics(): Observable<HashMap<Int, String>> {
        return helpdesk().getSalesforceTopics(GenericUtils.encodeBasicAuth("helpdesk@support.example", "PASSWORD_PLACEHOLDER"))
                .map { t ->
                    val temp = HashMap<Int, String>()
                    if (t.embedded != null
                            && t.embedded?.entries != null)
                        t.embedded?.entries?.let {
                            it.forEach {
                                if (it.description.equals("worker"))
                                    temp.put(it.id!!, it.name!!)
                            }
                        }
                    temp
                }
    }

    fun getSalesforceAnswers(topicId: Int): Observable<HashMap<String, String>> {
        return helpdesk().getSalesforceAnswers(GenericUtils.encodeBasicAuth("helpdesk@support.example", "PASSWORD_PLACEHOLDER"), topicId)
                .map { t ->
                    val temp = HashMap<String, String>()
                    if (t.embedded != null
                            && t.embedded?.entries != null)
                        t.embedded?.entries?.let {
                            it.forEach {
                                // Keys are question texts, so when a question appears twice, the
                                // answer of the last entry seen wins.
                                temp.put(it.question!!, it.answer!!)
                            }
                        }
                    temp
                }
    }

    /**
     * Same reshaping as getSalesforceAnswers, but over the entries returned for the search term.
     */
    fun getSalesforceSearch(term: String): Observable<HashMap<String, String>> {
        return helpdesk().getSalesforceSearch(GenericUtils.encodeBasicAuth("helpdesk@support.example", "PASSWORD_PLACEHOLDER"), term)
                .map { t ->
                    val temp = HashMap<String, String>()
                    if (t.embedded != null
                            && t.embedded?.entries != null)
                        t.embedded?.entries?.let {
                            it.forEach {
                                temp.put(it.question!!, it.answer!!)
                            }
                        }
                    temp
                }
    }
}
