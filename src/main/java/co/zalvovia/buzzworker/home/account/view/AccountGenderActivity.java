/*
 * Lets the user pick a gender from three options and save it. onCreate reads the stored freelancer
 * JSON from shared preferences and builds the option row. Each option gets a click listener that
 * selects it, shows the save button and points save at that option's gender. Save sends that
 * gender through AccountModel. The stored gender, when it matches one of the three values,
 * preselects its option. While resumed the activity is registered on the default EventBus, and an
 * EventOnSetupProfile ends the save by hiding the progress bar and closing the screen.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSetupProfile;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.signup.view.HorizontalOptionsView;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountGenderActivity extends BaseActivity {
    @BindView(R.id.accountGenderOptions)
    HorizontalOptionsView options;
    @BindView(R.id.accountGenderSave)
    Button save;
    @BindView(R.id.accountGenderProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.accountGenderBackArrow)
    ImageButton backArrow;
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Null when nothing is stored under the freelancer key, because Gson returns null for null
     * JSON input; the preselection below checks for this.
     */
    FreelancerPOJO freelancerPOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_gender);
        ButterKnife.bind(this);
        String userPojo = shortCuts.getPrefs(this).getString(getString(R.string.freelancer_pojo), null);
        freelancerPOJO = new Gson().fromJson(userPojo, FreelancerPOJO.class);
        //set the titles of gender options
        options.addOptions("Male", "Female", "Prefer not to say");
        // Each option's text view gets its own listener, so the listener knows which option was
        // tapped without asking the options view.
        for (final TextView genderOption : options.getTextViews()) {
            genderOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //mark the tapped gender option as selected
                    options.onItemSelected(genderOption);

                    //set on CLick on save
                    save.setVisibility(View.VISIBLE);
                    // Setting the listener again replaces the previous one, so save always sends
                    // the option tapped last.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressBar.setVisibility(View.VISIBLE);
                            //update model
                            String gender = SignUpPOJO.Gender.SPECIAL.value;
                            switch (genderOption.getText().toString()) {
                                case "Male":
                                    gender = SignUpPOJO.Gender.MALE.value;
                                    break;
                                case "Female":
                                    gender = SignUpPOJO.Gender.FEMALE.value;
                                    break;
                                case "Prefer not to say":
                                    gender = SignUpPOJO.Gender.SPECIAL.value;
                                    break;
                            }
                            // The progress bar stays visible until onUpdateFreelancer receives an
                            // EventOnSetupProfile.
                            new AccountModel(AccountGenderActivity.this).setGender(gender);
                        }
                    });
                }
            });
        }
        //preselect the stored gender
        if (freelancerPOJO != null && freelancerPOJO.getContent().getGender() != null) {
            String currentGender = freelancerPOJO.getContent().getGender();
            if (currentGender.equals(SignUpPOJO.Gender.MALE.value))
                options.setSelectedItem(0);
            else if (currentGender.equals(SignUpPOJO.Gender.FEMALE.value))
                options.setSelectedItem(1);
            else if (currentGender.equals(SignUpPOJO.Gender.SPECIAL.value))
                options.setSelectedItem(2);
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
        // EventBus throws if the same subscriber registers twice, so the check stops a repeated
        // onResume from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNetworkStateChanged(boolean isOnline) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; events posted while the screen is paused are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs with the default thread mode, that is, on the thread that posted the event.
     */
    @Subscribe
    public void onUpdateFreelancer(EventOnSetupProfile event) {
        progressBar.setVisibility(View.INVISIBLE);
        onBackPressed();
    }
}
