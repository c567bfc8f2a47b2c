/*
 * Bottom popup card for one shop chosen on a map. It fills the card from a ShopJSONArrayBean and
 * starts an asynchronous AMap driving-route search from the user's Location to the shop, which
 * fills in the travel time. It also offers navigation in one of three external map apps. The
 * constructor does all of this at once, so the shop's latitude and longitude must parse as doubles
 * and its activity info must be non-null. Tapping the card opens StoreDetailActivity_two. Tapping
 * the path text opens SelectMapDialog, whose choice is checked against the installed packages
 * before an intent is launched.
 */
package com.bm.guake.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bm.guake.R;
import com.bm.guake.bean.home.ShopJSONArrayBean;
import com.bm.guake.ui.activity.home.StoreDetailActivity_two;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.MathUtil;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.bm.guake.view.star.RatingStarView;

import java.util.ArrayList;
import java.util.List;

public class MapStoreInfoPop {


    View storeView;
    PopupWindow popupWindow;
    Context context;

    TextView tvAddress;
    ImageView ivStoreImg;
    TextView tvStoreName;
    RatingStarView startView;
    TextView tvStoreTypeAddress;
    TextView tvStoreQuan;
    ImageView ivStoreManjian;
    TextView tvStoreDistance;
    TextView tvDuration;
    TextView tvPath;
    LinearLayout llStore;


    /**
     * The user's position. It is the start point of the route search and is also passed on to the
     * detail screen.
     */
    Location location;


    //建立悬浮窗
    public MapStoreInfoPop(Context context, Location location, ShopJSONArrayBean shop) {
        this.context = context;
        this.location = location;
        storeView = LayoutInflater.from(context).inflate(R.layout.l_map_store, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(storeView);
        popupWindow.setAnimationStyle(R.style.MyAnimation);

        tvAddress = storeView.findViewById(R.id.tv_address);
        ivStoreImg = storeView.findViewById(R.id.iv_store_img);
        tvStoreName = storeView.findViewById(R.id.tv_store_name);
        startView = storeView.findViewById(R.id.start_view);
        tvStoreTypeAddress = storeView.findViewById(R.id.tv_store_type_address);
        tvStoreQuan = storeView.findViewById(R.id.tv_store_quan);
        ivStoreManjian = storeView.findViewById(R.id.iv_store_manjian);
        tvStoreDistance = storeView.findViewById(R.id.tv_store_distance);
        tvDuration = storeView.findViewById(R.id.tv_duration);
        tvPath = storeView.findViewById(R.id.tv_path);
        llStore = storeView.findViewById(R.id.ll_store);


        tvPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //百度 高德 腾讯
                showMap(shop);
            }
        });

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Semi-transparent black (alpha 0xb0 out of 0xff) behind the card. With focus enabled, a
        // touch outside the card closes it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);


        GlideUtil.loadImg(shop.getShopBookImg(), ivStoreImg);
        tvStoreName.setText(shop.getShopName());
        // An empty score shows zero stars. A non-empty score must parse as a float, or
        // Float.valueOf throws and the constructor fails.
        if (TextUtils.isEmpty(shop.getMerchantScore())) {
            startView.setRating(Integer.valueOf("0"));
        } else {
            startView.setRating(Float.valueOf(shop.getMerchantScore()));
        }
        tvStoreTypeAddress.setText(shop.getCategoryName2());
        tvAddress.setText(shop.getAddress());
        // INVISIBLE keeps the icon's space in the layout. If both m and zk are non-empty, the
        // discount icon wins because it is set last.
        ivStoreManjian.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(shop.getActivityInfo().getM())) {
            ivStoreManjian.setVisibility(View.VISIBLE);
            ivStoreManjian.setImageResource(R.mipmap.ic_home_man);
        }
        if (!TextUtils.isEmpty(shop.getActivityInfo().getZk())) {
            ivStoreManjian.setVisibility(View.VISIBLE);
            ivStoreManjian.setImageResource(R.mipmap.ic_home_zhe);
        }
        if (TextUtils.isEmpty(shop.getfRatio())) {
            tvStoreQuan.setVisibility(View.INVISIBLE);
        } else {
            tvStoreQuan.setVisibility(View.VISIBLE);
            // A ratio of "5" is displayed as "5%返券".
            tvStoreQuan.setText(shop.getfRatio() + "%返券");
        }

        if (!TextUtils.isEmpty(shop.getShopDistance())) {
            // The distance is in metres and switches to kilometres only strictly above 1000. For
            // example, "1500" becomes 1.5f and is passed to MathUtil.getRounded2To before "km" is
            // appended, while "1000" stays "1000m".
            if (Float.valueOf(shop.getShopDistance()) > 1000) {
                tvStoreDistance.setText(MathUtil.getRounded2To(Float.valueOf(shop.getShopDistance()) / 1000f) + "km");
            } else {
                tvStoreDistance.setText(shop.getShopDistance() + "m");
            }
        } else {
            tvStoreDistance.setText("0m");
        }
        llStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id and the user's coordinates, as strings, are the extras the detail
                // screen receives.
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shop.getShopId());
                bundle.putString("longitudeApp", location.getLongitude() + "");
                bundle.putString("latitudeApp", location.getLatitude() + "");
                IntentUtil.startActivity(context, StoreDetailActivity_two.class, bundle);
            }
        });
        // The shop coordinates arrive as strings and are parsed here. A null or non-numeric value
        // throws before the route search is started.
        calculateDuration(location.getLatitude(), location.getLongitude(), Double.valueOf(shop.getLatitude()), Double.valueOf(shop.getLongitude()));
    }

    public void show(View parent) {
        // Shows the card at the bottom centre of the parent's window, with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    //计算驾车路线耗时
    private void calculateDuration(double nowlatitude, double nowlongitude, double latitude, double longitude) {
        // A new RouteSearch is created on every call. Only the driving callback does anything, so
        // the empty ride, bus and walk handlers are required only by the interface.
        RouteSearch search = new RouteSearch(context);
        RouteSearch.OnRouteSearchListener listener = new RouteSearch.OnRouteSearchListener() {

            @Override
            public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                //计算耗时
                if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
                    return;
                }
                // Only the first returned path counts. Its duration is truncated to int and
                // formatted in seconds by secToTime.
                int duration = (int) result.getPaths().get(0).getDuration();
                tvDuration.setText(secToTime(duration));
            }


            @Override
            public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

            }
        };
        search.setRouteSearchListener(listener);
        LatLonPoint startPoint;
        LatLonPoint endPoint;

        startPoint = new LatLonPoint(nowlatitude, nowlongitude);
        endPoint = new LatLonPoint(latitude, longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Driving mode 0 with no waypoints or avoidance areas. calculateDriveRouteAsyn returns at
        // once, and the result arrives in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        search.calculateDriveRouteAsyn(driveRouteQuery);
    }

    /**
     * 秒转换为时分
     */
    public static String secToTime(int second) {
        String retime = null;
        if (second <= 0) {
            return "0分钟";
        } else {
            int min = second / 60;
            if (min < 60) {
                second = second % 60;
                retime = unitFormat(min) + "分钟";
            } else {
                int hour = (min / 60);
                if (hour > 99) {
                    retime = "99小时59分钟";
                } else {
                    min = min % 60;
                    retime = unitFormat(hour) + "小时" + unitFormat(min) + "分钟";
                }
            }
        }
        return retime;
    }

    /**
     * 0到9补零为两位
     */
    public static String unitFormat(int i) {
        String retime = null;
        if (i >= 0 && i < 10) {
            retime = "0" + Integer.toString(i);
        } else {
            retime = "" + i;
        }
        return retime;
    }


    /**
     * SelectMapDialog reports positions 1, 2 and 3. Any other position does nothing. Each branch
     * checks that the target package is installed before toasting and launching, and otherwise
     * only tells the user to install it.
     */
    private void showMap(final ShopJSONArrayBean shop) {
        new SelectMapDialog(context, new SelectMapDialog.DialogClick() {
            @Override
            public void click(int position) {
                if (position == 1) {
                    if (isAvilible(context, "com.baidu.BaiduMap")) {
                        ToastUtil.showShort(context, "即将用百度地图打开导航");
                        openBaiduMap(shop);
                    } else {
                        ToastUtil.showShort(context, "请安装百度地图");
                    }
                } else if (position == 2) {
                    if (isAvilible(context, "com.autonavi.minimap")) {
                        ToastUtil.showShort(context, "即将用高德地图打开导航");
                        openGaoDeMap(shop);
                    } else {
                        ToastUtil.showShort(context, "请安装高德地图");
                    }

                } else if (position == 3) {
                    if (isAvilible(context, "com.tencent.map")) {
                        ToastUtil.showShort(context, "即将用腾讯地图打开导航");
                        openQQMap(shop);
                    } else {
                        ToastUtil.showShort(context, "请安装腾讯地图");
                    }
                }
            }
        }).showDialog();
    }


    private void openBaiduMap(ShopJSONArrayBean shop) {
        Intent intent = null;
        try {
            // The intent string is parsed with flags 0 and carries the destination name plus
            // latitude and longitude, tagged gcj02. Any exception from parsing or startActivity is
            // caught and only printed, so the tap just has no effect.
            intent = Intent.parseUri("baidumap://map/direction?" +
                    "region=&" +
                    "origin=&" +
                    "destination=name:" + shop.getAddress() + "|latlng:" + shop.getLatitude() + "," + shop.getLongitude() + "&" +
                    "mode=driving&" +
                    "coord_type=gcj02", 0);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGaoDeMap(ShopJSONArrayBean shop) {
        try {
            String uri = "amapuri://route/plan/?" +
                    "sourceApplication=guake&" +
                    "sid=&" +
                    "slat=&" +
                    "slon=&" +
                    "sname=&" +
                    "did=&" +
                    "dlat=" + shop.getLatitude() + "&" +
                    "dlon=" + shop.getLongitude() + "&" +
                    "dname=" + shop.getAddress() + "&" +
                    "dev=0&" +
                    "t=0";
            // setPackage limits the VIEW intent to the com.autonavi.minimap package, so no chooser
            // or other app can take it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openQQMap(ShopJSONArrayBean shop) {
        try {
            // fromcoord=CurrentLocation leaves the start point to the map app itself. Only the
            // destination comes from the shop.
            Intent intent = Intent.parseUri("qqmap://map/routeplan?type=drive" +
                    "&fromcoord=CurrentLocation" +
                    "&tocoord=" + shop.getLatitude() + "," + shop.getLongitude() +
                    "&to=" + shop.getAddress() +
                    "&referer=YOUR_QQMAP_KEY", 0);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects every installed package name and checks for an exact match, with a linear scan on
     * each call. A null package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

}
