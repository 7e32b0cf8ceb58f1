package co.zalvovia.buzzworker.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.login.view.LogInActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the log-in tests share: the app's start up to the log-in screen, and what it shows. */
abstract class LoginAppTest extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Launches the app as the launcher does and returns the screen SplashActivity opens. */
    protected Intent launch(Intent launch) {
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** A logged-out start: the log-in screen SplashActivity opens. */
    protected LogInActivity openLogIn() {
        Intent next = launch(launcherIntent());
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        return open(LogInActivity.class, next);
    }

    /** Opens the screen; it is closed after the test, so it no longer takes the app's events. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the app to open its next screen. */
    protected Intent nextActivity() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether a snackbar with this text is on the screen. */
    protected static boolean snackbarShows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected String pref(int key) {
        return prefs().getString(app.getString(key), null);
    }
}
