/*
 * Builds a reusable row of an icon and a text label by inflating its layout into itself. The icon
 * is chosen once, during construction, from boolean XML attributes. After that, callers can change
 * only the label, through setText.
 */
package co.zalvovia.buzzworker.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import co.zalvovia.buzzworker.R

class JobDetailsItemRowView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0)
    : RelativeLayout(context, attributeSet, style) {

    private var textTv: TextView
    private var iconIv: ImageView

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view (true) makes the row the layout's parent, so the findViewById
        // calls below search its own children.
        layoutInflater.inflate(R.layout.view_job_details_item_row, this, true)
        textTv = findViewById<View>(R.id.viewJobDetailsItemRow_text_tv) as TextView
        iconIv = findViewById<View>(R.id.viewJobDetailsItemRow_icon_iv) as ImageView

        // A row created in code has no attribute set, so no icon is chosen and the layout's own
        // image stays.
        if (attributeSet != null) {
            val ta = context.theme.obtainStyledAttributes(attributeSet, R.styleable.JobDetailsItemRowView, 0, 0)
            try {
                // Indices into the JobDetailsItemRowView styleable
                val isDay = ta.getBoolean(1, false)
                val isHour = ta.getBoolean(5, false)
                val isPay = ta.getBoolean(3, false)
                val isLocation = ta.getBoolean(2, false)
                val isCar = ta.getBoolean(4, false)
                val isComment = ta.getBoolean(0, false)

                // Only the first true flag in this chain counts: with both pay and car set, the
                // pay icon shows. With none set, the icon is left as inflated.
                if (isDay)
                    setIcon(R.drawable.ic_day_light_small)
                else if (isHour)
                    setIcon(R.drawable.ic_hour_light_small)
                else if (isPay)
                    setIcon(R.drawable.ic_pay_light_small)
                else if (isLocation)
                    setIcon(R.drawable.ic_location_light_small)
                else if (isCar)
                    setIcon(R.drawable.ic_car_light_small)
                else if (isComment)
                    setIcon(R.drawable.ic_comment_light)
            } finally {
                // Recycling in finally returns the typed array even if reading an attribute
                // throws.
                ta.recycle()
            }
        }
    }

    private fun setIcon(icon: Int) {
        iconIv.setImageResource(icon)
    }

    fun setText(text: String) {
        textTv.text = text
    }
}
