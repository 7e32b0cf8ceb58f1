/*
 * Builds the community screen: a header with the freelancer's division and total points, a
 * progress bar toward the next division, the network member count, one leaderboard row per role or
 * vehicle, and points totals for the last 7 days and this month. On view creation it reads cached
 * freelancer and network JSON from shared preferences so the cards render at once, then fires
 * requests through ArchModel and CommunityModel whose answers come back as event-bus events
 * handled by the @Subscribe methods. Pull-to-refresh re-sends the same four requests, and the
 * freelancer handler stops the spinner. A scroll listener shrinks the header card's margins and
 * elevation and rounds its corners as the content scrolls. Taps on the cards push other fragments
 * into the activity's root container.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.arch.model.ArchModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.community.model.CommunityModel;
import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO;
import co.zalvovia.buzzworker.home.community.model.POJOs.PointsPOJO;
import co.zalvovia.buzzworker.home.community.model.events.EventOnLeaderboardMyRankReceived;
import co.zalvovia.buzzworker.home.community.model.events.EventOnNetworkReceived;
import co.zalvovia.buzzworker.home.community.model.events.EventOnPointsReceived;
import co.zalvovia.buzzworker.home.community.presenter.CommunityPresenter;
import co.zalvovia.buzzworker.home.community.presenter.LeaderboardsRoleView;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.StorageUtils;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;
import com.pkmmte.view.CircularImageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * The bound views below are filled by ButterKnife.bind in onCreateView, so none of them may be
 * touched before that call.
 */
public class CommunityFragment extends EventBusFragment {

    @BindView(R.id.fragmentCommunitySwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragmentCommunityScrollView)
    ScrollView scrollView;

    @BindView(R.id.fragmentCommunityHeaderCard)
    CardView headerCard;

    @BindView(R.id.fragmentCommunityDivisionIcon)
    CircularImageView divisionIcon;

    @BindView(R.id.fragmentCommunityDivisionText)
    TextView divisionText;

    @BindView(R.id.fragmentCommunityPointsAmount)
    TextView pointsAmount;

    @BindView(R.id.fragmentCommunityRewardsPortifyLayout)
    LinearLayout rewardsPortifyLayout;

    @BindView(R.id.fragmentCommunityProgressLayout)
    LinearLayout progressLayout;

    @BindView(R.id.fragmentCommunityNextDivisionValue)
    TextView progressNextDivisionText;

    @BindView(R.id.fragmentCommunityProgressSeekBar)
    SeekBar progressSeekBar;

    @BindView(R.id.fragmentCommunityProgressNextDivisionPoints)
    TextView progressNextDivisionAmount;

    @BindView(R.id.fragmentCommunityProgressThisDivisionPoints)
    TextView progressCurrentDivisionAmount;

    @BindView(R.id.fragmentCommunityNetworkLayout)
    LinearLayout networkLayout;

    @BindView(R.id.fragmentCommunityNetworkHowItWorks)
    TextView networkHowItWorks;

    @BindView(R.id.fragmentCommunityNetworkMembersValue)
    TextView networkMembersAmount;

    @BindView(R.id.fragmentCommunityNetworkAdd)
    LinearLayout networkAddConnection;

    @BindView(R.id.fragmentCommunityBuzzPointsLayout)
    LinearLayout buzzPointsLayout;

    @BindView(R.id.fragmentCommunityLeaderboardsLayout)
    LinearLayout leaderboardsLayout;

    @BindView(R.id.fragmentCommunityBuzzPointsTotal)
    TextView buzzPointsTotal;

    @BindView(R.id.fragmentCommunityBuzzPointsLast7Days)
    TextView buzzPointsLast7days;

    @BindView(R.id.fragmentCommunityBuzzPointsThisMonth)
    TextView buzzPointsThisMonth;

    @BindView(R.id.fragmentCommunityHowToGetPoints)
    LinearLayout howToGetPoints;

    @BindView(R.id.fragmentCommunityHowToGetPointsCard)
    CardView howToGetPointsCard;

    private ArchModel archModel;
    private CommunityModel communityModel;
    private SharedPreferences prefs;
    private ShortCuts shortCuts = new ShortCuts();
    /**
     * Starts as the cached copy from preferences and is replaced by each freelancer event that has
     * content; the Portify click and setProgressCard read it.
     */
    private FreelancerPOJO freelancerPOJO;
    /**
     * Loaded only from preferences and used once, to draw the network card before any fresh data
     * arrives.
     */
    private NetworkPOJO networkPOJO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_community, container, false);
        // Must run before init, which sets listeners and colours on the bound views.
        ButterKnife.bind(this, rootView);
        ((ArchActivity) getActivity())
                .setBottomItemSelected(3);
        Tracking.INSTANCE.trackScreen(getActivity(), "community", getClass().getSimpleName());
        // init creates both models and loads the cached POJOs, so it has to come before the
        // requests and the cached rendering below.
        init();
        // Both points requests pass the enum ordinal; the answer carries it back as event.type,
        // which setPointsLast7days uses to pick the matching text view.
        communityModel.requestPoints(CommunityModel.RequestPoints.LAST_7_DAYS.ordinal());
        communityModel.requestPoints(CommunityModel.RequestPoints.THIS_MONTH.ordinal());
        communityModel.requestFreelancersInNetwork();
        archModel.requestFreelancer();
        // Feeds the cached freelancer through the same handler the network answer uses, so the
        // header, leaderboard rows and rank requests appear before the response; the handler also
        // stops any refresh spinner.
        if (freelancerPOJO != null) setFreelancerStuff(new EventOnFreelancerResponse(freelancerPOJO));
        // networkPOJO may be null here, in which case the count is left alone, but the call is
        // still needed because it wires the three network click listeners.
        setNetworkCard(new EventOnNetworkReceived(networkPOJO));
        // Uses only the cached freelancer; the progress card is not redrawn when a fresh
        // freelancer event arrives.
        setProgressCard();
        showPopup();
        checkIntentParams();
        return rootView;
    }

    public CommunityFragment() {
    }

    private void init() {
        archModel = new ArchModel(getActivity());
        communityModel = new CommunityModel(getActivity());
        prefs = shortCuts.getPrefs(getActivity());
        // With no cached string the default is null, and Gson returns null for a null input, so
        // freelancerPOJO stays null until a response arrives.
        freelancerPOJO = new Gson().fromJson(prefs.getString(getActivity().getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        networkPOJO = new Gson().fromJson(prefs.getString(getString(R.string.network_connections_list), null), NetworkPOJO.class);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Refresh repeats the four requests from onCreateView; the spinner is turned off in
        // setFreelancerStuff.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                communityModel.requestPoints(CommunityModel.RequestPoints.LAST_7_DAYS.ordinal());
                communityModel.requestPoints(CommunityModel.RequestPoints.THIS_MONTH.ordinal());
                communityModel.requestFreelancersInNetwork();
                archModel.requestFreelancer();
            }
        });
        howToGetPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ArchActivity) getActivity())
                        .inflateFragment(new BuzzPointsHelpFragment(), R.id.ActivityHomeRoot, "buzzPointsHelpFragment");
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Guards the getResources calls below, which throw once the fragment is detached
                // while the scroll listener is still registered.
                if (isAdded()) {
                    int scrollY = scrollView.getScrollY();
                    // Refresh is allowed only at the very top, so a downward drag inside scrolled
                    // content scrolls instead of refreshing; while a refresh runs the enabled
                    // state is left unchanged.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setEnabled(scrollY == 0);
                    }
                    float cornerRadius = getResources().getDimension(R.dimen.card_cornerRadius);
                    float originalElevation = getResources().getDimension(R.dimen.dashboard_header_card_elevation);
                    float defaultElevation = getResources().getDimension(R.dimen.cardview_default_elevation);

                    // One unit of collapse per 8 px scrolled; for example, scrollY 80 gives
                    // translation 10.
                    int translation = scrollY / 8;
                    // Once translation passes both the corner radius and 12 the card is fully
                    // collapsed, so further scrolling changes nothing and the work is skipped.
                    if (translation > cornerRadius && translation > 12) return;

                    // Elevation drops by one pixel per unit of translation and is floored at the
                    // default card elevation.
                    float newElevation = originalElevation - translation;
                    newElevation = newElevation > defaultElevation ? newElevation : defaultElevation;
                    // The corner radius grows with translation and is capped at the
                    // card_cornerRadius dimension, so at the top of the scroll the corners are
                    // square.
                    cornerRadius = translation < cornerRadius ? translation : cornerRadius;

                    // Side and bottom margins always add up to 24 dp: translation 0 gives 0 at the
                    // sides and 24 at the bottom, translation 12 gives 12 and 12. The margins stay
                    // at 12 beyond that.
                    if (translation <= 12) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerCard.getLayoutParams();
                        params.setMargins(
                                shortCuts.getDP(translation, getActivity()),
                                0,
                                shortCuts.getDP(translation, getActivity()),
                                shortCuts.getDP((24 - translation), getActivity()));
                        headerCard.setLayoutParams(params);
                    }
                    // Elevation is only applied from Lollipop on; the radius change below runs on
                    // every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ViewCompat.setElevation(headerCard, newElevation);
                    }
                    headerCard.setRadius(cornerRadius);
                }
            }
        });
        rewardsPortifyLayout.setOnClickListener(
                v -> {
                    // The "new" flag for Portify rewards is cleared on every tap, even when the
                    // checks below return early.
                    StorageUtils.INSTANCE.storeItem(
                            R.string.show_portify_rewards_new, false, getActivity(), true
                    );
                    if (freelancerPOJO == null || freelancerPOJO.getContent() == null) return;
                    // Opening Portify needs both email and mobile; without a mobile number only a
                    // toast is shown.
                    if (freelancerPOJO.getContent().getMobile() == null) {
                        Toast.makeText(
                                getActivity(),
                                "We need your mobile number to join Portify, you can set it from the Account section",
                                Toast.LENGTH_SHORT
                        )
                                .show();
                        return;
                    }
                    ((BaseActivity) getActivity()).inflateFragment(
                            PortifyFragment.Companion.newInstance(
                                    freelancerPOJO.getContent().getEmail(),
                                    freelancerPOJO.getContent().getMobile()
                            ),
                            R.id.ActivityHomeRoot,
                            "portifyFragment"
                    );
                }
        );
    }

    private void checkIntentParams() {
        Bundle bundle = getArguments();
        // Callers can pass the openAddConnection argument so the add-connection screen opens
        // straight away on top of this one.
        if (bundle != null && bundle.getBoolean("openAddConnection", false)) {
            ((ArchActivity) getActivity())
                    .inflateFragment(new NetworkAddFragment(), R.id.ActivityHomeRoot, "networkAddFragment");
        }
    }

    private void showPopup() {
        // The flag defaults to true, so the intro dialog appears until it has been shown once.
        if (prefs.getBoolean(getString(R.string.show_community_popup), true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is written only after the isAdded check, so if the fragment goes
                    // away within the 500 ms delay the dialog is shown on a later visit.
                    if (!isAdded()) return;
                    prefs.edit().putBoolean(getString(R.string.show_community_popup), false).apply();
                    CommunityIntroDialog communityIntroDialog = new CommunityIntroDialog();
                    communityIntroDialog.show(getFragmentManager(), "");
                }
            }, 500);
        }
    }

    @Subscribe
    public void setFreelancerStuff(EventOnFreelancerResponse event) {
        // The spinner stops on every freelancer event, including ones that carry no content.
        swipeRefreshLayout.setRefreshing(false);
        if (event != null && event.freelancerPOJO != null && event.freelancerPOJO.getContent() != null) {
            freelancerPOJO = event.freelancerPOJO;
            int totalPoints = event.freelancerPOJO.getContent().getTotalPoints();
            divisionText.setText(shortCuts.getDivisionText(getActivity(),totalPoints));
            divisionIcon.setImageResource(shortCuts.getDivisionIconRes(getActivity(),totalPoints));
            pointsAmount.setText(String.valueOf(totalPoints));
            // With a roles list, each role gets a leaderboard row and a rank request keyed by
            // role; otherwise each non-bicycle vehicle gets a row and a request keyed by vehicle
            // type, with the other argument null.
            if (event.freelancerPOJO.getContent().getRolesList() != null) {
                for (FreelancerPOJO.RolePOJO rolePOJO : event.freelancerPOJO.getContent().getRolesList()) {
                    // addLeaderboardsViews skips rows that already exist, so the cached render and
                    // later responses do not add duplicate rows.
                    addLeaderboardsViews(rolePOJO.getType());
                    communityModel.requestMyPosition(null, rolePOJO.getType());
                }
            } else {
                    //Vehicles
                for (VehiclesPOJO.Content content : event.freelancerPOJO.getContent().getVehiclesList()) {
                    if (content.vehicleType != null && !content.vehicleType.equals(ShortCuts.Vehicles.BICYCLE.value)) {
                        // Appending "" turns the vehicle type into the String key that the row and
                        // receiveMyPosition match on.
                        addLeaderboardsViews(content.vehicleType + "");
                        communityModel.requestMyPosition(content.vehicleType + "", null);
                    }
                }
            }
            leaderboardsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ArchActivity) getActivity())
                            .inflateFragment(new LeaderboardsFragment(), R.id.ActivityHomeRoot, "leaderboardsFragment");
                }
            });
            // Shows the same total as the header's pointsAmount.
            buzzPointsTotal.setText(String.valueOf(event.freelancerPOJO.getContent().getTotalPoints()));
            buzzPointsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ArchActivity) getActivity())
                            .inflateFragment(new BuzzPointsHistoryFragment(), R.id.ActivityHomeRoot, "leaderboardsFragment");
                }
            });
        }
    }

    @Subscribe
    public void setNetworkCard (EventOnNetworkReceived event) {
        // The count comes from the response metadata rather than from the size of any list.
        if (event.networkPOJO != null) {
            networkMembersAmount.setText(String.valueOf(event.networkPOJO.getMeta().getCount()));
        }
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ArchActivity) getActivity())
                        .inflateFragment(new NetworkFragment(), R.id.ActivityHomeRoot, "networkFragment");

            }
        });
        networkAddConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ArchActivity) getActivity())
                        .inflateFragment(new NetworkAddFragment(), R.id.ActivityHomeRoot, "networkAddFragment");
            }
        });
        networkHowItWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ArchActivity) getActivity())
                        .inflateFragment(new HowItWorksFragment(), R.id.ActivityHomeRoot, "communityHowItWorksFragment");
            }
        });
    }

    /**
     * Does nothing when no freelancer was cached, leaving the card in its layout state.
     */
    private void setProgressCard() {
        if (freelancerPOJO != null) {
            int totalPoints = freelancerPOJO.getContent().getTotalPoints();
            progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) getActivity())
                            .inflateFragment(new ProgressFragment(), R.id.ActivityHomeRoot, "progressFragment");
                }
            });
            progressNextDivisionText.setText(shortCuts.getNextDivisionText(getActivity(),totalPoints));
            int nextDivisionPoints = shortCuts.getNextDivisionPoints(getActivity(), totalPoints);

            progressCurrentDivisionAmount.setText(String.valueOf(shortCuts.getCurrentDivisionPoints(getActivity(), totalPoints)));
            progressNextDivisionAmount.setText(String.valueOf(nextDivisionPoints));
            // The bar covers only the current division's span. For example, a current division
            // starting at 100, a next threshold of 250 and a total of 160 give max 150 and
            // progress 60, with labels 100 and 250.
            progressSeekBar.setMax(nextDivisionPoints - shortCuts.getCurrentDivisionPoints(getActivity(),totalPoints));
            progressSeekBar.setProgress(totalPoints - shortCuts.getCurrentDivisionPoints(getActivity(),totalPoints));
            // Disabled so the user cannot drag the bar; it only displays progress.
            progressSeekBar.setEnabled(false);
        }
    }

    private void addLeaderboardsViews(final String role) {
        boolean alreadyThere = false;
        // Rows are matched by their displayed label, not their role key, so two keys that map to
        // the same text share one row.
        for (int i = 0; i < leaderboardsLayout.getChildCount(); i++) {
            View child = leaderboardsLayout.getChildAt(i);
            if (child instanceof LeaderboardsRoleView) {
                if (((LeaderboardsRoleView) child).getLabel().getText().toString().equals(CommunityPresenter.getRoleText(role))) {
                    alreadyThere = true;
                }
            }
        }
        if (!alreadyThere) {
            LeaderboardsRoleView leaderboardsRoleView = new LeaderboardsRoleView(getActivity());
            // The key stored here is what receiveMyPosition compares against event.roleKey to
            // place the rank.
            leaderboardsRoleView.setRoleKey(role);
            leaderboardsRoleView.setLabel(CommunityPresenter.getRoleText(role));
            leaderboardsRoleView.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LeaderboardsFragment leaderboardsFragment = new LeaderboardsFragment();
                    Bundle bundle = new Bundle();
                    // The role is passed so the leaderboard screen can open on this role; the
                    // header's leaderboard listener opens it without an argument.
                    bundle.putString("role", role);
                    leaderboardsFragment.setArguments(bundle);
                    ((ArchActivity) getActivity())
                            .inflateFragment(leaderboardsFragment, R.id.ActivityHomeRoot, "leaderboardsFragment");
                }
            });
            // Rows are appended after whatever children the layout already has, in the order the
            // roles or vehicles arrive.
            leaderboardsLayout.addView(leaderboardsRoleView);
        }
    }

    @Subscribe
    public void setPointsLast7days(EventOnPointsReceived event) {
        int total = 0;
        for (PointsPOJO.Content content : event.pointsPOJO.getContent()) {
            total += content.getAmount().intValue();
        }
        if (event.type == CommunityModel.RequestPoints.LAST_7_DAYS.ordinal()) {
            buzzPointsLast7days.setText(String.valueOf(total));
        } else if (event.type == CommunityModel.RequestPoints.THIS_MONTH.ordinal()) {
            buzzPointsThisMonth.setText(String.valueOf(total));
        }
    }

    @Subscribe
    public void receiveMyPosition(EventOnLeaderboardMyRankReceived event) {
        // A position of zero or less is treated as no rank, and the row keeps its previous text.
        if (event.position > 0) {
            for (int i = 0; i < leaderboardsLayout.getChildCount(); i++) {
                View childView = leaderboardsLayout.getChildAt(i);
                if (childView instanceof LeaderboardsRoleView) {
                    LeaderboardsRoleView rolesView = (LeaderboardsRoleView) childView;
                    if (rolesView.getRoleKey().equals(event.roleKey)) {
                        // Every row whose key matches gets the rank shown as, for example, "#3".
                        rolesView.setPosition("#" + event.position);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before binding. Stopping the spinner and its animation
        // here means it is not left running while the fragment is paused.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
