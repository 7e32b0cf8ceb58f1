package co.zalvovia.buzzworker;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * The Geocoder the app makes: the phone has no geocoding service (Robolectric's own waits for an
 * answer that never comes), so it finds the addresses a test gives it at any place and for any
 * name, and none unless the test gives some (AppTest empties them before each test). It keeps the
 * thread of the last lookup by place.
 */
@Implements(Geocoder.class)
public class FoundAddresses {
    public static List<Address> addresses = List.of();
    public static Thread lookedUpOn;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        lookedUpOn = Thread.currentThread();
        return addresses;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return addresses;
    }
}
