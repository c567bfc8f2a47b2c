/*
 * Drives the app's home screen: it fetches the home payload to fill a banner, a category grid,
 * four recommendation slots and a nearby-store list, and shows an animated red-packet icon when
 * the server reports one. Position comes from several sources that share the static citySelectBean
 * and the longitude/latitude fields: a fixed default city set in initData, an AMap single-shot
 * fix, and EventBus events carrying a location or a picked city. Item clicks send device
 * coordinates when a fix exists, otherwise the selected city's; the home request does the same
 * only while no city has been picked. Each pull-to-refresh relocates and reloads both the home
 * data and the red packet.
 */
package com.bm.guake.ui.fragmet.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.bean.home.CitySelectBean;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.bean.home.LbtJSONArrayBean;
import com.bm.guake.bean.home.RedPacketBean;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.dialog.HomeSaoyiSaoPop;
import com.bm.guake.dialog.RedPacketDialog;
import com.bm.guake.jpush.JPushUtil;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.home.CaptureActivity;
import com.bm.guake.ui.activity.home.CityActivity;
import com.bm.guake.ui.activity.home.ClassifyActivity;
import com.bm.guake.ui.activity.home.ClassifyDetailsActivity;
import com.bm.guake.ui.activity.home.SousuoActivity;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.ui.activity.my.MyDiscountsActivity;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.adapter.home.HomeClassAdapter;
import com.bm.guake.ui.adapter.home.HomeStoreAdapter;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.ClassifyUtil;
import com.bm.guake.util.RedPackertAnim;
import com.bm.guake.util.file.FileSharedUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.BannerView;
import com.bm.guake.view.MyGridView;
import com.bm.guake.view.MyListView;
import com.bm.guake.view.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh only; its spinner is stopped by the two reqHomeData callbacks, not by the
     * location or red-packet requests started in the same refresh.
     */
    private SmartRefreshLayout pullRefreshView;

    private MyGridView myGridviewClass;
    /**
     * Four recommendation slots; initRecommend fills them by the sort value "1" to "4" of each
     * featured entry.
     */
    private RelativeLayout rlOneTj, rlTwoTj, rlThreeTj, rlFourTj;
    private RoundImageView ivOneTjImg, ivTwoTjImg, ivThreeTjImg, ivFourTjImg;
    private TextView tvOneTjName, tvTwoTjName, tvThreeTjName, tvFourTjName;
    private MyListView myListviewNear;
    private TextView tvCity;
    private TextView etSousuo;
    private ImageView ivAdd, ivRedpacket;
    private BannerView bannerView;

    //设置城市的实体类
    public static CitySelectBean citySelectBean;
    /**
     * Last successful red-packet read, handed to RedPacketDialog on click; null until the first
     * read succeeds.
     */
    private RedPacketBean redPacketBean;
    /**
     * Shared scratch bundle, rebuilt on each click that uses it.
     */
    Bundle bundle;
    private ObjectAnimator animator;
    /**
     * Marks that the current failure chain has already used its one resend; see reqRedPacket.
     */
    private boolean redPacketRetried;
    /**
     * Device coordinates as decimal strings, set only by locationSingleListener on a successful
     * fix and never cleared, so once set they win in every click handler.
     */
    private String latitude;
    private String longitude;
    /**
     * Area code from the EventBus location event, passed to RedPacketDialog; stays empty until
     * such an event is accepted.
     */
    private String citycode = "";

    //初始化定位城市
    private int locatedCityCount = 0;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_home);
    }

    /**
     * Binds views through getView(), so it needs the fragment's view to exist.
     */
    @Override
    public void initView() {
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        tvCity = getView().findViewById(R.id.tv_city);
        etSousuo = getView().findViewById(R.id.et_sousuo);
        ivAdd = getView().findViewById(R.id.iv_add);
        bannerView = getView().findViewById(R.id.bannerView);
        myGridviewClass = getView().findViewById(R.id.my_gridview_class);
        rlOneTj = getView().findViewById(R.id.rl_one_tj);
        ivOneTjImg = getView().findViewById(R.id.iv_one_tj_img);
        tvOneTjName = getView().findViewById(R.id.tv_one_tj_name);
        rlTwoTj = getView().findViewById(R.id.rl_two_tj);
        ivTwoTjImg = getView().findViewById(R.id.iv_two_tj_img);
        tvTwoTjName = getView().findViewById(R.id.tv_two_tj_name);
        rlThreeTj = getView().findViewById(R.id.rl_three_tj);
        ivThreeTjImg = getView().findViewById(R.id.iv_three_tj_img);
        tvThreeTjName = getView().findViewById(R.id.tv_three_tj_name);
        rlFourTj = getView().findViewById(R.id.rl_four_tj);
        ivFourTjImg = getView().findViewById(R.id.iv_four_tj_img);
        tvFourTjName = getView().findViewById(R.id.tv_four_tj_name);
        myListviewNear = getView().findViewById(R.id.my_listview_near);
        ivRedpacket = getView().findViewById(R.id.iv_redpacket);
        // Only pull-down refresh is used; nothing here loads further pages.
        pullRefreshView.setEnableLoadMore(false);//禁用底部上拉加载更多功能
        //点击事件
        etSousuo.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivRedpacket.setOnClickListener(this);
        //别名
        if (AppUserInfoUtil.IS_LOGIN && (Boolean) FileSharedUtil.get(getActivity(), "IS_NOTI", true)) {
            // The push alias is the logged-in user's phone, set only when the IS_NOTI preference
            // is true or has never been stored (the default is true).
            JPushUtil.setAlias(AppUserInfoUtil.getUser().getPhone());
        }
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Reset on each initData; the field is static, so every instance shares it and it outlives
        // the view.
        citySelectBean = new CitySelectBean();
        citySelectBean.setCityName("西安市");
        citySelectBean.setLatitude("34.341568");
        citySelectBean.setLongitude("108.940174");
        // Location runs asynchronously, so the reqHomeData call below normally goes out before the
        // listener has set longitude/latitude and uses these default coordinates.
        startSingleLocation();

        showLoad();
        reqHomeData();

        //刷新
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startSingleLocation();
                reqHomeData();
                reqRedPacket();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the icon reflects the server state after
        // returning from other screens; it does nothing while logged out.
        reqRedPacket();
    }

    //判断是否显示红包
    private void isShowRedPackert(RedPacketBean bean) {
        // A "1" response starts the infinite animation unless it is already running, so the one
        // kept in animator is the one the cancel below stops.
        if (bean.getIsRedPacket().equals("1")) {
            ivRedpacket.setVisibility(View.VISIBLE);
            if (animator == null || !animator.isStarted()) {
                animator = RedPackertAnim.tada(ivRedpacket, 1f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        } else {
            ivRedpacket.setVisibility(View.GONE);
            if (animator != null) {
                // A cancelled animator no longer reports isStarted, so the next "1" response
                // builds and starts a fresh one.
                animator.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city://选择城市
                bundle = new Bundle();
                // A cityId exists only for a city chosen through CityActivity; otherwise the label
                // text, which may hold the located city name, is all that is passed on.
                if (citySelectBean.getCityId() != null) {
                    bundle.putString("cityName", citySelectBean.getCityName());
                    bundle.putString("countyName", citySelectBean.getCountyName());
                    bundle.putString("cityId", citySelectBean.getCityId());
                } else {
                    bundle.putString("cityName", tvCity.getText().toString());
                }
                startActivity(CityActivity.class, bundle);
                break;
            case R.id.et_sousuo://搜索
                bundle = new Bundle();
                // Same coordinate rule as the other click handlers: the device fix if present,
                // else the selected city's.
                if (longitude != null && latitude != null) {
                    bundle.putString("longitudeApp", longitude);
                    bundle.putString("latitudeApp", latitude);
                } else {
                    bundle.putString("longitudeApp", citySelectBean.getLongitude());
                    bundle.putString("latitudeApp", citySelectBean.getLatitude());
                }
                startActivity(SousuoActivity.class, bundle);
                break;
            case R.id.iv_add://加号
                // Both popup actions send a logged-out user to LoginActivity instead of the
                // scanner or the discounts screen.
                new HomeSaoyiSaoPop(getActivity(), new HomeSaoyiSaoPop.PopTwoClick() {
                    @Override
                    public void oneBtn() {
                        if (!AppUserInfoUtil.IS_LOGIN) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        startActivity(CaptureActivity.class);
                    }

                    @Override
                    public void twoBtn() {
                        if (!AppUserInfoUtil.IS_LOGIN) {
                            startActivity(LoginActivity.class);
                            return;
                        }
                        startActivity(MyDiscountsActivity.class);
                    }
                }).show(ivAdd);
                break;
            case R.id.iv_redpacket:
                //打开红包
                new RedPacketDialog(getActivity(), citycode, redPacketBean, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqRedPacket();
                    }
                }).showDialog();
                break;
        }
    }

    //定位的事件，只处理第一次
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(AMapLocation data) {
        // The counter lets only the first event with a non-empty city through, and none after a
        // city was picked, so location events never replace the city or a city the user picked.
        if (data != null && !TextUtils.isEmpty(data.getCity()) && locatedCityCount == 0 && citySelectBean.getCityId() == null) {
            locatedCityCount++;
            // The new bean has no cityId, so reqHomeData still prefers a device fix when one
            // exists; citycode is set after the request, and that request does not use it.
            citySelectBean = new CitySelectBean();
            citySelectBean.setCityName(data.getCity());
            citySelectBean.setLatitude(data.getLatitude() + "");
            citySelectBean.setLongitude(data.getLongitude() + "");
            tvCity.setText(citySelectBean.getCityName());
            reqHomeData();
            citycode = data.getAdCode();//城市编码
        }
    }

    //city
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(CitySelectBean data) {
        // Replacing the bean with one that carries a cityId makes reqHomeData use its coordinates
        // and makes later location events ignored.
        citySelectBean = data;
        // City and county names are joined with no separator.
        tvCity.setText(citySelectBean.getCityName() + citySelectBean.getCountyName());
        reqHomeData();
    }

    //获取首页数据
    private void reqHomeData() {
        // Example: with longitude "108.9" and latitude "34.3" from a fix and no cityId, those go
        // out; once a city with a cityId is picked, its own coordinates go out instead.
        Map<String, String> param = new HashMap<>();
        //默认先定位走数据
        // A city picked in CityActivity (it has a cityId) goes by its own coordinates.
        if (longitude != null && latitude != null && citySelectBean.getCityId() == null) {
            param.put("longitudeApp", longitude);
            param.put("latitudeApp", latitude);
        } else {
            param.put("longitudeApp", citySelectBean.getLongitude());
            param.put("latitudeApp", citySelectBean.getLatitude());
        }
        // Base-class parameters are added after the coordinates, into the same map.
        addReqCommonParam(param);
        httpRequest.post(mContext, AppApi.HOME_INFO, param, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                // The payload is parsed with Gson, and each section then replaces what the
                // previous load showed.
                HomeDataBean bean = gson.fromJson(res.data, HomeDataBean.class);
                //初始化轮播图
                initBanner(bean.getLbtJSONArray());
                Log.d("TAG", "getLbtJSONArray========: " + bean.getLbtJSONArray().size());
                //初始化分类
                initClass(bean.getCategorysHomeJSONArray());
                Log.d("TAG", "getCategorysHomeJSONArray========: " + bean.getCategorysHomeJSONArray().size());
                //初始化附近门店
                initNearStore(bean.getShopJSONArray());
                Log.d("TAG", "getShopJSONArray========: " + bean.getShopJSONArray().size());
                //初始化推荐
                initRecommend(bean.getFeaturedFirstJSONArray());
                Log.d("TAG", "getFeaturedFirstJSONArray========: " + bean.getFeaturedFirstJSONArray().size());
                //设置默认分类
                ClassifyUtil.addClass(bean.getCategorysJSONArray());
                Log.d("TAG", "getCategorysJSONArray========: " + bean.getCategorysJSONArray().size());
                closeLoad();
                // Both outcomes close the loading view and end the refresh, so a pull never stays
                // stuck.
                pullRefreshView.finishRefresh();
            }

            @Override
            public void failed(BaseResponse res) {
                showToast(res.errMsg);
                closeLoad();
                pullRefreshView.finishRefresh();
            }
        });
    }

    /**
     * 初始化轮播图
     *
     * @param listBanner
     */
    private void initBanner(final List<LbtJSONArrayBean> listBanner) {
        // Click positions below index into this same list, so the listener is rebound with each
        // new list.
        bannerView.setImageUrl(listBanner);
        bannerView.setPlay(true);
        bannerView.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Link type "0" with a shop id opens the store, "1" with a URL opens the web page;
                // any other combination is ignored.
                if (listBanner.get(position).getLinkType().equals("0") && !TextUtils.isEmpty(listBanner.get(position).getShopId())) {
                    //跳转门店
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", listBanner.get(position).getShopId());
                    if (longitude != null && latitude != null) {
                        bundle.putString("longitudeApp", longitude);
                        bundle.putString("latitudeApp", latitude);
                    } else {
                        bundle.putString("longitudeApp", citySelectBean.getLongitude());
                        bundle.putString("latitudeApp", citySelectBean.getLatitude());
                    }
                    startActivity(StoreDetailActivity_two.class, bundle);
                } else if (listBanner.get(position).getLinkType().equals("1") && !TextUtils.isEmpty(listBanner.get(position).getH5Url())) {
                    //跳转H5
                    Bundle bundle = new Bundle();
                    bundle.putString("H5", listBanner.get(position).getH5Url());
                    startActivity(WebviewActivity.class, bundle);
                }
            }
        });

    }

    /**
     * 初始化分类
     *
     * @param listClasslify
     */
    private void initClass(final List<CategorysJSONArrayBean> listClasslify) {
        // The extra "全部" entry is appended to the parsed list itself, so it always shows last in
        // the grid.
        CategorysJSONArrayBean allEntry = new CategorysJSONArrayBean();
        allEntry.setCategoryName("全部");
        listClasslify.add(allEntry);
        HomeClassAdapter adapter = new HomeClassAdapter(getActivity(), listClasslify, R.layout.item_home_classify);
        myGridviewClass.setAdapter(adapter);
        myGridviewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are matched by name, so any entry called "全部" opens the full category
                // screen rather than one category's details.
                if (listClasslify.get(position).getCategoryName().equals("全部")) {
                    bundle = new Bundle();
                    if (longitude != null && latitude != null) {
                        bundle.putString("longitudeApp", longitude);
                        bundle.putString("latitudeApp", latitude);
                    } else {
                        bundle.putString("longitudeApp", citySelectBean.getLongitude());
                        bundle.putString("latitudeApp", citySelectBean.getLatitude());
                    }
                    startActivity(ClassifyActivity.class, bundle);
                } else {
                    bundle = new Bundle();
                    if (longitude != null && latitude != null) {
                        bundle.putString("longitudeApp", longitude);
                        bundle.putString("latitudeApp", latitude);
                    } else {
                        bundle.putString("longitudeApp", citySelectBean.getLongitude());
                        bundle.putString("latitudeApp", citySelectBean.getLatitude());
                    }
                    // The tapped category bean travels whole as a Serializable extra.
                    bundle.putSerializable("CategorysJSONArrayBean", listClasslify.get(position));
                    startActivity(ClassifyDetailsActivity.class, bundle);
                }
            }
        });
    }

    private void initRecommend(List<HomeDataBean.FeaturedFirstJSONArrayBean> list) {
        // Sort values other than "1" to "4" are skipped; with duplicates the later entry
        // overwrites the slot, and a slot with no entry keeps what an earlier load put there.
        for (HomeDataBean.FeaturedFirstJSONArrayBean bean : list) {
            if (bean.getFeaturedFirstSort().equals("1")) {
                GlideUtil.loadImg(bean.getFeaturedFirstImg(), ivOneTjImg);
                tvOneTjName.setText(bean.getFeaturedFirstText1());
                tiClick(rlOneTj, bean);
            } else if (bean.getFeaturedFirstSort().equals("2")) {
                GlideUtil.loadImg(bean.getFeaturedFirstImg(), ivTwoTjImg);
                tvTwoTjName.setText(bean.getFeaturedFirstText1());
                tiClick(rlTwoTj, bean);
            } else if (bean.getFeaturedFirstSort().equals("3")) {
                GlideUtil.loadImg(bean.getFeaturedFirstImg(), ivThreeTjImg);
                tvThreeTjName.setText(bean.getFeaturedFirstText1());
                tiClick(rlThreeTj, bean);
            } else if (bean.getFeaturedFirstSort().equals("4")) {
                GlideUtil.loadImg(bean.getFeaturedFirstImg(), ivFourTjImg);
                tvFourTjName.setText(bean.getFeaturedFirstText1());
                tiClick(rlFourTj, bean);
            }
        }
    }

    /**
     * setOnClickListener replaces the earlier listener, so each slot acts on the entry most
     * recently assigned to it.
     */
    private void tiClick(View view, final HomeDataBean.FeaturedFirstJSONArrayBean featured) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same link rules as the banner: store for type "0" with a shop id, web page for
                // type "1" with a URL, nothing otherwise.
                if (featured.getLinkType().equals("0") && !TextUtils.isEmpty(featured.getShopId())) {
                    //跳转门店
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", featured.getShopId());
                    if (longitude != null && latitude != null) {
                        bundle.putString("longitudeApp", longitude);
                        bundle.putString("latitudeApp", latitude);
                    } else {
                        bundle.putString("longitudeApp", citySelectBean.getLongitude());
                        bundle.putString("latitudeApp", citySelectBean.getLatitude());
                    }
                    startActivity(StoreDetailActivity_two.class, bundle);
                } else if (featured.getLinkType().equals("1") && !TextUtils.isEmpty(featured.getH5Url())) {
                    //跳转H5
                    Bundle bundle = new Bundle();
                    bundle.putString("H5", featured.getH5Url());
                    startActivity(WebviewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 初始化附近门店
     *
     * @param list
     */
    private void initNearStore(final List<ShopJSONArrayBean> list) {
        HomeStoreAdapter adapter = new HomeStoreAdapter(getActivity(), list, R.layout.item_home_store);
        myListviewNear.setAdapter(adapter);
        myListviewNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The shop id of the tapped row is read when the row is clicked, from the list
                // given to this adapter.
                bundle.putString("shopId", list.get(position).getShopId());
                if (longitude != null && latitude != null) {
                    bundle.putString("longitudeApp", longitude);
                    bundle.putString("latitudeApp", latitude);
                } else {
                    bundle.putString("longitudeApp", citySelectBean.getLongitude());
                    bundle.putString("latitudeApp", citySelectBean.getLatitude());
                }
                startActivity(StoreDetailActivity_two.class, bundle);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // RedPacketDialog.isLockScreen is static; it is true from onStop until the next onResume,
        // which also covers the onStart that comes between them.
        RedPacketDialog.isLockScreen = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        RedPacketDialog.isLockScreen = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView; the location client is destroyed and nulled so the
        // next startSingleLocation builds a new one.
        EventBus.getDefault().unregister(this);
        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
            locationClientSingle = null;
        }
    }

    /**
     * 读取红包
     */
    private void reqRedPacket() {
        HashMap<String, String> map = new HashMap<>();
        // A logged-out user sends no request, so the icon keeps whatever state it last had.
        if (!AppUserInfoUtil.IS_LOGIN) {
            return;
        }
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.READ_PACKET, map, new ResultCallback() {
            @Override
            public void success(BaseResponse res) {
                // A success clears the resend flag, so a later failure gets its own resend.
                redPacketRetried = false;
                redPacketBean = gson.fromJson(res.data, RedPacketBean.class);
                //决定红包的显示
                isShowRedPackert(redPacketBean);
            }

            @Override
            public void failed(BaseResponse res) {
                // A failure with status 0 resends the request once; a second one in a row and other
                // failures are dropped without a message.
                redPacketRetried = !redPacketRetried && res.status == 0;
                // Trace: first status-0 failure sets the flag to true and resends; a second one
                // computes !true and resets it to false, so it stops and the next chain starts
                // clean.
                if (redPacketRetried) {
                    reqRedPacket();
                }
            }
        });
    }

    /**
     * 声明AMapLocationClient类对象，定位发起端
     */
    private AMapLocationClient locationClientSingle = null;

    /**
     * 声明定位回调监听器
     */
    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The client runs in single-shot mode, so this fires once per startSingleLocation call
            // and stores the coordinates that later requests prefer. A failure carries no fix, and
            // the label of a city picked in CityActivity stays.
            if (amapLocation.getErrorCode() != 0) {
                return;
            }
            // Coordinates are kept as strings of the doubles, for example 108.94 becomes "108.94",
            // to match the request parameter maps.
            longitude = String.valueOf(amapLocation.getLongitude());
            latitude = String.valueOf(amapLocation.getLatitude());
            Log.d("TAG", "longitude==== " + longitude + "latitude" + latitude + amapLocation.getCity());
            if (citySelectBean.getCityId() == null) {
                // Only the label changes here; citySelectBean and the home data are not updated by
                // this listener.
                tvCity.setText(amapLocation.getCity());
            }
        }
    };

    private void startSingleLocation() {
        //初始化定位
        if (locationClientSingle == null) {
            // Each call sets a new option and the same listener again before starting, so a reused
            // client still runs once per call.
            locationClientSingle = new AMapLocationClient(getContext());
        }
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(true);   //设置是否只定位一次
        // Address data is requested so getCity is filled for the label; cache off means each call
        // asks for a fresh fix instead of a stored one.
        locationOption.setNeedAddress(true);    //设置是否需要返回地址信息
        locationOption.setLocationCacheEnable(false);   //设置是否开启缓存机制
        locationClientSingle.setLocationOption(locationOption);
        //设置定位回调监听
        locationClientSingle.setLocationListener(locationSingleListener);
        locationClientSingle.startLocation();
    }
}
