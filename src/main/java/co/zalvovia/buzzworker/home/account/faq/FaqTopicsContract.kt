/*
 * Defines both sides of the help topics screen: the view methods the presenter calls to fill and
 * toggle the topics and search panels, and the user events the view forwards to the presenter.
 */
package co.zalvovia.buzzworker.home.account.faq

import android.content.Context
import android.content.Intent

import co.zalvovia.utils.bases.BaseMvpView

import java.util.HashMap

interface FaqTopicsContract {

    interface View: BaseMvpView {
        fun populateTopics(topics: HashMap<Int, String>)
        fun openTopicDetails(intent: Intent)
        fun populateSearchQueries(queries: HashMap<String, String>)
        fun showSearchEmpty(show: Boolean, term: String)
        fun showLoadingTopics(loading: Boolean)
        fun showLoadingSearch(loading: Boolean)
        fun showTopicsLayout(show: Boolean)
        fun showSearchLayout(show: Boolean)
    }

    interface Presenter {
        fun onTopicClicked(context: Context, topicId: Int, topicName: String)
        fun onSearchTyped(term: String)
    }

}
