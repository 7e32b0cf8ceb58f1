/*
 * Lets the user edit and save their mobile number. onCreate loads the stored freelancer JSON and
 * fills the text field with the stored number. A watcher shows the save button only while the text
 * differs from that stored number. Save starts the update through AccountModel. While resumed the
 * activity listens on the default EventBus: EventOnSetupProfile closes the screen, and
 * EventOnMobileNumberInvalid shows an error and keeps it open.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.events.EventOnMobileNumberInvalid;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSetupProfile;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.Tracking;
import co.zalvovia.utils.bases.BaseActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountMobileActivity extends BaseActivity {
    @BindView(R.id.profileDialogEditMobileText)
    EditText mobileEditText;
    @BindView(R.id.accountMobileSave)
    Button save;
    @BindView(R.id.accountMobileBackArrow)
    ImageButton backArrow;
    @BindView(R.id.accountMobileProgressBar)
    ProgressBar progressBar;
    ShortCuts shortCuts = new ShortCuts();
    FreelancerPOJO freelancerPOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mobile);

        ButterKnife.bind(this);
        SharedPreferences pf = shortCuts.getPrefs(this);
        String userPojo = pf.getString(this.getString(R.string.freelancer_pojo), null);
        freelancerPOJO = new Gson().fromJson(userPojo, FreelancerPOJO.class);
        // With no stored freelancer no watcher is attached, so editing never shows save; only the
        // back arrow works.
        if (freelancerPOJO != null) {
            // Captured once, so every later comparison is against the stored number, not against
            // text saved during this visit.
            final String currentMobileNumber = freelancerPOJO.getContent().getMobile();
            mobileEditText.setText(currentMobileNumber);
            // The watcher is added after setText, so filling in the stored number does not run it.
            mobileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // For example, text equal to the stored number hides save, and any other text,
                    // even empty, shows it. A null stored number never matches, so any edit shows
                    // save.
                    if (!s.toString().equals(currentMobileNumber))
                        save.setVisibility(View.VISIBLE);
                    else
                        save.setVisibility(View.GONE);
                    // Rebound on every change. s is the live Editable, so the click sends the text
                    // as it is at click time.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressBar.setVisibility(View.VISIBLE);
                            new AccountModel(AccountMobileActivity.this).setMobileNumber(s.toString());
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdateFreelancer(EventOnSetupProfile event) {
        progressBar.setVisibility(View.INVISIBLE);
        onBackPressed();
    }

    /**
     * Hides the progress bar but leaves the screen open so the number can be corrected and saved
     * again.
     */
    @Subscribe
    public void onMobileNumberError(EventOnMobileNumberInvalid event) {
        progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(this, "Not a valid number format", Toast.LENGTH_SHORT).show();
    }
}
