/*
 * Shows and edits a freelancer's employment details, starting from a FreelancerPOJO cached as JSON
 * in shared preferences. onCreate fills the two option rows, the national insurance field and the
 * three statement radio buttons from that cache. It also wires Save to collect the current choices
 * into a field map for AccountModel.updateFreelancer. The reply arrives as an
 * EventOnFreelancerResponse in onUpdateFreelancer, which runs only while onResume has registered
 * the activity with the default EventBus and onPause has not yet removed it.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.signup.view.HorizontalOptionsView;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountEmploymentActivity extends BaseActivity {

    @BindView(R.id.accountEmploymentBackArrow)
    ImageButton backArrow;
    @BindView(R.id.accountEmploymentOccupationOptions)
    HorizontalOptionsView occupationOptions;
    @BindView(R.id.accountEmploymentJobWantedOptions)
    HorizontalOptionsView jobWantedOptions;
    @BindView(R.id.accountEmploymentNin)
    EditText nin;
    @BindView(R.id.accountEmploymentStatementA)
    RadioButton statementA;
    @BindView(R.id.accountEmploymentStatementB)
    RadioButton statementB;
    @BindView(R.id.accountEmploymentStatementC)
    RadioButton statementC;
    @BindView(R.id.accountEmploymentSave)
    Button save;
    @BindView(R.id.accountEmploymentProgressBar)
    ProgressBar progressBar;

    /**
     * Helper used here only to reach the shared preferences that hold the cached freelancer JSON.
     */
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Snapshot of the cached profile used to prefill the form; it stays null when nothing is
     * cached, and Save never writes back to it.
     */
    FreelancerPOJO freelancerPOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_employment);
        ButterKnife.bind(this);

        // Gson returns null for a null string, so a missing preference yields a null
        // freelancerPOJO rather than an exception, and the prefill block below is skipped.
        freelancerPOJO = new Gson().fromJson(
                shortCuts.getPrefs(this).getString(getString(R.string.freelancer_pojo), null)
                , FreelancerPOJO.class);

        // The position of each label matters: the setSelectedItem indexes below and the label
        // comparisons in the Save handler both rely on this exact order and spelling. For example,
        // "Student" is index 2.
        occupationOptions.addOptions("Full time", "Part time", "Student", "Unemployed");
        jobWantedOptions.addOptions("Full time", "Part time", "Casual");

        // Every check below tests a single stored value against each known constant, so a stored
        // value that matches none of them leaves that control at its default.
        if (freelancerPOJO != null) {
            if (freelancerPOJO.getContent().getNational_insurance_no() != null)
                nin.setText(freelancerPOJO.getContent().getNational_insurance_no());

            // Besides a real null, the literal text "null" is also treated as "no statement
            // chosen", so no radio button gets checked for it.
            if (freelancerPOJO.getContent().getPayeStatement() != null &&
                    !freelancerPOJO.getContent().getPayeStatement().equals("null")) {
                // The stored statement value is matched against the three Statements constants,
                // and only the matching radio button is checked.
                if (freelancerPOJO.getContent().getPayeStatement().equals(SignUpPOJO.Statements.STATEMENT_A.value))
                    statementA.setChecked(true);
                if (freelancerPOJO.getContent().getPayeStatement().equals(SignUpPOJO.Statements.STATEMENT_B.value))
                    statementB.setChecked(true);
                if (freelancerPOJO.getContent().getPayeStatement().equals(SignUpPOJO.Statements.STATEMENT_C.value))
                    statementC.setChecked(true);
            }

            // Each Occupation constant maps to its position in occupationOptions. For example, a
            // stored PART_TIME value selects index 1, which displays "Part time".
            if (freelancerPOJO.getContent().getCurrentOccupation() != null) {
                if (freelancerPOJO.getContent().getCurrentOccupation().equals(SignUpPOJO.Occupation.FULL_TIME.value))
                    occupationOptions.setSelectedItem(0);
                if (freelancerPOJO.getContent().getCurrentOccupation().equals(SignUpPOJO.Occupation.PART_TIME.value))
                    occupationOptions.setSelectedItem(1);
                if (freelancerPOJO.getContent().getCurrentOccupation().equals(SignUpPOJO.Occupation.STUDENT.value))
                    occupationOptions.setSelectedItem(2);
                if (freelancerPOJO.getContent().getCurrentOccupation().equals(SignUpPOJO.Occupation.UNEMPLOYED.value))
                    occupationOptions.setSelectedItem(3);
            }

            // JobType constants are read through their val field, unlike Occupation and
            // Statements, which use value. Index 2 is "Casual".
            if (freelancerPOJO.getContent().getTypeOfJobWanted() != null) {
                if (freelancerPOJO.getContent().getTypeOfJobWanted().equals(SignUpPOJO.JobType.FULL_TIME.val))
                    jobWantedOptions.setSelectedItem(0);
                if (freelancerPOJO.getContent().getTypeOfJobWanted().equals(SignUpPOJO.JobType.PART_TIME.val))
                    jobWantedOptions.setSelectedItem(1);
                if (freelancerPOJO.getContent().getTypeOfJobWanted().equals(SignUpPOJO.JobType.CASUAL.val))
                    jobWantedOptions.setSelectedItem(2);
            }
        }
        // Save turns the displayed labels back into the stored constants, reversing the mapping
        // used for the prefill above.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only keys for choices that are actually present are added, so the update carries
                // just the fields the user has set.
                HashMap<String, Object> fields = new HashMap<>();

                // The comparisons use the literal labels passed to addOptions, so renaming a label
                // in one place without the other silently drops current_occupation from the map.
                if (occupationOptions.getSelectedOption().equals("Full time"))
                    fields.put("current_occupation", SignUpPOJO.Occupation.FULL_TIME.value);
                if (occupationOptions.getSelectedOption().equals("Part time"))
                    fields.put("current_occupation", SignUpPOJO.Occupation.PART_TIME.value);
                if (occupationOptions.getSelectedOption().equals("Student"))
                    fields.put("current_occupation", SignUpPOJO.Occupation.STUDENT.value);
                if (occupationOptions.getSelectedOption().equals("Unemployed"))
                    fields.put("current_occupation", SignUpPOJO.Occupation.UNEMPLOYED.value);

                // Same label-to-constant mapping for the job type, which is sent as
                // type_of_job_wanted.
                if (jobWantedOptions.getSelectedOption().equals("Full time"))
                    fields.put("type_of_job_wanted", SignUpPOJO.JobType.FULL_TIME.val);
                if (jobWantedOptions.getSelectedOption().equals("Part time"))
                    fields.put("type_of_job_wanted", SignUpPOJO.JobType.PART_TIME.val);
                if (jobWantedOptions.getSelectedOption().equals("Casual"))
                    fields.put("type_of_job_wanted", SignUpPOJO.JobType.CASUAL.val);

                // An empty field leaves national_insurance_no out of the map instead of sending an
                // empty string.
                if (!nin.getText().toString().isEmpty())
                    fields.put("national_insurance_no", nin.getText().toString());

                // Each checked button overwrites the same key. If more than one were checked, the
                // last one tested (C) would be the value sent.
                if (statementA.isChecked()) fields.put("paye_statement", SignUpPOJO.Statements.STATEMENT_A.value);
                if (statementB.isChecked()) fields.put("paye_statement", SignUpPOJO.Statements.STATEMENT_B.value);
                if (statementC.isChecked()) fields.put("paye_statement", SignUpPOJO.Statements.STATEMENT_C.value);

                // The spinner stays visible until onUpdateFreelancer receives the response event.
                progressBar.setVisibility(View.VISIBLE);
                new AccountModel(AccountEmploymentActivity.this)
                        .updateFreelancer(fields);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Handles the result of updateFreelancer: a non-null freelancerPOJO in the event counts as
     * success and closes the screen, and anything else keeps the user here with the message.
     */
    @Subscribe
    public void onUpdateFreelancer(EventOnFreelancerResponse event) {
        // The spinner is hidden first so that it is cleared on both the success and the failure
        // path.
        progressBar.setVisibility(View.INVISIBLE);
        if (event.freelancerPOJO != null) {
            onBackPressed();
        } else {
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            Toast.makeText(AccountEmploymentActivity.this,
                    "" + event.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.INSTANCE.trackScreen(this, "account", this.getClass().getSimpleName());
        // The isRegistered check is needed because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * After this point, events posted while the screen is paused are not delivered to
     * onUpdateFreelancer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Connectivity changes get no reaction on this screen.
     */
    @Override
    protected void onNetworkStateChanged(boolean isConnected) {

    }
}
