package co.zalvovia.buzzworker.dashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;

/** Starts the app as its launcher does and reads the dashboard's screens. */
abstract class DashboardAppTest extends AppTest {

    /** Opens the app from its launcher intent: the splash hands a logged-in worker to ArchActivity. */
    protected ArchActivity start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ArchActivity.class, next).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pulls the layout down with a finger, as a user refreshes. The spinner then slides into place
     * and the refresh starts when that animation ends; Robolectric draws no frames, so the end is
     * signalled here.
     */
    protected void pull(SwipeRefreshLayout layout) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(1));
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 420, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        Field spinnerInPlace = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerInPlace.setAccessible(true);
        ((Animation.AnimationListener) spinnerInPlace.get(layout)).onAnimationEnd(null);
    }

    /** What the worker was paid this month (UTC) for the jobs done, as the data file sets them. */
    protected double paidThisMonth() {
        double paid = 0;
        for (JsonElement item : backend.state.array("jobs")) {
            JsonObject job = item.getAsJsonObject();
            String status = job.getAsJsonObject("_status").get("42").getAsString();
            YearMonth month = YearMonth.from(OffsetDateTime.parse(job.get("start_datetime").getAsString()));
            if ((status.equals("completed") || status.equals("awaiting_feedback")) && month.equals(YearMonth.now(ZoneOffset.UTC))) {
                paid += job.get("freelancer_pay_per_hour").getAsDouble() * job.get("duration").getAsDouble();
            }
        }
        return paid;
    }
}
