/*
 * Shows a set of stores as markers on an AMap 2D map, together with the user's own position. The
 * store list comes from the launching intent, and the my-location layer is switched on. Each store
 * gets a marker carrying its bean, so a tap opens a store popup. The store positions and every
 * location fix are added to the shared boundsBuilder, and each time a point is added the camera is
 * animated to fit all points gathered so far. When there is exactly one store, its popup opens by
 * itself after the first camera move finishes. Lifecycle callbacks are forwarded to the MapView.
 */
package com.bm.guake.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.bm.guake.R;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.dialog.MapStoreInfoPop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * @packageName com.bm.guake.ui.activity.home
 */

public class StoreMapActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout llBack;
    private MapView mapView;
    private AMap aMap;
    /**
     * Shared by the location callback and the marker placement, and never reset, so the bounds
     * only grow. For example, stores at A and B plus a later fix at C give a camera that fits all
     * three.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    private List<ShopJSONArrayBean> storeList = new ArrayList<>();
    /**
     * Stays 0 until the first camera move after the markers are placed has finished, then becomes
     * 1, so the single-store popup opens at most once.
     */
    private int cameraChangeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_store_map);
        llBack = findViewById(R.id.ll_back);
        mapView = findViewById(R.id.map_view);
        // Starts the MapView's own lifecycle with the saved state; this has to run before initMap
        // fetches the map controller.
        mapView.onCreate(savedInstanceState);
        llBack.setOnClickListener(this);
        // initData must run before initMark, which reads storeList, and initMap must run before it
        // too, because initMark uses aMap.
        initData();
        initMap();
        initMark();
    }

    public void initData() {
        // Expects the intent to carry a serializable HomeDataBean under "storeList"; its shop
        // array is appended to storeList.
        HomeDataBean bean = (HomeDataBean) getIntent().getSerializableExtra("storeList");
        storeList.addAll(bean.getShopJSONArray());
    }


    /**
     * 初始化地图  设置我的位置图标 和移动到我的地理位置
     */
    private void initMap() {
        aMap = mapView.getMap();//初始化地图控制器对象
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);// 定位蓝点展示模式
        // Alpha 0 makes the circle's border and fill fully transparent, so only the location dot
        // is drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Reads the position from the map's current my-location rather than from the
                // callback argument.
                LatLng latLng = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()); //纬度，经度
                boundsBuilder.include(latLng);//包含的地址
                // Re-fits the camera on every fix, with 200 pixels of padding, so stores placed
                // earlier stay in view.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
            }
        });

    }

    /**
     * If the first store has a map icon, it is downloaded once and the same bitmap is used for
     * every marker. Otherwise, or when the download fails, the bundled default image is used.
     * With an empty list, no markers are placed and the camera is not moved.
     */
    private void initMark() {
        if (storeList.size() == 0) {
            return;
        }
        if(!TextUtils.isEmpty(storeList.get(0).getMapIcon())) {
            Glide.with(this)
                    .asBitmap()
                    .load(storeList.get(0).getMapIcon())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            for (ShopJSONArrayBean shopBean : storeList) { //地图上添加marker
                                MarkerOptions markerOption = new MarkerOptions();
                                // Latitude and longitude are strings parsed by Double.valueOf, so
                                // a null value or non-numeric text throws instead of being
                                // skipped.
                                markerOption.position(new LatLng(Double.valueOf(shopBean.getLatitude()), Double.valueOf(shopBean.getLongitude())));
                                markerOption.draggable(false);//设置Marker不可拖动
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(resource));
                                // The listener gets the store back from the marker's attached
                                // object, so the same logic serves every marker. Returning true
                                // marks the click as handled.
                                AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {
                                        showStore((ShopJSONArrayBean) marker.getObject());
                                        return true;
                                    }
                                };
                                aMap.setOnMarkerClickListener(markerClickListener);
                                Marker marker = aMap.addMarker(markerOption);
                                // Attaches the store bean that the click listener casts back;
                                // without it showStore would get no store.
                                marker.setObject(shopBean);
                                // Adds each store to the same bounds that the location fixes feed.
                                boundsBuilder.include(markerOption.getPosition());
                            }

                            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                                @Override
                                public void onCameraChange(CameraPosition cameraPosition) {

                                }

                                @Override
                                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                                    // Only the first finished camera move counts: with one store
                                    // its popup opens, and the counter then stops later pans and
                                    // location re-fits from reopening it.
                                    if (cameraChangeCount == 0) {
                                        if (storeList.size() == 1) {
                                            showStore(storeList.get(0));
                                        }
                                        cameraChangeCount++;
                                    }
                                }
                            });
                            // Fits every store plus any location fix received before the icon
                            // loaded.
                            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // An icon that fails to load gives way to the bundled default image.
                            onResourceReady(BitmapFactory.decodeResource(getResources(), R.mipmap.map_moren), null);
                        }
                    });
        }else {
            for (ShopJSONArrayBean shopBean : storeList) { //地图上添加marker
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(Double.valueOf(shopBean.getLatitude()), Double.valueOf(shopBean.getLongitude())));
                markerOption.draggable(false);//设置Marker不可拖动
                // Decodes the bundled default image again for each store.
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_moren)));
                AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        showStore((ShopJSONArrayBean) marker.getObject());
                        return true;
                    }
                };
                aMap.setOnMarkerClickListener(markerClickListener);
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(shopBean);
                boundsBuilder.include(markerOption.getPosition());
            }
            // In this branch the camera is animated before the camera listener is set; in the icon
            // branch the listener is set first.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (cameraChangeCount == 0) {
                        if (storeList.size() == 1) {
                            showStore(storeList.get(0));
                        }
                        cameraChangeCount++;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The back row just closes the activity.
                finish();
                break;
        }
    }

    /**
     * 显示门店信息弹窗
     * @param storeBean 门店
     */
    private void showStore(ShopJSONArrayBean storeBean) {
        // Passes the map's current my-location value with the store, and anchors the popup on the
        // map view.
        new MapStoreInfoPop(this, aMap.getMyLocation(), storeBean).show(mapView);
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    /**
     * 在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    /**
     * 在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

}
