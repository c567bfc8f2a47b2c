package com.bm.guake;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder in the tests: every Geocoder answers the places a test puts here
 * (Robolectric's own shadow keeps them per instance, and the app makes its own instances).
 * Use with @Config(shadows = TestGeocoder.class).
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    private static final List<Address> places = new ArrayList<>();
    /** While set, a lookup by position fails as it does without a network. */
    public static boolean failing;

    /** Adds a place: its name (feature), city, district and position. */
    public static Address place(String name, String city, String district, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setAddressLine(0, city + district + name);
        a.setLatitude(lat);
        a.setLongitude(lng);
        places.add(a);
        return a;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (failing) throw new IOException("no network");
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) {
            if (found.size() < maxResults && (a.getAddressLine(0).contains(name) || name.contains(a.getFeatureName()))) {
                found.add(a);
            }
        }
        return found;
    }

    @Resetter
    public static void reset() {
        places.clear();
        failing = false;
    }
}
