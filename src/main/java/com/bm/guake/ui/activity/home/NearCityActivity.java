/*
 * Lets the user pick a nearby place, either from a list or by locating the device. On start the
 * list shows the items NearCitySaveUtil.get() returns, and each non-empty edit of the search box
 * starts an asynchronous nationwide PoiSearch whose results replace the list. Tapping an item
 * saves it, posts a NearCitySelectBean on the EventBus and closes the screen. The city button
 * shows a loading state and starts LocationUtil; the AMapLocation event that follows ends the
 * loading state and, when a location is present, closes the screen, with EventBus registration
 * running from initViews to onDestroy.
 */
package com.bm.guake.ui.activity.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bm.guake.R;
import com.bm.guake.bean.home.NearCitySelectBean;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.home.NearCitySousuoAdapter;
import com.bm.guake.util.LocationUtil;
import com.bm.guake.util.NearCitySaveUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearCityActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvBack;
    private EditText etSousuo;
    private TextView tvCity;
    private TextView locateHint;
    private ListView listView;
    private LinearLayout llCity;
    /**
     * Replaced on every keystroke by sousuo; only the latest query and search are kept here.
     */
    PoiSearch.Query query;
    PoiSearch poiSearch;
    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_near_city);
        setTitleBarVisibility(View.GONE);
        tvBack = findViewById(R.id.tv_back);
        etSousuo = findViewById(R.id.et_sousuo);
        tvCity = findViewById(R.id.tv_city);
        locateHint = findViewById(R.id.locateHint);
        listView = findViewById(R.id.list_view);
        llCity = findViewById(R.id.ll_city);
        tvBack.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(AMapLocation location) {
        if (location != null) {
            finish();
        } else {
            showToast("定位失败");
        }
        closeLoad();
    }
    @Override
    public void initData() {

        etSousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box starts no search, so the last list stays on screen.
                if(etSousuo.getText().toString().length()>0){
                    sousuo(etSousuo.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Before any typing, the list holds what NearCitySaveUtil.get() returns.
        initNearPoi(NearCitySaveUtil.get());
    }

    private void sousuo(String name){
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(name, "", "");

        // A fresh PoiSearch for each call; its listener fires later, so results can land after
        // further typing.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                // A failed search brings no result; the list shown stays.
                if (result != null)
                    initNearPoi(result.getPois());
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });//设置数据回调
        poiSearch.searchPOIAsyn();//开始搜索

    }

    /**
     * Swaps in a new adapter over list and rebinds the click listener, so click positions index
     * this same list.
     */
    private void initNearPoi(final List<PoiItem> list){
        NearCitySousuoAdapter adapter = new NearCitySousuoAdapter(this,list,R.layout.item_near_city);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped item is stored, then its title and coordinates go out as strings
                // (latitude 30.5 becomes "30.5") before the screen closes.
                NearCitySaveUtil.save(list.get(i));
                NearCitySelectBean bean = new NearCitySelectBean();
                bean.setCityName(list.get(i).getTitle());
                bean.setLatitude(list.get(i).getLatLonPoint().getLatitude()+"");
                bean.setLongitude(list.get(i).getLatLonPoint().getLongitude()+"");
                EventBus.getDefault().post(bean);
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_city:
                // Loading stays up until eventBusMsg receives a location event.
                showLoad();
                LocationUtil.getInstance().initLoc();
                LocationUtil.getInstance().startLocation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the finished screen receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
