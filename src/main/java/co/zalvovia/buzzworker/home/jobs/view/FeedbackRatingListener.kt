package co.zalvovia.buzzworker.home.jobs.view

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

/**
 * Shows the tag section after a rating is set and relabels its four tags to suit the number of
 * stars.
 */
internal class FeedbackRatingListener(private val fragment: JobDetailsFragment,
                                     private val extraLayout: LinearLayout,
                                     private val tagsTitle: TextView,
                                     private val title: TextView,
                                     private val environment: TextView,
                                     private val management: TextView,
                                     private val briefing: TextView,
                                     private val duties: TextView) : RatingBar.OnRatingBarChangeListener {

    /**
     * Runs on every change, from the user or from code, because fromUser is never checked.
     */
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        extraLayout.visibility = View.VISIBLE
        fragment.feedbackSubmit!!.visibility = View.VISIBLE
        // Posted so the scroll uses the height of the now visible extra layout
        Handler().post(object : Runnable {
            override fun run() {
                fragment.nestedScrollView!!.smoothScrollTo(0, tagsTitle.top + extraLayout.height)
            }
        })
        title.alpha = 0.2f
        ratingBar.alpha = 0.2f
        fragment.onTagClicked(environment)
        fragment.onTagClicked(management)
        fragment.onTagClicked(briefing)
        fragment.onTagClicked(duties)
        // toInt() truncates, so 4.5 stars gets the 4-star texts. Every rating below 4, including
        // 0, falls to the else branch.
        when (rating.toInt()) {
            4 -> {
                tagsTitle.text = "How could they reach 5 stars?"
                environment.text = "Better environment"
                management.text = "Better management"
                briefing.text = "Explain better"
                duties.text = "Better tasks"
            }
            5 -> {
                tagsTitle.text = "What made this shift great?"
                environment.text = "Great environment"
                management.text = "Good management"
                briefing.text = "Well explained"
                duties.text = "Interesting tasks"
            }
            else -> {
                tagsTitle.text = "Sorry to hear! What went wrong?"
                environment.text = "Poor environment"
                management.text = "Bad management attitude"
                briefing.text = "Lack of briefing"
                duties.text = "Unpleasant tasks"
            }
        }
    }
}
