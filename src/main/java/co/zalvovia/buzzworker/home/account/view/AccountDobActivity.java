/*
 * Screen for viewing and changing the signed-in worker's date of birth. onCreate reads the cached
 * FreelancerPOJO JSON from preferences to show the current value, and the edit button opens a date
 * picker whose choice shows a save button. Saving calls AccountModel.setDob and shows a progress
 * bar; the screen closes when an EventOnSetupProfile event arrives on the default EventBus, which
 * it listens to only between onResume and onPause.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSetupProfile;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.signup.presenter.SignupFormatter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountDobActivity extends BaseActivity {
    @BindView(R.id.accountDobBackArrow) ImageButton backArrow;
    @BindView(R.id.accountDobEditButton) Button editButton;
    @BindView(R.id.accountDobTextView) TextView dobText;

    @BindView(R.id.accountDobSave) Button save;
    @BindView(R.id.accountDobProgressBar) ProgressBar progressBar;

    private ShortCuts shortCuts = new ShortCuts();

    private FreelancerPOJO freelancerPOJO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_dob);
        ButterKnife.bind(this);
        // The stored JSON may be missing, and then the default null makes Gson return null here;
        // the check below handles that case.
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(this).getString(getString(R.string.freelancer_pojo), null), FreelancerPOJO.class);


        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Without a stored profile or birth date the edit button invites setting one and the date
        // text keeps its layout default.
        if (freelancerPOJO == null || freelancerPOJO.getContent().getBirthDate() == null) {
            editButton.setText("Click here to set");
        } else {
            dobText.setText(freelancerPOJO.getContent().getBirthDate());
        }



        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SimpleDateFormat dobFormatter = new SimpleDateFormat("yyyy-MM-dd");
                final Calendar dobCalendar = Calendar.getInstance();

                // Calendar months are zero-based, so MONTH 1 is February and the picker opens on 1
                // February 1980; the rest of the current time stays in the calendar.
                dobCalendar.set(dobCalendar.DAY_OF_MONTH, 1);
                dobCalendar.set(dobCalendar.MONTH, 1);
                dobCalendar.set(dobCalendar.YEAR, 1980);

                DatePickerDialog datePickerDialog = new DatePickerDialog(AccountDobActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        dobCalendar.set(dobCalendar.DAY_OF_MONTH, day);
                        // DatePicker also reports zero-based months, so the value goes straight
                        // into the calendar without adjustment.
                        dobCalendar.set(dobCalendar.MONTH, month);
                        dobCalendar.set(dobCalendar.YEAR, year);
                        // The on-screen date uses the yyyy-MM-dd pattern; the value that is saved
                        // is formatted separately by SignupFormatter.
                        dobText.setText(dobFormatter.format(dobCalendar.getTime()));
                        save.setVisibility(View.VISIBLE);

                        // A new save listener is attached on each date pick and replaces the
                        // previous one, so only the latest chosen calendar is sent.
                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                progressBar.setVisibility(View.VISIBLE);
                                // The progress bar stays visible until onUpdateFreelancer hides
                                // it; no failure path is handled here.
                                new AccountModel(AccountDobActivity.this).setDob(new SignupFormatter().getDOBstring(dobCalendar));

                            }
                        });

                    }
                }, dobCalendar.get(Calendar.YEAR), dobCalendar.get(Calendar.MONTH), dobCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this,
                "account",
                getClass().getSimpleName());
        // The guard keeps a second register call from throwing if the activity is already
        // registered when onResume runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause means a save that finishes while the screen is paused does not
        // deliver its event here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventOnSetupProfile received while the screen is resumed hides the progress bar and
     * closes the screen.
     */
    @Subscribe
    public void onUpdateFreelancer(EventOnSetupProfile eventOnSetupProfile) {
        progressBar.setVisibility(View.INVISIBLE);
        onBackPressed();
    }


    @Override
    protected void onNetworkStateChanged(boolean isConnected) {

    }


}
