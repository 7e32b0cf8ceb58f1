package co.zalvovia.buzzworker.community;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Opens the Community tab as the logged-in worker does: the app's start, then the bottom bar. */
public abstract class CommunityAppTest extends AppTest {
    protected ArchActivity activity;

    /** Starts the app logged in (SplashActivity, then ArchActivity) and taps the Community item. */
    protected View openCommunity() {
        logIn();
        // the intro was seen on an earlier visit, unless the test says otherwise
        if (!prefs().contains(app.getString(R.string.show_community_popup))) {
            prefs().edit().putBoolean(app.getString(R.string.show_community_popup), false).commit();
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        activity = Robolectric.buildActivity(ArchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        click(R.id.bottomItemCommunity);
        await(() -> shown("CommunityFragment") != null);
        // the freelancer's reply sets the links to the points history and the leaderboards
        await(() -> calls("GET /api/v2/leaderboards/me/") > 0);
        return shown("CommunityFragment").getView();
    }

    /** How many calls the backend stand-in has had that start so. */
    protected long calls(String start) {
        return new ArrayList<>(backend.requests).stream().filter(r -> r.startsWith(start)).count();
    }

    /** The fragment with this tag once it is on screen, or null. */
    protected Fragment shown(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isResumed() ? fragment : null;
    }

    /** Taps the view with this id on screen and lets the app's main thread run. */
    protected void click(int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, each row's texts joined by spaces. */
    protected String rows(int listId) {
        return rows((ViewGroup) activity.findViewById(listId));
    }

    protected static String rows(ViewGroup list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(i > 0 ? "|" : "").append(texts(list.getChildAt(i)).trim());
        return rows.toString();
    }

    protected static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** waitFor with more time: the app's start makes many calls and the machine is shared. */
    protected void await(BooleanSupplier condition) {
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            try {
                waitFor(condition);
            } catch (AssertionError e) {
                // once more
            }
        }
        waitFor(condition);
    }
}
