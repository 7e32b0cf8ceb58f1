/*
 * Shows the signed-in freelancer's point total, division name and icon, and fills in the division
 * bullets up to the current division. When the view is created, it binds the views, records a
 * screen view and reads a freelancer record stored as JSON in preferences. If a record is found,
 * it wraps it in an EventOnFreelancerResponse and passes it straight to the same two handlers that
 * the event bus calls when a fresh response is posted. It also ties the scroll view to the app bar
 * so the bar's shadow grows as the content scrolls.
 */
package co.zalvovia.buzzworker.home.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;
import co.zalvovia.buzzworker.utils.implementations.ScrollViewListener;
import co.zalvovia.utils.Tracking;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.pkmmte.view.CircularImageView;

import org.greenrobot.eventbus.Subscribe;

public class ProgressFragment extends EventBusFragment {

    @BindView(R.id.progressFragmentBackArrow)
    ImageButton backArrow;

    @BindView(R.id.progressFragmentAppBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.progressFragmentSrollView)
    ObservableScrollView scrollView;

    @BindView(R.id.fragmentCommunityProgressYourPointsAmount)
    BuzzPointView yourBuzzPoints;

    @BindView(R.id.fragmentCommunityProgressYourDivisionText)
    TextView yourDivisionText;

    @BindView(R.id.fragmentCommunityProgressYourDivisionIcon)
    CircularImageView yourDivisionIcon;

    @BindView(R.id.fragmentCommunityProgressBronzeBullet)
    ImageView bronzeBullet;

    @BindView(R.id.fragmentCommunityProgressSilverBullet)
    ImageView silverBullet;

    @BindView(R.id.fragmentCommunityProgressGoldBullet)
    ImageView goldBullet;

    @BindView(R.id.fragmentCommunityProgressPlatinumBullet)
    ImageView platinumBullet;

    @BindView(R.id.fragmentCommunityProgressDiamondBullet)
    ImageView diamondBullet;

    /**
     * Helper that supplies the preferences, the division label and the division icon resource for
     * a point total.
     */
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Set by init from preferences and null when no record is stored, in which case onCreateView
     * skips the first render and the screen waits for a posted event.
     */
    FreelancerPOJO freelancerPOJO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_progress, container, false);

        // Binding has to come before init, because init attaches listeners to backArrow and
        // scrollView, and those fields stay null until they are bound.
        ButterKnife.bind(this, view);
        Tracking.INSTANCE.trackScreen(getActivity(), "level_progress", this.getClass().getSimpleName());
        init();

        if (freelancerPOJO != null) {
            selectRightBullet(new EventOnFreelancerResponse(freelancerPOJO));
            setYourPointsAndDivision(new EventOnFreelancerResponse(freelancerPOJO));
        }

        return view;
    }

    private void init() {
        // Gson returns null for a null JSON string, so a missing preference leaves freelancerPOJO
        // null instead of throwing.
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Raise the app bar shadow with the scroll offset, capped at 8
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Integer division adds one unit of elevation for every 10 pixels scrolled: a y of
                // 45 gives 4, and a y of 200 gives 20, which is cut down to 8.
                if (ViewCompat.getElevation(appBarLayout) <= 8) {
                    int elevation = y / 10;
                    if (elevation <= 8) {
                        ViewCompat.setElevation(appBarLayout, elevation);
                    } else {
                        ViewCompat.setElevation(appBarLayout, 8);
                    }
                }
            }
        });
    }

    /**
     * Also called directly from onCreateView with the cached record. Each case fills that
     * division's bullet and every lower one with circle_blue, so "Gold" fills the bronze, silver
     * and gold bullets. A label that matches none of the five cases changes nothing, and bullets
     * that are already filled are never reset here.
     */
    @Subscribe
    public void selectRightBullet(EventOnFreelancerResponse event) {
        // The switch compares against these exact English literals, so it only matches when
        // getDivisionText returns one of them.
        String division = shortCuts.getDivisionText(getActivity(), event.freelancerPOJO.getContent().getTotalPoints());
        switch (division) {
            case "Bronze":
                bronzeBullet.setImageResource(R.drawable.circle_blue);
                break;
            case "Silver":
                bronzeBullet.setImageResource(R.drawable.circle_blue);
                silverBullet.setImageResource(R.drawable.circle_blue);
                break;
            case "Gold":
                bronzeBullet.setImageResource(R.drawable.circle_blue);
                silverBullet.setImageResource(R.drawable.circle_blue);
                goldBullet.setImageResource(R.drawable.circle_blue);
                break;
            case "Platinum":
                bronzeBullet.setImageResource(R.drawable.circle_blue);
                silverBullet.setImageResource(R.drawable.circle_blue);
                goldBullet.setImageResource(R.drawable.circle_blue);
                platinumBullet.setImageResource(R.drawable.circle_blue);
                break;
            case "Diamond":
                bronzeBullet.setImageResource(R.drawable.circle_blue);
                silverBullet.setImageResource(R.drawable.circle_blue);
                goldBullet.setImageResource(R.drawable.circle_blue);
                platinumBullet.setImageResource(R.drawable.circle_blue);
                diamondBullet.setImageResource(R.drawable.circle_blue);
                break;
        }
    }

    /**
     * The points view, the division text and the icon are all derived from the same total, so they
     * always agree with each other.
     */
    @Subscribe
    public void setYourPointsAndDivision(EventOnFreelancerResponse event) {
        int freelancerPoints = event.freelancerPOJO.getContent().getTotalPoints();
        yourBuzzPoints.setPointsAmount(freelancerPoints);
        yourDivisionText.setText(shortCuts.getDivisionText(getActivity(), freelancerPoints));
        yourDivisionIcon.setImageResource(shortCuts.getDivisionIconRes(getActivity(), freelancerPoints));
    }
}
