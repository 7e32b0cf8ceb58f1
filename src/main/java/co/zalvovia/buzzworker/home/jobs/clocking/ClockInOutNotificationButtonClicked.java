/*
 * Turns taps on clocking notification buttons into job clocking requests. The "clicked" extra
 * holds an action code, and the "job" extra holds the job as JSON, which Gson turns back into a
 * JobPOJO. Each code then calls JobsModel.clockInOut with an action string and a force flag.
 * Normal clock-in and departure confirmation first check that the GPS provider is on; if it is
 * off, they open the location settings screen instead. Forced clock-in and clock-out skip that
 * check.
 */
package co.zalvovia.buzzworker.home.jobs.clocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import co.zalvovia.buzzworker.home.jobs.model.JobsModel;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.GenericUtils;

import com.google.gson.Gson;

public class ClockInOutNotificationButtonClicked extends BroadcastReceiver {
    /**
     * These codes are matched against the "clicked" extra. CLOCK_IN_FORCE only selects a branch
     * and is never passed on; its branch sends "CI" with the force flag set.
     */
    public static final String CLOCK_IN_FORCE = "CIF";
    public static final String CLOCK_IN = "CI";
    public static final String CLOCK_OUT = "CO";
    public static final String DEPARTURE_CONFIRMATION = "DC";

    @Override
    public void onReceive(Context context, Intent intent) {
        new ShortCuts();
        // The "clicked" extra must be present, because a null type makes the first equals call
        // below throw.
        String type = intent.getStringExtra("clicked");
        Gson gson = new Gson();
        String jobJson = intent.getStringExtra("job");
        JobPOJO jobPOJO = gson.fromJson(jobJson, JobPOJO.class);
        JobsModel jobsModel = new JobsModel(context);

        // The codes are distinct and compared with equals, so at most one of the four independent
        // if blocks runs for a given tap.
        if (type.equals(CLOCK_IN)) {
            GenericUtils.INSTANCE.log("Clock-in");
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                jobsModel.clockInOut(jobPOJO, "CI", false, null);
            else
                // a receiver context has no task, so the settings screen needs a new one
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Departure confirmation uses the same GPS gate as clock-in and passes "DC" as the action.
        if (type.equals(DEPARTURE_CONFIRMATION)) {
            GenericUtils.INSTANCE.log("confirmed departure");
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                jobsModel.clockInOut(jobPOJO, "DC", false, null);
            else
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Forced clock-in skips the GPS check and passes true as the third argument, so it calls
        // clockInOut even when GPS is off.
        if (type.equals(CLOCK_IN_FORCE)) {
            GenericUtils.INSTANCE.log("Clock-in force");
            jobsModel.clockInOut(jobPOJO, "CI", true, null);
        }

        // Clock-out calls clockInOut directly with no location check.
        if (type.equals(CLOCK_OUT)) {
            GenericUtils.INSTANCE.log("clock-out");
            jobsModel.clockInOut(jobPOJO, "CO", false, null);
        }

    }
}
