/*
 * Robolectric tests of the worker's account screen and of the edit screens opened from its rows.
 * Where a test needs a different starting state, it first edits the backend's worker record
 * through worker() and then calls openAccount. It then either reads the rendered rows, or opens an
 * edit screen with open(), fills it, saves and waits for it to close. After a save the tests check
 * both the stored worker field and the account row that shows it. Rejected input is checked the
 * other way round: a toast, an edit screen that stays open, and a worker field left as it was.
 */
package co.zalvovia.buzzworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.zalvovia.buzzworker.FoundAddresses;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.view.AccountAddressActivity;
import co.zalvovia.buzzworker.home.account.view.AccountDobActivity;
import co.zalvovia.buzzworker.home.account.view.AccountEmploymentActivity;
import co.zalvovia.buzzworker.home.account.view.AccountGenderActivity;
import co.zalvovia.buzzworker.home.account.view.AccountMobileActivity;
import co.zalvovia.buzzworker.home.account.view.AccountTravelDistanceActivity;
import co.zalvovia.buzzworker.signup.view.HorizontalOptionsView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

public class AccountProfileTest extends AccountAppTest {

    @Test
    public void accountScreenShowsTheCachedProfileAndTheStatuses() {
        // With the unedited worker record this pins down each row's formatted text. It also
        // expects the companies card, the vehicles and employment rows and the fields-left notice
        // all to be GONE.
        openAccount();
        assertEquals("All up to date", text(R.id.profileDocumentsText));
        assertEquals("OFF", text(R.id.profileVacationModeText));
        assertEquals("Hospitality", text(R.id.profileServiceText));
        assertEquals("07700900123", text(R.id.profileMobileText));
        assertEquals("E1 6AN", text(R.id.profilePostCodeText));
        assertEquals("From 3 to 5 miles", text(R.id.profileTravelDistanceText));
        assertEquals("sam@worker.example", text(R.id.profileEmailText));
        assertEquals("1990-05-01", text(R.id.profileDobText));
        assertEquals("Male", text(R.id.profileGenderText));
        assertEquals("0 / 3", text(R.id.profileStrikesText));
        assertEquals("Version 3.13.3", text(R.id.AccountVersionText));
        assertEquals(View.GONE, view(R.id.accountCompaniesCard).getVisibility());
        assertEquals(View.GONE, view(R.id.profileVehiclesLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.profileEmploymentLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.accountFragmentFieldsLeftText).getVisibility());
    }

    @Test
    public void anInvalidDocumentCountsOnlyForItsTypeAndMissingFieldsAreMarked() {
        // Only the document at index 1 is marked invalid, and the expected summary reads "1
        // document not up to date", so the summary counts the invalid entries rather than all
        // documents.
        worker().getAsJsonArray("_documents").get(1).getAsJsonObject().addProperty("is_valid", false);
        JsonArray missing = worker().getAsJsonObject("signup_status").getAsJsonArray("missing_profile_fields");
        // Two fields are added to the missing list, which is why the notice below must end with "2
        // fields left" and the gender row's edit icon switches to the alert drawable.
        missing.add("gender");
        missing.add("birth_date");
        openAccount();
        assertEquals("1 document not up to date", text(R.id.profileDocumentsText));
        assertEquals(View.VISIBLE, view(R.id.accountFragmentFieldsLeftText).getVisibility());
        assertTrue(text(R.id.accountFragmentFieldsLeftText).endsWith("there are 2 fields left."));
        // getCreatedFromResId reports which drawable resource the ImageView was given, so the
        // check compares resource ids rather than bitmaps.
        assertEquals(R.drawable.ic_alert_blue, shadowOf(((android.widget.ImageView) view(R.id.profileGenderEdit)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mobileIsSavedAndShownOnTheAccount() {
        openAccount();
        AccountMobileActivity mobile = open(R.id.profileMobileLayout, AccountMobileActivity.class);
        ((EditText) mobile.findViewById(R.id.profileDialogEditMobileText)).setText("07700 900456");
        click(R.id.accountMobileSave);
        waitForClose();
        assertEquals("07700 900456", worker().get("mobile").getAsString());
        assertEquals("07700 900456", text(R.id.profileMobileText));
    }

    @Test
    public void aBadMobileGetsItsToastAndStays() {
        openAccount();
        AccountMobileActivity mobile = open(R.id.profileMobileLayout, AccountMobileActivity.class);
        ((EditText) mobile.findViewById(R.id.profileDialogEditMobileText)).setText("12345");
        click(R.id.accountMobileSave);
        // Only the latest toast's text is compared, and it is awaited with waitFor rather than
        // read at once.
        waitFor(() -> "Not a valid number format".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mobile.isFinishing());
        assertEquals("07700900123", worker().get("mobile").getAsString());
    }

    @Test
    public void dateOfBirthIsPickedAndSaved() {
        openAccount();
        open(R.id.profileDobLayout, AccountDobActivity.class);
        click(R.id.accountDobEditButton);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the expected text is
        // 1985-03-12.
        picker.updateDate(1985, 2, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the positive button posted before the date text is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picked date shows on the edit screen before the save, and the save stores that same
        // string in birth_date.
        assertEquals("1985-03-12", text(R.id.accountDobTextView));
        click(R.id.accountDobSave);
        waitForClose();
        assertEquals("1985-03-12", worker().get("birth_date").getAsString());
        assertEquals("1985-03-12", text(R.id.profileDobText));
    }

    @Test
    public void genderIsSaved() {
        openAccount();
        AccountGenderActivity gender = open(R.id.profileGenderLayout, AccountGenderActivity.class);
        // Options are matched by their visible label, so the test does not depend on their order
        // in the options row.
        for (TextView option : ((HorizontalOptionsView) gender.findViewById(R.id.accountGenderOptions)).getTextViews()) {
            if (option.getText().toString().equals("Prefer not to say")) option.performClick();
        }
        click(R.id.accountGenderSave);
        waitForClose();
        // Picking "Prefer not to say" stores the code "U", and the account row turns the code back
        // into that label.
        assertEquals("U", worker().get("gender").getAsString());
        assertEquals("Prefer not to say", text(R.id.profileGenderText));
    }

    /**
     * The FoundAddresses shadow is active for this test; its static addresses list is what the
     * lookup is expected to return, and its lookedUpOn field is compared with the main thread
     * below.
     */
    @Test
    @Config(shadows = FoundAddresses.class)
    public void calculateFillsTheAddressFromOneFixAndSaveSendsIt() {
        openAccount();
        AccountAddressActivity address = open(R.id.profilePostCodeLayout, AccountAddressActivity.class);
        // The location permission is granted before Calculate is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address found = new Address(Locale.UK);
        found.setLocality("Manchester");
        found.setPostalCode("M1 1AE");
        found.setAddressLine(0, "1 Piccadilly");
        FoundAddresses.addresses = List.of(found);
        click(R.id.accountAddressPostCodeCalculate);
        // A single GPS fix is simulated after the tap. The test expects that one fix to fill the
        // city, postcode and first address line from the found address.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.48);
        fix.setLongitude(-2.24);
        LocationManager locationManager = address.getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(fix);
        waitFor(() -> text(R.id.accountAddressCity).equals("Manchester"));
        // The address lookup must not have run on the main looper's thread.
        assertNotEquals(android.os.Looper.getMainLooper().getThread(), FoundAddresses.lookedUpOn);
        assertEquals("M1 1AE", text(R.id.accountAddressPostCode));
        assertEquals("1 Piccadilly", text(R.id.accountAddressAddress1));
        // Saving sends all three fields to the worker record, and the account row then shows the
        // new postcode.
        click(R.id.accountAddressAddText);
        waitForClose();
        assertEquals("M1 1AE", worker().get("postcode").getAsString());
        assertEquals("Manchester", worker().get("city").getAsString());
        assertEquals("1 Piccadilly", worker().get("address1").getAsString());
        assertEquals("M1 1AE", text(R.id.profilePostCodeText));
    }

    @Test
    public void anInvalidPostCodeGetsItsMessage() {
        openAccount();
        AccountAddressActivity address = open(R.id.profilePostCodeLayout, AccountAddressActivity.class);
        ((EditText) address.findViewById(R.id.accountAddressPostCode)).setText("XYZ");
        click(R.id.accountAddressAddText);
        waitFor(() -> "This postcode doesn't seem to be a valid UK postcode".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(address.isFinishing());
        assertEquals("E1 6AN", worker().get("postcode").getAsString());
    }

    @Test
    public void travelDistanceIsSaved() {
        openAccount();
        open(R.id.profileDistanceLayout, AccountTravelDistanceActivity.class);
        // This option is stored as 6 while the row reads "More than 5 miles".
        click(R.id.editMoreThan5MilesButton);
        click(R.id.accountTravelDistanceSave);
        waitForClose();
        // The row text is awaited after the close, since its update may land later than the edit
        // screen finishing.
        waitFor(() -> text(R.id.profileTravelDistanceText).equals("More than 5 miles"));
        assertEquals(6, worker().get("travel_distance").getAsInt());
    }

    @Test
    public void travelDistanceIsSavedWhenNoneIsStored() {
        // With no travel_distance stored, no radio button starts checked, which
        // getCheckedRadioButtonId reports as -1. Picking "Up to 3 miles" then stores 3.
        worker().remove("travel_distance");
        openAccount();
        open(R.id.profileDistanceLayout, AccountTravelDistanceActivity.class);
        assertEquals(-1, ((android.widget.RadioGroup) view(R.id.editTravelDistanceRadioGroup)).getCheckedRadioButtonId());
        click(R.id.editUpTo3MilesButton);
        click(R.id.accountTravelDistanceSave);
        waitForClose();
        waitFor(() -> text(R.id.profileTravelDistanceText).equals("Up to 3 miles"));
        assertEquals(3, worker().get("travel_distance").getAsInt());
    }

    @Test
    public void employmentIsSavedAndItsRowGoes() {
        // Setting national_insurance_no to JSON null makes the employment row visible, and after a
        // successful save the row is expected to be hidden again.
        worker().add("national_insurance_no", JsonNull.INSTANCE);
        openAccount();
        assertEquals(View.VISIBLE, view(R.id.profileEmploymentLayout).getVisibility());
        AccountEmploymentActivity employment = open(R.id.profileEmploymentLayout, AccountEmploymentActivity.class);
        ((EditText) employment.findViewById(R.id.accountEmploymentNin)).setText("AB123456C");
        // Choosing statement A is expected to store the paye_statement and current_occupation
        // codes asserted below, alongside the number.
        click(R.id.accountEmploymentStatementA);
        click(R.id.accountEmploymentSave);
        waitForClose();
        assertEquals("AB123456C", worker().get("national_insurance_no").getAsString());
        assertEquals("FJ", worker().get("paye_statement").getAsString());
        assertEquals("PT", worker().get("current_occupation").getAsString());
        assertEquals(View.GONE, view(R.id.profileEmploymentLayout).getVisibility());
    }

    @Test
    public void aBadNationalInsuranceNumberGetsItsMessage() {
        worker().add("national_insurance_no", JsonNull.INSTANCE);
        openAccount();
        AccountEmploymentActivity employment = open(R.id.profileEmploymentLayout, AccountEmploymentActivity.class);
        ((EditText) employment.findViewById(R.id.accountEmploymentNin)).setText("12345");
        click(R.id.accountEmploymentSave);
        waitFor(() -> "This is not a valid UK National Insurance number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(employment.isFinishing());
        assertTrue(worker().get("national_insurance_no").isJsonNull());
    }
}
