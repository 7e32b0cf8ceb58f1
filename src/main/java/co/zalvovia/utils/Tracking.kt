/*
 * Holds the string names used for analytics screens, events and user properties, plus two helpers
 * that send them to Firebase Analytics. trackScreen tags the current screen of an activity and
 * writes a local log line. trackEvent sends a named event, and its optional string pairs become
 * the event parameters. Both helpers fetch the FirebaseAnalytics instance on every call, so
 * nothing is kept between calls.
 */
package co.zalvovia.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object Tracking {

    /**
     * Screen names for trackScreen, grouped by area: one name for each jobs tab, plus a matching
     * job details name for each tab.
     */
    object Screens {
        //Dashboard
        const val DASHBOARD = "dashboard"
        const val FIND_JOB_REPLACEMENT = "find_job_replacement"
        const val LEADERBOARDS = "leaderboards"
        const val SIGNUP = "signup"
        const val LOGIN = "login"
        const val LEVEL_PROGRESS = "level_progress"
        const val POINTS_HISTORY = "points_history"
        const val ACCOUNT = "account"
        const val COMMUNITY = "community"
        const val DISTRACTION_FREE = "distraction_free"
        const val EARNINGS = "earnings"
        const val SET_PASSWORD = "set_password"
        const val CHAT_CONVERSATION = "chat_conversation"
        const val CHAT_LIST = "chat_list"
        const val NETWORK = "network"
        const val ADD_CONNECTION = "add_connection"
        const val VERIFICATION_SCREEN = "verification_screen"

        //Jobs tabs
        const val JOBS_AVAILABLE = "jobs_available"
        const val JOBS_APPLIED = "jobs_applied"
        const val JOBS_AWAITING_FEEDBACK = "jobs_awaitingfeedback"
        const val JOBS_CONFIRMED = "jobs_confirmed"

        //Job details
        const val JOB_DETAILS_AVAILABLE = "job_details_available"
        const val JOB_DETAILS_APPLIED = "job_details_applied"
        const val JOB_DETAILS_AWAITING_FEEDBACK = "job_details_awaitingfeedback"
        const val JOB_DETAILS_CONFIRMED = "job_details_confirmed"

        //Negative flow
        const val CANCEL_JOB = "cancel_job"
        const val EVICTED = "evicted"
    }

    /**
     * Event names passed as the event argument of trackEvent.
     */
    object Events {
        const val TAP_NAVBAR_DASHBOARD = "tap_navbar_dashboard"
        const val TAP_NAVBAR_JOBS = "tap_navbar_jobs"
        const val TAP_NAVBAR_CHAT = "tap_navbar_chat"
        const val TAP_NAVBAR_COMMUNITY = "tap_navbar_community"

        const val ACTIVATION_COMPLETED_PROFILE = "activation_completed_profile"
        const val ACTIVATION_UPLOADED_ALL_DOCS = "activation_uploaded_all_documents"
        const val ACTIVATION_SCHEDULED_INTERVIEW = "activation_scheduled_interview"
        const val ACTIVATION_PASSED_PRESENTATION = "activation_passed_presentation"
        const val SIGNUP_FINISH = "tap_signup_finish"
        const val SIGNUP_TAP_START = "tap_signup_start"

        const val VIEW_AVAILABLE_JOBS = "view_available_jobs"
        const val VIEW_APPLIED_JOBS = "view_applied_jobs"
        const val VIEW_AWAITING_FEEDBACK_JOBS = "view_awaiting_feedback_jobs"
        const val VIEW_CONFIRMED_JOBS = "view_confirmed_jobs"
    }

    /**
     * Key for the user property that holds the freelancer id.
     */
    object UserProperties {
        const val FREELANCER_ID = "freelancer_id"
    }

    /**
     * Sets the screen name against the given activity; className may be null and is passed on as
     * it is.
     */
    fun trackScreen(activity: Activity, screenName: String, className: String?) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, className)
        GenericUtils.log("tracking screen: $screenName, class: $className")
    }

    /**
     * Each map entry becomes a string parameter in the Bundle. When params is null or empty, the
     * event is still logged, with an empty Bundle. For example, mapOf("tab" to "jobs") gives one
     * parameter, tab=jobs.
     */
    fun trackEvent(context: Context, event: String, params: Map<String, String>? = null) {
        val instance = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        params?.let {
            params.forEach {
                bundle.putString(it.key, it.value)
            }
        }
        instance.logEvent(event, bundle)
    }
}
