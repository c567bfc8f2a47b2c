// Stand-in for the AMap 2D map SDK's Marker: a marker on the map with the object the app attaches to it.
package com.amap.api.maps2d.model;

public final class Marker {

    private final MarkerOptions options;
    private Object object;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
