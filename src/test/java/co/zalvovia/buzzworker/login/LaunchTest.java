/*
 * Checks where SplashActivity sends a start from the launcher intent. With the state logIn()
 * leaves, each launch opens ArchActivity, and the notification payload extras are turned into
 * flags and ids on the intent it forwards. Without a log-in, even a job notification leads to
 * LogInActivity.
 */
package co.zalvovia.buzzworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.login.view.LogInActivity;

import org.junit.Test;

public class LaunchTest extends LoginAppTest {

    @Test
    public void aLoggedInLaunchOpensArchAndHandsOnTheTappedNotification() {
        logIn();
        // The first launch carries no extras and sets the baseline: a logged-in start opens
        // ArchActivity.
        assertEquals(ArchActivity.class.getName(), launch(launcherIntent()).getComponent().getClassName());

        // A tapped notification launches the app with its data payload as extras.
        Intent invitation = launch(launcherIntent().putExtra("category", "freelancer_invitation").putExtra("object_id", "103"));
        assertEquals(ArchActivity.class.getName(), invitation.getComponent().getClassName());
        // The category and object_id pair becomes the boolean jobsNotificationClicked plus jobId,
        // and the category string is passed on unchanged.
        assertTrue(invitation.getBooleanExtra("jobsNotificationClicked", false));
        assertEquals("103", invitation.getStringExtra("jobId"));
        assertEquals("freelancer_invitation", invitation.getStringExtra("category"));

        Intent rich = launch(launcherIntent().putExtra("is_rich", "true").putExtra("rich_title", "Double pay this weekend"));
        assertEquals(ArchActivity.class.getName(), rich.getComponent().getClassName());
        // is_rich arrives as the string "true" and must come out as the boolean extra
        // richNotificationClicked, with rich_title carried over as it is.
        assertTrue(rich.getBooleanExtra("richNotificationClicked", false));
        assertEquals("Double pay this weekend", rich.getStringExtra("rich_title"));

        // waitFor polls until the backend has logged exactly three config GETs, which matches the
        // three launches above.
        waitFor(() -> backend.requests.stream().filter("GET /api/v2/config/"::equals).count() == 3);
    }

    @Test
    public void aJobNotificationTappedWhileLoggedOutOpensLogIn() {
        // No logIn() here, so the payload alone must not get past the log-in screen.
        Intent next = launch(launcherIntent().putExtra("category", "freelancer_booked").putExtra("object_id", "104"));
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }
}
