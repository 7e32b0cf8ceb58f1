/*
 * Second signup screen: the user picks an industry, then a job type and an experience band, and
 * each choice is written at once into the SignUpPOJO singleton. Picking an industry reveals the
 * hidden job-type and experience rows and fills the job-type row for that industry. For delivery
 * it also prepares the box-size popup, and only after that are job-type click listeners attached.
 * Next checks that all three rows have a selection before asking SignUpActivity to move to the
 * yourself page. On each view creation, restoreSelected replays the stored service, role or
 * vehicle, and experience, so returning to the page shows earlier choices.
 */
package co.zalvovia.buzzworker.signup.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import java.lang.reflect.Field;

public class SignupRoleFragment extends Fragment {

    /**
     * Set in onCreateView from SignUpPOJO.getInstance(), which SignupYourselfFragment also calls;
     * restoreSelected reads earlier choices back from it.
     */
    SignUpPOJO signUpPOJO;
    ShortCuts shortCuts = new ShortCuts();
    /**
     * Box-size menu anchored to the second delivery option, Motorcycle. It is built by
     * setupBoxesDropdown only for delivery and shown when Motorcycle is tapped.
     */
    PopupMenu boxesPopup;

    @BindView(R.id.signupRoleRoot)
    ScrollView root;
    @BindView(R.id.signupRoleIndustryOptions)
    HorizontalOptionsView industryOptions;
    @BindView(R.id.signupRoleJobTypeOptions)
    HorizontalOptionsView jobTypeOptions;
    @BindView(R.id.signupRoleJobTypeTitle)
    TextView jobTypeTitle;
    @BindView(R.id.signupRoleExperienceOptions)
    HorizontalOptionsView experienceOptions;
    @BindView(R.id.signupRoleExperienceTitle)
    TextView experienceTitle;
    @BindView(R.id.signupRoleNext)
    Button next;

    View rootView;

    public SignupRoleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false returns the view for the framework to attach instead of adding it to
        // container now.
        rootView = inflater.inflate(R.layout.fragment_signup_role, container, false);
        // Must run before any use of the annotated fields below, since it fills them from
        // rootView.
        ButterKnife.bind(this, rootView);

        signUpPOJO = SignUpPOJO.getInstance();

        industryOptions.addOptionWithIconTop("Delivery", R.drawable.ic_truck_delivery_blue_32);
        industryOptions.addOptionWithIconTop("Hospitality", R.drawable.ic_hospitality_blue_32);

        // Order inside the listener matters: the option is marked first so setOtherFieldsVisible
        // can read the selected label, write the service and fill the job types, and only then can
        // addOnClickListeners find the job-type views to wire.
        for (TextView jobType : industryOptions.getTextViews()) {

            jobType.setOnClickListener(jobTypeClicked -> {

                industryOptions.onItemSelected(jobType);
                setOtherFieldsVisible();
                addOnClickListeners();

            });

        }

        // These labels must match the switch cases below and the index order used in
        // restoreSelected.
        experienceOptions.addOptions("< 1 month", "1-3 months", "3-12 months", "1+ year");

        for (TextView experience : experienceOptions.getTextViews()) {
            experience.setOnClickListener(experienceClickedOn -> {
                experienceOptions.onItemSelected(experience);
                // A label with no matching case leaves the stored experience unchanged.
                switch (experience.getText().toString()) {
                    case "< 1 month":
                        signUpPOJO.setExperience(SignUpPOJO.Experience.ONE_MONTH.value);
                        break;
                    case "1-3 months":
                        signUpPOJO.setExperience(SignUpPOJO.Experience.ONE_TO_THREE_MONTHS.value);
                        break;
                    case "3-12 months":
                        signUpPOJO.setExperience(SignUpPOJO.Experience.THREE_TO_TWELVE_MONTHS.value);
                        break;
                    case "1+ year":
                        signUpPOJO.setExperience(SignUpPOJO.Experience.MORE_THAN_ONE_YEAR.value);
                        break;
                }
            });
        }

        // Rows are checked in order industry, job type, experience, and only the first missing one
        // is reported; an empty selected-option string means nothing is chosen.
        next.setOnClickListener(nextClicked -> {

            if (industryOptions.getSelectedOption().length() == 0) {
                shortCuts.showSnackbar(root, "Please select your industry");
            } else if (jobTypeOptions.getSelectedOption().length() == 0) {
                shortCuts.showSnackbar(root, "Please select your job type");
            } else if (experienceOptions.getSelectedOption().length() == 0) {
                shortCuts.showSnackbar(root, "Please select your experience");
            } else {
                ((SignUpActivity) getActivity()).scrollToScreen(SignUpActivity.Pages.PAGE_3_YOURSELF.ordinal());
                // getCurrentFocus can be null when no view holds focus, so the keyboard is hidden
                // only when a focused window token exists.
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }

        });

        // Runs last so all options and listeners exist before stored selections are reapplied.
        restoreSelected();

        return rootView;

    }

    /**
     * Reveals the remaining rows and fills the job-type row for the chosen industry. The service
     * is first written from the selected label. The second test also accepts a service already
     * stored in the singleton, which lets restoreSelected call this before any industry is marked.
     * Example: with a stored hospitality service and nothing selected yet, the label tests fail
     * but HOSPITALITY matches, so the four role options are added with the title Role.
     */
    private void setOtherFieldsVisible() {

        jobTypeTitle.setVisibility(View.VISIBLE);
        jobTypeOptions.setVisibility(View.VISIBLE);
        experienceTitle.setVisibility(View.VISIBLE);
        experienceOptions.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);

        GenericUtils.INSTANCE.log(industryOptions.getSelectedOption());

        if (industryOptions.getSelectedOption().equals("Delivery")) {
            signUpPOJO.setService(SignUpPOJO.Services.DRIVER.value);
        } else if (industryOptions.getSelectedOption().equals("Hospitality")) {
            signUpPOJO.setService(SignUpPOJO.Services.HOSPITALITY.value);
        }

        if (SignUpPOJO.Services.DRIVER.value.equals(signUpPOJO.getService()) || industryOptions.getSelectedOption().equals("Delivery")) {

            jobTypeOptions.addOptions("Car", "Motorcycle", "Van");
            jobTypeTitle.setText("Vehicle");
            // The popup anchors to a job-type view, so it must be built after the delivery options
            // are added.
            setupBoxesDropdown();
            signUpPOJO.setService(SignUpPOJO.Services.DRIVER.value);

        } else if (SignUpPOJO.Services.HOSPITALITY.value.equals(signUpPOJO.getService()) || industryOptions.getSelectedOption().equals("Hospitality")) {

            jobTypeOptions.addOptions("Kitchen porter", "Waiter", "Bartender", "Barback");
            jobTypeTitle.setText("Role");
            signUpPOJO.setService(SignUpPOJO.Services.HOSPITALITY.value);

        }

    }

    /**
     * setOtherFieldsVisible runs first so the job-type options exist before setSelectedItem
     * indexes into them. Indexes follow the order options were added: Delivery is industry 0 and
     * Hospitality 1, and a stored BARTENDER role selects index 2 of Kitchen porter, Waiter,
     * Bartender, Barback.
     */
    private void restoreSelected() {

        if (signUpPOJO.getService().equals(SignUpPOJO.Services.HOSPITALITY.value)) {

            setOtherFieldsVisible();
            industryOptions.setSelectedItem(1);

            if (signUpPOJO.getRole().equals(ShortCuts.Roles.KITCHEN_PORTER.value)) {
                jobTypeOptions.setSelectedItem(0);
            } else if (signUpPOJO.getRole().equals(ShortCuts.Roles.WAITER.value)) {
                jobTypeOptions.setSelectedItem(1);
            } else if (signUpPOJO.getRole().equals(ShortCuts.Roles.BARTENDER.value)) {
                jobTypeOptions.setSelectedItem(2);
            } else if (signUpPOJO.getRole().equals(ShortCuts.Roles.BARBACK.value)) {
                jobTypeOptions.setSelectedItem(3);
            }

        } else if (signUpPOJO.getService().equals(SignUpPOJO.Services.DRIVER.value)) {

            setOtherFieldsVisible();
            industryOptions.setSelectedItem(0);

            if (signUpPOJO.getVehicle() == ShortCuts.Vehicles.CAR.value) {
                jobTypeOptions.setSelectedItem(0);
            } else if (signUpPOJO.getVehicle() == ShortCuts.Vehicles.MOTORCYCLE.value) {
                jobTypeOptions.setSelectedItem(1);
            } else if (signUpPOJO.getVehicle() == ShortCuts.Vehicles.VAN.value) {
                jobTypeOptions.setSelectedItem(2);
            }

        }
        // Wires job-type taps for whichever option set was built above.
        addOnClickListeners();

        // ONE_MONTH maps to index 0 through MORE_THAN_ONE_YEAR at 3, matching the addOptions
        // order; an unmatched value selects nothing.
        if (signUpPOJO.getExperience() == SignUpPOJO.Experience.ONE_MONTH.value) {

            experienceOptions.setSelectedItem(0);

        } else if (signUpPOJO.getExperience() == SignUpPOJO.Experience.ONE_TO_THREE_MONTHS.value) {

            experienceOptions.setSelectedItem(1);

        } else if (signUpPOJO.getExperience() == SignUpPOJO.Experience.THREE_TO_TWELVE_MONTHS.value) {

            experienceOptions.setSelectedItem(2);

        } else if (signUpPOJO.getExperience() == SignUpPOJO.Experience.MORE_THAN_ONE_YEAR.value) {

            experienceOptions.setSelectedItem(3);

        }

    }

    /**
     * Builds the box-size menu from R.menu.box_types and stores the picked size in the singleton.
     * get(1) needs at least two job-type options, which the delivery list Car, Motorcycle, Van
     * provides.
     */
    private void setupBoxesDropdown() {

        boxesPopup = new PopupMenu(getActivity(), jobTypeOptions.getTextViews().get(1));
        boxesPopup.getMenuInflater().inflate(R.menu.box_types, boxesPopup.getMenu());
        Field mFieldPopup = null;
        try {
            // Make the popup's internal helper field accessible
            mFieldPopup = boxesPopup.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boxesPopup.setOnMenuItemClickListener(item -> {

            // Stays 0 for a menu item with no matching case.
            int boxSize = 0;

            switch (item.getItemId()) {
                case R.id.boxTypeNone:
                    boxSize = SignUpPOJO.BoxTypes.NONE.val;
                    break;
                case R.id.boxTypeSmall:
                    boxSize = SignUpPOJO.BoxTypes.SMALL.val;
                    break;
                case R.id.boxTypePizza:
                    boxSize = SignUpPOJO.BoxTypes.PIZZA.val;
                    break;
            }

            signUpPOJO.setBoxType(boxSize);

            // Returning true marks the item click as handled.
            return true;
        });

    }

    /**
     * The service stored at tap time picks the mapping. For DRIVER, the role is set to the driver
     * service value and the label picks a vehicle; any other service maps the label to a
     * hospitality role. Calling this again replaces each view's listener rather than adding
     * another.
     */
    private void addOnClickListeners() {

        for (TextView jobType : jobTypeOptions.getTextViews()) {
            jobType.setOnClickListener(jobTypeClickedOn -> {

                jobTypeOptions.onItemSelected(jobType);

                if (signUpPOJO.getService().equals(SignUpPOJO.Services.DRIVER.value)) {

                    signUpPOJO.setRole(SignUpPOJO.Services.DRIVER.value);

                    switch (jobType.getText().toString()) {

                        case "Car":
                            signUpPOJO.setVehicle(ShortCuts.Vehicles.CAR.value);
                            break;
                        case "Motorcycle":
                            signUpPOJO.setVehicle(ShortCuts.Vehicles.MOTORCYCLE.value);
                            // boxesPopup exists here because setupBoxesDropdown runs whenever the
                            // delivery options are added.
                            boxesPopup.show();
                            break;
                        case "Van":
                            signUpPOJO.setVehicle(ShortCuts.Vehicles.VAN.value);
                            break;
                    }

                } else {

                    switch (jobType.getText().toString()) {
                        case "Kitchen porter":
                            signUpPOJO.setRole(ShortCuts.Roles.KITCHEN_PORTER.value);
                            break;
                        case "Waiter":
                            signUpPOJO.setRole(ShortCuts.Roles.WAITER.value);
                            break;
                        case "Bartender":
                            signUpPOJO.setRole(ShortCuts.Roles.BARTENDER.value);
                            break;
                        case "Barback":
                            signUpPOJO.setRole(ShortCuts.Roles.BARBACK.value);
                            break;
                    }

                }

            });
        }

    }

}
