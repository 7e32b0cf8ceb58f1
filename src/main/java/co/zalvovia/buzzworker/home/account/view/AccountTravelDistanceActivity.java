/*
 * Lets the user pick a travel distance from three radio buttons and save it. onCreate loads the
 * stored freelancer JSON and checks the button matching the stored distance, coded as 3, 5 or 6. A
 * group listener maps the checked id back to one of those codes, shows save only when it differs
 * from the stored value, and points save at the new code. Saving starts the update through
 * AccountModel and closes the screen at once; nothing here waits for a reply.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

public class AccountTravelDistanceActivity extends BaseActivity {
    @BindView(R.id.edit3To5MilesButton)
    RadioButton from3To5;
    @BindView(R.id.editUpTo3MilesButton)
    RadioButton upTo3;
    @BindView(R.id.editMoreThan5MilesButton)
    RadioButton moreThan5;
    @BindView(R.id.editTravelDistanceRadioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.accountTravelDistanceSave)
    Button save;
    @BindView(R.id.accountTravelDistanceBackArrow)
    ImageButton backArrow;
    ShortCuts shortCuts = new ShortCuts();
    FreelancerPOJO freelancerPOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_distance);
        ButterKnife.bind(this);
        SharedPreferences pf = shortCuts.getPrefs(this);
        String userPojo = pf.getString(this.getString(R.string.freelancer_pojo), null);
        freelancerPOJO = new Gson().fromJson(userPojo, FreelancerPOJO.class);
        if (freelancerPOJO != null) {
            // A null stored distance becomes 0, which matches no case, so no button starts
            // checked.
            Integer storedTravelDistance = freelancerPOJO.getContent().getTravelDistance();
            int currentTravelDistance = storedTravelDistance != null ? storedTravelDistance : 0;
            switch (currentTravelDistance) {
                case 3:
                    upTo3.setChecked(true);
                    break;
                case 5:
                    from3To5.setChecked(true);
                    break;
                case 6:
                    moreThan5.setChecked(true);
                    break;
            }
            // A final copy, so the anonymous listeners can read the stored distance.
            final int finalCurrentTravelDistance = currentTravelDistance;
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // 3 is the starting value, so the up-to-3 case only breaks, and an unknown id
                    // also gives 3. Checking the middle button gives 5.
                    int newTravelDistance = 3;
                    switch (checkedId) {
                        case R.id.editUpTo3MilesButton:
                            break;
                        case R.id.edit3To5MilesButton:
                            newTravelDistance = 5;
                            break;
                        case R.id.editMoreThan5MilesButton:
                            newTravelDistance = 6;
                            break;
                    }
                    // For example, stored 5 with more-than-5 checked gives 6 ≠ 5 and shows save,
                    // while checking the middle button again hides it.
                    if (newTravelDistance != finalCurrentTravelDistance)
                        save.setVisibility(View.VISIBLE);
                    else
                        save.setVisibility(View.GONE);
                    final int finalNewTravelDistance = newTravelDistance;
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again so that an unchanged choice sends no update; the
                            // screen closes either way.
                            if (finalNewTravelDistance != finalCurrentTravelDistance) {
                                new AccountModel(AccountTravelDistanceActivity.this).setTravelDistance(finalNewTravelDistance);
                            }
                            onBackPressed();
                        }
                    });
                }
            });
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this, "account", this.getClass().getSimpleName());
    }

    @Override
    protected void onNetworkStateChanged(boolean isOnline) {

    }
}
