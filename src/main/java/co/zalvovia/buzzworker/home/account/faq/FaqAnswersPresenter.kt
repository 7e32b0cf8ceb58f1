/*
 * Loads the answers for one FAQ topic and pushes them to the view. start shows the title and a
 * loading indicator, then fetches the question-to-answer map on the IO scheduler and delivers it
 * on the main thread. The subscription is captured in doOnSubscribe so that stop can dispose it.
 * The error callbacks leave the view unchanged.
 */
package co.zalvovia.buzzworker.home.account.faq

import co.zalvovia.buzzworker.data.repos.GenericRepository
import co.zalvovia.utils.NetworkUtils
import co.zalvovia.utils.bases.BaseMvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class FaqAnswersPresenter(
        private val view: FaqAnswersContract.View,
        private val topicId: Int,
        private val topicName: String
) : BaseMvpPresenter<FaqAnswersContract.View>() {
    /**
     * This stays null until start subscribes, so calling stop before start does nothing.
     */
    private var disposable: Disposable? = null

    override fun start(vararg featuresExcluded: Int) {
        view.showTitle(topicName)
        view.showLoading(true)
        GenericRepository.getSalesforceAnswers(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable = it }
                .subscribe(object : NetworkUtils.HttpObserver<HashMap<String, String>>() {
                    override fun onResponse(t: Any?) {
                        super.onResponse(t)
                        // Hides the indicator once a response arrives.
                        view.showLoading(false)
                    }

                    override fun onSuccess(data: HashMap<String, String>) {
                        view.showQuestions(data)
                    }

                    override fun onUnsuccess(errorResponse: Response<*>) {
                    }

                    override fun onNetworkError(messageRes: Int) {
                    }

                    override fun onUnknownError(message: String?) {
                    }

                    override fun onTimeout(messageRes: Int) {
                    }

                })

    }

    override fun stop() {
        // Disposing cancels the subscription, so no callback reaches the view afterwards.
        disposable?.dispose()
    }
}
