/*
 * Runs the push-token services directly through Robolectric against the test backend. It checks
 * what they do to freelancer 42's _devices list and to the app's prefs: registration after a
 * log-in, a new token, log-out with or without a cached registration id or a start intent, and the
 * app-killed flag. register() is the shared setup: it logs in, starts the send service and waits
 * for both registration flags, and later tests read the device entry it created.
 */
package co.zalvovia.buzzworker.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.services.FirebaseTokenUpdateService;
import co.zalvovia.buzzworker.services.LifeCycleService;
import co.zalvovia.buzzworker.services.SendFirebaseTokenToZalvoviaAndTwilio;
import co.zalvovia.buzzworker.services.UnregisterFirebaseTokenFromZalvoviaAndTwilio;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaredrummler.android.device.DeviceName;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTokenTest extends LoginAppTest {

    private <T extends Service> T start(Class<T> service) {
        // create() then startCommand(0, 1) calls onStartCommand with an explicit intent and start
        // id 1, as startService would.
        return Robolectric.buildService(service, new Intent(app, service)).create().startCommand(0, 1).get();
    }

    private boolean flag(int key) {
        return prefs().getBoolean(app.getString(key), false);
    }

    private JsonArray devices() {
        JsonObject sam = backend.state.find("freelancers", 42);
        // A record with no _devices field counts as an empty list, so size checks work before any
        // registration.
        return sam.has("_devices") ? sam.getAsJsonArray("_devices") : new JsonArray();
    }

    /** Logs in and registers this device as the app does after a log-in. */
    private SendFirebaseTokenToZalvoviaAndTwilio register() {
        logIn();
        SendFirebaseTokenToZalvoviaAndTwilio service = start(SendFirebaseTokenToZalvoviaAndTwilio.class);
        // Returns only after both the backend flag and the Twilio flag are set.
        waitFor(() -> flag(R.string.is_firebase_notifications_registered) && flag(R.string.is_twilio_notifications_registered));
        return service;
    }

    @Test
    public void afterLogInTheDeviceIsRegisteredWithTheBackendAndTwilio() {
        SendFirebaseTokenToZalvoviaAndTwilio service = register();
        // The service stops itself once registration has finished.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, devices().size());
        JsonObject device = devices().get(0).getAsJsonObject();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("registration_id").getAsString());
        assertEquals(DeviceName.getDeviceName(), device.get("name").getAsString());
        assertEquals(app.getPackageName(), device.get("application_id").getAsString());
        assertEquals(pref(R.string.device_id), device.get("device_id").getAsString());
        // The id the backend gave the device is cached in notificationsRegistrationID, which the
        // log-out service can use later.
        assertEquals(device.get("id").getAsInt(), prefs().getInt(app.getString(R.string.notificationsRegistrationID), 0));
        assertTrue(pref(R.string.twilio_token).length() > 0);

        // Once registered, a later start sends nothing.
        int sent = backend.requests.size();
        SendFirebaseTokenToZalvoviaAndTwilio again = start(SendFirebaseTokenToZalvoviaAndTwilio.class);
        waitFor(() -> shadowOf(again).isStoppedBySelf());
        assertEquals(sent, backend.requests.size());
    }

    @Test
    public void aNewTokenReplacesThisDevicesRegistration() {
        register();
        FirebaseTokenUpdateService service = Robolectric.setupService(FirebaseTokenUpdateService.class);
        // onNewToken is called directly; the first device entry must end up with the new
        // registration_id.
        service.onNewToken("new-token-1");
        waitFor(() -> devices().get(0).getAsJsonObject().get("registration_id").getAsString().equals("new-token-1"));
        // Two GETs of the token endpoint are expected in all, counted across register() and the
        // new token.
        waitFor(() -> backend.requests.stream().filter("GET /api/v2/messages/token/"::equals).count() == 2);
    }

    @Test
    public void logOutRemovesTheDeviceAndClearsThePrefsButTheDeviceId() {
        register();
        String deviceId = pref(R.string.device_id);
        int id = devices().get(0).getAsJsonObject().get("id").getAsInt();
        UnregisterFirebaseTokenFromZalvoviaAndTwilio service = start(UnregisterFirebaseTokenFromZalvoviaAndTwilio.class);
        // These are checked right after the start with no waiting: the token and the logged-in
        // flag are gone, but device_id keeps its value.
        assertFalse(prefs().contains(app.getString(R.string.token)));
        assertFalse(flag(R.string.is_logged_in));
        assertEquals(deviceId, pref(R.string.device_id));

        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, devices().size());
        // The DELETE path carries the device id read before log-out.
        assertTrue(backend.requests.contains("DELETE /api/v2/freelancers/42/devices/" + id + "/"));
    }

    @Test
    public void withNoCachedIdLogOutFindsTheDeviceByName() {
        register();
        // commit() removes the cached id synchronously, before the service starts.
        prefs().edit().remove(app.getString(R.string.notificationsRegistrationID)).commit();
        UnregisterFirebaseTokenFromZalvoviaAndTwilio service = start(UnregisterFirebaseTokenFromZalvoviaAndTwilio.class);
        waitFor(() -> devices().size() == 0);
        // Without a cached id, the service lists the freelancer's devices with a GET before the
        // device is removed.
        assertTrue(backend.requests.contains("GET /api/v2/freelancers/42/devices/"));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void logOutRestartedByTheSystemWithNoIntentStillRemovesTheDevice() {
        register();
        // The service is built and created without startCommand, so onStartCommand can be called
        // by hand with a null intent and START_FLAG_RETRY, as on a restart by the system.
        UnregisterFirebaseTokenFromZalvoviaAndTwilio service = Robolectric.buildService(UnregisterFirebaseTokenFromZalvoviaAndTwilio.class).create().get();
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, devices().size());
        assertFalse(flag(R.string.is_logged_in));
    }

    @Test
    public void lifeCycleServiceRecordsWhetherTheAppWasKilled() {
        LifeCycleService service = start(LifeCycleService.class);
        // The default of true makes sure the service really wrote false at start; onTaskRemoved
        // then sets the flag and stops the service.
        assertFalse(prefs().getBoolean(app.getString(R.string.is_app_killed), true));
        service.onTaskRemoved(new Intent());
        assertTrue(flag(R.string.is_app_killed));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
