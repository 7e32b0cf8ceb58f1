/*
 * Drives LogInActivity through the app's real start, from SplashActivity to the log-in screen,
 * against the test backend. The tests cover a successful log-in and what it stores, the error
 * snackbars, the password-reset dialog, the dialog shown for an account with no password, the
 * debug dialog that switches the API server, and the offline bar. LoginAppTest supplies the screen
 * and the typing, idling and snackbar helpers, and AppTest provides waitFor, backend, prefs and
 * app. Each screen opened with open() is torn down after the test, so it stops reacting to later
 * broadcasts.
 */
package co.zalvovia.buzzworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.login.view.DebugDialog;
import co.zalvovia.buzzworker.login.view.LogInActivity;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;
import co.zalvovia.buzzworker.utils.ShortCuts;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LogInTest extends LoginAppTest {

    @Test
    public void logInStoresTheWorkerAndOpensArch() {
        LogInActivity activity = openLogIn();
        type(activity, R.id.loginEmail, "sam@worker.example");
        type(activity, R.id.loginPassword, "secret123");
        activity.findViewById(R.id.loginButton).performClick();

        // nextActivity waits until an activity start is recorded rather than reading it once, and
        // the finishing check shows the log-in screen closes itself behind ArchActivity.
        Intent next = nextActivity();
        assertEquals(ArchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The token saved in prefs must be one the backend's token map resolves to freelancer 42,
        // the record whose email was typed.
        assertEquals(Integer.valueOf(42), backend.state.tokens.get(pref(R.string.token)));
        assertTrue(prefs().getBoolean(app.getString(R.string.is_logged_in), false));
        assertTrue(pref(R.string.freelancer_pojo).contains("\"email\":\"sam@worker.example\""));
        assertTrue(prefs().getBoolean(app.getString(R.string.is_published), false));
        // A successful log-in also starts SendFirebaseTokenToZalvoviaAndTwilio; PushTokenTest
        // checks what that service sends.
        assertEquals(SendFirebaseTokenToZalvoviaAndTwilio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logInSaysWhyItFailed() {
        LogInActivity activity = openLogIn();
        // With both fields empty, the click gives the fill-in snackbar.
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(() -> snackbarShows(activity, "Please fill in both fields"));

        // A wrong password, sent from the keyboard's action
        type(activity, R.id.loginEmail, "sam@worker.example");
        type(activity, R.id.loginPassword, "secret124");
        ((TextView) activity.findViewById(R.id.loginPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> snackbarShows(activity, "Incorrect email or password"));
        // A rejected log-in stores no token.
        assertNull(pref(R.string.token));

        // Once the backend is stopped, the right password now fails as a connection error: no
        // logged-in flag is set and no screen is started.
        backend.stop();
        type(activity, R.id.loginPassword, "secret123");
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(() -> snackbarShows(activity, "Please check your internet connection"));
        assertFalse(prefs().getBoolean(app.getString(R.string.is_logged_in), false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheResetEmail() {
        LogInActivity activity = openLogIn();
        activity.findViewById(R.id.login_reset_password).performClick();
        // The reset link opens a framework AlertDialog, fetched as the latest one Robolectric
        // recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.password_email)).setText("sam@worker");
        // The later count of exactly one reset POST shows that this address without a domain
        // suffix is rejected with a toast and no request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please insert valid email", ShadowToast.getTextOfLatestToast());

        // Opening the link again creates a new dialog, so the variable is fetched again.
        activity.findViewById(R.id.login_reset_password).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.password_email)).setText("sam@worker.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A valid address closes the dialog as soon as it is idled, while the success toast is
        // polled for.
        assertFalse(dialog.isShowing());
        waitFor(() -> "We sent you an email to reset the password".equals(ShadowToast.getTextOfLatestToast()));
        // The backend has put a _reset_token on freelancer 42, so the request reached the account
        // for that email.
        assertTrue(backend.state.find("freelancers", 42).has("_reset_token"));
        assertEquals(1, backend.requests.stream().filter(r -> r.startsWith("POST /api/v2/user/reset-password/")).count());
    }

    @Test
    public void forgotPasswordForAnUnknownEmailSaysTheResetFailed() {
        LogInActivity activity = openLogIn();
        activity.findViewById(R.id.login_reset_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.password_email)).setText("nobody@worker.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polling for any toast and then comparing its text means a wrong message fails the
        // assertion instead of waiting until waitFor gives up.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error resetting password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountWithNoPasswordGetsItsAgencysDialogThatSendsTheReset() {
        LogInActivity activity = openLogIn();
        // Only the email is typed and nothing is clicked; that alone must bring up
        // noPasswordDialog for this account.
        type(activity, R.id.loginEmail, "alex@worker.example");

        // A one-element array lets the lambda keep the fragment it found, because locals captured
        // by a lambda must be effectively final.
        DialogFragment[] dialog = new DialogFragment[1];
        // Both conditions are needed: the fragment can be found by its tag before its Dialog has
        // been created.
        waitFor(() -> (dialog[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag("noPasswordDialog")) != null
                && dialog[0].getDialog() != null);
        View view = dialog[0].getView();
        assertEquals("ZalvoVia", ((TextView) view.findViewById(R.id.dialogNoPasswordCompanyName)).getText().toString());
        // The name and logo shown come from the account's agency data.
        assertNotNull(((ImageView) view.findViewById(R.id.dialogNoPasswordCompanyLogo)).getDrawable());

        view.findViewById(R.id.dialogNoPasswordButton).performClick();
        waitFor(() -> "We sent you an email to reset the password".equals(ShadowToast.getTextOfLatestToast()));
        // Freelancer 45's reset token must differ from set-45-7f3kq, the token that
        // SetPasswordTest's successful link uses, so the click issued a new one.
        assertNotEquals("set-45-7f3kq", backend.state.find("freelancers", 45).get("_reset_token").getAsString());
        // The click also removes the dialog fragment.
        assertNull(activity.getFragmentManager().findFragmentByTag("noPasswordDialog"));
    }

    @Test
    public void theDebugDialogPointsEveryLaterRetrofitAtTheChosenServer() {
        LogInActivity activity = openLogIn();
        // A long press on the top logo opens DebugDialog. It is an androidx fragment, so the
        // debugDialog helper finds it through the support fragment manager.
        activity.findViewById(R.id.logInTopLogo).performLongClick();
        debugDialog(activity).findViewById(R.id.debugButtonDev).performClick();
        assertEquals("Dev url activated", ShadowToast.getTextOfLatestToast());
        // The Dev choice stores environment mode 2, and a new ShortCuts then builds Retrofit on
        // the integration base URL.
        assertEquals(2, prefs().getInt(app.getString(R.string.environment_mode), -1));
        assertEquals("https://api.integration.example/", new ShortCuts().getRetrofit(activity).baseUrl().toString());

        activity.findViewById(R.id.logInTopLogo).performLongClick();
        View dialog = debugDialog(activity);
        ((TextView) dialog.findViewById(R.id.debugDialogCustomUrlEditText)).setText(backend.baseUrl());
        dialog.findViewById(R.id.debugDialogCustomUrlSetButton).performClick();
        assertEquals("Custom url activated", ShadowToast.getTextOfLatestToast());
        assertEquals(6, prefs().getInt(app.getString(R.string.environment_mode), -1));

        type(activity, R.id.loginEmail, "sam@worker.example");
        type(activity, R.id.loginPassword, "secret123");
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals(ArchActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * Idles the main looper so the transaction from the long press is committed, then returns the
     * view of the first added DebugDialog. If there is none, it throws an AssertionError so the
     * test fails at this point.
     */
    private View debugDialog(LogInActivity activity) {
        idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DebugDialog && fragment.isAdded()) return fragment.getView();
        }
        throw new AssertionError("no debug dialog");
    }

    @Test
    public void theNoConnectionBarShowsWhileOffline() {
        LogInActivity activity = openLogIn();
        View bar = activity.findViewById(R.id.internetStatusLayoutLogin);
        // While offline, the bar is visible with the no-connection text; once connected again, it
        // is GONE.
        connectivity(NetworkInfo.State.DISCONNECTED);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("No internet connection", ((TextView) activity.findViewById(R.id.internetStatusTextLogin)).getText().toString());

        connectivity(NetworkInfo.State.CONNECTED);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Fakes the Wi-Fi network in the given state and sends CONNECTIVITY_ACTION, so a receiver
     * registered for it reads the new state; idle() delivers the broadcast before the caller
     * asserts.
     */
    private void connectivity(NetworkInfo.State state) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Only CONNECTED maps to a connected detailed state; every other State is reported as
        // DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        idle();
    }
}
