package co.zalvovia.buzzworker.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.AppTest;
import co.zalvovia.buzzworker.FoundAddresses;
import co.zalvovia.buzzworker.SplashActivity;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO;
import co.zalvovia.buzzworker.home.jobs.view.JobDetailsFragment;
import co.zalvovia.buzzworker.home.jobs.view.JobsFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app logged in and walks the jobs screens as the user does. */
@Config(shadows = FoundAddresses.class)
abstract class JobsAppTest extends AppTest {

    protected ArchActivity arch;

    /** Logs in, launches the app from SplashActivity and waits for the five job lists. */
    protected void startApp() {
        startApp(42);
    }

    /** As startApp(), logged in as this freelancer of the data file. */
    protected void startApp(int freelancerId) {
        logIn(freelancerId);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        arch = Robolectric.buildActivity(ArchActivity.class, next(ArchActivity.class)).setup().get();
        until(() -> {
            for (int i = 0; i < 5; i++) if (!prefs().contains(app.getString(R.string.jobs_pojo) + i)) return false;
            return true;
        });
    }

    /** Taps Jobs in the bottom bar, then the tab. */
    protected JobsFragment openJobs(int page) {
        arch.findViewById(R.id.bottomItemJobs).performClick();
        settle();
        JobsFragment jobs = (JobsFragment) arch.getSupportFragmentManager().findFragmentByTag("JobsFragment");
        jobs.getTabLayout().getTabAt(page).select();
        settle();
        return jobs;
    }

    /** The list of the tab. */
    protected RecyclerView list(JobsFragment jobs, int page) {
        for (Fragment f : jobs.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == page) return f.getView().findViewById(R.id.JobsFragmentRecyclerView);
        }
        throw new AssertionError("no list for page " + page);
    }

    /** Taps the row and returns the job details sheet it opens. */
    protected JobDetailsFragment tapRow(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.itemJobClickable).performClick();
        settle();
        return find(arch.getSupportFragmentManager(), JobDetailsFragment.class);
    }

    protected JobDetailsFragment openJob(int page, int row) {
        return tapRow(list(openJobs(page), page), row);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The newest fragment of this class. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) found = type.cast(f);
        return found;
    }

    /** How many jobs the list of this tab holds in its cache. */
    protected int cached(int page) {
        return new Gson().fromJson(prefs().getString(app.getString(R.string.jobs_pojo) + page, null), JobsPOJO.class).getContent().size();
    }

    /** The next activity the app started of this class (earlier ones are skipped). */
    protected Intent next(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        fail("no " + type.getSimpleName() + " started");
        return null;
    }

    protected JsonObject job(int id) {
        return backend.state.find("jobs", id);
    }

    protected String status(int id) {
        return job(id).getAsJsonObject("_status").get("42").getAsString();
    }

    /** Runs the main looper, the clock moving on, so posted, delayed and layout work is done. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** As waitFor, with the clock moving on. */
    protected void until(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
        settle();
    }

    protected int count(String request) {
        int n = 0;
        synchronized (backend.requests) {
            for (String r : backend.requests) if (r.startsWith(request)) n++;
        }
        return n;
    }
}
