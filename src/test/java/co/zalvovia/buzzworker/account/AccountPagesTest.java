/*
 * Drives the account screen's sub-pages end to end against the test backend: vehicles, documents,
 * vacation mode and companies. Each test edits the worker's data before logging in, opens the
 * account screen, then opens a page from its row with open() or next(). Changes are checked both
 * on screen and in the backend's state through worker(), and waitForClose brings the account
 * screen back so its refreshed summary text can be checked.
 */
package co.zalvovia.buzzworker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.account.presenter.VehicleItemView;
import co.zalvovia.buzzworker.home.account.view.AccountCompaniesActivity;
import co.zalvovia.buzzworker.home.account.view.AccountDocumentsActivity;
import co.zalvovia.buzzworker.home.account.view.AccountVacationModeActivity;
import co.zalvovia.buzzworker.home.account.view.AccountVehiclesActivity;
import co.zalvovia.buzzworker.home.account.view.CompanyListItemView;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.unpublished.view.documents.UploadDocumentsFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class AccountPagesTest extends AccountAppTest {

    @Test
    public void vehiclesAreAddedAndDeletedAndTheListRedrawn() {
        // Made a driver in the backend's data before openAccount, since logIn copies the worker
        // into prefs at that point.
        worker().addProperty("service_key", "driver");
        openAccount();
        waitFor(() -> text(R.id.profileVehiclesText).equals("You have 0 vehicles"));
        AccountVehiclesActivity vehicles = open(R.id.profileVehiclesLayout, AccountVehiclesActivity.class);
        LinearLayout list = vehicles.findViewById(R.id.profileEditVehiclesContainer);
        // With no vehicles yet, the container's only child is the spinner for picking a kind.
        Spinner kinds = (Spinner) list.getChildAt(0);
        kinds.setSelection(2);
        // Idling the main looper lets the spinner's selection callback run, which updates the add
        // button's text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Add Car", text(R.id.accountVehiclesAddText));
        click(R.id.accountVehiclesAddText);
        // After the add, the container holds the new VehicleItemView followed by a fresh spinner,
        // so it has 2 children.
        waitFor(() -> list.getChildCount() == 2);
        VehicleItemView car = (VehicleItemView) list.getChildAt(0);
        assertEquals("Car", car.getVehiclesText().getText().toString());
        assertEquals(5, ((Spinner) list.getChildAt(1)).getAdapter().getCount());
        // Spinner position 2 was stored as vehicle_type 2, which shows the add request reached the
        // backend.
        JsonArray stored = worker().getAsJsonArray("vehicles");
        assertEquals(2, stored.get(0).getAsJsonObject().get("vehicle_type").getAsInt());
        click(R.id.accountVehiclesBackArrow);
        waitForClose();
        // The account screen re-reads the count when it resumes, and a single vehicle takes the
        // singular "vehicle".
        assertEquals("You have 1 vehicle", text(R.id.profileVehiclesText));

        VehicleItemView shown = (VehicleItemView) ((LinearLayout) open(R.id.profileVehiclesLayout, AccountVehiclesActivity.class)
                .findViewById(R.id.profileEditVehiclesContainer)).getChildAt(0);
        // The row is clicked before its delete button is; after the delete, only the spinner is
        // left (1 child) and the backend's list is empty.
        shown.performClick();
        shown.getDeleteButton().performClick();
        waitFor(() -> ((LinearLayout) view(R.id.profileEditVehiclesContainer)).getChildCount() == 1);
        assertEquals(0, worker().getAsJsonArray("vehicles").size());
    }

    @Test
    public void aFailedVehiclesRequestShowsItsError() {
        worker().addProperty("service_key", "driver");
        startHome();
        // The token is replaced after start-up, so only the account screen's requests carry it;
        // the vehicles row then shows the error text and gets no click listener.
        prefs().edit().putString(app.getString(R.string.token), "expired").commit();
        click(R.id.fragmentDashboardProfileContainer);
        waitFor(() -> text(R.id.profileVehiclesText).equals("error getting vehicles"));
        assertFalse(view(R.id.profileVehiclesLayout).hasOnClickListeners());
    }

    @Test
    public void aVehiclesReplyWithNoListReadsAsNoVehicles() {
        worker().addProperty("service_key", "driver");
        // A JSON null in place of the list must still read as 0 vehicles rather than as an error.
        worker().add("vehicles", JsonNull.INSTANCE);
        openAccount();
        waitFor(() -> text(R.id.profileVehiclesText).equals("You have 0 vehicles"));
    }

    @Test
    public void documentsScreenHostsTheUploadFragment() {
        openAccount();
        AccountDocumentsActivity documents = open(R.id.profileDocumentsLayout, AccountDocumentsActivity.class);
        Fragment hosted = documents.getSupportFragmentManager().findFragmentById(R.id.accountDocumentsRoot);
        assertTrue(hosted instanceof UploadDocumentsFragment);
        assertTrue(hosted.getArguments().getBoolean("isFromAccount"));
        // The hosted fragment must be resumed and actually on screen, not merely attached.
        assertTrue(hosted.isResumed() && hosted.getView().isShown());
    }

    @Test
    public void vacationModeIsSetOnWithADayAndAReasonThenOff() {
        openAccount();
        AccountVacationModeActivity vacation = open(R.id.profileVacationModeLayout, AccountVacationModeActivity.class);
        // The calendar stays hidden until the switch is turned on.
        assertEquals(View.GONE, view(R.id.activityVacationMode_calendarContainer_ll).getVisibility());
        click(R.id.activityVacationMode_switcher_sw);
        assertEquals(View.VISIBLE, view(R.id.activityVacationMode_calendarContainer_ll).getVisibility());
        // A day 20 ahead, selected through a Date taken at start of day in the system zone, so the
        // CalendarDay matches that local date.
        LocalDate until = LocalDate.now().plusDays(20);
        ((MaterialCalendarView) view(R.id.accountVacationModeCalendar))
                .setSelectedDate(CalendarDay.from(Date.from(until.atStartOfDay(ZoneId.systemDefault()).toInstant())));
        click(R.id.accountVacationModeSubmitButton);
        // Submitting with the switch on opens a reason dialog tagged "vacationModeReason", and its
        // fields are filled in directly.
        View reason = vacation.getSupportFragmentManager().findFragmentByTag("vacationModeReason").getView();
        ((EditText) reason.findViewById(R.id.dialogFragmentVacationModeReason_reason_et)).setText("Family trip");
        reason.findViewById(R.id.dialogFragmentVacationModeReason_submit_tv).performClick();
        waitForClose();
        // This same object is checked again after switching off, so the test expects the backend
        // to update it in place.
        JsonObject settings = worker().getAsJsonObject("_settings");
        waitFor(() -> text(R.id.profileVacationModeText).equals("ON"));
        // LocalDate.toString gives the ISO year-month-day form that the backend stores.
        assertEquals(until.toString(), settings.get("invitation_muted_until").getAsString());
        assertEquals("Family trip", settings.get("invitation_muted_reason").getAsString());

        open(R.id.profileVacationModeLayout, AccountVacationModeActivity.class);
        assertEquals("ON until " + until, text(R.id.accountVacationStatusText));
        // Switching off and submitting asks for no reason: the screen closes straight away and
        // both settings return to JSON null.
        click(R.id.activityVacationMode_switcher_sw);
        click(R.id.accountVacationModeSubmitButton);
        waitForClose();
        waitFor(() -> text(R.id.profileVacationModeText).equals("OFF"));
        assertTrue(settings.get("invitation_muted_until").isJsonNull());
        assertTrue(settings.get("invitation_muted_reason").isJsonNull());
    }

    @Test
    public void companiesShowAPagePerAgencyAndTheChatButtonFollowsMessaging() {
        // Deep-copied so that editing the second link's agency leaves the first link as the data
        // file has it.
        JsonObject link = worker().getAsJsonArray("agencies").get(0).getAsJsonObject().deepCopy();
        JsonObject agency = link.getAsJsonObject("agency");
        agency.addProperty("id", 2);
        agency.addProperty("company_name", "Green Staffing");
        agency.addProperty("contact_phone", "02000000002");
        // With no features, the second company's page must hide the chat button, while the first
        // company's page shows it.
        agency.add("features", new JsonArray());
        worker().getAsJsonArray("agencies").add(link);
        openAccount();
        LinearLayout rows = (LinearLayout) view(R.id.accountCompaniesContainer);
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, view(R.id.profileStrikesLayout).getVisibility());
        ((CompanyListItemView) rows.getChildAt(1)).getRootLl().performClick();
        AccountCompaniesActivity companies = next(AccountCompaniesActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) view(R.id.accountCompaniesViewPager)).getCurrentItem());
        View green = page(companies, 1);
        assertTrue(((TextView) green.findViewById(R.id.companiesPageDescription)).getText().toString().startsWith("Green Staffing uses the"));
        assertEquals("Actively employed", ((TextView) green.findViewById(R.id.companiesPageYourStatusValue)).getText().toString());
        assertEquals("02000000002", ((TextView) green.findViewById(R.id.companiesPageCallNumberText)).getText().toString());
        assertEquals("Contact Green Staffing", ((TextView) green.findViewById(R.id.companiesPageContactTitle)).getText().toString());
        assertEquals(View.GONE, green.findViewById(R.id.companiesPageChatButton).getVisibility());
        View home = page(companies, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.companiesPageChatButton).getVisibility());
        home.findViewById(R.id.companiesPageChatButton).performClick();
        // The chat button does not open a chat itself; it starts ArchActivity with openChat set to
        // true.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ArchActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("openChat", false));
    }

    /**
     * Finds a page by the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus
     * the pager id, a colon and the position; if that page has not been created yet, no fragment
     * is found and getView throws.
     */
    private static View page(AccountCompaniesActivity companies, int position) {
        return companies.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.accountCompaniesViewPager + ":" + position).getView();
    }
}
