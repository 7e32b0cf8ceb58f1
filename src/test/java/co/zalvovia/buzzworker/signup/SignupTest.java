/*
 * Drives the worker sign-up flow through Robolectric: the intro pager, the sign-up wizard's pages
 * 0 to 3, the final submit against the test backend, and the home screen that follows. Each test
 * opens SignUpActivity with openSignUp, fills pages through type, pick and page, then checks the
 * backend's stored freelancers, the preferences and the next started activity. Snackbar messages
 * are read through the Material snackbar text id. Between two expected snackbars the main looper
 * is idled five seconds so the earlier message has run its course before the next check. The
 * shared SignUpPOJO is reset before every test, so tests do not depend on each other's answers.
 */
package co.zalvovia.buzzworker.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.login.view.IntroActivity;
import co.zalvovia.buzzworker.login.view.LogInActivity;
import co.zalvovia.buzzworker.signup.model.POJOs.SignUpPOJO;
import co.zalvovia.buzzworker.signup.view.HorizontalOptionsView;
import co.zalvovia.buzzworker.signup.view.SignUpActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SignupTest extends AppTest {

    @Before
    public void pointAtThePostcodeService() throws Exception {
        // Points the postcode lookup preference at the test backend, so the postcode typed on the
        // yourself page is checked there.
        prefs().edit().putString(app.getString(R.string.postcodes_url), backend.baseUrl()).commit();
        // The wizard keeps its answers in one object for the process: start each test afresh.
        java.lang.reflect.Constructor<SignUpPOJO> fresh = SignUpPOJO.class.getDeclaredConstructor();
        // Builds a blank instance through the no-argument constructor, made accessible in case it
        // is not public, and copies each of its fields into the singleton.
        fresh.setAccessible(true);
        SignUpPOJO blank = fresh.newInstance();
        for (java.lang.reflect.Field field : SignUpPOJO.class.getDeclaredFields()) {
            // Static fields are skipped, so only instance state is overwritten and class-level
            // fields stay as they are.
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            field.set(SignUpPOJO.getInstance(), field.get(blank));
        }
    }

    @Test
    public void introWalksItsPagesToTheSignUpAndLinksToTheLogIn() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class)).setup().get();
        ViewPager pager = intro.findViewById(R.id.introViewPager);
        // Two taps move the pager from page 0 to page 2 without starting anything; the third tap,
        // on the last page, leaves for SignUpActivity.
        intro.findViewById(R.id.introNextButton).performClick();
        intro.findViewById(R.id.introNextButton).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        intro.findViewById(R.id.introNextButton).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removed the sign-up intent from the queue, so this reads the
        // intent started by the log-in link.
        intro.findViewById(R.id.introLogInTextLayout).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds and sets up SignUpActivity, then blocks until the freelancer_signup_options key
     * exists in preferences, so later steps run after those options are in place.
     */
    private SignUpActivity openSignUp() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, new Intent(app, SignUpActivity.class)).setup().get();
        waitFor(() -> prefs().contains(app.getString(R.string.freelancer_signup_options)));
        return signUp;
    }

    /**
     * Sets the text directly, with no key events; only the field's text watchers see the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks every option whose label equals the text exactly; a label with no match clicks
     * nothing and raises no error.
     */
    private void pick(Activity activity, int optionsId, String option) {
        for (TextView view : ((HorizontalOptionsView) activity.findViewById(optionsId)).getTextViews()) {
            if (view.getText().toString().equals(option)) view.performClick();
        }
        // The condition is true at once, so this call serves only for what waitFor itself does
        // before returning, not to wait on any state.
        waitFor(() -> true);
    }

    /**
     * Waits until the wizard pager shows the given zero-based page, so a step that moves the pager
     * later has finished.
     */
    private void page(SignUpActivity signUp, int expected) {
        waitFor(() -> ((ViewPager) signUp.findViewById(R.id.signupViewPager)).getCurrentItem() == expected);
    }

    /**
     * Fills pages 0 to 2 with fixed answers plus the given email and postcode, waiting for each
     * page change, and leaves the wizard on page 3 with the referral source and submit button. The
     * password secret12 has eight characters, above the six page 0 asks for.
     */
    private void fillUpToTheLastPage(SignUpActivity signUp, String email, String postcode) {
        type(signUp, R.id.signup1Email, email);
        type(signUp, R.id.signup1Password, "secret12");
        signUp.findViewById(R.id.signup1Next).performClick();
        page(signUp, 1);
        pick(signUp, R.id.signupRoleIndustryOptions, "Hospitality");
        pick(signUp, R.id.signupRoleJobTypeOptions, "Waiter");
        pick(signUp, R.id.signupRoleExperienceOptions, "1+ year");
        signUp.findViewById(R.id.signupRoleNext).performClick();
        page(signUp, 2);
        type(signUp, R.id.signupYourselfFirstName, "Robin");
        type(signUp, R.id.signupYourselfLastName, "Hill");
        type(signUp, R.id.signupYourselfPostCode, postcode);
        signUp.findViewById(R.id.signupYourselfNext).performClick();
        page(signUp, 3);
    }

    /**
     * Returns the current snackbar's text, or null when no snackbar text view is in the activity's
     * hierarchy.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void signUpCreatesTheWorkerLogsInAndOpensTheHome() {
        SignUpActivity signUp = openSignUp();
        fillUpToTheLastPage(signUp, "robin@worker.example", "E1 6AN");
        // Choosing the friend referral reveals the code field; the backend record must then hold
        // Hospitality as hospitality and this option as BZ.
        pick(signUp, R.id.signup6referalSource, "I've been referred by a friend");
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.signup6FriendCode).getVisibility());
        type(signUp, R.id.signup6FriendCode, "SAM42");
        signUp.findViewById(R.id.signup6Signup).performClick();

        // Polls with peek, so the ArchActivity intent stays queued while the check repeats.
        waitFor(() -> ArchActivity.class.getName().equals(lastStarted()));
        JsonObject created = null;
        // Scans all stored freelancers for the new email; if none matches, created stays null and
        // the next line throws.
        for (com.google.gson.JsonElement freelancer : backend.state.array("freelancers")) {
            if (freelancer.getAsJsonObject().get("email").getAsString().equals("robin@worker.example")) created = freelancer.getAsJsonObject();
        }
        assertEquals("robin@worker.example", created.get("email").getAsString());
        assertEquals("hospitality", created.get("service_key").getAsString());
        assertEquals(ShortCuts.Roles.WAITER.value, created.getAsJsonArray("roles").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("BZ", created.get("referral_source").getAsString());
        assertEquals("SAM42", created.get("referral_code").getAsString());
        assertTrue(prefs().getString(app.getString(R.string.freelancer_pojo), "").contains("robin@worker.example"));
        // The saved token must start with token-, the new record's id and a dash, which ties the
        // log-in to the created worker.
        assertTrue(prefs().getString(app.getString(R.string.token), "").startsWith("token-" + created.get("id").getAsInt() + "-"));
    }

    @Test
    public void aNewWorkerLandsOnALoadedDashboard() {
        SignUpActivity signUp = openSignUp();
        fillUpToTheLastPage(signUp, "robin@worker.example", "E1 6AN");
        signUp.findViewById(R.id.signup6Signup).performClick();
        waitFor(() -> ArchActivity.class.getName().equals(lastStarted()));
        // lastStarted only peeked at the intent, so getNextStartedActivity still returns it here
        // to build the home screen.
        ArchActivity home = Robolectric.buildActivity(ArchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Zeroed referral, bonus and earnings figures and a visible get-published card are taken
        // as the sign the dashboard has loaded for a worker with no history.
        waitFor(() -> text(home, R.id.fragmentDashboardReferralsInvitedValue).equals("0")
                && text(home, R.id.fragmentDashboardBonusCountValue).equals("0")
                && text(home, R.id.fragmentDashboardEarningsTotalValue).equals("£0")
                && home.findViewById(R.id.fragmentDashboardGetPublishedContainerCard).getVisibility() == View.VISIBLE);
        // For a brand-new worker, one of the five get-published steps counts as done.
        assertEquals("1", text(home, R.id.fragmentDashboardJobsGetPublishedStepsCompleted));
        assertEquals("5", text(home, R.id.fragmentDashboardJobsGetPublishedTotalSteps));
    }

    /**
     * Reads a TextView's text; throws if the id is absent or names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Peeks, rather than takes, the next started activity's class name so it can be polled
     * repeatedly; null when nothing has been started.
     */
    private String lastStarted() {
        Intent intent = shadowOf(app).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void refusalsSendTheUserBackWithTheirMessage() {
        // Counted first so the end of the test can show that neither refused attempt added a
        // freelancer.
        int freelancers = backend.state.array("freelancers").size();
        SignUpActivity signUp = openSignUp();
        fillUpToTheLastPage(signUp, "sam@worker.example", "E1 6AN");
        signUp.findViewById(R.id.signup6Signup).performClick();
        // An email the backend already holds sends the wizard back to page 0, where the email is
        // typed.
        page(signUp, 0);
        waitFor(() -> "This email is already registered".equals(snackbar(signUp)));
        // Lets the first snackbar's five seconds pass before a second activity is opened and
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        SignUpActivity second = openSignUp();
        // A postcode the service rejects sends the user back to page 2, where it was entered.
        fillUpToTheLastPage(second, "jo@worker.example", "NOT A CODE");
        second.findViewById(R.id.signup6Signup).performClick();
        page(second, 2);
        waitFor(() -> "Check your post code, the one you inserted is not valid".equals(snackbar(second)));
        assertEquals(freelancers, backend.state.array("freelancers").size());
    }

    @Test
    public void theFirstPageWantsAnEmailAndAPasswordOfSixCharacters() {
        SignUpActivity signUp = openSignUp();
        type(signUp, R.id.signup1Email, "robin@worker.example");
        // With the password left empty, the empty-password message comes before any length check.
        signUp.findViewById(R.id.signup1Next).performClick();
        waitFor(() -> snackbar(signUp) != null);
        assertEquals("Please fill in the password", snackbar(signUp));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // abc has three characters, under the six required.
        type(signUp, R.id.signup1Password, "abc");
        signUp.findViewById(R.id.signup1Next).performClick();
        waitFor(() -> "Password must have 6 characters".equals(snackbar(signUp)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With a valid password, a malformed email gets its own message and the pager stays on
        // page 0.
        type(signUp, R.id.signup1Email, "robin-at-example");
        type(signUp, R.id.signup1Password, "secret12");
        signUp.findViewById(R.id.signup1Next).performClick();
        waitFor(() -> "Email not in valid format".equals(snackbar(signUp)));
        assertEquals(0, ((ViewPager) signUp.findViewById(R.id.signupViewPager)).getCurrentItem());
    }

    @Test
    public void theRolePageRebuiltStillStoresTheJobType() {
        SignUpActivity signUp = openSignUp();
        fillUpToTheLastPage(signUp, "robin@worker.example", "E1 6AN");
        // Back from the last page to the role page: the pager builds its view again.
        signUp.onBackPressed();
        signUp.onBackPressed();
        page(signUp, 1);
        // Picking on the rebuilt view must still write the job type into the shared answers.
        pick(signUp, R.id.signupRoleJobTypeOptions, "Bartender");
        assertEquals(ShortCuts.Roles.BARTENDER.value, SignUpPOJO.getInstance().getRole());

        // For Delivery, the Motorcycle choice is stored as a vehicle and a popup of box types is
        // shown.
        pick(signUp, R.id.signupRoleIndustryOptions, "Delivery");
        pick(signUp, R.id.signupRoleJobTypeOptions, "Motorcycle");
        assertEquals(ShortCuts.Vehicles.MOTORCYCLE.value, SignUpPOJO.getInstance().getVehicle());
        PopupWindow boxes = shadowOf(app).getLatestPopupWindow();
        assertTrue(boxes.isShowing());
        ListView items = findList(boxes.getContentView());
        // Clicks position 2 by handing over a freshly made view for it; the test expects that
        // position to stand for the pizza box.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        assertEquals(SignUpPOJO.BoxTypes.PIZZA.val, SignUpPOJO.getInstance().getBoxType());
    }

    /**
     * Depth-first search for the first ListView in a view tree: the view itself if it is one, else
     * the first found among its children in order, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
