/*
 * Hosts a tabbed pager with one page per entry of a role list taken from the signed-in freelancer.
 * It reads the freelancer from shared preferences and builds the list from its role types and
 * non-bicycle vehicle types. It then hands that list to LeaderboardsPagerAdapter and links the
 * tabs to the pager. An optional "role" argument picks the first tab shown. It also listens for
 * the scroll events the lists post and raises the app bar shadow as a list scrolls down.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.community.presenter.EventOnLeaderboardsListScrolled;
import co.zalvovia.buzzworker.home.community.presenter.LeaderboardsPagerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.utils.Tracking;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that holds the leaderboards tabs, one per role
 */
public class LeaderboardsFragment extends EventBusFragment {


    @BindView(R.id.fragmentLeaderboardsTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.fragmentLeaderboardsViewPager)
    ViewPager viewPager;
    @BindView(R.id.fragmentLeaderboardsBackArrow)
    ImageButton backArrow;
    @BindView(R.id.fragmentLeaderboardsAppBarLayout)
    AppBarLayout appBarLayout;

    LeaderboardsPagerAdapter pagerAdapter;
    SharedPreferences prefs;
    ShortCuts shortCuts = new ShortCuts();
    FreelancerPOJO freelancerPOJO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboards,container,false);
        // Binding comes before setTabs, which uses the bound tabLayout and viewPager.
        ButterKnife.bind(this,view);

        Tracking.INSTANCE.trackScreen(getActivity(),"leaderboards",getClass().getSimpleName());

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        init();
        setTabs();

        return view;
    }

    private void init() {
        prefs = shortCuts.getPrefs(getActivity());
        // Read once here; makeRolesList requires the stored freelancer to be present.
        freelancerPOJO = new Gson().fromJson(prefs.getString(
                getActivity().getString(R.string.freelancer_pojo),
                null),FreelancerPOJO.class);

    }

    private void setTabs() {
        ArrayList<String> roleList = makeRolesList();
        pagerAdapter = new LeaderboardsPagerAdapter(getChildFragmentManager(), roleList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMarginDrawable(R.color.backgroundLight);
        viewPager.setPageMargin(shortCuts.getDP(50.0,getActivity()));
        tabLayout.setupWithViewPager(viewPager);
        // With no "role" argument the pager stays on its first page; for a role not in the list,
        // indexOf gives -1.
        if (getArguments() != null && getArguments().getString("role") != null) {
            viewPager.setCurrentItem(roleList.indexOf(getArguments().getString("role")));
        }
    }

    /**
     * Role types come first and vehicle types follow as strings, and the tabs keep this order;
     * bicycles are left out, and a null list adds nothing.
     */
    private ArrayList<String> makeRolesList() {
        ArrayList<String> roleList = new ArrayList<>();
        if (freelancerPOJO.getContent().getRolesList() != null) {
            for (FreelancerPOJO.RolePOJO rolePOJO : freelancerPOJO.getContent().getRolesList()) {
                roleList.add(rolePOJO.getType());
            }
        }
        if (freelancerPOJO.getContent().getVehiclesList() != null) {
            for (VehiclesPOJO.Content vpojo : freelancerPOJO.getContent().getVehiclesList()) {
                if (!vpojo.vehicleType.equals(ShortCuts.Vehicles.BICYCLE.value)){
                    roleList.add(vpojo.vehicleType+"");
                }
            }
        }
        return roleList;
    }


    @Subscribe
    public void setAppBarShadow(EventOnLeaderboardsListScrolled eventOnLeaderboardsListScrolled){
        // Integer division by 10 turns the scroll offset into elevation, capped at 8. An offset of
        // 45 gives 4, and an offset of 200 gives 20, which is set to 8. Scrolling back to the top
        // sets 0 again.
        int elevation = eventOnLeaderboardsListScrolled.scrolledPosition / 10 ;
        // Elevation changes only while it is at most 8, which holds for every value this method
        // sets.
        if (ViewCompat.getElevation(appBarLayout) <= 8.0f) {
            if (elevation <= 8) {
                ViewCompat.setElevation(appBarLayout, elevation);
            } else {
                ViewCompat.setElevation(appBarLayout, 8);
            }
        }
    }
}
