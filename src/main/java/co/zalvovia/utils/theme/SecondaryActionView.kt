/*
 * A compound view that shows an optional icon beside an all-caps label, configured from XML
 * attributes when it is inflated. The init block inflates its layout into itself and caches the
 * three child views. It then reads the icon, text, color, danger flag and width mode from the
 * styled attributes. The chosen color tints both the text and the icon, unless the danger flag
 * replaces it with the red danger color. After that, setIcon, getIcon and setText change the
 * cached views directly.
 */
package co.zalvovia.utils.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.R

class SecondaryActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private lateinit var rootLl: LinearLayout
    private lateinit var iconIv: ImageView
    private lateinit var textTv: TextView

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_secondary_action, this, true)
        rootLl = findViewById(R.id.viewSecondaryAction_root_ll)
        iconIv = findViewById(R.id.viewSecondaryAction_icon_iv)
        textTv = findViewById(R.id.viewSecondaryAction_text_tv)
        textTv.isAllCaps = true
        // Without XML attributes the view keeps whatever the inflated layout defines, apart from
        // the all-caps setting above.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.SecondaryActionView,
                0,
                0
            )
            try {
                val iconId = typedArray.getResourceId(R.styleable.SecondaryActionView_icon, 0)
                val text = typedArray.getString(R.styleable.SecondaryActionView_text)
                val dangerous =
                    typedArray.getBoolean(R.styleable.SecondaryActionView_is_dangerous, false)
                val color =
                    typedArray.getColor(
                        R.styleable.SecondaryActionView_color,
                        ContextCompat.getColor(context, R.color.colorPrimary)
                    )
                textTv.text = text
                textTv.setTextColor(color)
                var drawable: Drawable? = null
                if (iconId != 0) {
                    iconIv.setImageResource(iconId)
                    // The drawable is wrapped and mutated so that tinting it does not change other
                    // users of the same icon resource.
                    drawable = ContextCompat.getDrawable(context, iconId)!!
                    drawable = DrawableCompat.wrap(drawable).mutate()
                    DrawableCompat.setTint(drawable, color)
                } else {
                    iconIv.visibility = View.GONE
                }
                // The danger flag overrides the configured color: with is_dangerous true and a
                // blue color, the text and the icon both still come out red.
                if (dangerous) {
                    if (iconId != 0) {
                        DrawableCompat.setTint(
                            drawable!!,
                            ContextCompat.getColor(getContext(), R.color.redDanger)
                        )
                        iconIv.setImageDrawable(drawable)
                    }
                    textTv.setTextColor(ContextCompat.getColor(context, R.color.redDanger))

                } else {
                    if (iconId != 0) {
                        DrawableCompat.setTint(drawable!!, color)
                        iconIv.setImageDrawable(drawable)
                    }
                }
                // Only 0 keeps the root row at wrap_content; any other integer makes it
                // match_parent.
                val widthValue = typedArray.getInt(R.styleable.SecondaryActionView_layout_width, 0)
                if (widthValue == 0) rootLl.layoutParams.width =
                    ViewGroup.LayoutParams.WRAP_CONTENT else rootLl.layoutParams.width =
                    ViewGroup.LayoutParams.MATCH_PARENT
            } catch (ex: Exception) {
                ex.printStackTrace()
                GenericUtils.log(ex.message)
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * This sets the raw resource, so unlike an icon from XML it is not tinted, and it does not
     * make the icon view visible again if init hid it.
     */
    fun setIcon(resId: Int) {
        iconIv.setImageResource(resId)
    }

    fun getIcon(): ImageView {
        return iconIv
    }

    fun setText(text: String) {
        textTv.text = text
    }
}
