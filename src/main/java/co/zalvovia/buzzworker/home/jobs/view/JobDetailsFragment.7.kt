package co.zalvovia.buzzworker.home.jobs.view

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDetailsResponse
import co.zalvovia.buzzworker.utils.ShortCuts
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.cachapa.expandablelayout.ExpandableLinearLayout
import org.greenrobot.eventbus.Subscribe

// Job details bottom sheet. Its application info section shows the top-percentage text,
// the matching-coefficient summary and an expandable inspect panel.
class JobDetailsFragment : BottomSheetDialogFragment(), JobDetailsContract.View {

	@BindView(R.id.JobDetailsApplicationInfoContainer)
	lateinit var applicationInfoContainer: ExpandableLinearLayout
	@BindView(R.id.JobDetailsApplicationInfoInspectContentContainer)
	lateinit var applicationInfoInspectContentContainer: LinearLayout
	@BindView(R.id.JobDetailsApplicationInfoInspectLayout)
	lateinit var applicationInfoInspectLayout: LinearLayout
	@BindView(R.id.JobDetailsApplicationInfoInspectTitle)
	lateinit var applicationInfoInspectTitle: TextView
	private var jobsPage = 0
	@BindView(R.id.JobDetailsTopPercentageText)
	lateinit var topPercentageText: TextView
	private val shortCuts = ShortCuts()

	//region Event listeners
	@Subscribe
	fun onJobDetailsRetrieved(e: EventOnJobDetailsResponse?) {
		// Only the AVAILABLE jobs page shows application info; any other page, or a null event,
		// hides the whole container.
		if (jobsPage == JobsFragment.Pages.AVAILABLE.ordinal && e != null) {
			if (e.jobPOJO.topPercentage != null) {
				applicationInfoContainer.visibility = View.VISIBLE

				val sb = SpannableStringBuilder()

				val boldSpan = SpannableString("You're amongst the ")
				// "%%" prints a literal percent sign, so a topPercentage of 5 gives "top 5% ".
				val percentageSpanSrc = SpannableString(String.format("top %s%% ", e.jobPOJO.topPercentage))
				val tailSpanSrc = SpannableString("candidates.")
				// Both spans cover only the percentage piece, so it alone is bold and dark grey
				// within the sentence.
				percentageSpanSrc.setSpan(StyleSpan(Typeface.BOLD), 0, percentageSpanSrc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				percentageSpanSrc.setSpan(ForegroundColorSpan(Color.parseColor("#4B4B4B")), 0, percentageSpanSrc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

				sb
						.append(boldSpan)
						.append(percentageSpanSrc)
						.append(tailSpanSrc)

				// SPANNABLE keeps the bold and colour spans applied to the text.
				topPercentageText.setText(sb, TextView.BufferType.SPANNABLE)
			} else {
				topPercentageText.visibility = View.GONE
			}

			if (e.jobPOJO.matchingCoefficientsSummary != null && !e.jobPOJO.matchingCoefficientsSummary.isEmpty()) {
				if (applicationInfoContainer.visibility == View.GONE) {
					applicationInfoContainer.visibility = View.VISIBLE

					// Generate application info inspect title
					var goodMatches = 0
					var badMatches = 0
					for (item in e.jobPOJO.matchingCoefficientsSummary) {
						// Every summary item must have a non-null isPositive, or this throws a
						// NullPointerException.
						val coefficient = item.isPositive!!
						if (coefficient) goodMatches++ else badMatches++
					}
					// All good gives a praise title and all bad an improvement title; a mix, such
					// as 2 good and 1 bad, gets the neutral title.
					if (goodMatches > 0 && badMatches == 0) {
						applicationInfoInspectTitle.text = "See what makes you a good match"
					}
					else if (badMatches > 0 && goodMatches == 0) {
						applicationInfoInspectTitle.text = "See what you can improve"
					}
					else {
						applicationInfoInspectTitle.text = "Info about you and this job"
					}

					// Append good matching coefficients to the inspect layout
					if (goodMatches > 0) {
						val goodMatchesCountTxtView = TextView(activity)
						// The count picks singular or plural, e.g. 1 gives "1 factor" and 3 gives
						// "3 factors".
						goodMatchesCountTxtView.text = String.format("You have %s %s significantly higher than your average rating:", goodMatches, if (goodMatches == 1) "factor" else "factors")
						goodMatchesCountTxtView.setTextColor(Color.parseColor("#aaaaaa"))
						// The 18dp bottom padding separates each count header from the items below
						// it.
						goodMatchesCountTxtView.setPadding(0, 0, 0, shortCuts.getDP(18.0, activity))

						applicationInfoInspectContentContainer.addView(goodMatchesCountTxtView)
					}
					// Second pass over the list so the good header comes before its items, and all
					// good items come before the bad section.
					for (item in e.jobPOJO.matchingCoefficientsSummary) {
						val coefficient = item.isPositive!!
						if (coefficient) {
							applicationInfoInspectContentContainer.addView(getCoefficientItemText(item))
						}
					}
					// Append bad matching coefficients to the inspect layout
					if (badMatches > 0) {
						val badMatchesCountTxtView = TextView(activity)
						badMatchesCountTxtView.text = String.format("You have %s %s significantly lower than your average rating:", badMatches, if (badMatches == 1) "factor" else "factors")
						badMatchesCountTxtView.setTextColor(Color.parseColor("#aaaaaa"))
						badMatchesCountTxtView.setPadding(0, 0, 0, shortCuts.getDP(18.0, activity))

						applicationInfoInspectContentContainer.addView(badMatchesCountTxtView)
					}
					for (item in e.jobPOJO.matchingCoefficientsSummary) {
						val coefficient = item.isPositive
						if (!coefficient) {
							applicationInfoInspectContentContainer.addView(getCoefficientItemText(item))
						}
					}

					// Toggle the application info container when the inspect layout is clicked
					applicationInfoInspectLayout.setOnClickListener(object : View.OnClickListener {
						override fun onClick(view: View?) {
							applicationInfoContainer.toggle()

							val rotateAnimationBackward = RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
							rotateAnimationBackward.duration = 300
							// fillAfter keeps the chevron at 180 degrees after the animation, so
							// the forward turn (180 to 360) brings it back upright.
							rotateAnimationBackward.fillAfter = true

							val rotateAnimationForward = RotateAnimation(180f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
							rotateAnimationForward.duration = 300
							rotateAnimationForward.fillAfter = true

							if (applicationInfoContainer.isExpanded) {
                                applicationInfoInspectChevron.startAnimation(rotateAnimationBackward)
							}
							else {
                                applicationInfoInspectChevron.startAnimation(rotateAnimationForward)
							}
						}
					})

				}
			} else {
				// With no coefficient summary there is nothing to inspect, so the inspect row is
				// hidden.
				applicationInfoInspectLayout.visibility = View.GONE
			}
		}
		else {
			applicationInfoContainer.visibility = View.GONE
		}
	}
	//endregion
}
