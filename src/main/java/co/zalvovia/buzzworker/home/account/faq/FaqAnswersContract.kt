/*
 * Declares the calls the presenter makes on the FAQ answers screen. The Presenter side declares no
 * methods.
 */
package co.zalvovia.buzzworker.home.account.faq

import co.zalvovia.utils.bases.BaseMvpView

interface FaqAnswersContract {

    interface View: BaseMvpView {
        fun showTitle(title: String)
        fun showQuestions(questionsAndAnswers: HashMap<String, String>)
        fun showLoading(loading: Boolean)
    }

    interface Presenter {

    }
}
