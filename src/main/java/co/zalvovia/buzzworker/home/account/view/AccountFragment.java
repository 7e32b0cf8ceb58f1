/*
 * Shows the signed-in worker's account screen: profile rows, linked companies, and app settings
 * with contact and legal links. onCreateView binds the views and reads the cached freelancer and
 * settings JSON from shared preferences. It asks AccountModel for documents, settings and
 * vehicles, and draws the profile from the cache straight away. The server replies arrive as
 * EventBus events whose handlers refresh single rows, while EventOnSetupProfile and
 * EventOnFreelancerResponse redraw the whole profile by re-reading the freelancer_pojo preference,
 * so that stored value decides what is shown. Every editable row shares one click listener that
 * opens the matching edit activity, and onResume recomputes the incomplete-profile markers when
 * the user comes back from one.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.App;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.faq.FaqTopicsActivity;
import co.zalvovia.buzzworker.home.account.model.AccountModel;
import co.zalvovia.buzzworker.home.account.model.POJOs.SettingsPOJO;
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO;
import co.zalvovia.buzzworker.home.account.model.events.EventOnMobileNumberInvalid;
import co.zalvovia.buzzworker.home.account.model.events.EventOnPostCodeInvalid;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSettingsReceived;
import co.zalvovia.buzzworker.home.account.model.events.EventOnSetupProfile;
import co.zalvovia.buzzworker.home.account.model.events.EventOnUploadedDocumentsReceived;
import co.zalvovia.buzzworker.home.account.model.events.EventOnVehiclesReceived;
import co.zalvovia.buzzworker.home.account.presenter.ProfileFormatter;
import co.zalvovia.buzzworker.home.arch.model.POJOs.AgencyFreelancerPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.events.EventOnFreelancerResponse;
import co.zalvovia.buzzworker.login.view.LogInActivity;
import co.zalvovia.buzzworker.services.UnregisterFirebaseTokenFromZalvoviaAndTwilio;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.buzzworker.utils.bases.EventBusFragment;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;
import co.zalvovia.utils.GenericUtils;
import co.zalvovia.utils.StorageUtils;
import co.zalvovia.utils.Tracking;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AccountFragment extends EventBusFragment {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and stay null until
     * then.
     */
    @BindView(R.id.accountFragmentAppbarLayout)
    AppBarLayout     appBarLayout;
    @BindView(R.id.profileMobileText)
    TextView         mobileText;
    @BindView(R.id.profileMobileEdit)
    ImageView        mobileIcon;
    @BindView(R.id.profileStrikesLayout)
    LinearLayout     strikesLayout;
    @BindView(R.id.profileStrikesText)
    TextView         strikesText;
    @BindView(R.id.profileDobLayout)
    LinearLayout     dobLayout;
    @BindView(R.id.profileDobText)
    TextView         dobText;
    @BindView(R.id.profileDobEdit)
    ImageView        dobIcon;
    @BindView(R.id.profileGenderLayout)
    LinearLayout     genderLayout;
    @BindView(R.id.profileGenderText)
    TextView         genderText;
    @BindView(R.id.profileGenderEdit)
    ImageView        genderIcon;
    @BindView(R.id.profilePostCodeLayout)
    LinearLayout     postCodeLayout;
    @BindView(R.id.profilePostCodeIcon)
    ImageView        postCodeIcon;
    @BindView(R.id.profilePostCodeText)
    TextView         postCodeText;
    @BindView(R.id.profileEmploymentAlertIcon)
    ImageView        employmentAlertIcon;
    @BindView(R.id.profileVehiclesLayout)
    LinearLayout     vehiclesLayout;
    @BindView(R.id.profileVehiclesText)
    TextView         vehiclesText;
    @BindView(R.id.profileVacationModeLayout)
    LinearLayout     vacationModeLayout;
    @BindView(R.id.profileVacationModeText)
    TextView         vacationModeText;
    @BindView(R.id.profileEmailText)
    TextView         emailText;
    @BindView(R.id.profileServiceText)
    TextView         serviceText;
    @BindView(R.id.profileEmploymentLayout)
    LinearLayout     employmentLayout;
    @BindView(R.id.profileDocumentsLayout)
    LinearLayout     documentsLayout;
    @BindView(R.id.profileDocumentsText)
    TextView         documentsText;
    @BindView(R.id.profileTravelDistanceEdit)
    ImageView        travelDistanceIcon;
    @BindView(R.id.profileTravelDistanceText)
    TextView         travelDistanceText;
    @BindView(R.id.profileDistanceLayout)
    LinearLayout     travelDistanceLayout;
    @BindView(R.id.accountFragmentFieldsLeftText)
    TextView         signUpText;
    @BindView(R.id.accountFragmentBackArrow)
    ImageButton      backArrow;
    @BindView(R.id.settingsLogOut)
    LinearLayout     logOut;
    @BindView(R.id.settingsRateUs)
    LinearLayout     rateUs;
    @BindView(R.id.accountFragmentScrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.settingsMapOption)
    LinearLayout     mapOption;
    @BindView(R.id.settingsMapOptionSwitch)
    SwitchCompat     mapOptionSwitch;
    @BindView(R.id.settingsNotifications)
    LinearLayout     notifications;
    @BindView(R.id.settingsCallUs)
    LinearLayout     callUs;
    @BindView(R.id.settingsWriteUs)
    LinearLayout     writeUs;
    @BindView(R.id.settingsFollowUsOnInstagram)
    LinearLayout     followInstagram;
    @BindView(R.id.settingsFollowUsOnTwitter)
    LinearLayout     followTwitter;
    @BindView(R.id.settingsFollowUsOnFacebook)
    LinearLayout     followFacebook;
    @BindView(R.id.settingsFAQ)
    LinearLayout     faq;
    @BindView(R.id.settingsPrivacyPolicy)
    LinearLayout     privacyPolicy;
    @BindView(R.id.settingsTC)
    LinearLayout     termsAndConditions;
    @BindView(R.id.settingsOpenSourceLibraries)
    LinearLayout     openSourceLibraries;
    @BindView(R.id.AccountVersionText)
    TextView         versionText;
    @BindView(R.id.accountCoordinatorRoot)
    CoordinatorLayout root;
    @BindView(R.id.accountCompaniesCard)
    CardView         companiesCard;
    @BindView(R.id.accountCompaniesContainer)
    LinearLayout     companiesContainer;
    @BindView(R.id.accountCompaniesTitle)
    TextView         companiesTitleText;
    @BindView(R.id.accountZalvoviaTitle)
    TextView         zalvoviaTitle;

    /**
     * Helper used for shared preferences, the freelancer id and snackbars.
     */
    private ShortCuts                  shortCuts        = new ShortCuts();
    private AccountModel               profileModel;
    /**
     * Profile parsed from the freelancer_pojo preference. setupProfile and setProfileIncomplete
     * replace it on every call, and it is null whenever that preference is absent.
     */
    private FreelancerPOJO             freelancerPOJO;
    /**
     * Turns POJOs into the display strings for services, documents, vehicles, travel distance and
     * the vacation-mode end check.
     */
    private ProfileFormatter           profileFormatter = new ProfileFormatter();

    @Override
    public View onCreateView( LayoutInflater inflater ,  ViewGroup container ,  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Must run before any bound field is touched; every line below relies on it.
        ButterKnife.bind(this, view);
        (new AccountModel(getActivity())).getUploadedDocuments();
        // profileModel serves the settings and vehicle requests. The document request just above
        // uses its own short-lived instance, and its reply comes back through onDocumentsReceived.
        profileModel = new AccountModel(getActivity());
        // Gson returns null for a null JSON string, so freelancerPOJO is null when nothing has
        // been cached yet.
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo),null), FreelancerPOJO.class);
        // Same rule as above: settingsPOJO is null when no settings are cached.
        SettingsPOJO settingsPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.settings_pojo),null), SettingsPOJO.class);

        Tracking.INSTANCE.trackScreen(getActivity(), "account", getClass().getSimpleName());

        // Delegates to the host activity's back handling rather than popping anything itself.
        backArrow.setOnClickListener( view1 -> {
            getActivity().onBackPressed();
        });

        // Lifts the app bar as the content scrolls, giving elevation y / 10 capped at 8. For
        // example, y = 50 gives 5 and y = 120 gives 12, which is clamped to 8. An elevation of
        // exactly 8 still passes the outer check, so scrolling back up lowers it again.
        scrollView.setScrollViewListener( ( scrollView ,  x ,  y ,  oldx ,  oldy) -> {
            float targetElevation = 8.0f;
            if (ViewCompat.getElevation(appBarLayout) <=targetElevation ) {
                // Integer division, so elevation moves in whole steps and y from 0 to 9 gives 0.
                int value = y / 10;
                if (value  <= targetElevation ) {
                    ViewCompat.setElevation(appBarLayout, value);
                } else {
                    ViewCompat.setElevation(appBarLayout, targetElevation);
                }
            }
        });

        // request latest settings from server & setup profile with freelancer pojo stored in prefs
        profileModel.requestSettings(shortCuts.getFreelancerId(getActivity()));

        // Shows the cached vacation state at once by calling the handler directly; the reply to
        // requestSettings overwrites it when it arrives.
        if(settingsPOJO != null){
            onSettingsReceived((new EventOnSettingsReceived(settingsPOJO)));
        }
        // Called directly here for the first draw. The same method also runs whenever an
        // EventOnSetupProfile is posted.
        setupProfile(new EventOnSetupProfile());

        // Listeners for the settings and contact rows are attached once per created view.
        setListeners();

        return view;
    }

    /**
     * Skipped while no profile is loaded, because the document status is worked out from both the
     * freelancer and the received document list.
     */
    @Subscribe
    public void onDocumentsReceived( EventOnUploadedDocumentsReceived event ){
        if(freelancerPOJO != null)
            documentsText.setText(profileFormatter.getDocumentsStatus(freelancerPOJO, event.docs));
    }


    /**
     * Re-reads the preference on every call instead of trusting the field, so each redraw reflects
     * whatever profile was stored last.
     */
    @Subscribe
    public void setupProfile( EventOnSetupProfile event ) {
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo),null), FreelancerPOJO.class);

        if(freelancerPOJO != null) {
            serviceText.setText(profileFormatter.getServiceText(freelancerPOJO));

            // Only the delivery service has a vehicles row. Fresh vehicles are requested and the
            // cached ones are drawn in the meantime; the reply arrives in onVehiclesReceived.
            if (freelancerPOJO.getContent().getServiceKey().equals(ShortCuts.Services.DELIVERY.value)) {
                // request latest vehicles from server
                profileModel.requestVehicles();
                // enableTransitionType exists from API 16 (JELLY_BEAN), hence the guard. CHANGING
                // animates the row when its text changes size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vehiclesLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                }
                VehiclesPOJO vehiclesPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.vehicles_pojo),null), VehiclesPOJO.class);
                if(vehiclesPOJO != null)
                    setVehiclesField(vehiclesPOJO);
            }
            else {
                // Other services hide the vehicles row.
                vehiclesLayout.setVisibility(View.GONE);
            }

            postCodeText.setText(freelancerPOJO.getContent().getPostcode());

            // Travel distance and the mobile, birth date and gender rows below are only written
            // when a value is present. Otherwise the row keeps the text it already had.
            if(freelancerPOJO.getContent().getTravelDistance() != null)
                travelDistanceText.setText(profileFormatter.getTravelDistance(freelancerPOJO.getContent().getTravelDistance()));

            emailText.setText(freelancerPOJO.getContent().getEmail());

            if(freelancerPOJO.getContent().getMobile() != null )
                mobileText.setText(  freelancerPOJO.getContent().getMobile() );
            if(freelancerPOJO.getContent().getBirthDate() != null)
                dobText.setText(freelancerPOJO.getContent().getBirthDate());
            // Any stored gender that matches neither the male nor the female value is shown as
            // "Prefer not to say".
            if(freelancerPOJO.getContent().getGender() != null ) {
                if (freelancerPOJO.getContent().getGender().equals(SignUpPOJO.Gender.MALE.value))
                    genderText.setText("Male");
                else if (freelancerPOJO.getContent().getGender().equals(SignUpPOJO.Gender.FEMALE.value))
                    genderText.setText("Female");
                else
                    genderText.setText("Prefer not to say");
            }

            if(freelancerPOJO.getContent().getBirthDate() != null)
                dobText.setText(freelancerPOJO.getContent().getBirthDate());

            // Shown as "count / threshold", for example 2 strikes against a threshold of 3 gives
            // "2 / 3".
            if(freelancerPOJO.getContent().getStrikesCount() != null && freelancerPOJO.getContent().getZalvoviaAgency() != null){
                strikesText.setText(freelancerPOJO.getContent().getZalvoviaAgency().getStrikesCount() + " / " + freelancerPOJO.getContent().getZalvoviaAgency().getAgencyPOJO().getStrikesUnpublishThreshold());
            }
            // Hidden for workers with more than one agency or who are not buzz workers. Nothing in
            // this class makes the row visible again, so once hidden it stays hidden for this
            // view.
            if(freelancerPOJO.getContent().getAgencies().size() > 1 || !freelancerPOJO.getContent().isBuzzWorker())
            {
                strikesLayout.setVisibility(View.GONE);
            }

            // All editable rows share onEditItemClick, which picks the screen by view id. They are
            // wired only in this branch, so with no profile loaded these rows do nothing on click.
            documentsLayout.setOnClickListener( onEditItemClick );
            vehiclesLayout.setOnClickListener( onEditItemClick );
            vacationModeLayout.setOnClickListener( onEditItemClick );
            employmentLayout.setOnClickListener( onEditItemClick );
            postCodeLayout.setOnClickListener( onEditItemClick );
            travelDistanceLayout.setOnClickListener( onEditItemClick );
            mobileLayout.setOnClickListener( onEditItemClick );
            genderLayout.setOnClickListener( onEditItemClick );
            dobLayout.setOnClickListener( onEditItemClick );

            // employment section
            showEmploymentLayout();
            // setCompanies reads freelancerPOJO without a null check, which this branch
            // guarantees.
            setCompanies();
        }else {
            // With no cached profile, an indefinite snackbar offers a retry. Update re-runs
            // setupProfile, and if the profile is still missing a new snackbar is shown.
            Snackbar snackbar =  Snackbar.make(root, "Still trying to get data...", Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("Update", new View.OnClickListener() {
                    @Override
                    public void onClick( View view) {
                        setupProfile(new EventOnSetupProfile());
                        snackbar.dismiss();
                    }
                });

            snackbar.show();
        }
        // Runs in both branches. The stored flag means "show static map", so the switch shows its
        // inverse: with the default of false the switch is checked.
        mapOptionSwitch.setChecked(!(StorageUtils.INSTANCE.getBoolean(R.string.job_details_show_static_map, false, getActivity())));
        String version= GenericUtils.INSTANCE.getAppVersionName(getActivity());
        if (!version.equalsIgnoreCase("x.x")) {
            versionText.setText("Version " + version);
        }
        else
            versionText.setVisibility(View.GONE);
    }

    /**
     * Fills the companies card from the worker's agencies. It hides the card when there are none,
     * or when the only agency's lower-cased name equals the literal below. When the first agency
     * is not that one, it also hides the contact, social and legal rows.
     */
    private void setCompanies() {
        ArrayList<AgencyFreelancerPOJO> companies= freelancerPOJO.getContent().getAgencies();
        // An empty list or a first entry without an agency record hides the card, and that path
        // never reaches the get(0) calls further down.
        if(companies.isEmpty() || companies.get(0).getAgencyPOJO() == null) {
            companiesTitleText.setVisibility(View.GONE);
            companiesCard.setVisibility(View.GONE);
        }
        else {
            if(companies.size()==1&&companies.get(0).getAgencyPOJO().getCompanyName().toLowerCase().equals("zalvovia")) {
                companiesTitleText.setVisibility(View.GONE);
                companiesCard.setVisibility(View.GONE);
            } else {
                // Only published companies get a row. Because setupProfile can run many times on
                // the same container, each name is checked against the rows already added. For
                // example, a second call with the same two agencies finds both names and adds
                // nothing.
                for (final AgencyFreelancerPOJO company : companies) {
                    if (company.getPublished()) {
                        boolean alreadyCreated = false;
                        int i = 0;
                        while (i < companiesContainer.getChildCount()) {
                            // The cast requires every child of companiesContainer to be a
                            // CompanyListItemView, which holds as long as this loop is the only
                            // code adding children.
                            CompanyListItemView ci = (CompanyListItemView) companiesContainer.getChildAt(i);
                            if (ci.getNameTv().getText().equals(company.getAgencyPOJO().getCompanyName()))
                                alreadyCreated = true;
                            i++;
                        }
                        if (!alreadyCreated) {
                            CompanyListItemView c = new CompanyListItemView(getActivity());
                            c.setPublished(true);
                            c.getNameTv().setText(company.getAgencyPOJO().getCompanyName());
                            // A null logo, or the literal string "null", gets the placeholder
                            // image and background. Any other value is loaded by Picasso on its
                            // own thread, and the background is cleared first so nothing shows
                            // behind the logo.
                            if (company.getAgencyPOJO().getLogo() == null || company.getAgencyPOJO().getLogo().equals("null")) {
                                c.getLogoIv().setImageResource(R.drawable.ic_company_placeholder);
                                c.getLogoIv().setBackgroundResource(R.drawable.company_placeholder_background);
                            } else {
                                c.getLogoIv().setScaleType(ImageView.ScaleType.FIT_CENTER);
                                c.getLogoIv().setBackgroundColor(0);
                                Picasso.get().load(company.getAgencyPOJO().getLogo()).into(c.getLogoIv());
                            }
                            c.setRating(company.getAverageScore());
                            // The company name is the only thing passed to
                            // AccountCompaniesActivity, under the extra key "agencyClickedName".
                            c.getRootLl().setOnClickListener(view -> {
                                Intent intent = new Intent(getActivity(), AccountCompaniesActivity.class);
                                intent.putExtra("agencyClickedName", company.getAgencyPOJO().getCompanyName());
                                startActivity(intent);
                            });
                            companiesContainer.addView(c);
                        }
                    }
                }
                // Decided by the first agency in the list only: unless it matches the literal
                // name, the contact, social and legal rows are hidden and the section is retitled
                // "More".
                if(!companies.get(0).getAgencyPOJO().getCompanyName().toLowerCase().equals("zalvovia"))
                {
                    callUs.setVisibility(View.GONE);
                    writeUs.setVisibility(View.GONE);
                    rateUs.setVisibility(View.GONE);
                    followFacebook.setVisibility(View.GONE);
                    followInstagram.setVisibility(View.GONE);
                    followTwitter.setVisibility(View.GONE);
                    faq.setVisibility(View.GONE);
                    privacyPolicy.setVisibility(View.GONE);
                    termsAndConditions.setVisibility(View.GONE);
                    zalvoviaTitle.setText("More");
                }
            }
        }
    }

    @Subscribe
    public void onVehiclesReceived( EventOnVehiclesReceived event ) {
        // A failed request (no vehicles) shows an error and removes the row's click. It returns
        // only when setVehiclesField next changes the text.
        if(event.vehiclesPOJO != null)
            setVehiclesField(event.vehiclesPOJO);
        else {
            vehiclesText.setText("error getting vehicles");
            vehiclesLayout.setOnClickListener(null);
        }

    }

    @Subscribe
    public void onSettingsReceived( EventOnSettingsReceived event ) {
        // ON requires settings with content, a muted-until value that is neither null nor the
        // string "null", and an end time the formatter says has not passed. Any other case,
        // including missing content, shows OFF.
        if(event.settingsPOJO != null && event.settingsPOJO.content != null && event.settingsPOJO.content.invitationMutedUntil != null && !event.settingsPOJO.content.invitationMutedUntil.equals("null") && !profileFormatter.isVacationModeEndPast(event.settingsPOJO.content.invitationMutedUntil)){
            vacationModeText.setText("ON");
        }
        else
            vacationModeText.setText("OFF");

    }

    /**
     * Writes only when the formatted count differs from the current text. That also re-attaches
     * the click listener that a failed request removed, since the "error getting vehicles" text
     * never equals a count.
     */
    private void setVehiclesField( VehiclesPOJO event ) {
        if(!profileFormatter.getVehiclesCountText(event).equals(vehiclesText.getText().toString())) {
            vehiclesText.setText(profileFormatter.getVehiclesCountText(event));
            vehiclesLayout.setOnClickListener(onEditItemClick);
        }
    }

    @Subscribe
    public void onPostCodeInvalid( EventOnPostCodeInvalid event ) {
        // root is only set after ButterKnife.bind, so the snackbar is skipped when the event
        // arrives without a bound view.
        if(root != null)
            shortCuts.showSnackbar(root, "Not a valid post code");
    }
    @Subscribe
    public void onMobileNumberInvalid( EventOnMobileNumberInvalid event ) {
        if(root != null)
            shortCuts.showSnackbar(root, "Not a valid mobile number");
    }

    /**
     * Bound by ButterKnife like the fields at the top of the class; setupProfile attaches
     * onEditItemClick to it.
     */
    @BindView(R.id.profileMobileLayout)
    LinearLayout mobileLayout;

    /**
     * Wires the settings, contact and legal rows. onCreateView calls it once for each created
     * view.
     */
    private void setListeners() {
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                final String appName = getActivity().getPackageName();
                try {
                    // The market scheme opens the installed store app. If no activity handles it,
                    // ActivityNotFoundException falls back to the store's web page for the same
                    // package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });

        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Starts the service that unregisters the push token and then opens the login
                // screen. Nothing here finishes the current activity.
                getActivity().startService(new Intent(getActivity(), UnregisterFirebaseTokenFromZalvoviaAndTwilio.class));

                Intent intent = new Intent(getActivity(), LogInActivity.class);
                startActivity(intent);
            }
        });

        mapOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // Toggles first and then stores the inverse of the new state, keeping the
                // checked-means-no-static-map rule used in setupProfile. The application context
                // is used so the write does not depend on the activity.
                mapOptionSwitch.toggle();
                StorageUtils.INSTANCE.storeItem(R.string.job_details_show_static_map, !mapOptionSwitch.isChecked(), App.app, true);
            }
        });

        // The per-app notification settings screen is only available from API 26 (O), so older
        // devices hide the row.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                    startActivity(intent);
                }
            });
        } else {
            notifications.setVisibility(View.GONE);
        }

        callUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Request code PHONE_CALL_REQUEST_CODE must match the case in
                // onRequestPermissionsResult, which places the call once granted. The request is
                // made by the fragment, so the result comes back to it.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            ShortCuts.PHONE_CALL_REQUEST_CODE);
                }

                else {
                        makeCall();
                }

            }
        });

        writeUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type narrows the candidates to email apps.
                // queryIntentActivities then tells whether any such app is installed before the
                // chooser is shown.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@company.example"});
                i.putExtra(Intent.EXTRA_CC, new String[]{"support@company.example"});

                PackageManager packageManager = getActivity().getPackageManager();
                List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
                // When root is null, the chooser is started even if no email app matched.
                if(activities.isEmpty() && root != null) {
                    shortCuts.showSnackbar(root, "There is not an email app installed in your phone, please call us instead");
                } else {
                    startActivity(Intent.createChooser(i, "Give us a message"));
                }
            }
        });

        followInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The /_u/ path together with setPackage targets the Instagram app. Without that
                // app, startActivity throws ActivityNotFoundException and the web profile is
                // opened instead.
                Uri uri = Uri.parse("http://instagram.com/_u/examplecompany/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/examplecompany/")));
                }
            }
        });

        followFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // getFacebookPageURL picks the URI form. setPackage restricts the intent to the
                // Facebook app, so when the app is absent even the plain web URL throws and the
                // catch below handles it.
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL();
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.setData(Uri.parse(facebookUrl));
                try {
                    startActivity(facebookIntent);
                } catch (ActivityNotFoundException e) {
                    // Facebook app missing: open the page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany/")));
                }
            }
        });

        followTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Catches any Exception, not just ActivityNotFoundException, before falling back
                // to the web profile.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplecompany"));
                    intent.setPackage("com.twitter.android");
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplecompany")));
                }

            }
        });

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                startActivity(new Intent(getActivity(), FaqTopicsActivity.class));
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // The title is the only extra sent to AccountTextActivity, so the three legal rows
                // differ only by this string.
                openTextActivity("Privacy Policy");
            }
        });

        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                openTextActivity("Terms & Conditions");
            }
        });

        openSourceLibraries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                openTextActivity("Open source licenses");
            }
        });

    }

    /**
     * Resets every row icon to the plain edit icon and hides the employment alert, then marks each
     * field still left with the alert icon. The reset comes first so that fields completed since
     * the last resume lose their marker. If the profile is missing or complete, the banner is
     * hidden.
     */
    private void setProfileIncomplete() {
        freelancerPOJO = new Gson().fromJson(shortCuts.getPrefs(getActivity()).getString(getActivity().getString(R.string.freelancer_pojo),null), FreelancerPOJO.class);
        genderIcon.setImageResource(R.drawable.ic_edit_small_light);
        mobileIcon.setImageResource(R.drawable.ic_edit_small_light);
        postCodeIcon.setImageResource(R.drawable.ic_edit_small_light);
        employmentAlertIcon.setVisibility(View.INVISIBLE);
        postCodeIcon.setImageResource(R.drawable.ic_edit_small_light);
        travelDistanceIcon.setImageResource(R.drawable.ic_edit_small_light);
        dobIcon.setImageResource(R.drawable.ic_edit_small_light);

        if (freelancerPOJO != null && !freelancerPOJO.getContent().getSignupStatus().isProfileComplete()) {
            signUpText.setVisibility(View.VISIBLE);
            int n = freelancerPOJO.getContent().getSignupStatus().getProfileCompleteFieldsLeft().size();
            // Chooses the verb from the count; for example, n = 2 gives "there are 2 fields left"
            // and n = 1 gives "there is 1 fields left".
            signUpText.setText(String.format("Fill in the sections marked with a [img src=ic_alert_blue/] to get your profile complete, there %s %s fields left.", n == 1 ? "is" : "are", n));

            for (String field : freelancerPOJO.getContent().getSignupStatus().getProfileCompleteFieldsLeft()) {
                // Both address1 and city mark the post code row, and both employment keys mark the
                // employment alert. Keys not listed are ignored.
                switch (field) {
                    case "gender":
                        genderIcon.setImageResource(R.drawable.ic_alert_blue);
                        break;
                    case "mobile":
                        mobileIcon.setImageResource(R.drawable.ic_alert_blue);
                        break;
                    case "address1":
                    case "city":
                        postCodeIcon.setImageResource(R.drawable.ic_alert_blue);
                        break;
                    case "travel_distance":
                        travelDistanceIcon.setImageResource(R.drawable.ic_alert_blue);
                        break;
                    case "current_occupation":
                    case "type_of_job_wanted":
                        employmentAlertIcon.setVisibility(View.VISIBLE);
                        break;
                    case "birth_date":
                        dobIcon.setImageResource(R.drawable.ic_alert_blue);
                }
            }
        } else {
            // Visibility is read before the banner is hidden, so the completion event is sent only
            // when the banner was still visible up to this call.
            if(signUpText.getVisibility() == View.VISIBLE) // profile was NOT complete, now it is
                Tracking.INSTANCE.trackEvent(getActivity(), "activation_completed_profile", null);

            signUpText.setVisibility(View.GONE);
        }
    }

    /**
     * Governed by two preferences. show_employment decides whether the row exists, and
     * show_employment_alert forces the alert icon. Without the alert flag, the icon becomes the
     * edit icon only when neither employment field is outstanding; otherwise it is left as
     * setProfileIncomplete set it.
     */
    private void showEmploymentLayout() {
        boolean show = shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.show_employment), false);

        if (show) {
            employmentLayout.setVisibility(View.VISIBLE);
            if (shortCuts.getPrefs(getActivity()).getBoolean(getString(R.string.show_employment_alert), false)) {
                employmentAlertIcon.setVisibility(View.VISIBLE);
                employmentAlertIcon.setImageResource(R.drawable.ic_alert_blue);
            } else {
                if (freelancerPOJO != null && !freelancerPOJO.getContent().getSignupStatus().getProfileCompleteFieldsLeft().contains("current_occupation") && !freelancerPOJO.getContent().getSignupStatus().getProfileCompleteFieldsLeft().contains("type_of_job_wanted")) {
                    employmentAlertIcon.setImageResource(R.drawable.ic_edit_small_light);

                }
            }
        } else {
            employmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ACTION_CALL dials without further confirmation and needs CALL_PHONE. It is only reached
     * after the permission check in callUs or a grant in onRequestPermissionsResult. A missing
     * handler is logged and not shown to the user.
     */
    private void makeCall() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:02000000000"));
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("Calling a Phone Number", "Call failed", e);
        }
    }

    private void openTextActivity(String title) {
        Intent intent = new Intent(getActivity(), AccountTextActivity.class);
        intent.putExtra("page", title);
        startActivity(intent);
    }

    /**
     * Reads the installed Facebook app's versionCode. At or above the threshold it returns the
     * facewebmodal form wrapping the page URL, and below it the page form. NameNotFoundException,
     * meaning the app is not installed, returns the plain web URL.
     */
    public String getFacebookPageURL() {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + "https://www.facebook.com/examplecompany/";
            } else { //older versions of fb app
                return "fb://page/" + "examplecompany";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "https://www.facebook.com/examplecompany/"; //normal web url
        }
    }

    /**
     * Handles only the phone-call request code. A grant places the call, while a denial or an
     * empty result array, as when the dialog is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode ,  String permissions[] ,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ShortCuts.PHONE_CALL_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCall();
                }
                break;
            }
        }
    }

    /**
     * Redraws the employment row and then the whole profile from the stored preference.
     */
    @Subscribe
    public void onFreelancerResponse( EventOnFreelancerResponse event ) {
        showEmploymentLayout();
        setupProfile(new EventOnSetupProfile());
    }

    /**
     * One listener shared by all editable rows, dispatching on the clicked view's id. An id not
     * listed here does nothing.
     */
    private View.OnClickListener onEditItemClick = new View.OnClickListener() {
        @Override
        public void onClick( View view ) {
            switch (view.getId()) {
                case R.id.profileMobileLayout:
                    startActivity(new Intent(getActivity(), AccountMobileActivity.class));
                    break;
                case R.id.profileVacationModeLayout:
                    startActivity(new Intent(getActivity(), AccountVacationModeActivity.class));
                    break;
                case R.id.profileDistanceLayout:
                    startActivity(new Intent(getActivity(), AccountTravelDistanceActivity.class));
                    break;
                case R.id.profileDobLayout:
                    startActivity(new Intent(getActivity(), AccountDobActivity.class));
                    break;
                case R.id.profileGenderLayout:
                    startActivity(new Intent(getActivity(), AccountGenderActivity.class));
                    break;
                case R.id.profilePostCodeLayout:
                    startActivity(new Intent(getActivity(), AccountAddressActivity.class));
                    break;
                case R.id.profileVehiclesLayout:
                    startActivity(new Intent(getActivity(), AccountVehiclesActivity.class));
                    break;
                case R.id.profileDocumentsLayout:
                    startActivity(new Intent(getActivity(), AccountDocumentsActivity.class));
                    break;
                case R.id.profileEmploymentLayout:
                    startActivity(new Intent(getActivity(), AccountEmploymentActivity.class));
                    break;
            }
        }
    };

    /**
     * Runs on every return from an edit screen. setProfileIncomplete re-reads the stored profile
     * to refresh the markers, and showEmploymentLayout runs after it so the show_employment_alert
     * preference can override the employment icon it set.
     */
    @Override
    public void onResume() {
        super.onResume();
        setProfileIncomplete();
        showEmploymentLayout();
    }

}
