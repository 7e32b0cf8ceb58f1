package co.zalvovia.buzzworker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.Backend;
import backend.State;
import host.Phone;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend stand-in, pointed at it through the app's
 * custom-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        Phone.useMainThreadCallbacks();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Phone.startProviders(app);
        prefs().edit()
                .putInt(app.getString(R.string.environment_mode), 6)
                .putString(app.getString(R.string.custom_base_url), backend.baseUrl())
                .commit();
        FoundAddresses.addresses = List.of();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // The test's activities stay alive after it: their subscribers would get the next test's
        // events.
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        // Material's one SnackbarManager would keep a snackbar still up at the end of a test as
        // its current one (the looper's queue, with its timeout, is emptied between tests), and
        // the next test's snackbar, queued behind it by a weak reference only, can be collected.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /**
     * Logs the data file's worker in as LogInActivity leaves it: the token, is_logged_in,
     * is_published and the freelancer as GET freelancers/me sends it.
     */
    protected void logIn() {
        logIn(42);
    }

    /** Logs this freelancer of the data file in, as logIn() does the worker. */
    protected void logIn(int freelancerId) {
        JsonObject body = new JsonObject();
        body.add("content", State.visible(backend.state.find("freelancers", freelancerId)));
        prefs().edit()
                .putString(app.getString(R.string.token), backend.state.newToken(freelancerId))
                .putBoolean(app.getString(R.string.is_logged_in), true)
                .putBoolean(app.getString(R.string.is_published), body.getAsJsonObject("content").get("published").getAsBoolean())
                .putString(app.getString(R.string.freelancer_pojo), body.toString())
                .commit();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.shared_preferences_key), 0);
    }

    /** Runs the main looper until the condition holds (the app's HTTP calls answer on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
