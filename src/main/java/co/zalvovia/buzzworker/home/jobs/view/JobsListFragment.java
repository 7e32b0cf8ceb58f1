/*
 * Shows one tab of the worker's job lists, picked by the "position" argument as an ordinal of
 * JobsFragment.Pages. On creation it binds views, sets up the RecyclerView and swipe refresh, and
 * fills the list from a JSON copy cached in shared preferences. Pulling down or scrolling to the
 * end calls refresh, which asks JobsModel for a page. An EventJobsOnDataReceived for this page is
 * merged into jobsList by feedJobs, which drops duplicate ids, adds day dividers and sorts. The
 * fragment also shows a per-page empty message and, on the awaiting-feedback page, a RatingView
 * that EventRemoveRatingView takes away.
 */
package co.zalvovia.buzzworker.home.jobs.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.jobs.model.JobsModel;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;
import co.zalvovia.buzzworker.home.jobs.model.events.EventJobsOnDataReceived;
import co.zalvovia.buzzworker.home.jobs.model.events.EventRemoveRatingView;
import co.zalvovia.buzzworker.home.jobs.presenter.EventOnJobsListScrolled;
import co.zalvovia.buzzworker.home.jobs.presenter.JobFormatter;
import co.zalvovia.buzzworker.home.jobs.presenter.JobsRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.buzzworker.utils.customviews.RatingView;
import co.zalvovia.utils.EndlessRecyclerViewScrollListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JobsListFragment extends EventBusFragment {

    private ShortCuts shortCuts = new ShortCuts();
    private JobFormatter jobFormatter = new JobFormatter();

    /**
     * Ordinal of the Pages value shown; it picks the cache key, the model call, the empty text,
     * and whether dividers and the rating view appear.
     */
    private int pagePosition;

    private View rootView;
    @BindView(R.id.JobsFragmentSwipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.JobsFragmentRecyclerParent) RelativeLayout recyclerParentLayout;
    @BindView(R.id.JobsFragmentRecyclerView) RecyclerView recyclerView;
    @BindView(R.id.jobsEmptyText) TextView jobsEmptyText;
    @BindView(R.id.jobsEmptyImage) ImageView jobsEmptyImage;
    @BindView(R.id.jobsEmptyProgressBar) ProgressBar emptyProgressBar;



    /**
     * Rows for the adapter, including jobs flagged as dividers; only feedJobs adds to, clears or
     * sorts it.
     */
    private ArrayList<JobPOJO> jobsList;

    private JobsRecyclerAdapter adapter;
    private EventBus eventBus;
    private JobsModel model;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_jobs_list,container,false);
        // Binding must come before init, which uses the bound views, and init before showJobs,
        // which needs jobsList and the adapter.
        ButterKnife.bind(this,rootView);
        init();
        showJobs();
        showRateUsView();
        return rootView;
    }

    /**
     * Needs a non-null arguments bundle; a missing "position" key reads as 0, the first Pages
     * ordinal.
     */
    private void init() {
        eventBus = EventBus.getDefault();
        pagePosition = getArguments().getInt("position");
        model = new JobsModel(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(),  DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(itemDecor);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // onLoadMore requests the given page with the pull spinner shown; onScroll posts the
        // vertical scroll offset only when the "callOnListScrollEvent" argument is true.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                refresh(true,page);
            }

            @Override
            public void onScroll(RecyclerView recyclerView, int dx, int dy) {
                if(getArguments().getBoolean("callOnListScrollEvent",false))
                eventBus.post(new EventOnJobsListScrolled(JobsListFragment.this.recyclerView.computeVerticalScrollOffset()));
            }
        });

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        // A pull always reloads page 1, which onJobsDataReceived treats as replacing the whole
        // list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true,1);
            }
        });

        jobsList = new ArrayList<>();
        adapter = new JobsRecyclerAdapter(getActivity(), jobsList, pagePosition,shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.has_multiple_agencies),false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the cache under the jobs_pojo string plus the page ordinal (ordinal 2 uses that string
     * followed by "2"); no request is made here. A missing entry or empty content shows the empty
     * text.
     */
    private void showJobs() {

        boolean showDividerDays = !(pagePosition==JobsFragment.Pages.AWAITING_FEEDBACK.ordinal() || pagePosition==JobsFragment.Pages.COMPLETED.ordinal());

        JobsPOJO jobs = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.jobs_pojo) + pagePosition, null), JobsPOJO.class);
        if(jobs ==null)
            showEmptyText(true);
        else if(!jobs.getContent().isEmpty())
            feedJobs(jobs,showDividerDays,false);
        else
            showEmptyText(true);
    }

    /**
     * EventBus delivers every data event, whatever its page. Data is applied only for this page:
     * page 1 replaces the list and later pages are merged. An empty result shows the empty text
     * only for page 1 or an empty list, so an empty later page keeps the shown rows. The spinner
     * and progress bar stop even on another page's event.
     */
    @Subscribe
    public void onJobsDataReceived(EventJobsOnDataReceived event){

        boolean showDividerDays = !(event.position==JobsFragment.Pages.AWAITING_FEEDBACK.ordinal() || event.position==JobsFragment.Pages.COMPLETED.ordinal());

        JobsPOJO jobs = event.getJobsPOJO();
        if(jobs !=null && event.position == pagePosition){
            if(!jobs.getContent().isEmpty()) {
                feedJobs(jobs, showDividerDays,event.page==1);
                showEmptyText(false);
            }
            else if(event.page==1 || jobsList.isEmpty())
                showEmptyText(true);
        }
        swipeRefreshLayout.setRefreshing(false);
        emptyProgressBar.setVisibility(View.GONE);
    }

    /**
     * refreshList clears the list first. A job whose id is already listed is skipped, keeping the
     * copy already shown. A new job becomes the divider for its label only if no listed divider
     * has that label.
     */
    private void feedJobs(JobsPOJO jobs, boolean showDividerDays, boolean refreshList){

        if(refreshList)
            jobsList.clear();
        for(JobPOJO job:jobs.getContent()){

            boolean isJobInArrayList = false;
            for(JobPOJO jobOfArrayListition :jobsList){
                if(jobOfArrayListition.getId().equals(job.getId()))
                    isJobInArrayList =true;
            }

            if(!isJobInArrayList){

                jobsList.add(job);
                // Needs a meta count above 1. Delegated jobs share "Replacement requests"; others
                // get "In 1 week or more" when isMoreThan7Weeks is true, else the formatter's day
                // label.
                if(showDividerDays && jobs.getMeta().getCount()> 1){
                    String dividerDay;
                    if(job.isDelegatedBy())
                        dividerDay = "Replacement requests";
                    else if(jobFormatter.isMoreThan7Weeks(job.getStartDatetime()))
                        dividerDay = "In 1 week or more";
                    else
                        dividerDay = jobFormatter.getDividerDay(job.getStartDatetime());

                    boolean isDividerAlreadySet = false;
                    for(JobPOJO jobOfArrayList: jobsList) if(jobOfArrayList.isDivider()) if (jobOfArrayList.getDividerDay().equals(dividerDay)) isDividerAlreadySet = true;
                    if(!isDividerAlreadySet){
                        job.setDivider(true);
                        job.setDividerDay(dividerDay);
                    }
                }
            }
        }

        // Collections.sort is stable, so after ordering by start datetime the next pass moves
        // delegated jobs first and keeps time order in each group: normal 09:00, delegated 12:00,
        // delegated 10:00 ends as delegated 10:00, delegated 12:00, normal 09:00.
        Collections.sort(jobsList,(jobOfArrayList1,jobOfArrayList2)->{
            return jobOfArrayList1.getStartDatetime().compareTo(jobOfArrayList2.getStartDatetime());
        });

        Collections.sort(jobsList,(jobOfArrayList1,jobOfArrayList2)->{
            int j1 = jobOfArrayList1.isDelegatedBy() ? 1:0;
            int j2 = jobOfArrayList2.isDelegatedBy() ? 1:0;
            // Negative when only the first job is delegated, so it sorts earlier; equal flags give
            // 0.
            return j2-j1;
        });

        adapter.notifyDataSetChanged();

    }

    /**
     * true hides the list and shows the image and a page message; false shows the list without
     * resetting the message. Each test uses a distinct ordinal, so at most one text is set.
     */
    private void showEmptyText(boolean showEmptyText) {
        if(showEmptyText) {
            jobsEmptyText.setVisibility(View.VISIBLE);
            jobsEmptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if(pagePosition==JobsFragment.Pages.CONFIRMED.ordinal())
                jobsEmptyText.setText("You have no confirmed jobs");
            if(pagePosition==JobsFragment.Pages.AVAILABLE.ordinal())
                jobsEmptyText.setText("No available jobs at the moment, you will receive a notification once there are");
            if(pagePosition==JobsFragment.Pages.APPLIED.ordinal())
                jobsEmptyText.setText("You haven't applied for any future job");
            if(pagePosition==JobsFragment.Pages.AWAITING_FEEDBACK.ordinal())
                jobsEmptyText.setText("You don't have any job awaiting feedback");
            if(pagePosition==JobsFragment.Pages.COMPLETED.ordinal())
                jobsEmptyText.setText("You haven't completed any shift");
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            jobsEmptyText.setVisibility(View.GONE);
            jobsEmptyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Both callers pass true, showing the pull spinner and hiding the progress bar. The page
     * ordinal routes to one JobsModel call; the list changes only later, in onJobsDataReceived.
     */
    private void refresh(boolean isSwipeLayoutEnabled, int pageNumber){
        emptyProgressBar.setVisibility(isSwipeLayoutEnabled ? View.GONE:View.VISIBLE);
        swipeRefreshLayout.setRefreshing(isSwipeLayoutEnabled);
        if(pagePosition == JobsFragment.Pages.AVAILABLE.ordinal())
            model.getJobsAvailable(pageNumber);
        if(pagePosition == JobsFragment.Pages.APPLIED.ordinal())
            model.getAppliedJobs(pageNumber);
        if(pagePosition == JobsFragment.Pages.CONFIRMED.ordinal())
            model.getConfirmedJobs(pageNumber);
        if(pagePosition == JobsFragment.Pages.AWAITING_FEEDBACK.ordinal())
            model.getAwaitingFeedbackJobs(pageNumber);
        if(pagePosition == JobsFragment.Pages.COMPLETED.ordinal())
            model.getCompletedJobs(pageNumber);
    }

    /**
     * Adds a RatingView to the list parent on the awaiting-feedback page once completed_jobs_count
     * reaches 3, unless show_rating_view in the V1 preferences is false (default true).
     */
    private void showRateUsView() {
        if (shortCuts.getPrefs(getActivity()).getInt(getString(R.string.completed_jobs_count), 0) >= 3
                && shortCuts.getV1Prefs(getActivity()).getBoolean(getString(R.string.show_rating_view), true)) {
            if (pagePosition == JobsFragment.Pages.AWAITING_FEEDBACK.ordinal()) recyclerParentLayout.addView(new RatingView(getActivity()));
        }
    }


    /**
     * Takes the rating view out of the list parent when a close event is posted.
     */
    @Subscribe
    public void onRatingViewClose(EventRemoveRatingView eventRemoveRatingView){
        for(int i = 0; i < recyclerParentLayout.getChildCount(); i++){
            if(recyclerParentLayout.getChildAt(i) instanceof RatingView){
                recyclerParentLayout.removeViewAt(i);
            }
        }
    }
}
