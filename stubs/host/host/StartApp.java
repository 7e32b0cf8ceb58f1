/*
 * Stand-in for the device: the start command. It runs the app in Robolectric, as a phone would
 * run it, against the backend stand-in: it starts the backend on a free loopback port, points the
 * app at it through the app's own custom-URL setting (as the debug dialog stores it), launches
 * the app through the manifest's launcher intent, follows the screens the app opens and prints
 * the one it shows. Run it with the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;
import co.zalvovia.buzzworker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** environment_mode value of the custom URL (ShortCuts.CUSTOM_URL_ON). */
    private static final int CUSTOM_URL_ON = 6;

    @Test
    public void start() throws Exception {
        Phone.useMainThreadCallbacks();
        Backend backend = Backend.start();
        System.out.println("Backend stand-in: " + backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Phone.startProviders(app);
        app.getSharedPreferences(app.getString(R.string.shared_preferences_key), 0).edit()
                .putInt(app.getString(R.string.environment_mode), CUSTOM_URL_ON)
                .putString(app.getString(R.string.custom_base_url), backend.baseUrl())
                .putString(app.getString(R.string.portify_url), backend.baseUrl())
                .putString(app.getString(R.string.postcodes_url), backend.baseUrl())
                .putString(app.getString(R.string.helpdesk_url), backend.baseUrl() + "helpdesk/")
                .commit();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + ", layout views: " + viewIds(shown.findViewById(android.R.id.content)));
        System.out.println("Backend calls: " + backend.requests);
        backend.stop();
    }

    private static List<String> viewIds(View view) {
        List<String> names = new ArrayList<>();
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content && view.getVisibility() == View.VISIBLE) {
            names.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) names.addAll(viewIds(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }
}
