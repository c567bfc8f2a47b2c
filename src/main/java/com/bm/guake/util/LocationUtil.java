/*
 * Keeps one lazily created instance that wraps an AMap location client and posts each fix on the
 * default EventBus. initLoc must run before startLocation, which uses the client without a null
 * check; stopLocation and destroyLocation do nothing when no client exists. After destroyLocation,
 * initLoc has to be called again before the next start. The last fix received stays readable in
 * the public location field.
 */
package com.bm.guake.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bm.guake.app.MyApp;

import org.greenrobot.eventbus.EventBus;

public class LocationUtil {

    private static LocationUtil locationUtil;

    private LocationUtil() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static LocationUtil getInstance() {
        if (locationUtil == null) {
            locationUtil = new LocationUtil();
        }
        return locationUtil;
    }

    /**
     * Last fix passed to the listener; null until the first callback arrives.
     */
    public AMapLocation location;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption option;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A non-null result is stored and then posted as an AMapLocation event for
            // subscribers; a null result only shows a toast and leaves the previous fix in place.
            if (aMapLocation != null) {
                location = aMapLocation;
                EventBus.getDefault().post(location);
            } else {
                ToastUtil.showShort(MyApp.getInstance(), "定位失败");
            }
        }
    };

    public void initLoc() {
        // Built on the application context, so the client holds no reference to an activity.
        mLocationClient = new AMapLocationClient(MyApp.getInstance());

        //设置定位回调监听
        mLocationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        option = new AMapLocationClientOption();
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         * 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
         * 设置定位模式为AMapLocationMode.Device_Sensors，仅设备模式。
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        //设置联网超时时间
        option.setHttpTimeOut(10000);

        /**
         * 设置定位间隔,默认为2000ms,最小值为1000,如果小于1000按照1000算
         * 注意：
         * 只有在单次定位setOnceLocation(boolean b)接口为false时，才需要设置定位间隔。
         * 如果设置了单次定位setOnceLocation(boolean b)接口为true，定位间隔设置不会生效。
         * 单次请求时，请至少间隔1S调用一次
         */
        option.setInterval(1000);
        //设置是否返回地址信息
        option.setNeedAddress(true);

        /**
         * 设置是否只定位一次,默认为false
         *获取一次定位结果：
         * 该方法默认为false。
         * 设置单次定位接口setOnceLocation(boolean b)为true时，只会获取一次定位结果，SDK会在获取定位结果后自动调用stopLocation停止定位功能。
         * 因此单次定位适用于仅获取一次定位结果的需求，如果期望获取连续的定位结果，请参考连续定位。
         * 单次定位的结果存在复用本地缓存的可能。如果在时间间隔较短或者地点没有明显变化的情况下发起单次定位，可能会返回相似的地址信息。
         */
        option.setOnceLocation(true);

        //可选，设置是否等待设备wifi刷新，默认为false.
        //如果设置为true,会自动变为单次定位，持续定位时不要使用
        option.setOnceLocationLatest(false);

        // This is a static setter, so the HTTP protocol applies to every client rather than only
        // to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器。
        option.setSensorEnable(false);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差。
        option.setWifiScan(true);
        /**
         * 设置是否使用缓存定位，默认为true
         * 连续定位的过程中，返回结果的时候会有检查本地缓存，在“设备位置未发生明显变化”或者“两次定位间隔太短”的情况下会复用本地缓存，而不是每次都尝试进行获取设备位置后再定位。
         */

        option.setLocationCacheEnable(false);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);

    }

    /**
     * In single-shot mode each start delivers one result to the listener, so call this again for a
     * fresh fix. It throws NullPointerException if initLoc has not run or destroyLocation has
     * cleared the client.
     */
    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        // 停止定位
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            // Clearing the field makes later stopLocation and destroyLocation calls do nothing,
            // and means initLoc must run before the next start.
            mLocationClient = null;
            option = null;
        }
    }

}
