/*
 * Shows the user's points history in a list, with a button that marks every entry as seen.
 * onCreateView binds the views and runs init, which parses any points history cached as JSON in
 * preferences. It then asks CommunityModel for fresh history and, if a cached copy exists, renders
 * it right away through the same handler. Results arrive as EventOnPointsReceived on the event bus
 * to setPointsHistory, which filters the entries and rebuilds the adapter. The handler also
 * refreshes the clear button, which compares entries against a last-opened time kept in
 * preferences.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.POJOs.PointsPOJO;
import co.zalvovia.buzzworker.home.community.model.events.EventOnPointsReceived;
import co.zalvovia.buzzworker.home.community.presenter.PointsHistoryRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.DateUtils;
import co.zalvovia.utils.Tracking;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class BuzzPointsHistoryFragment extends EventBusFragment {

    @BindView(R.id.fragmentPointsHistoryBackArrow)
    ImageButton backArrow;
    @BindView(R.id.fragmentPointsHistoryClearText)
    TextView clearText;
    @BindView(R.id.fragmentPointsHistoryAppBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.fragmentPointsHistoryRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.startConversationEmptyText)
    TextView emptyText;

    /**
     * Created empty in init and replaced by the content of incoming events. setPointsHistory
     * depends on it being non-null.
     */
    ArrayList<PointsPOJO.Content> pointsList;
    PointsHistoryRecyclerAdapter adapter;
    /**
     * Null when no history JSON was saved, because Gson returns null for a null input string.
     */
    PointsPOJO pointsPOJO;
    ShortCuts shortCuts = new ShortCuts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_points_history, container, false);
        ButterKnife.bind(this, view);
        Tracking.INSTANCE.trackScreen(getActivity(), "points_history", getClass().getSimpleName());

        init();

        // The request carries the ordinal of POINTS_HISTORY, which is the same value
        // setPointsHistory checks to accept an event.
        new CommunityModel(getActivity()).requestPoints(CommunityModel.RequestPoints.POINTS_HISTORY.ordinal());  // request points history

        // The cached data is wrapped in an event with the history type so it passes the handler's
        // type check.
        if (pointsPOJO != null) // if there's saved data, set the history
            setPointsHistory(new EventOnPointsReceived(pointsPOJO, CommunityModel.RequestPoints.POINTS_HISTORY.ordinal()));

        return view;
    }


    /**
     * Must run before any call to setPointsHistory, which reads pointsList.
     */
    private void init() {
        pointsList = new ArrayList<>();
        SharedPreferences prefs = shortCuts.getPrefs(getActivity());
        pointsPOJO = new Gson().fromJson(prefs.getString(getString(R.string.points_history_pojo), null), PointsPOJO.class);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Elevation follows scroll distance divided by 10. For example, an offset of 45
                // gives 4, and an offset of 200 gives 20, which is capped at 8.
                int scrollY = recyclerView.computeVerticalScrollOffset() / 10;
                float topbarDefaultElevation = 8;
                // Once elevation is above 8 it is left unchanged.
                if (ViewCompat.getElevation(appBarLayout) > topbarDefaultElevation)
                    return;
                else if (scrollY <= (int) topbarDefaultElevation) {
                    ViewCompat.setElevation(appBarLayout, scrollY);
                } else {
                    ViewCompat.setElevation(appBarLayout, topbarDefaultElevation);
                }
            }
        });

    }


    /**
     * Ignores events of any other request type and events with no POJO.
     */
    @Subscribe
    public void setPointsHistory(EventOnPointsReceived eventOnPointsReceived) {
        if (eventOnPointsReceived.type == CommunityModel.RequestPoints.POINTS_HISTORY.ordinal() &&
                eventOnPointsReceived.pointsPOJO != null) {
            // The list is replaced only when the incoming list is empty or its newest entry's
            // creation time differs, so identical content keeps the current list.
            if (pointsList.isEmpty() || eventOnPointsReceived.pointsPOJO.getContent().isEmpty()
                    || !pointsList.get(0).getCreated().equals(eventOnPointsReceived.pointsPOJO.getContent().get(0).getCreated()))
                pointsList = eventOnPointsReceived.pointsPOJO.getContent(); /* we don't need to refresh
                if the API returns the same content*/

            for (PointsPOJO.Content content : new ArrayList<>(pointsList)) { // filter out ones with empty label
                // The loop walks a copy, so removing from pointsList here does not disturb the
                // iteration.
                if (content.getLabel().isEmpty())
                    pointsList.remove(content);
            }

            // With no stored value the reference time defaults to now. The stored value is the
            // DateTime string written by the clear button.
            String lastOpenedHistoryDate = shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.last_opened_points_history),
                    DateTime.now().toString());
            // A new adapter is built on every accepted event, cached or fresh.
            adapter = new PointsHistoryRecyclerAdapter(getActivity(), pointsList, DateUtils.INSTANCE.getDateTimeObject(lastOpenedHistoryDate));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    getActivity(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal));
            // Each event creates a new decoration, so this check stops dividers from stacking up
            // across repeated events.
            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(adapter);
            emptyText.setVisibility(eventOnPointsReceived.pointsPOJO.getContent().isEmpty() ? View.VISIBLE : View.GONE);

            // Must come after the adapter is created, since updateClearButton reads it.
            updateClearButton();
        }
    }

    /**
     * Enables the button and attaches the click handler only while the adapter reports new points.
     * Otherwise it greys the button out, and a disabled view gets no clicks.
     */
    private void updateClearButton() {
        if (adapter.hasNewPoints()) { // only clear button if there's new points
            clearText.setEnabled(true);
            clearText.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.blue_text_clickable));
            clearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Persists the moment of clearing so the next opening of the screen uses it as
                    // its reference time.
                    shortCuts.getPrefs(getActivity()).edit().putString(getActivity().getString(R.string.last_opened_points_history), (DateTime.now().toString())).apply();
                    // The adapter gets its own now() value, which can differ from the stored one
                    // by a few milliseconds.
                    adapter.lastOpenedHistory = DateTime.now();
                    adapter.notifyDataSetChanged();
                    // Re-evaluates the button against the adapter's updated reference time.
                    updateClearButton();
                }
            });
        } else {
            clearText.setEnabled(false);
            clearText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_button_disabled));
        }
    }
}
