/*
 * Shows the jobs screen as a ViewPager of job lists with a linked TabLayout, records which page
 * the user views, and puts count badges on the first four tabs. onCreateView inflates and binds
 * the views, wires the pager to the tabs, and picks the start page from the arguments. It then
 * builds the badges and fills them from stored counts, and it can open a JobDetailsFragment dialog
 * for a job passed in as JSON. Badge counts live in StorageUtils under keys made of a string
 * resource plus a Pages ordinal, and setBadgesOnTabs reads them again whenever an
 * EventOnSetJobsTabsBadges arrives. The badge views and tab TextViews are lateinit, so
 * setBadgesOnTabs works only after setupTabs has run.
 */
package co.zalvovia.buzzworker.home.jobs.view

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.view.ArchActivity
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnJobDetailsOpen
import co.zalvovia.buzzworker.home.jobs.model.events.EventOnSetJobsTabsBadges
import co.zalvovia.buzzworker.home.jobs.presenter.JobsPagerAdapter
import co.zalvovia.buzzworker.utils.bases.EventBusFragment
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.StorageUtils
import co.zalvovia.utils.Tracking

import com.allenliu.badgeview.BadgeFactory
import com.allenliu.badgeview.BadgeView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import org.greenrobot.eventbus.Subscribe

class JobsFragment : EventBusFragment() {

    /**
     * Root view inflated in onCreateView and returned from it; it stays null until then.
     */
    private var v: View? = null

    @BindView(R.id.applyTabLayout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.applyViewPager)
    lateinit var viewPager: ViewPager

    private lateinit var pagerAdapter: JobsPagerAdapter

    /**
     * TextViews inside the first four tabs, looked up in onCreateView; each badge is bound to the
     * one with the same index.
     */
    private lateinit var tab0Text: TextView
    private lateinit var tab1Text: TextView
    private lateinit var tab2Text: TextView
    private lateinit var tab3Text: TextView

    /**
     * One badge per tab from CONFIRMED to AWAITING_FEEDBACK, matched by index; no badge exists for
     * COMPLETED.
     */
    private lateinit var badgeView0: BadgeView
    private lateinit var badgeView1: BadgeView
    private lateinit var badgeView2: BadgeView
    private lateinit var badgeView3: BadgeView

    private val viewPagerOnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        // Sends one screen view and one event for the selected page, matched against Pages
        // ordinals. Position 4 (COMPLETED) matches no branch and sends nothing. The isAdded check
        // keeps the activity!! calls from running while the fragment is detached, where they would
        // throw.
        override fun onPageSelected(position: Int) {

            if (isAdded) {
                if (position == Pages.CONFIRMED.ordinal) {
                    Tracking.trackScreen(activity!!, "jobs_confirmed", null)
                    Tracking.trackEvent(activity!!, "view_confirmed_jobs")
                } else if (position == Pages.AVAILABLE.ordinal) {
                    Tracking.trackScreen(activity!!, "jobs_available", null)
                    Tracking.trackEvent(activity!!, "view_available_jobs")
                } else if (position == Pages.APPLIED.ordinal) {
                    Tracking.trackScreen(activity!!, "jobs_applied", null)
                    Tracking.trackEvent(activity!!, "view_applied_jobs")
                } else if (position == Pages.AWAITING_FEEDBACK.ordinal) {
                    Tracking.trackScreen(activity!!, "jobs_awaitingfeedback", null)
                    Tracking.trackEvent(activity!!, "view_awaiting_feedback_jobs")
                }

            }
        }
    }

    /**
     * Entry order sets the pager positions and the storage key suffixes for badge counts, so
     * reordering entries shifts both tracking and stored counts.
     */
    enum class Pages {
        CONFIRMED,
        AVAILABLE,
        APPLIED,
        AWAITING_FEEDBACK,
        COMPLETED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The cast just below throws unless the host activity is an ArchActivity.
        v = inflater.inflate(R.layout.fragment_jobs, container, false)

        (activity as ArchActivity).setBottomItemSelected(1)

        // tabLayout and viewPager are lateinit fields that ButterKnife fills from v, so this must
        // run before they are used.
        ButterKnife.bind(this, v!!)

        pagerAdapter = JobsPagerAdapter(childFragmentManager)

        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(viewPagerOnPageChangeListener)
        viewPager.setPageMarginDrawable(R.color.backgroundLight)
        viewPager.pageMargin = GenericUtils.getDP(50.0, context!!)
        // setupWithViewPager creates one tab per adapter page, so the tab views read below exist
        // only after this call.
        tabLayout.setupWithViewPager(viewPager)

        // The casts assume that the TabLayout's first child is a LinearLayout holding one
        // LinearLayout per tab, with the tab's TextView at index 1; any other hierarchy throws
        // ClassCastException.
        tab0Text = ((tabLayout.getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout).getChildAt(
            1
        ) as TextView
        tab1Text = ((tabLayout.getChildAt(0) as LinearLayout).getChildAt(1) as LinearLayout).getChildAt(
            1
        ) as TextView
        tab2Text = ((tabLayout.getChildAt(0) as LinearLayout).getChildAt(2) as LinearLayout).getChildAt(
            1
        ) as TextView
        tab3Text = ((tabLayout.getChildAt(0) as LinearLayout).getChildAt(3) as LinearLayout).getChildAt(
            1
        ) as TextView

        // The fragment needs an arguments bundle; when pageToScroll is missing the start page is
        // 0, which is CONFIRMED.
        viewPager.currentItem = arguments!!.getInt("pageToScroll", 0)

        // Called directly so that the start page is tracked even when currentItem stays 0, because
        // setting an unchanged item reports no selection.
        viewPagerOnPageChangeListener.onPageSelected(viewPager.currentItem)

        setupTabs()

        // Runs after setupTabs because it uses the badge views; the new empty event only makes it
        // read the stored counts.
        setBadgesOnTabs(EventOnSetJobsTabsBadges())

        // A job passed as JSON is parsed into a JobPOJO and serialized again as the dialog's job
        // argument, together with the start page. The is_job_details_open flag is then stored as
        // true.
        if (arguments!!.getString("jobPojoOpen", null) != null) {
            val jobPOJOJson = arguments!!.getString("jobPojoOpen", "")
            val jobPOJO = Gson().fromJson(jobPOJOJson, JobPOJO::class.java)
            val jobDetailsFragment = JobDetailsFragment()
            val bundle = Bundle()
            bundle.putString("job", Gson().toJson(jobPOJO))
            bundle.putInt("jobsPage", arguments!!.getInt("pageToScroll"))
            jobDetailsFragment.arguments = bundle
            jobDetailsFragment.show(activity!!.supportFragmentManager, jobDetailsFragment.tag)
            StorageUtils.storeItem(
                R.string.is_job_details_open,
                true,
                context!!
            )
        }

        return v
    }

    /**
     * Gives each of the first four tabs a badge from buildBadgeView, sets its colours, and binds
     * it to that tab's TextView; only the fourth badge is moved to the left.
     */
    private fun setupTabs() {

        badgeView0 = buildBadgeView()
        badgeView0.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        badgeView0.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        badgeView0.bind(tab0Text)

        badgeView1 = buildBadgeView()
        badgeView1.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        badgeView1.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        badgeView1.bind(tab1Text)

        badgeView2 = buildBadgeView()
        badgeView2.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        badgeView2.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        badgeView2.bind(tab2Text)

        badgeView3 = buildBadgeView()
        badgeView3.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        badgeView3.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        badgeView3.setBadgeGravity(Gravity.LEFT)
        badgeView3.bind(tab3Text)

    }

    /**
     * Each badge reads its count from the key formed by the jobs_badge_count string followed by
     * the page ordinal, so CONFIRMED uses suffix 0 and AVAILABLE uses suffix 1.
     */
    @Subscribe
    fun setBadgesOnTabs(event: EventOnSetJobsTabsBadges) {
        badgeView0.setBadgeCount(StorageUtils.getInt(
            activity!!.getString(R.string.jobs_badge_count) + Pages.CONFIRMED.ordinal,
            0,
            activity!!
        ))
        // A count above zero keeps the primary background. A count of zero, or a missing key
        // (which defaults to 0), gives a transparent background and empty text, so the badge is
        // hidden. For example, a stored 3 shows 3 and a stored 0 shows nothing.
        if (StorageUtils.getInt(activity!!.getString(R.string.jobs_badge_count) + Pages.CONFIRMED.ordinal, 0, activity!!) > 0) {
            badgeView0.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        } else {
            badgeView0.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.transparent))
            badgeView0.setBadgeCount("")
        }

        badgeView1.setBadgeCount(StorageUtils.getInt(
            activity!!.getString(R.string.jobs_badge_count) + Pages.AVAILABLE.ordinal,
            0,
            activity!!
        ))
        if (StorageUtils.getInt(
                activity!!.getString(R.string.jobs_badge_count) + Pages.AVAILABLE.ordinal,
                0,
                activity!!
            ) > 0
        ) {
            badgeView1.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        } else {
            badgeView1.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.transparent))
            badgeView1.setBadgeCount("")
        }

        badgeView2.setBadgeCount(StorageUtils.getInt(
            activity!!.getString(R.string.jobs_badge_count) + Pages.APPLIED.ordinal,
            0,
            activity!!
        ))
        if (StorageUtils.getInt(activity!!.getString(R.string.jobs_badge_count) + Pages.APPLIED.ordinal, 0, activity!!) > 0) {
            badgeView2.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        } else {
            badgeView2.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.transparent))
            badgeView2.setBadgeCount("")
        }

        // The fourth badge reads the AWAITING_FEEDBACK key, which has suffix 3.
        badgeView3.setBadgeCount(StorageUtils.getInt(
            activity!!.getString(
                R.string.jobs_badge_count) + Pages.AWAITING_FEEDBACK.ordinal,
            0,
            activity!!
        ))
        if (StorageUtils.getInt(activity!!.getString(R.string.jobs_badge_count) + Pages.AWAITING_FEEDBACK.ordinal, 0, activity!!) > 0) {
            badgeView3.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        } else {
            badgeView3.setBadgeBackground(ContextCompat.getColor(activity!!, R.color.transparent))
            badgeView3.setBadgeCount("")
        }
    }

    /**
     * Back on this screen after the job opened from the arguments was closed: the open flag is
     * reset and Back goes on.
     */
    @Subscribe
    fun onJobDetailsOpen(event: EventOnJobDetailsOpen) {
        // Stores the event's open value under is_job_details_open, then hands the Back action to
        // the host activity.
        StorageUtils.storeItem(R.string.is_job_details_open, event.open, context!!)
        activity!!.onBackPressed()
    }

    /**
     * Common badge look for every tab: 12 by 7 dp, placed at top-end, with text size 10. setupTabs
     * then sets each badge's colours, replacing the white text set here with the white colour
     * resource.
     */
    private fun buildBadgeView(): BadgeView {
        return BadgeFactory.create(activity)
            .setWidthAndHeight(
                GenericUtils.getDP(12.0, activity!!),
                GenericUtils.getDP(7.0, activity!!)
            )
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .setShape(4)
            .setTextSize(10)
            .setTextColor(Color.WHITE)
            .setSpace(14, 4)
    }

}
