package com.bm.guake.ui.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.CitySelectBean;
import com.bm.guake.bean.my.AreaBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.util.CitySaveUtil;
import com.droid.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick the home city: provinces, then the cities of the tapped province (GET_CITY),
 * or one of the recently picked cities. The picked city is saved, then posted as a CitySelectBean,
 * and the screen closes. Back from the city list returns to the provinces.
 */
public class CityActivity extends BaseActivity {

    private TextView tvCurrentCity;
    private LinearLayout llRecent;
    private LinearLayout llRecentCity;
    private TextView tvAreaTitle;
    private ListView listView;

    private List<AreaBean.AreaArrayBean> provinceList = new ArrayList<>();
    private List<AreaBean.AreaArrayBean> cityList = new ArrayList<>();
    /**
     * "1" while the provinces are shown, "2" while the cities of one province are shown
     */
    private String level = "1";
    /**
     * Name of the province whose cities are shown
     */
    private String provinceName;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_city);
        setTitle("选择城市");
        tvCurrentCity = findViewById(R.id.tv_current_city);
        llRecent = findViewById(R.id.ll_recent);
        llRecentCity = findViewById(R.id.ll_recent_city);
        tvAreaTitle = findViewById(R.id.tv_area_title);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (level.equals("1")) {
                    provinceName = provinceList.get(i).getName();
                    tvAreaTitle.setText(provinceName);
                    reqAreaData("2", provinceList.get(i).getId());
                } else {
                    searchCity(cityList.get(i));
                }
            }
        });
    }

    @Override
    public void initData() {
        // countyName is only sent for a city picked here before.
        String cityName = getIntent().getStringExtra("cityName");
        String countyName = getIntent().getStringExtra("countyName");
        tvCurrentCity.setText("当前城市：" + (cityName == null ? "" : cityName) + (countyName == null ? "" : countyName));
        initRecent(CitySaveUtil.get());
        reqAreaData("1", null);
    }

    /**
     * One tappable label per recently picked city, newest first.
     */
    private void initRecent(List<City> list) {
        llRecentCity.removeAllViews();
        llRecent.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final City city : list) {
            TextView tv = new TextView(this);
            tv.setText(city.getName());
            tv.setTextSize(14);
            tv.setTextColor(0xFF333333);
            tv.setBackgroundColor(0xFFFFFFFF);
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padding / 2, 0, padding / 2, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(city);
                }
            });
            llRecentCity.addView(tv, lp);
        }
    }

    /**
     * Level "1" asks for the provinces (no pid), level "2" for the cities of province pid.
     */
    private void reqAreaData(final String reqLevel, String pid) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("level", reqLevel);
        if (!TextUtils.isEmpty(pid)) map.put("pid", pid);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.GET_CITY, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                AreaBean areaBean = gson.fromJson(response.data, AreaBean.class);
                List<AreaBean.AreaArrayBean> list = areaBean.getAreaArray() == null ? new ArrayList<AreaBean.AreaArrayBean>() : areaBean.getAreaArray();
                if (reqLevel.equals("1")) {
                    provinceList = list;
                    showProvince();
                } else {
                    cityList = list;
                    level = "2";
                    showArea(cityList);
                }
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    private void showProvince() {
        level = "1";
        tvAreaTitle.setText("选择省份");
        showArea(provinceList);
    }

    private void showArea(List<AreaBean.AreaArrayBean> list) {
        List<String> names = new ArrayList<>();
        for (AreaBean.AreaArrayBean bean : list) {
            names.add(bean.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * GET_CITY gives no coordinates, so they are looked up by the province and city name, as
     * NearCityActivity looks up places.
     */
    private void searchCity(final AreaBean.AreaArrayBean area) {
        showLoad();
        PoiSearch.Query query = new PoiSearch.Query(area.getName(), "", provinceName);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                closeLoad();
                if (result == null || result.getPois().isEmpty()) {
                    showToast("未找到该城市的位置");
                    return;
                }
                PoiItem item = result.getPois().get(0);
                City city = new City();
                city.setId(area.getId());
                city.setName(area.getName());
                city.setLatitude(item.getLatLonPoint().getLatitude() + "");
                city.setLongitude(item.getLatLonPoint().getLongitude() + "");
                selectCity(city);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * The picked city goes to the front of the recent list, is posted to the home screen and the
     * screen closes. No county is picked here, so countyName is empty.
     */
    private void selectCity(City city) {
        CitySaveUtil.save(city);
        CitySelectBean bean = new CitySelectBean();
        bean.setCityId(city.getId());
        bean.setCityName(city.getName());
        bean.setCountyName("");
        bean.setLatitude(city.getLatitude());
        bean.setLongitude(city.getLongitude());
        EventBus.getDefault().post(bean);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (level.equals("2")) {
            showProvince();
        } else {
            super.onBackPressed();
        }
    }
}
