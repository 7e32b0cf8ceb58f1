/*
 * Wraps the MKLoader spinner to add a single call that shows or hides it.
 */
package co.zalvovia.buzzworker.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.tuyenmonkey.mkloader.MKLoader

class ThemeLoadingIndicator : MKLoader {
    constructor(context: Context) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, style: Int) : super(context, attributeSet, style)

    /**
     * show(true) makes it visible whatever justInvisible is. show(false) removes it from layout
     * (GONE), while show(false, true) hides it but keeps its space (INVISIBLE).
     */
    fun show(showPlease:Boolean, justInvisible:Boolean = false) {
        visibility = if(showPlease) View.VISIBLE else if (justInvisible) View.INVISIBLE else View.GONE
    }
}
