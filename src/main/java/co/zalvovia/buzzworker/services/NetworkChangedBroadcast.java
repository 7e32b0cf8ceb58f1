/*
 * Turns each connectivity broadcast into one callback to the listener given at construction,
 * reporting whether the network named in the broadcast is connected.
 */
package co.zalvovia.buzzworker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangedBroadcast extends BroadcastReceiver {

    private NetworkStateListener networkStateListener;

    public NetworkChangedBroadcast(NetworkStateListener networkStateListener) {
        this.networkStateListener = networkStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager
                = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Looks up the network type carried in the broadcast's extras, not the currently active
        // network, so the state reported is for that one type.
        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(intent.getExtras().getInt(ConnectivityManager.EXTRA_NETWORK_TYPE));
        boolean isConnected = activeNetInfo.isConnected();

        networkStateListener.onConnectivityChanged(isConnected);
    }

    public interface NetworkStateListener {
        /**
         * Called with true when that network is connected.
         */
        void onConnectivityChanged(boolean isNotConnected);
    }
}
