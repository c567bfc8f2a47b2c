// Stand-in for the AMap search SDK's PoiSearch: finds places with android.location.Geocoder (by name, or around a bound's centre).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyword is looked up with Geocoder.getFromLocationName (the city, when given, goes in front
 * of it); without a keyword the places at a bound's centre come from Geocoder.getFromLocation,
 * kept when they lie within the bound's radius. The lookup runs on a worker thread and the
 * answer comes on the main thread, with code 1000 on success and 1900 when the Geocoder fails.
 */
public class PoiSearch {

    private static final int MAX_RESULTS = 20;
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILURE = 1900;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private String keyword;
        private String type;
        private String city;

        /**
         * @param city "" searches everywhere
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }
    }

    public static class SearchBound {

        private LatLonPoint center;
        private int radius;

        /**
         * @param radius metres
         */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<>();
                int code = CODE_SUCCESS;
                try {
                    Geocoder geocoder = new Geocoder(context);
                    if (!TextUtils.isEmpty(query.keyword)) {
                        String name = TextUtils.isEmpty(query.city) ? query.keyword : query.city + query.keyword;
                        List<Address> found = geocoder.getFromLocationName(name, MAX_RESULTS);
                        if (found != null) {
                            for (Address address : found) {
                                if (address.hasLatitude() && address.hasLongitude()) {
                                    pois.add(toPoi(address, new LatLonPoint(address.getLatitude(), address.getLongitude())));
                                }
                            }
                        }
                    } else if (bound != null) {
                        LatLonPoint center = bound.center;
                        List<Address> found = geocoder.getFromLocation(center.getLatitude(), center.getLongitude(), MAX_RESULTS);
                        if (found != null) {
                            for (Address address : found) {
                                if (!address.hasLatitude() || !address.hasLongitude()) {
                                    // An address without its own position is the one at the centre.
                                    pois.add(toPoi(address, center));
                                    continue;
                                }
                                float[] distance = new float[1];
                                Location.distanceBetween(center.getLatitude(), center.getLongitude(),
                                        address.getLatitude(), address.getLongitude(), distance);
                                if (distance[0] <= bound.radius) {
                                    pois.add(toPoi(address, new LatLonPoint(address.getLatitude(), address.getLongitude())));
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    code = CODE_FAILURE;
                }
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(new PoiResult(pois), rCode);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The title is the place's own name when the Geocoder has one, else its first address line.
     */
    private static PoiItem toPoi(Address address, LatLonPoint point) {
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
        String title = TextUtils.isEmpty(address.getFeatureName()) ? line : address.getFeatureName();
        return new PoiItem("", point, title, line);
    }
}
