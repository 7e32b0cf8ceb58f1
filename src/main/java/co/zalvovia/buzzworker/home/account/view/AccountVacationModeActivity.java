/*
 * Shows and changes the freelancer's vacation mode. onCreate reads the settings JSON cached in
 * preferences, so the status text and the switch are set at once. Each onResume then registers
 * with EventBus and asks AccountModel for fresh settings, which arrive in onSettingsReceived.
 * Submitting sets the submitted flag before any request goes out. That flag tells a reply caused
 * by a submit, which closes the screen, apart from the routine fetch on resume, which only
 * refreshes the status. Turning the mode on takes two steps: a picked calendar day, then a reason
 * typed into VacationModeReasonDialog.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.POJOs.SettingsPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSettingsReceived;
import co.zalvovia.buzzworker.home.account.presenter.ProfileFormatter;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.bases.BaseActivity;
import co.zalvovia.utils.theme.SecondaryActionView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Vacation mode: while it is on, no job invitations are sent until the chosen day. Turning it on
 * asks for the last day and a reason, and sends both through AccountModel.setVacationOn; turning
 * it off sends an empty day. The screen closes once the new settings arrive.
 */
public class AccountVacationModeActivity extends BaseActivity {
    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.accountVacationScrollView)
    ScrollView scrollView;
    @BindView(R.id.accountVacationStatusText)
    TextView statusText;
    @BindView(R.id.accountVacationInstructionText)
    TextView instructionText;
    @BindView(R.id.accountVacationModeBackArrow)
    ImageButton backArrow;
    @BindView(R.id.activityVacationMode_calendarContainer_ll)
    LinearLayout calendarContainerLl;
    @BindView(R.id.activityVacationMode_calendarExpand_bt)
    SecondaryActionView calendarExpandBt;
    @BindView(R.id.accountVacationModeCalendar)
    MaterialCalendarView calendarView;
    @BindView(R.id.accountVacationModeSubmitButton)
    AppCompatButton submit;
    @BindView(R.id.activityVacationMode_switcher_sw)
    SwitchCompat switchSw;

    /**
     * Supplies the shared preferences and the stored freelancer id.
     */
    ShortCuts shortCuts = new ShortCuts();
    AccountModel accountModel;
    /**
     * Set just before a change is sent, so the next settings event closes the screen; it stays
     * false for events that come from the fetch in onResume.
     */
    private boolean submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_vacation_mode);
        ButterKnife.bind(this);
        accountModel = new AccountModel(this);

        // Gson returns null for a null string, so with nothing cached settingsPOJO is null and
        // isOn reads it as off.
        SettingsPOJO settingsPOJO = new Gson().fromJson(shortCuts.getPrefs(this).getString(getString(R.string.settings_pojo), null), SettingsPOJO.class);
        showStatus(settingsPOJO);
        switchSw.setChecked(isOn(settingsPOJO));
        // Set here by hand because the listener below is attached after setChecked, so it does not
        // run for the first state.
        calendarContainerLl.setVisibility(switchSw.isChecked() ? View.VISIBLE : View.GONE);

        switchSw.setOnCheckedChangeListener((button, checked) -> calendarContainerLl.setVisibility(checked ? View.VISIBLE : View.GONE));
        calendarExpandBt.setOnClickListener(v -> calendarView.setVisibility(calendarView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        backArrow.setOnClickListener(v -> onBackPressed());
        submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // The id is stored as a string; this request takes an int, while requestSettings in
        // onResume takes the string as it is.
        int freelancerId = Integer.parseInt(shortCuts.getFreelancerId(this));
        if (!switchSw.isChecked()) {
            // When the switch is off the flag is set first, and both the day and the reason go as
            // empty strings, with no dialog.
            submitted = true;
            accountModel.setVacationOn(freelancerId, "", "");
            return;
        }
        CalendarDay day = calendarView.getSelectedDate();
        // getSelectedDate is null until the user taps a day, so nothing is sent yet.
        if (day == null) {
            Toast.makeText(this, "Pick the last day of your vacation", Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.UK fixes the digits; a picked day becomes a four-digit year, a two-digit month
        // and a two-digit day joined by dashes.
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(day.getDate());
        VacationModeReasonDialog dialog = VacationModeReasonDialog.Companion.newInstance();
        dialog.show(getSupportFragmentManager(), "vacationModeReason");
        // show only queues the fragment transaction; running it now adds the dialog before its
        // button is looked up on the next line.
        getSupportFragmentManager().executePendingTransactions();
        // Sending happens only from this button, so closing the dialog any other way sends nothing
        // and leaves submitted false.
        dialog.getButton().setOnClickListener(v -> {
            submitted = true;
            accountModel.setVacationOn(freelancerId, until, dialog.getReason());
            dialog.dismiss();
        });
    }

    private boolean isOn(SettingsPOJO settingsPOJO) {
        // Reads as off when any level is null, when the server sent the literal text "null", or
        // when ProfileFormatter finds the end day already past.
        return settingsPOJO != null && settingsPOJO.content != null && settingsPOJO.content.invitationMutedUntil != null
                && !settingsPOJO.content.invitationMutedUntil.equals("null")
                && !new ProfileFormatter().isVacationModeEndPast(settingsPOJO.content.invitationMutedUntil);
    }

    private void showStatus(SettingsPOJO settingsPOJO) {
        // Shows the stored value unformatted after "ON until".
        statusText.setText(isOn(settingsPOJO) ? "ON until " + settingsPOJO.content.invitationMutedUntil : "OFF");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes the settings on every resume; the reply arrives in onSettingsReceived.
        accountModel.requestSettings(shortCuts.getFreelancerId(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so no event reaches a paused screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNetworkStateChanged(boolean isOnline) {

    }

    @Subscribe
    public void onSettingsReceived(EventOnSettingsReceived event) {
        // A null payload means the request failed; the status and submitted stay as they are, so a
        // later good reply can still close the screen.
        if (event.settingsPOJO == null) {
            Toast.makeText(this, "Couldn't change vacation mode, please try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        showStatus(event.settingsPOJO);
        // Only a reply that follows a submit closes the screen.
        if (submitted) {
            onBackPressed();
        }
    }
}
