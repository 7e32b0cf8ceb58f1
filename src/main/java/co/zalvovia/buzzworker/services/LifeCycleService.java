/*
 * Keeps a shared-preferences flag that records whether the app's task was removed. Starting the
 * service clears the flag. Swiping the task away sets the flag and stops the service. onBind
 * returns null, so the service offers no binding interface.
 */
package co.zalvovia.buzzworker.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.utils.ShortCuts;

public class LifeCycleService extends Service {

    ShortCuts shortCuts;

    public LifeCycleService() {
        shortCuts = new ShortCuts();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        shortCuts.getPrefs(this).edit().putBoolean(getString(R.string.is_app_killed),false).apply();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        shortCuts.getPrefs(this).edit().putBoolean(getString(R.string.is_app_killed),true).apply();
        // Stops the service once the flag is stored, because the task it watched is gone.
        stopSelf();
    }
}
