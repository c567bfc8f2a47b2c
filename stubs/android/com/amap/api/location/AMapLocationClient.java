// Stand-in for the AMap location SDK's AMapLocationClient: the device's fix from LocationManager, its city and district from android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each startLocation gives one result: the freshest last known location of any provider, else
 * the next update of an enabled provider, else (no provider, no permission, time-out) an
 * AMapLocation with a non-zero error code and an empty city. Results reach the listener on the
 * main thread.
 */
public class AMapLocationClient {

    /**
     * Error codes of a result without a fix: no location permission, and no provider or no fix
     * in time.
     */
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /**
     * The update request waiting for a fix, null when none is pending.
     */
    private LocationListener pending;

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            report(failure(ERROR_NO_FIX));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                answer(last);
                return;
            }
            List<String> enabled = new ArrayList<>(manager.getProviders(true));
            enabled.remove(LocationManager.PASSIVE_PROVIDER);
            if (enabled.isEmpty()) {
                report(failure(ERROR_NO_FIX));
                return;
            }
            String provider = enabled.get(0);
            if (option.isGpsFirst() && enabled.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
            pending = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    stopLocation();
                    answer(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
            handler.postDelayed(timeOut, option.getHttpTimeOut());
        } catch (SecurityException e) {
            pending = null;
            report(failure(ERROR_NO_PERMISSION));
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(timeOut);
        if (pending != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(pending);
            pending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The address lookup blocks, so it runs on a worker thread.
     */
    private void answer(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (!option.isNeedAddress()) {
            report(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String city = address.getLocality();
                        if (TextUtils.isEmpty(city)) {
                            // Municipalities may come back as the admin area only.
                            city = address.getAdminArea();
                        }
                        location.setCity(city == null ? "" : city);
                        String district = address.getSubLocality();
                        location.setDistrict(district == null ? "" : district);
                    }
                } catch (IOException e) {
                    // No address service: the fix is reported without a city.
                }
                report(location);
            }
        }).start();
    }

    private AMapLocation failure(int errorCode) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(errorCode);
        return location;
    }

    private void report(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
