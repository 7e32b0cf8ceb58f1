package co.zalvovia.buzzworker.home.jobs.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.model.JobsModel
import co.zalvovia.buzzworker.home.jobs.model.POJOs.GiveFeedbackPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.utils.ShortCuts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class JobDetailsFragment : BottomSheetDialogFragment, JobDetailsContract.View {

    internal var acceptedJob                                = 0
    private var behavior : BottomSheetBehavior<*>?          = null
    private var feedbackProgressBar : ProgressBar?          = null
    private var feedbackResponseLayout : LinearLayout?      = null
    private var feedbackResponseText : TextView?            = null
    internal var feedbackSubmit : Button?                   = null
    internal var job : JobPOJO?                             = null
    internal var jobsModel : JobsModel?                     = null
    internal var offeredJob                                 = 0
    internal val shortCuts                                  = ShortCuts()

    constructor() : super()

    private fun buildFeedbackView(): View {
        val activity = activity!!

        val factory = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)

        // With a null parent, the root's layout params from the XML are not applied.
        val view = (factory as LayoutInflater).inflate(R.layout.give_feedback_piece, null)

        val feedbackTitle       = view.findViewById<TextView>(R.id.giveFeedbackTitle)
        val feedbackRatingBar   = view.findViewById<RatingBar>(R.id.giveFeedbackRatingBar)
        val feedbackExtraLayout = view.findViewById<LinearLayout>(R.id.giveFeedbackExtraLayout)
        val feedbackTagsTitle   = view.findViewById<TextView>(R.id.giveFeedbackTagsTitle)

        val giveFeedbackTag1    = view.findViewById<TextView>(R.id.giveFeedbackTag1)
        val giveFeedbackTag2    = view.findViewById<TextView>(R.id.giveFeedbackTag2)
        val giveFeedbackTag3    = view.findViewById<TextView>(R.id.giveFeedbackTag3)
        val giveFeedbackTag4    = view.findViewById<TextView>(R.id.giveFeedbackTag4)

        val jobOfferLayout      = view.findViewById<LinearLayout>(R.id.giveFeedbackJobOfferLayout)
        val jobOfferCheckBox    = view.findViewById<CheckBox>(R.id.giveFeedbackJobOfferCheckBox)
        val jobOfferReadMore    = view.findViewById<TextView>(R.id.giveFeedbackJobOfferReadMore)

        val closeView           = view.findViewById<TextView>(R.id.giveFeedbackClose)
        feedbackSubmit          = view.findViewById(R.id.giveFeedbackButton)
        feedbackProgressBar     = view.findViewById(R.id.giveFeedbackProgressBar)

        feedbackResponseLayout  = view.findViewById(R.id.giveFeedbackResponseLayout)
        feedbackResponseText    = view.findViewById(R.id.giveFeedbackResponseText)

        // The listener gets the title and tag views so it can change them as the star rating
        // changes.
        feedbackRatingBar.onRatingBarChangeListener = RatingChangeListener(this, feedbackExtraLayout, feedbackTagsTitle, feedbackTitle, giveFeedbackTag1, giveFeedbackTag2, giveFeedbackTag3, giveFeedbackTag4)

        val outValue = TypedValue()
        // With resolveRefs true, outValue.resourceId holds the theme's multiple-choice indicator
        // drawable.
        activity.theme.resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, outValue, true)

        val checkMarkDrawableResId = outValue.resourceId
        val checkMarkDrawable = activity.resources.getDrawable(checkMarkDrawableResId)

        // SRC_ATOP keeps the indicator's shape but paints it in the feedback color.
        checkMarkDrawable.setColorFilter(ContextCompat.getColor(activity, R.color.job_feedback_background), PorterDuff.Mode.SRC_ATOP)

        jobOfferCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMarkDrawable, null)

        jobOfferLayout.setOnClickListener(JobOfferClickListener(this, jobOfferReadMore, jobOfferCheckBox, checkMarkDrawable))

        feedbackSubmit!!.setOnClickListener(object: View.OnClickListener {
            /******************************************
             * Function:    Triggered to submit a decision from a job
             ******************************************/
            override fun onClick(p0: View?) {
                // Each submit builds a new payload, so nothing from an earlier submit is carried
                // over.
                val g = GiveFeedbackPOJO()
                g.score = feedbackRatingBar.rating.toInt()
                g.jobOffer = offeredJob
                g.jobAccept = acceptedJob
                // Selected tags (white text) get a score derived from the star rating
                when(feedbackRatingBar.rating.toInt()) {
                    1 -> {
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = 1
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = 1
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = 1
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = 1
                    }
                    2 -> {
                        // With 2 stars, up to 3 selected gives 1 and more than 3 gives 2.
                        val rating = if(g.selectedAmount <= 3) 1 else 2
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = rating
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = rating
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = rating
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = rating
                    }
                    3 -> {
                        // With 3 stars, 1 selected gives 1, 2 to 3 give 2, and more than 3 give 3.
                        val rating = if(g.selectedAmount == 1) 1 else if (g.selectedAmount > 3) 3 else 2
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = rating
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = rating
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = rating
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = rating
                    }
                    4 -> {
                        // With 4 stars, 1 selected gives 2, 2 to 3 give 3, and more than 3 give 4.
                        val rating = if(g.selectedAmount == 1) 2 else if (g.selectedAmount <= 3) 3 else 4
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = rating
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = rating
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = rating
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = rating
                    }
                    5 -> {
                        if(giveFeedbackTag1.currentTextColor == Color.WHITE) g.environment = 5
                        if(giveFeedbackTag2.currentTextColor == Color.WHITE) g.management = 5
                        if(giveFeedbackTag3.currentTextColor == Color.WHITE) g.briefing = 5
                        if(giveFeedbackTag4.currentTextColor == Color.WHITE) g.duties = 5
                    }
                }

                // Only the progress bar is shown here; this handler never hides it after the
                // request.
                feedbackProgressBar!!.visibility = View.VISIBLE

                // Throws if job or its id is null. Both must be set before the submit button can
                // be pressed.
                jobsModel!!.giveFeedback(job!!.id!!, g)

                // Only a 5-star score triggers the prompt, and only once per install. The flag is
                // written right after show(), so later 5-star submissions skip it.
                if(g.score == 5 && !shortCuts.getPrefs(activity).getBoolean(getString(R.string.has_prompted_google_review), false)) {
                    // Prompt google review
                    val googleReviewFragment = PromptGoogleReviewDialog()
                    googleReviewFragment.show(fragmentManager!!, "sa")

                    shortCuts.getPrefs(activity).edit().putBoolean(getString(R.string.has_prompted_google_review), true).apply()
                }
            }
        })

        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // behavior must be assigned before the sheet can be closed, or this throws.
                behavior!!.state = BottomSheetBehavior.STATE_HIDDEN
            }
        })

        return view
    }

    /**
     * Calling this resets the tag to the unselected look, so any earlier selection on it is lost.
     */
    internal fun onTagClicked(tag: TextView) {
        tag.setBackgroundResource(R.drawable.horizontal_options_item_background_line)
        tag.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))

        // Toggles the tag between selected (filled, white text) and unselected
        tag.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Text color is the only record of selection. The submit handler reads the same
                // white check, so the two colors must stay in step.
                if(tag.currentTextColor == Color.WHITE) {
                    tag.setBackgroundResource(R.drawable.horizontal_options_item_background_line)
                    tag.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                } else {
                    tag.setBackgroundResource(R.drawable.horizontal_options_item_background_filled)
                    tag.setTextColor(Color.WHITE)
                }
            }
        })
    }

    internal fun scrollToBottom() {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        Handler().postDelayed(object: Runnable {
            override fun run() {
                // bottom is read when the runnable runs, 300 ms after posting, not when it is
                // posted.
                getNestedScrollView().smoothScrollTo(0, getNestedScrollView().bottom)
            }
        }, 300)
    }
}
