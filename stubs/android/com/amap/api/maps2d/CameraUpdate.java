// Stand-in for the AMap 2D map SDK's CameraUpdate: a camera change (new position, new zoom, or fit a box) that AMap applies.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    private final CameraPosition position;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, Float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this change, for a map of the given size in pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        if (zoom != null) {
            return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
        }
        double west = AMap.mercatorX(bounds.southwest.longitude);
        double east = AMap.mercatorX(bounds.northeast.longitude);
        double south = AMap.mercatorY(bounds.southwest.latitude);
        double north = AMap.mercatorY(bounds.northeast.latitude);
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        // Largest zoom at which the box fits inside the map less the padding; a map not laid
        // out yet (or smaller than the padding) keeps its zoom.
        float fit = current.zoom;
        int room = Math.min(width, height) - 2 * padding;
        if (room > 0) {
            double spanX = (east - west) * AMap.TILE_SIZE;
            double spanY = Math.abs(south - north) * AMap.TILE_SIZE;
            double scale = Math.min(spanX > 0 ? (width - 2 * padding) / spanX : Double.MAX_VALUE,
                    spanY > 0 ? (height - 2 * padding) / spanY : Double.MAX_VALUE);
            fit = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        }
        return new CameraPosition(centre, fit, current.tilt, current.bearing);
    }
}
