/*
 * Shows the freelancers in the user's network, with a back arrow and a button that opens
 * NetworkAddFragment. init creates the CommunityModel and reads the last network list cached as
 * JSON in shared preferences. If that list exists, it is drawn at once by wrapping it in an
 * EventOnNetworkReceived and passing it to setConnectionsData, the same handler that takes live
 * responses. Each onResume asks the model for the network again.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO;
import co.zalvovia.buzzworker.home.community.model.events.EventOnNetworkReceived;
import co.zalvovia.buzzworker.home.community.presenter.NetworkRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.Tracking;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class NetworkFragment extends EventBusFragment {

    @BindView(R.id.fragmentNetworkFragmentAppBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.fragmentNetworkFragmentBackArrow)
    ImageButton backArrow;
    @BindView(R.id.fragmentNetworkRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragmentNetworkAddFab)
    FloatingActionButton addFab;
    @BindView(R.id.fragmentNetworkEmptyText)
    TextView emptyText;
    @BindView(R.id.fragmentNetworkProgressBar)
    ProgressBar progressBar;

    private CommunityModel communityModel;
    private NetworkPOJO networkPOJO;
    private ShortCuts shortCuts = new ShortCuts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_network, container, false);
        ButterKnife.bind(this, v);
        Tracking.INSTANCE.trackScreen(getActivity(), "network", NetworkFragment.this.getClass().getSimpleName());

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        init();

        // Cached data is drawn before any fresh result arrives. Gson yields null when the
        // preference is missing, which skips this step.
        if (networkPOJO != null)
            setConnectionsData(new EventOnNetworkReceived(networkPOJO));

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new add screen and places it in ActivityHomeRoot with tag
                // networkAddFragment.
                NetworkAddFragment networkAddFragment = new NetworkAddFragment();
                ((ArchActivity) getActivity()).inflateFragment(networkAddFragment, R.id.ActivityHomeRoot, "networkAddFragment");
            }
        });
        return v;
    }

    private void init() {
        communityModel = new CommunityModel(getActivity());

        networkPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.network_connections_list), null), NetworkPOJO.class);
    }

    @Subscribe
    public void setConnectionsData(EventOnNetworkReceived response) {
        // The progress bar is hidden on the first data, cached or fresh, and nothing here shows it
        // again.
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal));
        // Only one divider is added, even though this handler runs for the cached list and for
        // every fresh result.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(dividerItemDecoration);
        // Each result gets a new adapter over its freelancer list, so the displayed rows always
        // match the latest event.
        NetworkRecyclerAdapter networkRecyclerAdapter = new NetworkRecyclerAdapter(getActivity(),
                response.networkPOJO.getFreelancersArrayList());
        recyclerView.setAdapter(networkRecyclerAdapter);
        if (response.networkPOJO.getFreelancersArrayList().isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only after creation, so the list is fetched again each
        // time the screen returns to the foreground.
        communityModel.requestFreelancersInNetwork();
    }
}
