package co.zalvovia.buzzworker.home.jobs.view

import android.view.View

import co.zalvovia.buzzworker.utils.ShortCuts

internal class ApplicationDeclinationClickListener(private val fragment: JobDetailsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = ApplicationDeclinationReasonDialog()
        dialog.show(fragment.fragmentManager!!, "")
        // Forces the dialog's view to be created so submitText can take a listener straight away.
        fragment.fragmentManager!!.executePendingTransactions()
        dialog.submitText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                // The dialog is closed and the progress bar shown before the rejection is sent
                // with the chosen reason.
                fragment.detailsProgressBar.visibility = View.VISIBLE
                fragment.jobsModel!!.rejectJob(fragment.job!!.id!!, dialog.getSelectedReasonValue())
                fragment.shortCuts.trackMixpanel(fragment.activity, ShortCuts.Events.JOB_NOT_INTERESTED.value)
                fragment.scrollToBottom()
            }
        })
    }
}
