package co.zalvovia.buzzworker.home.jobs.view

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.zalvovia.buzzworker.R

/**
 * Opens the full-time bonus dialog and reflects the answer on the job offer checkbox and in
 * offeredJob/acceptedJob (1 = yes, 0 = no).
 */
internal class JobOfferClickListener(private val fragment: JobDetailsFragment,
                                     private val jobOfferReadMore: TextView,
                                     private val jobOffer: CheckBox,
                                     private val checkBoxDrawable: Drawable) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = FullTimeBonusDialog()
        val bundle = Bundle()
        bundle.putString("clientName", fragment.job!!.clientFull.companyName)
        dialog.arguments = bundle
        dialog.show(fragment.fragmentManager!!, "")
        // Runs the show transaction now so the dialog's views exist before the button getters
        // below are called.
        fragment.fragmentManager!!.executePendingTransactions()
        // Yes to the offer keeps the dialog open and switches it to the accept question.
        dialog.getOfferedYesButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.disableOffer()
                dialog.showAcceptLayout()
                jobOfferReadMore.visibility = View.VISIBLE
                fragment.offeredJob = 1
            }
        })
        // Declining the offer clears acceptedJob as well, so no earlier acceptance survives.
        dialog.getOfferedNoButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                fragment.offeredJob = 0
                fragment.acceptedJob = 0
                jobOffer.text = fragment.jobOfferedInitialText
                checkBoxDrawable.setColorFilter(ContextCompat.getColor(fragment.activity!!, R.color.job_feedback_background), PorterDuff.Mode.SRC_ATOP)
                jobOffer.setCompoundDrawablesWithIntrinsicBounds(null, null, checkBoxDrawable, null)
                jobOfferReadMore.visibility = View.VISIBLE
            }
        })
        // Leaves offeredJob as it is. Only the acceptance is cleared.
        dialog.getAcceptNoButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                jobOffer.text = fragment.jobOfferedNoAcceptText
                checkBoxDrawable.setColorFilter(ContextCompat.getColor(fragment.activity!!, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
                jobOffer.setCompoundDrawablesWithIntrinsicBounds(null, null, checkBoxDrawable, null)
                jobOfferReadMore.visibility = View.GONE
                fragment.acceptedJob = 0
            }
        })
        dialog.getAcceptYesButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                jobOffer.text = fragment.jobOfferedAndAcceptText
                jobOffer.isChecked = true
                checkBoxDrawable.setColorFilter(ContextCompat.getColor(fragment.activity!!, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
                jobOffer.setCompoundDrawablesWithIntrinsicBounds(null, null, checkBoxDrawable, null)
                jobOffer.isChecked = true
                jobOfferReadMore.visibility = View.GONE
                fragment.acceptedJob = 1
            }
        })
    }
}
