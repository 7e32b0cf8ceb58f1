/*
 * Shows a freelancer's referral summary: how many friends were invited, how many completed, a
 * pound total and a scrollable list of referrals. onCreateView inflates and binds the layout,
 * wires back navigation and then calls init. init reads two JSON strings from shared preferences,
 * the freelancer record and the referral list, parses them with Gson and fills the counters and
 * list. The invite button opens ReferralsInviteFriendScreen, and the info button shows a dialog
 * whose text comes from makeReferralText, which the invite screen reuses. The app bar's elevation
 * follows the list's scroll offset.
 */
package co.zalvovia.buzzworker.home.dashboard.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;
import co.zalvovia.buzzworker.home.dashboard.presenter.ReferralsRecyclerAdapter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.dialogs.SimpleDialogFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReferralsFragment extends Fragment {

    @BindView(R.id.referralsBackArrow)
    ImageButton backArrow;
    @BindView(R.id.referralsAppbarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.referralsInvitedNumber)
    TextView invitedNumber;
    @BindView(R.id.referralsInviteButton)
    Button invitedAFriend;
    @BindView(R.id.referralsCompletedNumber)
    TextView completedNumber;
    @BindView(R.id.referralsEarnedNumber)
    TextView earnedNumber;
    @BindView(R.id.referralsRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referralsEmptyText)
    TextView emptyText;
    @BindView(R.id.referralsInfoButton)
    ImageButton infoButton;

    View rootView;

    /**
     * Null when no list is stored, because Gson returns null for the empty default string; the
     * list and counters are then left as the layout defines them.
     */
    ArrayList<ReferralPOJO.Content> referralsList;
    /**
     * Null under the same empty-string rule; the invite and info buttons check it before acting.
     */
    FreelancerPOJO freelancerPOJO;

    ShortCuts shortCuts = new ShortCuts();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_referrals, container, false);
        // Binding must happen before init, which reads and configures the bound views.
        ButterKnife.bind(this, rootView);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Runs after binding and after the back listener is set, so every view init touches is
        // already assigned.
        init();

        return rootView;
    }

    private void init() {

        // The empty default means a missing preference yields a null freelancerPOJO rather than an
        // exception.
        String freelancerBundle = shortCuts.getPrefs(getActivity()).getString(getString(R.string.freelancer_pojo), "");
        freelancerPOJO = new Gson().fromJson(freelancerBundle, FreelancerPOJO.class);

        String bundle = shortCuts.getPrefs(getActivity()).getString(getString(R.string.referrals_list), "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ReferralPOJO.Content objects instead of generic maps.
        Type type = new TypeToken<ArrayList<ReferralPOJO.Content>>() {
        }.getType();
        referralsList = new Gson().fromJson(bundle, type);

        // Without a stored freelancer record the invite button gets no listener and tapping it
        // does nothing.
        if (freelancerPOJO != null) {
            invitedAFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ArchActivity) getActivity()).inflateFragment(new ReferralsInviteFriendScreen(), R.id.ActivityHomeRoot, "referralsInviteFragment");
                }
            });
        }

        if (referralsList != null) {
            ReferralsRecyclerAdapter adapter = new ReferralsRecyclerAdapter(referralsList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // emptyText is only made visible here, never hidden, so its hidden state must come
            // from the layout.
            if (referralsList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            }

            int completed = 0;

            // A referral counts as completed once the friend has done at least 3 jobs
            for (ReferralPOJO.Content content : referralsList) {
                if (content.getCompletedJobs() >= 3) {
                    completed++;
                }
            }

            // Appending "" turns the int into a String; passing a bare int to setText would be
            // read as a string resource id.
            invitedNumber.setText(referralsList.size() + "");
            completedNumber.setText(completed + "");
            // Multiplication binds tighter than concatenation, so completed 2 gives "£" + 30,
            // displayed as "£30".
            earnedNumber.setText("£" + completed * 15);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every 10 pixels scrolled adds one unit of elevation; for example, 45 px scrolled
                // gives offset 4.
                int offset = recyclerView.computeVerticalScrollOffset() / 10;

                if (ViewCompat.getElevation(appBarLayout) <= 8) {
                    // Offsets above 8 are clamped to 8, so 120 px scrolled gives offset 12 but
                    // elevation 8; scrolling back up lowers the elevation again because the offset
                    // is recomputed each time.
                    if (offset <= 8) {
                        ViewCompat.setElevation(appBarLayout, offset);
                    } else {
                        ViewCompat.setElevation(appBarLayout, 8);
                    }
                }
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a freelancer record the tap is ignored rather than building text from a
                // null record.
                if (freelancerPOJO == null) {
                    return;
                }
                SimpleDialogFragment dialogFragment = new SimpleDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "Referral program");
                bundle.putString("message", makeReferralText(freelancerPOJO.getContent()));
                dialogFragment.setArguments(bundle);

                // The dialog receives its title and message only through the arguments bundle set
                // just above.
                dialogFragment.show(getFragmentManager(), "referralProgramDialog");

            }
        });
    }

    /**
     * Picks one of two bonus texts by average score. The score is converted through toString and
     * Float.valueOf, so a score of 4.2 or exactly 4.0 gets the higher amounts. A score of 3.9, or
     * a null score, gets the lower amounts plus a note about reaching 4 stars. A score whose
     * string form is not numeric throws NumberFormatException. content itself must be non-null.
     */
    public static String makeReferralText(FreelancerPOJO.Content content) {
        String minScoreString = "";
        if (content.getAverageScore() != null && Float.valueOf(content.getAverageScore().toString()) >= 4.0f) {
            minScoreString = "";

            minScoreString += "Every bonus will both be sent to you and your friend.";
            minScoreString += "\n\n- Refer a Scooter driver or a Kitchen Porter and earn £35 when they complete 5 shifts;";
            minScoreString += "\n- Refer a Van or Car driver and earn £25 when they complete 3 shifts;";
            minScoreString += "\n- Refer a Bartender, Barback, Barista or Waiter and earn £15 when they complete 3 shifts.";

        } else {
            minScoreString += "Every bonus will both be sent to you and your friend.";
            minScoreString += "\n\n- Refer a Scooter driver or a Kitchen Porter and earn £20 when they complete 5 shifts;";
            minScoreString += "\n- Refer a Van or Car driver and earn £15 when they complete 3 shifts;";
            minScoreString += "\n- Refer a Bartender, Barback, Barista or Waiter and earn £10 when they complete 3 shifts.";
            minScoreString += "\n\nThe bonuses will increase once you reach an average score of 4 stars.";
        }

        return minScoreString;
    }
}
