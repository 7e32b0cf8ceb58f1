/*
 * Checks a cold start with no one logged in: the splash screen must send the user to the log-in
 * screen and fetch the app config from the backend.
 */
package co.zalvovia.buzzworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.zalvovia.buzzworker.login.view.LogInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void loggedOutStartOpensLogInAndAsksForTheConfig() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        // The config request answers on another thread, so the test waits until its reply has been
        // saved to prefs.
        waitFor(() -> prefs().contains(app.getString(R.string.config_pojo)));
        assertTrue(backend.requests.contains("GET /api/v2/config/"));
    }
}
