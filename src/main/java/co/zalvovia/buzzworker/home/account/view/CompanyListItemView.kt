/*
 * Inflates a company row layout into itself and exposes its child views as fields for callers to
 * fill, plus setters for the publish status and the rating. Both constructors run init, so the
 * lateinit fields are set before any setter can be called.
 */
package co.zalvovia.buzzworker.home.account.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import co.zalvovia.buzzworker.R

class CompanyListItemView : RelativeLayout {
    lateinit var rootLl: LinearLayout
    lateinit var logoIv: ImageView
    lateinit var nameTv: TextView
    lateinit var statusTv: TextView
    lateinit var ratingContainerLl: LinearLayout
    lateinit var ratingTv: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    private fun init(context: Context) {
        val inflater = context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout under this RelativeLayout, which lets the
        // findViewById lookups below search it.
        inflater.inflate(R.layout.view_company_list_item, this, true)
        rootLl = findViewById(R.id.companyListItemRoot)
        logoIv = findViewById(R.id.companyListItemLogo)
        nameTv = findViewById(R.id.companyListItemCompanyName)
        statusTv = findViewById(R.id.companyListItemStatus)
        ratingTv = findViewById(R.id.viewCompanyListItem_ratingText_tv)
        ratingContainerLl = findViewById(R.id.viewCompanyListItem_ratingContainer_ll)
    }

    /**
     * Each branch sets both text and colour, so a reused row never keeps the colour of its
     * previous state.
     */
    fun setPublished(isPublished: Boolean) {
        if (isPublished) {
            statusTv.text = "Active"
            statusTv.setTextColor(Color.parseColor("#427b49"))
        } else {
            statusTv.text = "Not published"
            statusTv.setTextColor(Color.parseColor("#98454c"))
        }
    }

    /**
     * A null rating leaves the current text unchanged, and any other value is shown through
     * toString.
     */
    fun setRating(rating: Any?) {
        if (rating != null) ratingTv.text = rating.toString()
    }

}
