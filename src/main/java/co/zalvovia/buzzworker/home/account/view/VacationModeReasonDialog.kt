/*
 * A dialog fragment that collects a typed reason. Callers create it with newInstance. Once the
 * view exists, they read the text with getReason and attach their own handling to the TextView
 * from getButton. onCreateView binds the fields through ButterKnife, and they are unset before
 * that.
 */
package co.zalvovia.buzzworker.home.account.view

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.utils.bases.BaseDialogFragment

class VacationModeReasonDialog : BaseDialogFragment() {

    @BindView(R.id.dialogFragmentVacationModeReason_root_ll)
    lateinit var rootRl: LinearLayout
    @BindView(R.id.dialogFragmentVacationModeReason_submit_tv)
    lateinit var submitButtonTv: TextView
    @BindView(R.id.dialogFragmentVacationModeReason_reason_et)
    lateinit var reasonTv: TextView


    companion object {
        fun newInstance(): VacationModeReasonDialog {
            return VacationModeReasonDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_fragment_vacation_mode_reason, container, false)
        ButterKnife.bind(this, v)
        // Uses the system display metrics, so the root is at least as wide as the whole screen in
        // pixels.
        rootRl.minimumWidth = Resources.getSystem().displayMetrics.widthPixels
        return v
    }

    /**
     * Reads the text at call time, so it returns whatever the user has typed so far.
     */
    fun getReason(): String {
        return reasonTv.text.toString()
    }

    fun getButton(): TextView {
        return submitButtonTv
    }
}
