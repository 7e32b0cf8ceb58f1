/*
 * Shows a standby alert card with a title, a body and an action button, inflated from its layout
 * at construction. Callers set the texts, then call setDescriptionDialog so that tapping the card
 * or its button opens a dialog with more detail.
 */
package co.zalvovia.buzzworker.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment
import co.zalvovia.utils.theme.SecondaryActionView

class StandbyAlertView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0)
    : RelativeLayout(context, attributeSet, style) {

    private var containerLl: LinearLayout
    private var titleTv: TextView
    private var bodyTv: TextView
    private var actionBt: SecondaryActionView

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true places the children under this view, which the lookups
        // below rely on.
        layoutInflater.inflate(R.layout.view_standby_alert, this, true)
        containerLl = findViewById<View>(R.id.standbyAlertView_Container_ll) as LinearLayout
        titleTv = findViewById<View>(R.id.standbyAlertView_Title_tv) as TextView
        bodyTv = findViewById<View>(R.id.standbyAlertView_Body_tv) as TextView
        actionBt = findViewById<View>(R.id.standbyAlertView_Action_bt) as SecondaryActionView
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun setBody(body: String) {
        bodyTv.text = body
    }

    /**
     * One dialog instance is built per call and shared by both listeners. Calling again replaces
     * both listeners with ones that show a new dialog.
     */
    fun setDescriptionDialog(title: String, description: String, fragmentManager: FragmentManager) {
        val dialog = SimpleDialogFragment.newInstance(title, description)

        // Both taps show the dialog under the same "standByDialog" tag, so the fragment manager
        // files it under one name whichever view was tapped.
        containerLl.setOnClickListener({ dialog.show(fragmentManager, "standByDialog") })
        actionBt.setOnClickListener({ dialog.show(fragmentManager, "standByDialog") })
    }
}
