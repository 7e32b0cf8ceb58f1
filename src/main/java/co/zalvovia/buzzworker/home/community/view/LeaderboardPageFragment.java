/*
 * Shows one role's leaderboard as a list whose first row is the signed-in freelancer. On creation
 * it reads three things from shared preferences: the freelancer, the cached leaderboard and the
 * cached own rank. It draws the cache if there is one with a positive rank, then asks
 * CommunityModel for page 1. Replies come back over EventBus in two steps: a leaderboard event
 * stores the new data and asks for the own position, and the position event merges the data into
 * the shown list. Scrolling asks for more pages and posts the scroll offset for the parent screen.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;
import co.zalvovia.buzzworker.home.community.model.events.EventOnLeaderboardMyRankReceived;
import co.zalvovia.buzzworker.home.community.model.events.EventOnLeaderboardsReceived;
import co.zalvovia.buzzworker.home.community.presenter.EventOnLeaderboardsListScrolled;
import co.zalvovia.buzzworker.home.community.presenter.LeaderboardsListRecyclerAdapter;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.EndlessRecyclerViewScrollListener;
import co.zalvovia.utils.GenericUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.internal.StringUtil;

/**
 * fragment for showing leaderboard in one page
 * contain list and my position
 */
public class LeaderboardPageFragment extends EventBusFragment {

    /**
     * Key of this page, read from the "role" argument; it picks the cache entries, the request
     * parameters and which bus events this page accepts.
     */
    String role;
    @BindView(R.id.leaderboardPageFragmentSwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragmentLeaderboardPageRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.leaderboardsEmptyProgressBar)
    ProgressBar progressBar;
    EventBus eventBus;
    CommunityModel communityModel;
    /**
     * Rows the adapter shows; once setLeaderboardsData has run, index 0 is the own row and the
     * rest are in the order they were merged.
     */
    ArrayList<FreelancerPOJO.Content> leaderboardList;
    FreelancerPOJO freelancerPOJO;
    /**
     * Latest leaderboard data for this role, first from the cache and later from
     * EventOnLeaderboardsReceived; setLeaderboardsData reads it.
     */
    LeaderboardPOJO leaderboardPOJO;
    LeaderboardsListRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_view_leaderboard, container, false);
        // Views must be bound before init, which sets up recyclerView and swipeRefreshLayout.
        ButterKnife.bind(this, view);

        init();

        if (leaderboardPOJO != null && freelancerPOJO.getContent().getRank() > 0) {
            setLeaderboardsData();
        }

        // Page 1 is requested every time, so a drawn cache is then updated by the reply.
        refresh(1);

        return view;
    }

    private void init() {
        eventBus = EventBus.getDefault();
        leaderboardList = new ArrayList<>();
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).
                getString(getString(R.string.freelancer_pojo),null),FreelancerPOJO.class);
        // Requires a "role" argument; the cache keys below append it to a shared prefix, so each
        // role keeps its own list and rank.
        role = getArguments().getString("role");
        communityModel = new CommunityModel(getActivity());
        leaderboardPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity())
                .getString(getString(R.string.leaderboards_list)+role,null), LeaderboardPOJO.class);

        // Gives 0 when no rank is cached, and then onCreateView does not draw the cache.
        int myRank = shortCuts.getPrefs(getActivity())
                .getInt(getString(R.string.leaderboards_my_rank)+role,0);

        freelancerPOJO.getContent().setRank(myRank);

        // The merge in setLeaderboardsData changes leaderboardList and notifies this adapter of
        // each change.
        adapter = new LeaderboardsListRecyclerAdapter
                (getActivity(),leaderboardList);
        recyclerView.setItemAnimator(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Shows the refresh spinner while the next page loads; receiveLeaderboardsData
                // hides it.
                refresh(page);
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onScroll(RecyclerView view, int dx, int dy) {
                // LeaderboardsFragment turns this scroll offset into app bar elevation.
                eventBus.post(
                        new EventOnLeaderboardsListScrolled(
                            recyclerView.computeVerticalScrollOffset()));
            }
        });

        this.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(
                getActivity(),R.color.colorPrimary));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads page 1; rows already shown are kept and merged with the
                // reply.
                refresh(1);
            }
        });

    }

    private void refresh(int page) {
        // A numeric role goes in the first request argument, any other role in the second.
        if (StringUtil.isNumeric(role)) {
            communityModel.requestLeaderboards(role,null,page);
        } else {
            communityModel.requestLeaderboards(null,role,page);
        }
    }

    @Subscribe
    public void receiveMyPosition(EventOnLeaderboardMyRankReceived eventOnLeaderboardMyRankReceived){
        // Every page is subscribed, so events for other roles are dropped. A position of zero or
        // below (no rank yet, or no reply) keeps the rank held, and the list is drawn all the same.
        if (eventOnLeaderboardMyRankReceived.roleKey.equals(role)) {
            if (eventOnLeaderboardMyRankReceived.position > 0) {
                freelancerPOJO.getContent().setRank(eventOnLeaderboardMyRankReceived.position);
            }
            setLeaderboardsData();
        }
    }

    @Subscribe
    public void receiveLeaderboardsData(EventOnLeaderboardsReceived eventOnLeaderboardsReceived){
        // This runs before the role check, so a reply for another role also stops this page's
        // spinner.
        swipeRefreshLayout.setRefreshing(false);
        if (eventOnLeaderboardsReceived.roleKey.equals(role)) {
            leaderboardPOJO = eventOnLeaderboardsReceived.leaderboardPOJO;
            if (StringUtil.isNumeric(role)) {
                // The list is drawn only after the own position arrives, in receiveMyPosition.
                communityModel.requestMyPosition(role,null);
            } else {
                communityModel.requestMyPosition(null,role);
            }
        }
    }

    private void setLeaderboardsData() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // The own row is added only while the list is empty; its id of -1 marks it as the
        // freelancer's own entry.
        if (leaderboardList.isEmpty()) {
                freelancerPOJO.getContent().setId(-1); // tag for myself.
                leaderboardList.add(0,freelancerPOJO.getContent());
        }
        // Merges by id. An entry already shown with the same rank is left as it is, one with a
        // changed rank is moved, and an unseen one is added at the end. For example, with [me, A
        // rank 1, B rank 2] and B now at rank 1, B is removed from index 2 and inserted at min(1,
        // 2) = 1, giving [me, B, A].
        for (FreelancerPOJO.Content contentNew : leaderboardPOJO.getContent()){
            boolean found = false;
            FreelancerPOJO.Content contentFound = null;
            int newPosition = 0;
            boolean isNewOrder = false;
            // check position if changed
            for (FreelancerPOJO.Content contentOld : leaderboardList){
                // The scan covers the whole list with no break, so if an id appears twice the last
                // match wins.
                if (contentNew.getId().equals(contentOld.getId())){
                    found = true;
                    contentFound = contentOld;
                    if (contentNew.getRank() != contentOld.getRank()) {
                        isNewOrder = true;
                        newPosition = contentNew.getRank();
                    }
                }
            }
            if (found && isNewOrder){
                int oldPosition = leaderboardList.indexOf(contentFound);
                leaderboardList.remove(contentFound);
                adapter.notifyItemRemoved(oldPosition);
                // Index 0 is the own row, so rank 3 goes to index 3. A rank past the loaded part of
                // the list goes to its end.
                newPosition = Math.min(newPosition, leaderboardList.size());
                leaderboardList.add(newPosition,contentNew);
                adapter.notifyItemInserted(newPosition);
            }

            // New entries go to the end, so rows follow the order in which pages arrive rather
            // than being sorted by rank.
            if (!found){
                GenericUtils.INSTANCE.log(contentNew.getFirstName()+"  "+found);
                leaderboardList.add(contentNew);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
