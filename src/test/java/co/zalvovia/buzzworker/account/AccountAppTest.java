package co.zalvovia.buzzworker.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Opens the account screen as the worker does (the app's start, then the dashboard's profile card)
 * and follows the screens it opens as the phone runs them: the screen below pauses and stops while
 * another covers it, and comes back when that one finishes.
 */
abstract class AccountAppTest extends AppTest {
    /** The screens shown, ArchActivity first, the one on top last. */
    final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** The worker in the stand-in's state, to change before logIn(). */
    JsonObject worker() {
        return backend.state.find("freelancers", 42);
    }

    /** Logs in and starts the app: the home screen with the dashboard's profile card. */
    void startHome() {
        logIn();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        screens.push(Robolectric.buildActivity(ArchActivity.class, shadowOf(app).getNextStartedActivity()).setup());
        waitFor(() -> view(R.id.fragmentDashboardProfileContainer).hasOnClickListeners());
    }

    /** Starts the app and opens the account screen from the dashboard's profile card. */
    void openAccount() {
        startHome();
        click(R.id.fragmentDashboardProfileContainer);
        waitFor(() -> text(R.id.profileDocumentsText).length() > 0 && prefs().contains(app.getString(R.string.settings_pojo)));
    }

    Activity top() {
        return screens.peek().get();
    }

    View view(int id) {
        return top().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the screen the app started last, covering the one on top. */
    <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = screens.peek().pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        below.stop();
        screens.push(screen);
        return screen.get();
    }

    /** Clicks a row of the top screen and opens the screen it starts. */
    <T extends Activity> T open(int row, Class<T> type) {
        click(row);
        return next(type);
    }

    /** Waits for the top screen to finish and shows the one below again. */
    void waitForClose() {
        waitFor(() -> top().isFinishing());
        ActivityController<? extends Activity> closed = screens.pop().pause();
        screens.peek().restart().resume();
        closed.stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
