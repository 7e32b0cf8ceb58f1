/*
 * Receives each new Firebase Cloud Messaging token and, after the base handling, passes it to two
 * NotificationsUtils registration helpers: first the Twilio one, then the other.
 */
package co.zalvovia.buzzworker.services;

import co.zalvovia.buzzworker.utils.NotificationsUtils;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseTokenUpdateService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        NotificationsUtils.INSTANCE.registerNotificationTokenOnTwilio(this, s);
        NotificationsUtils.INSTANCE.registerNotificationTokenOnZalvovia(this, s);
    }

}
