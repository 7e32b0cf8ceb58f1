package co.zalvovia.utils.bases

import android.content.res.Resources
import androidx.fragment.app.DialogFragment

/**
 * Base class for all dialog fragments
 */

abstract class BaseDialogFragment : DialogFragment() {

    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
