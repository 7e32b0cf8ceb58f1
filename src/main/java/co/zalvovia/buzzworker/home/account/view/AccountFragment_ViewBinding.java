/*
 * Connects the view fields of AccountFragment to the views under a given root and clears them
 * again on unbind. It covers the app bar and scroll container, the profile rows (date of birth,
 * post code, travel distance, gender, email, mobile, employment, vacation mode), the companies
 * card and the settings entries. Only a constructor that takes an explicit source view is
 * provided, so the caller must pass the fragment's inflated root view. After unbind, every field
 * listed there is null, so the fragment must not touch these views once its view is torn down.
 */
package co.zalvovia.buzzworker.home.account.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.customviews.ObservableScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which fragment to clear. It is set to null on the first unbind.
   */
  private AccountFragment target;

  /**
   * The source must be the root view that contains every id below. Every lookup is a required one,
   * so a layout missing any of these ids, or holding one with a different view type, fails here
   * rather than later when the field is used.
   */
  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    // Header and scrolling containers come first; the fragment can then use appBarLayout and
    // scrollView together, such as through the ObservableScrollView type.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.accountFragmentBackArrow, "field 'backArrow'", ImageButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.accountFragmentAppbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.accountFragmentScrollView, "field 'scrollView'", ObservableScrollView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.accountCoordinatorRoot, "field 'root'", CoordinatorLayout.class);
    // The quoted text is only the description used in the error message if the lookup fails; the
    // value is assigned to signUpText regardless of that text.
    target.signUpText = Utils.findRequiredViewAsType(source, R.id.accountFragmentFieldsLeftText, "field 'profileFieldsLeftText'", TextView.class);
    target.serviceText = Utils.findRequiredViewAsType(source, R.id.profileServiceText, "field 'serviceText'", TextView.class);
    target.documentsText = Utils.findRequiredViewAsType(source, R.id.profileDocumentsText, "field 'documentsText'", TextView.class);
    target.documentsLayout = Utils.findRequiredViewAsType(source, R.id.profileDocumentsLayout, "field 'documentsLayout'", LinearLayout.class);
    target.strikesLayout = Utils.findRequiredViewAsType(source, R.id.profileStrikesLayout, "field 'strikesLayout'", LinearLayout.class);
    target.strikesText = Utils.findRequiredViewAsType(source, R.id.profileStrikesText, "field 'strikesText'", TextView.class);
    target.vehiclesText = Utils.findRequiredViewAsType(source, R.id.profileVehiclesText, "field 'vehiclesText'", TextView.class);
    target.vehiclesLayout = Utils.findRequiredViewAsType(source, R.id.profileVehiclesLayout, "field 'vehiclesLayout'", LinearLayout.class);
    // For each editable profile row, the layout, its text and its edit icon are bound separately,
    // so the row, the displayed value and the icon can each be changed on their own.
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.profileDobLayout, "field 'dobLayout'", LinearLayout.class);
    target.dobText = Utils.findRequiredViewAsType(source, R.id.profileDobText, "field 'dobText'", TextView.class);
    target.dobIcon = Utils.findRequiredViewAsType(source, R.id.profileDobEdit, "field 'dobIcon'", ImageView.class);
    target.postCodeText = Utils.findRequiredViewAsType(source, R.id.profilePostCodeText, "field 'postCodeText'", TextView.class);
    target.postCodeLayout = Utils.findRequiredViewAsType(source, R.id.profilePostCodeLayout, "field 'postCodeLayout'", LinearLayout.class);
    target.postCodeIcon = Utils.findRequiredViewAsType(source, R.id.profilePostCodeIcon, "field 'postCodeIcon'", ImageView.class);
    target.travelDistanceText = Utils.findRequiredViewAsType(source, R.id.profileTravelDistanceText, "field 'travelDistanceText'", TextView.class);
    target.travelDistanceLayout = Utils.findRequiredViewAsType(source, R.id.profileDistanceLayout, "field 'travelDistanceLayout'", LinearLayout.class);
    target.travelDistanceIcon = Utils.findRequiredViewAsType(source, R.id.profileTravelDistanceEdit, "field 'travelDistanceIcon'", ImageView.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.profileGenderLayout, "field 'genderLayout'", LinearLayout.class);
    target.genderText = Utils.findRequiredViewAsType(source, R.id.profileGenderText, "field 'genderText'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, R.id.profileGenderEdit, "field 'genderIcon'", ImageView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.profileEmailText, "field 'emailText'", TextView.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.profileMobileText, "field 'mobileText'", TextView.class);
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.profileMobileLayout, "field 'mobileLayout'", LinearLayout.class);
    target.mobileIcon = Utils.findRequiredViewAsType(source, R.id.profileMobileEdit, "field 'mobileIcon'", ImageView.class);
    // The employment row and its alert icon are bound separately from the text rows, so the icon
    // can be shown or hidden independently of the row.
    target.employmentLayout = Utils.findRequiredViewAsType(source, R.id.profileEmploymentLayout, "field 'employmentLayout'", LinearLayout.class);
    target.employmentAlertIcon = Utils.findRequiredViewAsType(source, R.id.profileEmploymentAlertIcon, "field 'employmentAlertIcon'", ImageView.class);
    target.vacationModeLayout = Utils.findRequiredViewAsType(source, R.id.profileVacationModeLayout, "field 'vacationModeLayout'", LinearLayout.class);
    target.vacationModeText = Utils.findRequiredViewAsType(source, R.id.profileVacationModeText, "field 'vacationModeText'", TextView.class);
    // The companies section has a title, a card and an inner container; entries are meant to be
    // added to the container, not to the card itself.
    target.companiesTitleText = Utils.findRequiredViewAsType(source, R.id.accountCompaniesTitle, "field 'companiesTitleText'", TextView.class);
    target.companiesCard = Utils.findRequiredViewAsType(source, R.id.accountCompaniesCard, "field 'companiesCard'", CardView.class);
    target.companiesContainer = Utils.findRequiredViewAsType(source, R.id.accountCompaniesContainer, "field 'companiesContainer'", LinearLayout.class);
    target.zalvoviaTitle = Utils.findRequiredViewAsType(source, R.id.accountZalvoviaTitle, "field 'zalvoviaTitle'", TextView.class);
    // The settings entries are all bound as LinearLayout, so the fragment can treat each one as a
    // clickable row.
    target.rateUs = Utils.findRequiredViewAsType(source, R.id.settingsRateUs, "field 'rateUs'", LinearLayout.class);
    target.callUs = Utils.findRequiredViewAsType(source, R.id.settingsCallUs, "field 'callUs'", LinearLayout.class);
    target.writeUs = Utils.findRequiredViewAsType(source, R.id.settingsWriteUs, "field 'writeUs'", LinearLayout.class);
    target.followInstagram = Utils.findRequiredViewAsType(source, R.id.settingsFollowUsOnInstagram, "field 'followInstagram'", LinearLayout.class);
    target.followFacebook = Utils.findRequiredViewAsType(source, R.id.settingsFollowUsOnFacebook, "field 'followFacebook'", LinearLayout.class);
    target.followTwitter = Utils.findRequiredViewAsType(source, R.id.settingsFollowUsOnTwitter, "field 'followTwitter'", LinearLayout.class);
    target.faq = Utils.findRequiredViewAsType(source, R.id.settingsFAQ, "field 'faq'", LinearLayout.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.settingsPrivacyPolicy, "field 'privacyPolicy'", LinearLayout.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.settingsTC, "field 'termsAndConditions'", LinearLayout.class);
    target.openSourceLibraries = Utils.findRequiredViewAsType(source, R.id.settingsOpenSourceLibraries, "field 'openSourceLibraries'", LinearLayout.class);
    target.logOut = Utils.findRequiredViewAsType(source, R.id.settingsLogOut, "field 'logOut'", LinearLayout.class);
    target.mapOption = Utils.findRequiredViewAsType(source, R.id.settingsMapOption, "field 'mapOption'", LinearLayout.class);
    // The switch is bound separately from its row, so the fragment can read or set its checked
    // state directly.
    target.mapOptionSwitch = Utils.findRequiredViewAsType(source, R.id.settingsMapOptionSwitch, "field 'mapOptionSwitch'", SwitchCompat.class);
    target.notifications = Utils.findRequiredViewAsType(source, R.id.settingsNotifications, "field 'notifications'", LinearLayout.class);
    // The id starts with a capital letter, unlike the others. Lookups are by the exact R.id
    // constant, so the layout must declare it with that spelling.
    target.versionText = Utils.findRequiredViewAsType(source, R.id.AccountVersionText, "field 'versionText'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are cleared, so a failure partway through
    // still counts as already unbound.
    this.target = null;

    // Every field assigned in the constructor is set to null here. When a new field is bound
    // above, it must be cleared here too, or the fragment keeps a reference to that view after
    // teardown.
    target.backArrow = null;
    target.appBarLayout = null;
    target.scrollView = null;
    target.root = null;
    target.signUpText = null;
    target.serviceText = null;
    target.documentsText = null;
    target.documentsLayout = null;
    target.strikesLayout = null;
    target.strikesText = null;
    target.vehiclesText = null;
    target.vehiclesLayout = null;
    target.dobLayout = null;
    target.dobText = null;
    target.dobIcon = null;
    target.postCodeText = null;
    target.postCodeLayout = null;
    target.postCodeIcon = null;
    target.travelDistanceText = null;
    target.travelDistanceLayout = null;
    target.travelDistanceIcon = null;
    target.genderLayout = null;
    target.genderText = null;
    target.genderIcon = null;
    target.emailText = null;
    target.mobileText = null;
    target.mobileLayout = null;
    target.mobileIcon = null;
    target.employmentLayout = null;
    target.employmentAlertIcon = null;
    target.vacationModeLayout = null;
    target.vacationModeText = null;
    target.companiesTitleText = null;
    target.companiesCard = null;
    target.companiesContainer = null;
    target.zalvoviaTitle = null;
    target.rateUs = null;
    target.callUs = null;
    target.writeUs = null;
    target.followInstagram = null;
    target.followFacebook = null;
    target.followTwitter = null;
    target.faq = null;
    target.privacyPolicy = null;
    target.termsAndConditions = null;
    target.openSourceLibraries = null;
    target.logOut = null;
    target.mapOption = null;
    target.mapOptionSwitch = null;
    target.notifications = null;
    target.versionText = null;
  }
}
