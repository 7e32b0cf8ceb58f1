/*
 * Fills each row of a job list by building a JobDetailsPresenter for that row's job and giving it
 * a view whose only real callback, renderJobDetails, writes the job into the row's widgets. Every
 * other view callback is empty, so map, chat, call and countdown requests from the presenter have
 * no effect in the list. The holder looks up its widgets once and keeps the layout's first
 * backgrounds for the logo container and tag label, so recycled rows can be put back to them.
 * Tapping a row opens JobDetailsFragment with the job as JSON and the page number, which needs the
 * context to be an ArchActivity.
 */
package co.zalvovia.buzzworker.home.jobs.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsContract
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsPresenter
import co.zalvovia.buzzworker.home.jobs.jobdetails.JobDetailsState
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment
import co.zalvovia.utils.GenericUtils

import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * list is read by position; page is passed to the details fragment under "jobsPage";
 * showShouldAgencyLogo decides whether the agency line gets any text.
 */
class JobsRecyclerAdapter(val context: Context,private val list: ArrayList<JobPOJO>,val page:Int,val showShouldAgencyLogo:Boolean):RecyclerView.Adapter<JobsRecyclerAdapter.JobViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_jobs,parent,false)
        return JobViewHolder(view)
    }

    override fun onBindViewHolder(holder: JobViewHolder, position: Int)
    {
        // The view object and click listener below capture this job, so they keep showing this
        // position's data while the holder is reused.
        val pojo = list[position]

        // A new presenter is made on every bind, and the row is only filled when it calls
        // renderJobDetails on this object.
        val jobDetailsPresenter = JobDetailsPresenter(object : JobDetailsContract.View{
            override fun showJobActionLoading(show: Boolean) {}

            override fun collapseMore(animation: RotateAnimation) {}
            override fun expandMore(animation: RotateAnimation) {}
            override fun openChatWithClient(intentBundle: Bundle) {}

            override fun openChatWithAgency(intentBundle: Bundle) {}

            override fun showJobCancelOptions(jobPOJO: String)
            {}

            override fun requestCallPermission(permission: Array<String>, requestCode: Int) {}

            override fun showDistanceToJobGeographical(distanceGeographical: String) {}
            override fun startLocationListener() {}
            override fun callAgency(number: String) {}

            override fun stopLocationListener() {}

            override fun showStandbyInfo(toolbarTitle: String, standbyTitle: String, standbyBody: String, standbyExplanation: String) {}

            // Every branch below sets both the shown and the hidden state (text, visibility,
            // background, alpha), because the holder may still carry another job's values;
            // dropping an else branch would leave the previous job's look in this row.
            override fun renderJobDetails(jobDetailsState: JobDetailsState)
            {

                holder.day.text = jobDetailsState.staticData.day
                holder.hour.text = jobDetailsState.staticData.time
                holder.pay.text = jobDetailsState.staticData.pay
                holder.location.text = jobDetailsState.staticData.postcode

                holder.roleIcon.setImageResource(jobDetailsState.staticData.serviceIconRes)
                holder.role.text = jobDetailsState.staticData.service


                // Both null and the literal text "null" count as no logo. The pending Picasso load
                // from the row's last job is cancelled first so it cannot finish later and replace
                // the placeholder.
                if (pojo.clientFull.logo==null||pojo.clientFull.logo=="null")
                {
                    Picasso.get().cancelRequest(holder.logo)
                    holder.logoContainer.setBackgroundResource(R.drawable.company_placeholder_background)
                    holder.logo.setImageResource(R.drawable.ic_company_placeholder)
                    holder.logo.scaleType=ImageView.ScaleType.CENTER
                }
                else
                {
                    // Puts back the layout's own background, which the placeholder branch swaps
                    // out.
                    ViewCompat.setBackground(holder.logoContainer, holder.originalLogoContainerBackground)
                    holder.logo.scaleType=ImageView.ScaleType.FIT_CENTER
                    Picasso.get().load(pojo.clientFull.logo).into(holder.logo)
                }

                if (pojo.isDivider)
                {
                    holder.dividerText.text=pojo.dividerDay
                    holder.dividerText.visibility=View.VISIBLE
                }
                else
                {
                    holder.dividerText.text=""
                    holder.dividerText.visibility=View.GONE
                }

                // The listener is replaced on each bind, so a tap always opens the job bound last.
                holder.clickableLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?)
                    {
                        val jobsDetailsFragment = JobDetailsFragment()

                        val bundle = Bundle()
                        // The whole job is turned into JSON with Gson, so the fragment receives a
                        // copy rather than this object.
                        bundle.putString("job", Gson().toJson(pojo))
                        bundle.putInt("jobsPage",page)

                        jobsDetailsFragment.arguments=bundle
                        // The cast throws ClassCastException if the adapter was built with any
                        // other kind of context; the tag is still unset on a fragment that has not
                        // been shown yet.
                        jobsDetailsFragment.show((context as ArchActivity).supportFragmentManager,jobsDetailsFragment.tag)

                    }
                })

                if (showShouldAgencyLogo)
                {
                    // The agency name is prefixed with "w/ ", so a company name X shows as "w/ X".
                    holder.agencyText.text ="w/ ${pojo.managingAgency.companyName}"
                }
                else
                {
                    holder.agencyText.text =""
                }

                // isBackup is checked first, so a job that is both standby and instant-claim shows
                // only "Standby Job".
                if (pojo.isBackup)
                {
                    holder.tagText.visibility=View.VISIBLE
                    holder.tagText.text="Standby Job"
                    holder.tagText.setBackgroundResource(R.drawable.backup_tag_background)
                }
                else if(pojo.isInstaClaim)
                {
                    holder.tagText.visibility=View.VISIBLE
                    holder.tagText.text="Instant Confirmation"
                    holder.tagText.setBackgroundResource(R.drawable.insta_claim_tag_background)
                }
                else
                {
                    holder.tagText.visibility=View.GONE
                }

                // The label shows only when it is neither null nor empty; both other cases hide
                // it.
                if (pojo.label!=null)
                {
                    if (pojo.label.isNotEmpty())
                    {
                        holder.tagLabelText.visibility=View.VISIBLE
                        holder.tagLabelText.text=pojo.label

                        //If label color is null, the original label's color will be used
                        if (pojo.labelColor!=null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // labelColor is held without a leading '#', so "FF0000" becomes
                                // "#FF0000" before parsing; Color.parseColor throws
                                // IllegalArgumentException on text it cannot read. The version
                                // check is there because View.setBackground exists only from API
                                // 16.
                                holder.tagLabelText.background = GenericUtils.generateOblongShape(Color.parseColor("#${pojo.labelColor}"))
                            } else {
                                @Suppress("DEPRECATION")
                                holder.tagLabelText.setBackgroundDrawable(GenericUtils.generateOblongShape(Color.parseColor("#${pojo.labelColor}")));
                            }
                        }
                        else
                        {
                            // Restores the layout's label background so a colored shape set for an
                            // earlier job does not stay on this row.
                            ViewCompat.setBackground(holder.tagLabelText, holder.originalTagLabelBackground)
                        }

                    }
                    else
                    {
                        holder.tagLabelText.visibility=View.GONE
                    }
                }
                else
                {
                    holder.tagLabelText.visibility=View.GONE
                }

                // Jobs flagged as occurring elsewhere hide the whole postcode row.
                if (pojo.isOccursElsewhere)
                {
                    holder.locationLayout.visibility=View.GONE

                }
                else
                {
                    holder.locationLayout.visibility=View.VISIBLE

                }

                if (pojo.isDelegatedTo)
                {
                    holder.delegatedToText.visibility=View.VISIBLE
                    holder.delegatedToText.text=String.format("You've asked %s to replace you.",pojo.delegatedTo.fullName)
                    // A job handed to someone else is dimmed to 60% opacity; the else branch must
                    // reset alpha to 1 or a recycled row stays faded.
                    holder.itemView.alpha=0.6f
                }
                else
                {
                    holder.delegatedToText.visibility=View.GONE
                    holder.itemView.alpha=1f
                }

                if (pojo.isDelegatedBy)
                {
                    holder.barView.visibility=View.VISIBLE
                    holder.barView.setBackgroundColor(ContextCompat.getColor(context,R.color.replacement_request))
                    holder.delegatedByText.visibility=View.VISIBLE
                    // Gender "M" gives "him" and any other value gives "her", so fullName "Sam"
                    // with "M" reads "Sam asked you to replace him."
                    holder.delegatedByText.text=String.format("%s asked you to replace %s.",pojo.delegatedBy.fullName,if (pojo.delegatedBy.gender=="M"){"him"}else{"her"})
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the bar's space, so rows with and without
                    // it line up the same.
                    holder.barView.visibility=View.INVISIBLE
                    holder.delegatedByText.visibility=View.GONE
                }

            }

            override fun loadGoogleMapView(yourLocation: Location?, zoom: Float, jobLocationMarker: MarkerOptions, mapStyleRes: Int, mapPadding: Double) {}

            override fun loadStreetView(jobLocationMarker: MarkerOptions) {}
            override fun showStaticMap(mapUrl: String) {}
            override fun showMapType(type: String) {}
            override fun showCountdownUntilStart(countdown: String, startTime: String) {}

            override fun openMapsApp(intentUri: String, mapsAppPackageName: String) {}

            override fun sendFeedbackEmail(intent: Intent) {}

            override fun openPlayStore(intentUri: String) {}
        },pojo)

        // Starts the presenter with the GOOGLE_MAP and START_COUNTDOWN feature values; whatever it
        // renders arrives through the view object above.
        jobDetailsPresenter.start(JobDetailsPresenter.Features.GOOGLE_MAP.v,JobDetailsPresenter.Features.START_COUNTDOWN.v)




    }

    override fun getItemCount(): Int
    {
        // The row count follows the list as it is now, so rows only change when the list does.
        return list.size
    }

     /**
      * An inner class, so each holder keeps a reference to its adapter. All widget lookups run
      * once, when the holder is made, rather than on every bind.
      */
     inner class JobViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
    {
        var root: FrameLayout=itemView.findViewById<FrameLayout>(R.id.ItemJobsRoot)
        var barView: View=itemView.findViewById<View>(R.id.ItemJobsColorBar)
        var dividerText: TextView=itemView.findViewById<TextView>(R.id.ItemJobsDayDividerText)
        var hour: TextView=itemView.findViewById<TextView>(R.id.ItemJobHour)
        var day: TextView=itemView.findViewById<TextView>(R.id.ItemJobDay)
        var pay: TextView=itemView.findViewById<TextView>(R.id.ItemJobPay)
        var role: TextView=itemView.findViewById<TextView>(R.id.ItemJobRole)
        var location: TextView=itemView.findViewById<TextView>(R.id.ItemJobLocation)
        var roleIcon: ImageView=itemView.findViewById<ImageView>(R.id.ItemJobRoleIcon)
        var logo: ImageView=itemView.findViewById<ImageView>(R.id.ItemJobLogo)
        var agencyText: TextView=itemView.findViewById<TextView>(R.id.ItemJobAgencyText)
        var clickableLayout: RelativeLayout=itemView.findViewById<RelativeLayout>(R.id.itemJobClickable)
        var tagText: TextView=itemView.findViewById<TextView>(R.id.ItemJobTagText)
        var tagLabelText: TextView=itemView.findViewById<TextView>(R.id.ItemJobTagLabelText)
        var logoContainer: RelativeLayout=itemView.findViewById<RelativeLayout>(R.id.ItemJobLogoContainer)
        var locationLayout: LinearLayout=itemView.findViewById<LinearLayout>(R.id.ItemJobLocationLayout)
        var delegatedToText: TextView=itemView.findViewById<TextView>(R.id.ItemJobDelegatedToText)
        var delegatedByText: TextView=itemView.findViewById<TextView>(R.id.ItemJobDelegatedByText)
        /**
         * Read at construction from the freshly inflated layout, before any bind changes them;
         * these are the backgrounds the reset branches restore.
         */
        val originalLogoContainerBackground = logoContainer.background
        val originalTagLabelBackground = tagLabelText.background

    }

}
