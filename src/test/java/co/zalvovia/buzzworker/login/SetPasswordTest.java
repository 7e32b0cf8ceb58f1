/*
 * Opens the set-password link the way the system would, by resolving a VIEW intent through the
 * package manager, and checks both outcomes. A token the backend accepts fills in the account's
 * email and agency, and saving logs in with the same stored state as LogInTest's log-in. A stale
 * token leaves the password, the prefs token and the next screen unchanged.
 */
package co.zalvovia.buzzworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.login.view.SetPasswordActivity;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SetPasswordTest extends LoginAppTest {

    /** Opens the e-mailed link as the system does: the activity whose intent filter takes it. */
    private SetPasswordActivity openLink(String token) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/auth/password/set/NDM/" + token));
        // resolveActivity finds the manifest's handler for this URL; if no activity claims it, the
        // lookup returns null and the test fails with a NullPointerException.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return open(SetPasswordActivity.class, link);
    }

    @Test
    public void theEmailedLinkSetsThePasswordAndLogsIn() {
        SetPasswordActivity activity = openLink("set-45-7f3kq");
        TextView email = activity.findViewById(R.id.setPasswordEmailEditText);
        // The email is filled in from the token lookup, so it is polled for.
        waitFor(() -> email.getText().toString().equals("alex@worker.example"));
        // The screen takes on the agency's name and logo.
        TextView company = activity.findViewById(R.id.setPasswordCompanyName);
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so tasks posted with a delay
            // can run before the name is compared.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return company.getText().toString().equals("ZalvoVia");
        });
        type(activity, R.id.setPasswordPasswordEditText, "my-new-pass");
        activity.findViewById(R.id.setPasswordButton).performClick();

        assertEquals(ArchActivity.class.getName(), nextActivity().getComponent().getClassName());
        JsonObject alex = backend.state.find("freelancers", 45);
        assertEquals("my-new-pass", alex.get("_password").getAsString());
        // Setting the password uses up the reset token, and the backend's token map now resolves
        // the stored token to freelancer 45.
        assertFalse(alex.has("_reset_token"));
        assertEquals(Integer.valueOf(45), backend.state.tokens.get(pref(R.string.token)));
        assertTrue(prefs().getBoolean(app.getString(R.string.is_logged_in), false));
        assertTrue(pref(R.string.freelancer_pojo).contains("\"email\":\"alex@worker.example\""));
        assertEquals(SendFirebaseTokenToZalvoviaAndTwilio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aStaleLinkSetsNothing() {
        SetPasswordActivity activity = openLink("set-45-old");
        // Waits until the stale token's lookup request has been made; the email is typed by hand
        // because the lookup fills nothing in.
        waitFor(() -> backend.requests.contains("GET /api/v2/user/?token=set-45-old"));
        type(activity, R.id.setPasswordEmailEditText, "alex@worker.example");
        type(activity, R.id.setPasswordPasswordEditText, "my-new-pass");
        activity.findViewById(R.id.setPasswordButton).performClick();
        View spinner = activity.findViewById(R.id.setPasswordProgressBar);
        // The spinner shows while the request runs and becomes INVISIBLE, not GONE, once it fails.
        assertEquals(View.VISIBLE, spinner.getVisibility());

        waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
        assertFalse(backend.state.find("freelancers", 45).has("_password"));
        assertNull(pref(R.string.token));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
