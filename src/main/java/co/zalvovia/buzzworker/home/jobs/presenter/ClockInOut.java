/*
 * Turns a job's shift status into a custom notification for that job, or into a dismissal alarm.
 * sendIt compares the status against NextShiftPOJO.Status and ClockInOutStatus values to pick a
 * layout, title, body text and button actions. Each button is wired to a broadcast to
 * ClockInOutNotificationButtonClicked that carries the job as Gson JSON plus a "clicked" action
 * code. The shift-in-progress status also schedules a broadcast to HideClockOut through
 * AlarmManager. The no-action status schedules only that broadcast and posts nothing.
 */
package co.zalvovia.buzzworker.home.jobs.presenter;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.arch.view.ArchActivity;
import co.zalvovia.buzzworker.home.jobs.clocking.ClockInOutNotificationButtonClicked;
import co.zalvovia.buzzworker.home.jobs.clocking.HideClockOut;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO;
import co.zalvovia.buzzworker.utils.ShortCuts;

import com.google.gson.Gson;

public class ClockInOut {

    /**
     * Same as the five-argument overload with clockInAnyway passed as false.
     */
    public void sendNotification(Context context, JobPOJO job, int status, String message) {
        sendIt(context, job, status, message, false);
    }

    public void sendNotification(Context context, JobPOJO job, int status, String message, boolean clockInAnyway) {
        sendIt(context, job, status, message, clockInAnyway);
    }

    private void sendIt(Context context, JobPOJO job, int status, String message, boolean clockInAnyway) {
        ShortCuts shortCuts = new ShortCuts();

        RemoteViews contentView;
        // Shared intent whose "clicked" extra each branch sets before wrapping it in a
        // PendingIntent; the combined on-my-way branch needs a second intent for its second
        // action.
        Intent intent = new Intent(context, ClockInOutNotificationButtonClicked.class);
        intent.putExtra("job", new Gson().toJson(job));

        // Default title, kept only by the two on-my-way branches; every other branch that posts a
        // notification overwrites it.
        String titletext = "Confirm you're on your way";

        // Branches are tested top to bottom and the first match wins, so a ClockInOutStatus value
        // equal to a Status value tested earlier takes the Status branch.
        if (status == NextShiftPOJO.Status.SHOW_ON_MY_WAY.getValue()) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_onmyway);
            // The "clicked" extra tells the receiver which action fired: DC, CI, CO or CIF. Each
            // button's request code is its job's id times 4 plus its action (DC 0, CI 1, CIF 2,
            // CO 3), so no button's PendingIntent takes the extras of another action or job.
            intent.putExtra("clicked", "DC");
            contentView.setOnClickPendingIntent(R.id.notificationClockInAnywayOnMyWayButton,
                    PendingIntent.getBroadcast(context, job.getId() * 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Only the on-my-way action is offered here, so the clock-in button of the shared
            // layout is hidden.
            contentView.setViewVisibility(R.id.notificationClockInAnywayClockInButton, View.GONE);
            message = "Click this if you are currently on your way to the shift";

        } else if (status == NextShiftPOJO.Status.SHOW_CLOCK_IN_AND_ON_MY_WAY.getValue()) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_onmyway);
            intent.putExtra("clicked", "DC");
            contentView.setOnClickPendingIntent(R.id.notificationClockInAnywayOnMyWayButton,
                    PendingIntent.getBroadcast(context, job.getId() * 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // A second Intent is built so this button's "clicked" value can be CI while the first
            // button's stays DC; for job 7 the request codes are 28 for DC and 29 for CI.
            Intent intentIn = new Intent(context, ClockInOutNotificationButtonClicked.class);
            intentIn.putExtra("job", new Gson().toJson(job));
            intentIn.putExtra("clicked", "CI");
            contentView.setOnClickPendingIntent(R.id.notificationClockInAnywayClockInButton,
                    PendingIntent.getBroadcast(context, job.getId() * 4 + 1, intentIn, PendingIntent.FLAG_UPDATE_CURRENT));
            message = "Click this if you are currently on your way to the shift";

        } else if (status == NextShiftPOJO.Status.SHOW_CLOCK_IN.getValue()) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_initial);
            intent.putExtra("clicked", "CI");
            contentView.setOnClickPendingIntent(R.id.notificationClockInOutButton,
                    PendingIntent.getBroadcast(context, job.getId() * 4 + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            titletext = "Clock-in to your shift";
            message = "As soon as you get there click this to clock-in to your shift";

        } else if (status == NextShiftPOJO.Status.SHIFT_IN_PROGRESS.getValue()) {
            // Clocked-in layout with its button hidden: no action is offered while the shift runs,
            // only a confirmation plus a scheduled HideClockOut broadcast.
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_clocked_in);
            contentView.setImageViewResource(R.id.notificationClockInOutCheckIcon, R.drawable.ic_check_circle_green);
            contentView.setViewVisibility(R.id.notificationClockInOutButton, View.GONE);
            Intent hideClockOutIntent = new Intent(context, HideClockOut.class);
            hideClockOutIntent.putExtra("job", new Gson().toJson(job));
            // Request code id+1000 (1007 for job 7) is also used by the NO_ACTION_REQUIRED branch,
            // so with FLAG_UPDATE_CURRENT both resolve to the same PendingIntent, and a new alarm
            // for it replaces any pending one.
            PendingIntent pendingIntentHide = PendingIntent.getBroadcast(context, job.getId() + 1000, hideClockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManagerHide = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // hide the clocked-in notification two seconds from now
            if (Build.VERSION.SDK_INT >= 19) {
                // From API 19 a plain set() may be deferred by the system, so setExact keeps the
                // two-second delay; older versions fall back to set().
                alarmManagerHide.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntentHide);

            } else {
                alarmManagerHide.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingIntentHide);
            }
            titletext = "You're clocked in";
            message = "Enjoy your shift";


        } else if (status == NextShiftPOJO.Status.SHOW_CLOCK_OUT.getValue()) {
            // Same clocked-in layout as the branch above, but its button stays visible and sends
            // CO with request code 4*id+3.
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_clocked_in);
            contentView.setImageViewResource(R.id.notificationClockInOutCheckIcon, R.drawable.ic_check_circle_green);
            intent.putExtra("clicked", "CO");
            contentView.setOnClickPendingIntent(R.id.notificationClockInOutButton,
                    PendingIntent.getBroadcast(context, job.getId() * 4 + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            titletext = "Clock-out of your shift";
            message = "As soon as you leave click this to clock-out of your shift";

        } else if (status == NextShiftPOJO.ClockInOutStatus.TOO_FAR_AWAY.getValue()) {
            // The caller's message is shown only by this branch and the error branch below; every
            // other branch replaces it with fixed text.
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_400);
            contentView.setTextViewText(R.id.detailsClockInErrorText, message);
            contentView.setImageViewResource(R.id.detailsClockInErrorIcon, R.drawable.ic_alert_rounded_orange);
            contentView.setTextViewText(R.id.notificationClockInOutTitle, "Clock-in to your shift");
            contentView.setViewVisibility(R.id.notificationClockInOut400OutButton, View.GONE);
            intent.putExtra("clicked", "CIF");
            // Only the in button is wired, with action CIF and request code 4*id+2; the out button
            // is hidden.
            contentView.setOnClickPendingIntent(R.id.notificationClockInOut400InButton,
                    PendingIntent.getBroadcast(context, job.getId() * 4 + 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            titletext = "Clock-in anyway";

        } else if (status == NextShiftPOJO.ClockInOutStatus.SOME_ERROR.getValue() || status == NextShiftPOJO.ClockInOutStatus.NETWORK_ERROR.getValue()) {
            // Error layout shows the message with both buttons hidden, so the notification offers
            // no action besides opening the app through the content intent.
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_400);
            contentView.setTextViewText(R.id.detailsClockInErrorText, message);
            contentView.setImageViewResource(R.id.detailsClockInErrorIcon, R.drawable.ic_alert_rounded_orange);
            contentView.setTextViewText(R.id.notificationClockInOutTitle, "Upcoming shift");
            contentView.setTextViewText(R.id.detailsClockInErrorText, message);
            contentView.setViewVisibility(R.id.notificationClockInOut400OutButton, View.GONE);
            contentView.setViewVisibility(R.id.notificationClockInOut400InButton, View.GONE);
            intent.putExtra("clicked", "CIF");
            titletext = "Upcoming shift";

        } else if (status == NextShiftPOJO.Status.NO_ACTION_REQUIRED.getValue()) {
            // No notification is posted here: the HideClockOut broadcast is scheduled for the
            // current time, and the method returns before the builder code.
            Intent hideClockOutIntent = new Intent(context, HideClockOut.class);
            hideClockOutIntent.putExtra("job", new Gson().toJson(job));
            PendingIntent pendingIntentHide = PendingIntent.getBroadcast(context, job.getId() + 1000, hideClockOutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManagerHide = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManagerHide.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntentHide);
            } else {
                alarmManagerHide.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntentHide);
            }
            return;

        } else {
            // Any other status falls back to the initial clock-in layout and texts, with no button
            // PendingIntent attached.
            contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_clockin_initial);
            titletext = "Clock-in to your shift";
            message = "As soon as you get there click this to clock-in to your shift";

        }

        // Tapping the notification body opens ArchActivity; CLEAR_TOP closes activities above an
        // existing instance in the task, and request code id gives each job its own content
        // intent.
        Intent outerIntent = new Intent(context, ArchActivity.class);
        outerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, job.getId(), outerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The custom view is used as the expanded big content; the title and text fill the
        // standard collapsed view.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setCustomBigContentView(contentView)
                .setContentTitle(titletext)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                .setSmallIcon(R.drawable.icon_logo_white)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131821031"))
                .setVibrate(new long[]{0})
                .setOngoing(true)
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the job id, so a later call for the same job updates this
        // notification in place rather than adding another.
        mNotifyMgr.notify(job.getId(), notificationBuilder.build());
    }
}
