/*
 * Shows the screen for a freelancer with an eviction reason. It reads the stored freelancer JSON
 * from shared preferences, shows the welcome message, and picks the top icon from the reason. A
 * log-out button starts a background service and then opens the login screen.
 */
package co.zalvovia.buzzworker.unpublished.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.login.view.LogInActivity;
import co.zalvovia.buzzworker.services.UnregisterFirebaseTokenFromZalvoviaAndTwilio;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;

public class EvictedFragment extends Fragment {
    View rootView;

    String eviction_reason;

    /**
     * Rebuilt in onCreateView from the JSON stored under the freelancer_pojo preference key.
     */
    FreelancerPOJO freelancerPOJO;
    ShortCuts shortCuts = new ShortCuts();

    @BindView(R.id.evictedScreenLogOut) Button logout;
    @BindView(R.id.evictionScreenIcon) ImageView topIcon;
    @BindView(R.id.evictedEarnedNumber) TextView earned;
    @BindView(R.id.evictedTobePaidNumber) TextView toBePaid;
    @BindView(R.id.EvictedScreenText) TextView welcomeText;
    @BindView(R.id.evictedEarningsLayout) RelativeLayout earningsLayout;
    @BindView(R.id.evictedEarningsLayoutParent) RelativeLayout earningsLayoutParent;

    /**
     * Needs the freelancer JSON to be in preferences already, with content holding a non-null
     * eviction reason, because a switch on a null string throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_evicted, container, false);
        ButterKnife.bind(this,rootView);

        // Gson maps the saved JSON string back to FreelancerPOJO; a missing key gives null here.
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);
        eviction_reason = freelancerPOJO.getContent().getEvictionReason();

        earningsLayoutParent = rootView.findViewById(R.id.evictedEarningsLayoutParent);
        logout = rootView.findViewById(R.id.evictedScreenLogOut);
        welcomeText.setText(freelancerPOJO.getContent().getWelcomeMessage());

        // "failed_interview" and "strikes" both show the blocked icon, and "not_experienced" shows
        // the come-back-later icon; any other reason keeps the layout's default image.
        switch (eviction_reason) {
            case "failed_interview":
                topIcon.setImageResource(R.drawable.ic_blocked_white);
                break;
            case "strikes":
                topIcon.setImageResource(R.drawable.ic_blocked_white);
                break;
            case "not_experienced":
                topIcon.setImageResource(R.drawable.ic_come_back_later_white);
                break;
        }

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The service is started before the login screen opens; no intent flags are set,
                // and this activity is not finished here.
                getActivity().startService(new Intent(getActivity(), UnregisterFirebaseTokenFromZalvoviaAndTwilio.class));

                startActivity(new Intent(getActivity(), LogInActivity.class));

            }
        });

        return rootView;
    }
}
