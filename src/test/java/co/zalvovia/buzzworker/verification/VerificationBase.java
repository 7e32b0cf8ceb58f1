package co.zalvovia.buzzworker.verification;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Helpers for the verification tests: the data file's unpublished worker (43, Lee) and evicted
 * worker (44, Kim), logged in and taken home as the app does.
 */
abstract class VerificationBase extends AppTest {
    static final int LEE = 43;
    static final int KIM = 44;

    ActivityController<ArchActivity> home;
    ArchActivity arch;

    /** Logs in and opens home with the intent SplashActivity starts for a logged-in worker. */
    void openHome(int freelancerId) {
        logIn(freelancerId);
        Intent intent = new Intent(app, ArchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home = Robolectric.buildActivity(ArchActivity.class, intent).setup();
        arch = home.get();
    }

    /** Opens home, taps the dashboard's get-published card and waits for the checklist. */
    View openChecklist(int freelancerId) {
        openHome(freelancerId);
        View card = arch.findViewById(R.id.fragmentDashboardGetPublishedContainer);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        waitFor(() -> screen("verificationFragment") != null
                && screen("verificationFragment").findViewById(R.id.introductionButton).getVisibility() == View.VISIBLE);
        return screen("verificationFragment");
    }

    /** The view of the fragment with this tag, or null. */
    View screen(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = arch.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The child of the list whose R.id.docLabel reads label. */
    static View row(View list, String label) {
        ViewGroup rows = list.findViewById(R.id.uploadDocsListContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.docLabel).equals(label)) return rows.getChildAt(i);
        }
        return null;
    }

    /** Lets the app's clock run on (its delayed posts), then answers what they asked. */
    void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper for this long in real time, so HTTP calls started are answered. */
    void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    int count(String request) {
        synchronized (backend.requests) {
            return (int) backend.requests.stream().filter(request::equals).count();
        }
    }

    JsonObject freelancer(int id) {
        return backend.state.find("freelancers", id);
    }
}
