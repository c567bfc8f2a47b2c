// Stand-in for the AMap 2D map SDK's MyLocationStyle: how the my-location layer looks; kept by AMap, nothing is drawn.
package com.amap.api.maps2d.model;

public class MyLocationStyle {

    /**
     * Locate once and centre the map there. The stand-in locates once for every type and leaves
     * the camera to the app's OnMyLocationChangeListener.
     */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;
    private int strokeColor;
    private int radiusFillColor;
    private boolean showMyLocation = true;
    private long interval = 2000;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
