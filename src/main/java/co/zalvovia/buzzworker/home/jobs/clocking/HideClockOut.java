/*
 * Dismisses a job's notification when a broadcast arrives. It parses the "job" extra JSON into a
 * JobPOJO with Gson and cancels the notification whose id is the job id converted to int.
 */
package co.zalvovia.buzzworker.home.jobs.clocking;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;

public class HideClockOut extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new ShortCuts();
        Gson gson = new Gson();
        String jobJson = intent.getStringExtra("job");
        JobPOJO jobPOJO = gson.fromJson(jobJson, JobPOJO.class);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling matches by int id, so this only removes the notification if it was posted
        // with this same id derived from the job.
        notificationManager.cancel(jobPOJO.getId().intValue());
    }
}
