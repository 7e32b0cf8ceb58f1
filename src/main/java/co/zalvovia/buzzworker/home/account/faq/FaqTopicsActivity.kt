/*
 * Shows a list of help topics and a live search over help answers, as the view half of a presenter
 * pair. On creation it binds its widgets, then creates and starts the presenter, which loads the
 * topics. Each edit of the search bar goes to the presenter, which switches between the topics
 * panel and the search panel and fills them through the methods below. Clicking a topic asks the
 * presenter for an intent and starts it, and destroying the activity stops the presenter.
 */
package co.zalvovia.buzzworker.home.account.faq

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.bases.BaseActivity

import java.util.HashMap

import net.cachapa.expandablelayout.ExpandableLinearLayout

class FaqTopicsActivity : BaseActivity(), FaqTopicsContract.View {

    lateinit var presenter: FaqTopicsPresenter

    @BindView(R.id.accountFaqBackArrow)
    lateinit var backArrow: ImageView

    @BindView(R.id.activityFaqTopics_topicsContainer_sv)
    lateinit var topicsContainerSv: ScrollView

    @BindView(R.id.activityFaqTopics_topicsResponsesContainer_ll)
    lateinit var topicsContainerLl: LinearLayout

    @BindView(R.id.activityFaqTopics_searchContainer_sv)
    lateinit var searchContainerSv: ScrollView

    @BindView(R.id.activityFaqTopics_searchResponsesContainer_ll)
    lateinit var searchContainerLl: LinearLayout

    @BindView(R.id.activityFaqTopics_searchEmptyContnainer_ll)
    lateinit var searchEmptyContainerLl: LinearLayout

    @BindView(R.id.activityFaqTopics_searchEmptyText_tv)
    lateinit var searchEmptyTextTv: TextView

    @BindView(R.id.activityFaqTopics_searchBar_et)
    lateinit var searchBarEt: EditText

    @BindView(R.id.activityFaqTopics_topicsLoadingIndicator_li)
    lateinit var topicsLoadingIndicatorLi: ThemeLoadingIndicator

    @BindView(R.id.activityFaqTopics_searchLoadingIndicator_li)
    lateinit var searchLoadingIndicatorLi: ThemeLoadingIndicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_faq_topics)
        // Binding must follow setContentView so the annotated fields resolve, and must come before
        // presenter.start, whose first action calls showLoadingTopics on a bound indicator.
        ButterKnife.bind(this)
        presenter = FaqTopicsPresenter(this)
        presenter.start()

        backArrow.setOnClickListener { onBackPressed() }

        searchBarEt.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, so each keystroke starts a new search; an empty string
                // switches back to the topics list instead.
                presenter.onSearchTyped(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

    }

    /**
     * Adds one clickable row per topic to the topics container in the HashMap's iteration order,
     * which is not sorted by id or name; each row captures its own id and name and passes them
     * back to the presenter on click.
     */
    override fun populateTopics(topics: HashMap<Int, String>) {
        topics.forEach { entry ->
            val topicId = entry.key
            val topicName = entry.value
            val view = layoutInflater.inflate(R.layout.view_faq_topic, null)
            val layout = view.findViewById<LinearLayout>(R.id.viewFaqTopic_root_ll)
            val topicTv = view.findViewById<TextView>(R.id.viewFaqTopic_topic_tv)
            topicTv.text = topicName
            layout.setOnClickListener { presenter.onTopicClicked(this@FaqTopicsActivity, topicId, topicName) }
            topicsContainerLl.addView(view)
        }
    }

    override fun openTopicDetails(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Adds one expandable row per entry, keyed by question text with the answer as HTML; old rows
     * are not removed here, showSearchEmpty does that beforehand.
     */
    override fun populateSearchQueries(queries: HashMap<String, String>) {
        queries.forEach { entry ->
            val query = entry.key
            val answer = entry.value
            val view = layoutInflater.inflate(R.layout.view_faq_question_answer, null)
            val questionTv = view.findViewById<TextView>(R.id.accountFaqQuestionsQuestionText)
            val answerTv = view.findViewById<TextView>(R.id.accountFaqQuestionsAnswerText)
            val layout = view.findViewById<ExpandableLinearLayout>(R.id.accountFaqQuestionsExpandableLayout)
            // A tap expands or collapses the answer and also closes the soft keyboard left open
            // from typing.
            layout.setOnClickListener { layout.toggle(); GenericUtils.hideKeyboard(this@FaqTopicsActivity) }
            questionTv.text = query
            // The flagged overload of Html.fromHtml exists only from API 24; compact mode
            // separates block elements and list items with single line breaks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                answerTv.text = Html.fromHtml(answer, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_MODE_COMPACT) else
                answerTv.text = Html.fromHtml(answer)
            searchContainerLl.addView(view)
        }
    }

    /**
     * Doubles as the reset for search results because it always removes every result row, so it
     * must run before populateSearchQueries; for example, a term with no matches gives show=true
     * and a message quoting that term.
     */
    override fun showSearchEmpty(show: Boolean, term: String) {
        searchContainerLl.removeAllViews()
        GenericUtils.log("showhide empty $show")
        searchEmptyContainerLl.visibility = if(show) View.VISIBLE else View.GONE
        searchEmptyTextTv.text = "Didn't find any information for \"$term\""
    }

    override fun showLoadingTopics(loading: Boolean) {
        topicsLoadingIndicatorLi.show(loading)
    }

    override fun showLoadingSearch(loading: Boolean) {
        searchLoadingIndicatorLi.show(loading, true)
    }

    override fun showTopicsLayout(show: Boolean) {
        topicsContainerSv.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun showSearchLayout(show: Boolean) {
        searchContainerSv.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
    }

    override fun onDestroy() {
        // Stopping first disposes pending requests so their callbacks cannot reach views of a
        // destroyed activity.
        presenter.stop()
        super.onDestroy()
    }

}
