/*
 * Loads help topics once on start and runs one search request per typed term, delivering results
 * to the view on the main thread. Both requests run on the IO scheduler and are kept as
 * disposables so that stop can cancel them, and stop must be called when the view goes away. Only
 * one search is kept in flight: a new term disposes the previous request, so results for an older
 * term never reach the view.
 */
package co.zalvovia.buzzworker.home.account.faq

import android.content.Context

import co.zalvovia.buzzworker.data.repos.GenericRepository
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.bases.BaseMvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import retrofit2.Response

class FaqTopicsPresenter(private val view: FaqTopicsContract.View): BaseMvpPresenter<FaqTopicsContract.View>(), FaqTopicsContract.Presenter {

    /**
     * Holds the latest search request and is replaced on each non-empty term.
     */
    private var searchSubscription: Disposable? = null

    private var topicsSubscription: Disposable? = null

    override fun start(vararg featuresExcluded: Int) {
        view.showLoadingTopics(true)
        topicsSubscription = GenericRepository.getSalesforceTopics()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: NetworkUtils.HttpObserver<HashMap<Int, String>>() {
                    override fun onSuccess(t: HashMap<Int, String>) {
                        view.populateTopics(t)
                    }

                    override fun onUnsuccess(errorResponse: Response<*>) {
                    }

                    override fun onTimeout(messageRes: Int) {
                    }

                    override fun onUnknownError(message: String?) {
                    }

                    override fun onNetworkError(messageRes: Int) {
                    }

                    // Hides the topics loading indicator from this response hook, after the base
                    // observer's own handling in super.
                    override fun onResponse(t: Any?) {
                        super.onResponse(t)
                        view.showLoadingTopics(false)
                    }
                })
    }

    override fun stop() {
        topicsSubscription?.dispose()
        topicsSubscription = null
        searchSubscription?.dispose()
        searchSubscription = null
    }

    override fun onTopicClicked(context: Context, topicId: Int, topicName: String) {
        // Builds the answers screen intent for this topic and hands it back to the view to start.
        val intent = FaqAnswersActivity.newInstance(context, topicId, topicName)
        view.openTopicDetails(intent)
    }

    override fun onSearchTyped(term: String) {
        // A non-empty term switches to the search panel and clears old rows and the empty message
        // before the request; an empty term, such as after deleting the last character, restores
        // the topics panel.
        if(term.isNotEmpty()) {
            view.showLoadingSearch(true)
            view.showTopicsLayout(false)
            view.showSearchLayout(true)
            view.showSearchEmpty(false, term)
            // Cancel the previous search still in flight
            searchSubscription?.apply {
                if (!isDisposed) {
                    dispose()
                    searchSubscription = null
                }
            }
            searchSubscription = GenericRepository.getSalesforceSearch(term)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object: NetworkUtils.HttpObserver<HashMap<String, String>>() {
                            override fun onSuccess(t: HashMap<String, String>) {
                                // Order matters: showSearchEmpty clears the container before
                                // populateSearchQueries adds rows, and an empty map shows the
                                // not-found text and adds nothing.
                                view.showSearchEmpty(t.isEmpty(), term)
                                view.populateSearchQueries(t)
                            }

                            override fun onUnsuccess(errorResponse: Response<*>) {
                            }

                            override fun onTimeout(messageRes: Int) {
                            }

                            override fun onUnknownError(message: String?) {
                            }

                            override fun onNetworkError(messageRes: Int) {
                            }

                            override fun onResponse(t: Any?) {
                                super.onResponse(t)
                                view.showLoadingSearch(false)
                            }
                        })
        } else {
            view.showSearchLayout(false)
            view.showTopicsLayout(true)
            view.showLoadingSearch(false)
        }
    }
}
