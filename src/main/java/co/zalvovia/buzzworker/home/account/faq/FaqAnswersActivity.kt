/*
 * Shows one FAQ topic as a title above a list of questions, each expanding to reveal its
 * HTML-formatted answer. newInstance packs the topic id and title into the Intent, and onCreate
 * reads them back to build the presenter and start it. The presenter then drives the screen
 * through showTitle, showLoading and showQuestions. onDestroy stops the presenter, so a pending
 * request can be cancelled before the views go away.
 */
package co.zalvovia.buzzworker.home.account.faq

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator
import co.zalvovia.utils.bases.BaseActivity

import net.cachapa.expandablelayout.ExpandableLinearLayout

class FaqAnswersActivity : BaseActivity(), FaqAnswersContract.View {

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate, or the presenter receives the
         * defaults instead.
         */
        fun newInstance(context: Context, topicId: Int, topicName: String): Intent {
            return Intent(context, FaqAnswersActivity::class.java).apply {
                putExtra("topicId", topicId) //holds salesforceId
                putExtra("topicTitle", topicName) // holds topic title text
            }
        }
    }

    lateinit var presenter: FaqAnswersPresenter

    @BindView(R.id.accountFaqAnswersContainer)
    lateinit var container: LinearLayout

    @BindView(R.id.accountFaqQuestionTitle)
    lateinit var titleTv: TextView

    @BindView(R.id.accountFaqQuestionArrow)
    lateinit var backArrow: ImageButton

    @BindView(R.id.activityAccountFaqAnswers_loading_li)
    lateinit var loadingIndicatorLi: ThemeLoadingIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_faq_answers)
        ButterKnife.bind(this)

        // This must run after ButterKnife.bind, because start() calls showTitle and showLoading
        // right away and those touch bound views. A missing topicId falls back to 0.
        presenter = FaqAnswersPresenter(
                this, intent.getIntExtra("topicId", 0), intent.getStringExtra("topicTitle"))
        presenter.start()

        backArrow.setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        // Stopping before super.onDestroy disposes the request, so no later callback reaches this
        // activity's views.
        presenter.stop()
        super.onDestroy()
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
    }

    override fun showTitle(title: String) {
        titleTv.text = title
    }

    /**
     * Each entry is inflated into its own row and appended to the container. Rows appear in
     * HashMap iteration order, which need not match the server order.
     */
    override fun showQuestions(questionsAndAnswers: HashMap<String, String>) {
        val inflater = layoutInflater
        for (entry in questionsAndAnswers.entries) {
            val view = inflater.inflate(R.layout.view_faq_question_answer, null)
            val questionText = view.findViewById<TextView>(R.id.accountFaqQuestionsQuestionText)
            val answerText = view.findViewById<TextView>(R.id.accountFaqQuestionsAnswerText)
            val elayout = view.findViewById<ExpandableLinearLayout>(R.id.accountFaqQuestionsExpandableLayout)
            // Tapping the row expands or collapses the answer section.
            elayout.setOnClickListener { elayout.toggle() }
            questionText.text = entry.key
            // Answers arrive as HTML. API 24 and above take a mode flag, while older versions only
            // have the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {
                answerText.text = Html.fromHtml(entry.value, Html.FROM_HTML_MODE_COMPACT)
            } else {
                answerText.text = Html.fromHtml(entry.value)
            }
            container.addView(view)
        }
    }

    override fun showLoading(loading: Boolean) {
        loadingIndicatorLi.show(loading)
    }
}
