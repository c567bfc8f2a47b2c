// Stand-in for the AMap 2D map SDK's AMap: keeps markers, camera, my-location style and listeners; draws the marker pictures and no tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are projected with Web Mercator on 256 px tiles, so a marker lands where the map
 * would show it. Camera changes are reported on the main thread after the call returns, the way
 * a finished camera move is.
 */
public class AMap {

    static final int TILE_SIZE = 256;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Starts over the map's default centre.
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private AMapLocationClient locationClient;
    private Location myLocation;

    private OnCameraChangeListener onCameraChangeListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    /**
     * Turning the layer on locates the device once; the fix becomes getMyLocation and goes to the
     * OnMyLocationChangeListener. Turning it on again while on does nothing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (!enabled) {
            stopLocating();
            return;
        }
        locationClient = new AMapLocationClient(mapView.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(false);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                stopLocating();
                // Without a fix the layer stays where it was.
                if (location.getErrorCode() != 0) {
                    return;
                }
                myLocation = location;
                if (onMyLocationChangeListener != null) {
                    onMyLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * The layer's last fix, else the device's last known location of any provider (null when
     * there is none).
     */
    public Location getMyLocation() {
        if (myLocation != null) {
            return myLocation;
        }
        LocationManager manager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix to give.
        }
        return last;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Takes effect at once.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, mapView.getWidth(), mapView.getHeight());
        mapView.invalidate();
        cameraChanged();
    }

    /**
     * Takes effect when the move ends, after the call returns, with the map's size at that time.
     */
    public void animateCamera(final CameraUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                moveCamera(update);
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * The listener is the one set when the move ends.
     */
    private void cameraChanged() {
        final CameraPosition position = cameraPosition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    private void stopLocating() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    void destroy() {
        stopLocating();
        handler.removeCallbacksAndMessages(null);
    }

    void draw(Canvas canvas) {
        for (Marker marker : markers) {
            Bitmap bitmap = picture(marker);
            if (bitmap != null) {
                float[] point = toScreen(marker.getPosition());
                canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2f, point[1] - bitmap.getHeight(), null);
            }
        }
    }

    /**
     * A tap on a marker's picture (the top-most one) goes to the OnMarkerClickListener.
     */
    void click(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap bitmap = picture(marker);
            if (bitmap == null) {
                continue;
            }
            float[] point = toScreen(marker.getPosition());
            if (Math.abs(x - point[0]) <= bitmap.getWidth() / 2f && y <= point[1] && y >= point[1] - bitmap.getHeight()) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
    }

    private static Bitmap picture(Marker marker) {
        return marker.getIcon() == null ? null : marker.getIcon().getBitmap();
    }

    private float[] toScreen(LatLng point) {
        double scale = TILE_SIZE * Math.pow(2, cameraPosition.zoom);
        LatLng centre = cameraPosition.target;
        return new float[]{
                (float) ((mercatorX(point.longitude) - mercatorX(centre.longitude)) * scale + mapView.getWidth() / 2f),
                (float) ((mercatorY(point.latitude) - mercatorY(centre.latitude)) * scale + mapView.getHeight() / 2f)};
    }

    /**
     * Web Mercator, 0..1 from west to east.
     */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /**
     * Web Mercator, 0..1 from north to south.
     */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
