/*
 * Lets the user pick a shop address on a map: either the spot under the map centre, resolved by
 * reverse geocoding, or one of the places found around it. The location listener and the
 * camera-finish listener both call getMapTarget. getMapTarget starts a reverse geocode of the
 * centre plus a nearby search through sousuo, whose results rebuild the list adapter. Both paths
 * write into the single adressBean, which the adapter also holds; id -1 means the map centre and a
 * list index means a chosen row. The title-bar right button returns that bean once an address is
 * set.
 */
package com.bm.guake.ui.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bm.guake.R;
import com.bm.guake.bean.my.BusessiusAdressBean;
import com.bm.guake.ui.adapter.my.BusinessesMapAdapter;
import com.bm.guake.view.MyListView;

import java.util.List;

public class BusinessesMapActivity extends AppCompatActivity implements View.OnClickListener{


    private MapView mapView;

    private ImageView ivPublicTitleBarLeft;
    private TextView tvPublicTitleBarRight;

    private TextView tvPoi;
    private ImageView tvGou;
    private LinearLayout llMyPoi;
    private MyListView myListview;

    private AMap aMap;
    /**
     * The shared, mutable selection. Both the geocode callback and the list click overwrite its
     * fields, and the same instance goes to each new adapter and finally to the caller.
     */
    private BusessiusAdressBean adressBean = new BusessiusAdressBean();

    /**
     * Replaced by a new instance after each nearby search, and null until the first search result
     * arrives.
     */
    BusinessesMapAdapter adapter;

    PoiSearch.Query query;
    PoiSearch poiSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_businesses_map);
        mapView = findViewById(R.id.map_view);
        // MapView needs its lifecycle forwarded: this call and the overrides below pass onCreate,
        // onResume, onPause, onSaveInstanceState and onDestroy through.
        mapView.onCreate(savedInstanceState);

        ivPublicTitleBarLeft = findViewById(R.id.iv_public_titleBar_left);
        tvPublicTitleBarRight = findViewById(R.id.tv_public_titleBar_right);

        tvPoi = findViewById(R.id.tv_poi);
        tvGou = findViewById(R.id.tv_gou);
        llMyPoi = findViewById(R.id.ll_my_poi);
        myListview = findViewById(R.id.my_listview);

        ivPublicTitleBarLeft.setOnClickListener(this);
        tvPublicTitleBarRight.setOnClickListener(this);

        // initData runs before initMap, but its listener reads aMap only when clicked, and by then
        // initMap has set it.
        initData();
        initMap();
    }


    public void initData(){
        llMyPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the "my position" row re-resolves the current map centre, and the
                // geocode callback makes that the selection again.
                getMapTarget();
            }
        });
    }



    private void initMap() {
        aMap = mapView.getMap();
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // A fully transparent stroke and fill hide the accuracy circle, and showMyLocation(false)
        // hides the dot, while location callbacks stay enabled.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //缩放大小调整
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Runs once per settled move, so every pan or zoom triggers a fresh geocode and
                // nearby search of the new centre.
                getMapTarget();
            }
        });


        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location loc) {
                LatLng mylocation;
                mylocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                // CameraPosition takes target, zoom, tilt and bearing: this centres on the fix at
                // zoom 17 with a 30-degree tilt and no rotation.
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(mylocation,17, 30, 0));
                aMap.animateCamera(update);
                // The camera-finish listener also calls getMapTarget once the animation toward the
                // fix ends.
                getMapTarget();
            }
        });
        aMap.setMyLocationEnabled(true);
    }


    private void getMapTarget(){
        // A new GeocodeSearch and listener are built on each call, so each overlapping request
        // reports to its own callback.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // 1000 is success; a failed search leaves the selection as it was.
                if (i == 1000) {
                    tvPoi.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    // Id -1 marks the map centre as the selection; list picks store their row
                    // index instead.
                    adressBean.setId(-1);
                    adressBean.setAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    // Coordinates are read from the camera when the answer arrives and are stored
                    // as strings, e.g. 39.9 becomes "39.9".
                    adressBean.setLatitude(aMap.getCameraPosition().target.latitude+"");
                    adressBean.setLongitude(aMap.getCameraPosition().target.longitude+"");

                    // The check mark on the "my position" row appears for a centre selection, and
                    // a list click hides it again.
                    tvGou.setVisibility(View.VISIBLE);

                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        LatLonPoint point = new LatLonPoint(aMap.getCameraPosition().target.latitude,
                aMap.getCameraPosition().target.longitude);
        // Reverse-geocodes within 200 metres of the centre, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

        // The nearby search starts right away, alongside the geocode, rather than waiting for its
        // result.
        sousuo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_public_titleBar_left:
                finish();
                break;
            case R.id.tv_public_titleBar_right:
                // Nothing is returned until some address has been set by a geocode answer or a
                // list tap.
                if(adressBean.getAddress()!=null){
                    Intent intent = new Intent();
                    intent.putExtra("ADDRESS",adressBean);
                    // The chosen bean goes back under the "ADDRESS" extra with result code 101.
                    setResult(101,intent);
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }



    private void sousuo() {
        // Empty keyword, type and city strings leave the area bound below as the only restriction
        // set here.
        query = new PoiSearch.Query("","","");
        poiSearch = new PoiSearch(this,query);
        LatLonPoint point = new LatLonPoint(aMap.getCameraPosition().target.latitude,
                aMap.getCameraPosition().target.longitude);
        // Searches within 1000 metres of the current map centre.
        poiSearch.setBound(new PoiSearch.SearchBound(point,1000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Any code other than 1000 leaves the previous list and adapter in place.
                if (i != 1000) return;
                //获取的周边地址列表
                List<PoiItem> list = poiResult.getPois();
                initNearPoi(list);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();//开始搜索
    }


    private void initNearPoi(final List<PoiItem> list){
        // Each result set replaces the adapter outright, and the new adapter is given the current
        // selection.
        adapter = new BusinessesMapAdapter(this,list,R.layout.item_businesses_address);
        adapter.setAdressBean(adressBean);
        myListview.setAdapter(adapter);
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position doubles as the id, and the item's snippet becomes the address.
                adressBean.setId(i);
                adressBean.setLatitude(list.get(i).getLatLonPoint().getLatitude()+"");
                adressBean.setLongitude(list.get(i).getLatLonPoint().getLongitude()+"");
                adressBean.setAddress(list.get(i).getSnippet());

                adapter.setAdressBean(adressBean);
                adapter.notifyDataSetChanged();
                // Hides the check mark on the map-centre row, since the choice is now a list item.
                tvGou.setVisibility(View.GONE);

            }
        });
    }



}
