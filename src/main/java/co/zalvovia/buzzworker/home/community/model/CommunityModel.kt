/*
 * Runs the community features' REST calls through a Retrofit interface: points, leaderboards,
 * network connections, freelancer search and replacement eligibility. Each public method enqueues
 * one asynchronous call and returns nothing. Results reach callers only as events on the default
 * EventBus, so subscribers must be registered before a request is made. Success paths post the
 * response body, and several also cache it as Gson JSON in the prefs from ShortCuts. Non-success
 * statuses and transport failures post the same event type carrying null, false or -1.
 */
package co.zalvovia.buzzworker.home.community.model

import android.content.Context

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.community.model.POJOs.ConnectionPOJO
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardMyRankPOJO
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO
import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO
import co.zalvovia.buzzworker.home.community.model.POJOs.PointsPOJO
import co.zalvovia.buzzworker.home.community.model.POJOs.SearchFreelancerBody
import co.zalvovia.buzzworker.home.community.model.events.EventOnConnectionAdded
import co.zalvovia.buzzworker.home.community.model.events.EventOnConnectionRemoved
import co.zalvovia.buzzworker.home.community.model.events.EventOnLeaderboardMyRankReceived
import co.zalvovia.buzzworker.home.community.model.events.EventOnLeaderboardsReceived
import co.zalvovia.buzzworker.home.community.model.events.EventOnNetworkReceived
import co.zalvovia.buzzworker.home.community.model.events.EventOnPointsReceived
import co.zalvovia.buzzworker.home.community.model.events.EventOnSearchEmail
import co.zalvovia.buzzworker.home.community.model.events.EventOnSearchMobile
import co.zalvovia.buzzworker.home.community.model.events.EventOnSearchMobileContacts
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobReplacementEligibleFreelancersResponse
import co.zalvovia.buzzworker.utils.ShortCuts
import co.zalvovia.utils.DateUtils

import com.google.gson.Gson

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context is used on every call to resolve string-resource preference keys, read the auth
 * token and freelancer id, and reach shared preferences.
 */
class CommunityModel(internal var context: Context) {

    private var shortCuts: ShortCuts = ShortCuts()
    private var eventBus: EventBus = EventBus.getDefault()
    private var iCommunity: ICommunity

    init {
        // The Retrofit proxy is built once per model instance from the ShortCuts-configured
        // client, so auth is not baked in and is passed per request instead.
        iCommunity = shortCuts.getRetrofit(context).create(ICommunity::class.java)
    }

    /**
     * The type picks the lower bound sent as since and is echoed back in EventOnPointsReceived, so
     * a subscriber can tell which of several concurrent points requests answered.
     */
    fun requestPoints(type: Int) {

        // The int is matched against RequestPoints ordinals, so callers must pass ordinal values,
        // not arbitrary codes.
        val since: String = when (type) {
            RequestPoints.LAST_7_DAYS.ordinal -> {
                // Only hour and minute are zeroed, so seconds and millis survive: a call at
                // 14:35:20 yields 00:00:20 on the day seven days earlier.
                var last7days = DateTime.now().withHourOfDay(0).withMinuteOfHour(0)
                last7days = last7days.minusDays(7)
                DateUtils.getIsoFromDateTime(last7days)
            }
            // Midnight on the first day of the current month, converted to ISO by DateUtils like
            // the seven-day bound.
            RequestPoints.THIS_MONTH.ordinal -> DateUtils.getIsoFromDateTime(DateTime.now().withDayOfMonth(1).withTimeAtStartOfDay())
            RequestPoints.NEW_POINTS_BANNER.ordinal -> {
                // Reads the timestamp written on the last successful banner request. With nothing
                // stored yet it falls back to now, so the first banner request asks only for
                // points from this moment on.
                shortCuts.getPrefs(context).getString(context.getString(R.string.last_shown_points_banner), DateTime.now().toString())
            }
            // History and any unrecognised type send an empty since string unchanged.
            RequestPoints.POINTS_HISTORY.ordinal -> ""
            else -> ""
        }

        iCommunity.getPoints(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), since, 1).enqueue(object : Callback<PointsPOJO> {
            override fun onResponse(call: Call<PointsPOJO>, response: Response<PointsPOJO>) {
                // Success here means exactly status 200, so any other 2xx code is reported like a
                // failure with a null body.
                if (response.code() == 200) {
                    // The event goes out before any caching. Only three types write prefs:
                    // seven-day results are cached, history caches its body plus the time it was
                    // opened, and the banner advances its since marker. THIS_MONTH results are
                    // never stored.
                    eventBus.post(EventOnPointsReceived(response.body(), type))
                    if (type == RequestPoints.LAST_7_DAYS.ordinal) {
                        shortCuts.getPrefs(context).edit().putString(context.getString(R.string.buzzpoints_seven_days_pojo), Gson().toJson(response.body())).apply()
                    } else if (type == RequestPoints.POINTS_HISTORY.ordinal) {
                        shortCuts.getPrefs(context).edit().putString(context.getString(R.string.points_history_pojo), Gson().toJson(response.body())).apply()
                        shortCuts.getPrefs(context).edit().putString(context.getString(R.string.last_opened_points_history), DateTime.now().toString()).apply()
                    } else if (type == RequestPoints.NEW_POINTS_BANNER.ordinal) {
                        // Advancing this marker means the next banner request covers only points
                        // earned after this successful fetch.
                        shortCuts.getPrefs(context).edit().putString(context.getString(R.string.last_shown_points_banner), DateTime.now().toString()).apply()
                    }
                } else {
                    eventBus.post(EventOnPointsReceived(null, type))
                }
            }

            override fun onFailure(call: Call<PointsPOJO>, t: Throwable) {
                eventBus.post(EventOnPointsReceived(null, type))
            }
        })
    }

    /**
     * Vehicle takes precedence over role: when vehicle is non-null it keys both the event and the
     * cache, otherwise role does.
     */
    fun requestLeaderboards(vehicle: String?, role: String?, page: Int) {
        iCommunity.getLeaderboards(shortCuts.getAuth(context), vehicle, role, page).enqueue(object : Callback<LeaderboardPOJO> {
            override fun onResponse(call: Call<LeaderboardPOJO>, response: Response<LeaderboardPOJO>) {
                val id = context.getString(R.string.leaderboards_list)
                val _id: String
                if (response.isSuccessful) {
                    if (vehicle != null) {
                        eventBus.post(EventOnLeaderboardsReceived(response.body(), vehicle, false))
                        // The cache key is the leaderboards_list resource string with the vehicle
                        // or role appended, giving one slot per leaderboard.
                        _id = id + vehicle
                    } else {
                        eventBus.post(EventOnLeaderboardsReceived(response.body(), role, false))
                        _id = id + role
                    }

                    // Only page 1 is cached, so later pages never overwrite the stored first page.
                    if (page == 1)
                        shortCuts.getPrefs(context).edit().putString(_id, Gson().toJson(response.body())).apply()
                } else {
                    // For unsuccessful responses Retrofit's body() is null, so subscribers receive
                    // a null list keyed by vehicle, or by role when vehicle is null.
                    eventBus.post(EventOnLeaderboardsReceived(response.body(), vehicle ?: role, false))
                }
            }

            override fun onFailure(call: Call<LeaderboardPOJO>, t: Throwable) {
                // The transport error is logged and then reported the same way as an unsuccessful
                // response.
                t.printStackTrace()
                eventBus.post(EventOnLeaderboardsReceived(null, vehicle ?: role, false))
            }
        })
    }

    fun requestFreelancersInNetwork() {
        // The freelancer's own id from ShortCuts selects whose network is fetched.
        iCommunity.getFreelancersInNetwork(shortCuts.getAuth(context), shortCuts.getFreelancerId(context)).enqueue(object : Callback<NetworkPOJO> {
            override fun onResponse(call: Call<NetworkPOJO>, response: Response<NetworkPOJO>) {
                if (response.isSuccessful) {
                    eventBus.post(EventOnNetworkReceived(response.body()))
                    // The cached network list is replaced wholesale on every successful fetch.
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.network_connections_list), Gson().toJson(response.body())).apply()
                } else
                    eventBus.post(EventOnNetworkReceived(null))

            }

            override fun onFailure(call: Call<NetworkPOJO>, throwable: Throwable) {
                eventBus.post(EventOnNetworkReceived(null))
            }
        })
    }

    /**
     * This uses the same vehicle-over-role keying as requestLeaderboards, but for the caller's own
     * rank.
     */
    fun requestMyPosition(vehicle: String?, role: String?) {
        iCommunity.getMyPosition(shortCuts.getAuth(context), vehicle, role).enqueue(object : Callback<LeaderboardMyRankPOJO> {
            override fun onResponse(call: Call<LeaderboardMyRankPOJO>, response: Response<LeaderboardMyRankPOJO>) {
                // A 200 status alone is not enough; the body's content must also be non-null
                // before it counts as a rank.
                if (response.code() == 200 && response.body()!!.content != null) {
                    val position = response.body()!!.content
                    val id = context.getString(R.string.leaderboards_my_rank)
                    val _id: String
                    if (vehicle != null) {
                        eventBus.post(EventOnLeaderboardMyRankReceived(position, vehicle))
                        _id = id + vehicle
                    } else {
                        eventBus.post(EventOnLeaderboardMyRankReceived(position, role))
                        _id = id + role
                    }
                    // The rank is stored as an int under the leaderboards_my_rank string plus
                    // vehicle or role, and is overwritten on each successful request.
                    shortCuts.getPrefs(context).edit().putInt(_id, position!!).apply()
                } else {
                    // -1 is the sentinel subscribers receive when no rank is available, for both
                    // bad responses and failures.
                    eventBus.post(EventOnLeaderboardMyRankReceived(-1, vehicle ?: role))
                }
            }

            override fun onFailure(call: Call<LeaderboardMyRankPOJO>, throwable: Throwable) {
                eventBus.post(EventOnLeaderboardMyRankReceived(-1, vehicle ?: role))
            }
        })
    }

    fun addConnection(freelancerId: String, connectionId: Int, jobId: String?, email: String?, mobile: String?) {
        // The order differs from this method's parameters: email and mobile go before jobId in the
        // interface call. Any of the three may be null.
        iCommunity.addConnection(shortCuts.getAuth(context), freelancerId, connectionId, email, mobile, jobId).enqueue(object : Callback<ConnectionPOJO> {
            override fun onResponse(call: Call<ConnectionPOJO>, response: Response<ConnectionPOJO>) {
                if (response.isSuccessful) {
                    // On success the event carries the freelancer object nested in the response
                    // content.
                    eventBus.post(EventOnConnectionAdded(true, response.body()!!.content.freelancer))
                } else {
                    eventBus.post(EventOnConnectionAdded(false, null))
                }
            }

            override fun onFailure(call: Call<ConnectionPOJO>, throwable: Throwable) {
                eventBus.post(EventOnConnectionAdded(false, null))
            }
        })
    }

    fun removeConnection(freelancerId: String, connectionId: Int) {
        iCommunity.removeConnection(shortCuts.getAuth(context), freelancerId, connectionId).enqueue(object : Callback<JSONObject> {
            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                // Only the success flag is forwarded; the JSONObject body is ignored.
                eventBus.post(EventOnConnectionRemoved(response.isSuccessful))
            }

            override fun onFailure(call: Call<JSONObject>, throwable: Throwable) {
                eventBus.post(EventOnConnectionRemoved(false))
            }
        })
    }

    /**
     * Sends all contact-book numbers in one request body, with the second SearchFreelancerBody
     * field null.
     */
    fun requestFreelancersFromContactBook(mobiles: ArrayList<String>) {
        iCommunity.getFreelancersByMobile(shortCuts.getAuth(context), SearchFreelancerBody(mobiles, null)).enqueue(object : Callback<LeaderboardPOJO> {
            override fun onResponse(call: Call<LeaderboardPOJO>, response: Response<LeaderboardPOJO>) {
                if (response.isSuccessful) {
                    eventBus.post(EventOnSearchMobileContacts(response.body()))
                    // Matches are cached under contacts_on_zalvovia_list, replacing the previous
                    // contact lookup.
                    shortCuts.getPrefs(context).edit().putString(context.getString(R.string.contacts_on_zalvovia_list), Gson().toJson(response.body())).apply()
                } else {
                    eventBus.post(EventOnSearchMobileContacts(null))
                }
            }

            override fun onFailure(call: Call<LeaderboardPOJO>, throwable: Throwable) {
                eventBus.post(EventOnSearchMobileContacts(null))
            }
        })
    }

    /**
     * A single-number lookup whose result is posted but never cached. The third argument is always
     * null.
     */
    fun searchFreelancerByMobile(mobile: String) {
        iCommunity.getFreelancerByMobile(shortCuts.getAuth(context), mobile, null).enqueue(object : Callback<LeaderboardPOJO> {
            override fun onResponse(call: Call<LeaderboardPOJO>, response: Response<LeaderboardPOJO>) {
                if (response.isSuccessful) {
                    eventBus.post(EventOnSearchMobile(response.body()))
                } else {
                    eventBus.post(EventOnSearchMobile(null))
                }
            }

            override fun onFailure(call: Call<LeaderboardPOJO>, throwable: Throwable) {
                eventBus.post(EventOnSearchMobile(null))
            }
        })
    }

    /**
     * The email counterpart of searchFreelancerByMobile: posted, not cached, third argument null.
     */
    fun searchFreelancerByEmail(email: String) {
        iCommunity.getFreelancerByEmail(shortCuts.getAuth(context), email, null).enqueue(object : Callback<LeaderboardPOJO> {
            override fun onResponse(call: Call<LeaderboardPOJO>, response: Response<LeaderboardPOJO>) {
                if (response.isSuccessful) {
                    eventBus.post(EventOnSearchEmail(response.body()))
                } else {
                    eventBus.post(EventOnSearchEmail(null))
                }
            }

            override fun onFailure(call: Call<LeaderboardPOJO>, throwable: Throwable) {
                eventBus.post(EventOnSearchEmail(null))
            }
        })
    }


    /**
     * Each constant carries a wire string in a backticked property, because val is a Kotlin
     * keyword. Nothing in this class reads it.
     */
    enum class PointTypes(var `val`: String) {
        DAILY_SESSION_1("daily_session_1"),
        DAILY_SESSION_2("daily_session_2"),
        DAILY_SESSION_3("daily_session_3"),
        JOB_COMPLETED("job_completed"),
        CLOCK_IN_EARLY("clock_in_early"),
        FIVE_STAR_FEEDBACK("five_star_feedback")

    }

    /**
     * requestPoints matches these entries by ordinal, so reordering or inserting entries changes
     * which time window a given integer selects.
     */
    enum class RequestPoints {
        LAST_7_DAYS,
        THIS_MONTH,
        NEW_POINTS_BANNER,
        POINTS_HISTORY
    }

    /**
     * The outcome goes out as a jobs-package event whose boolean mirrors success; the body is null
     * on every failure path, and nothing is cached.
     */
    fun requestEligibleBuzzWorkersForJob(jobId: Int) {
        iCommunity.getEligibleBuzzWorkersForJob(shortCuts.getAuth(context), shortCuts.getFreelancerId(context), jobId).enqueue(object : Callback<NetworkPOJO> {
            override fun onResponse(call: Call<NetworkPOJO>, response: Response<NetworkPOJO>) {
                if (response.isSuccessful) {
                    eventBus.post(EventOnJobReplacementEligibleFreelancersResponse(response.body(), true))
                } else {
                    eventBus.post(EventOnJobReplacementEligibleFreelancersResponse(null, false))
                }
            }

            override fun onFailure(call: Call<NetworkPOJO>, t: Throwable) {
                eventBus.post(EventOnJobReplacementEligibleFreelancersResponse(null, false))
            }
        })
    }

}
