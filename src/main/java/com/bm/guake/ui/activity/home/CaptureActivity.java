/*
 * Scans a QR code with a ZXing capture fragment and turns the decoded text into navigation.
 * initData installs the fragment with analyzeCallback. A successful decode is parsed as a URI. An
 * id parameter leads to a server lookup in reqData, which opens the store payment screen. A type
 * of "2" with a shopId opens that screen directly, and other text containing "http" opens a web
 * view. A failed decode hands a failure result back to the caller.
 */
package com.bm.guake.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.bean.home.CustomShopByIdBean;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.order.StoreToPayActivity;
import com.bm.guake.util.IntentUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.HashMap;
import java.util.Map;

public class CaptureActivity extends BaseActivity {

    String shopId;
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            //扫码成功在这里进行页面跳转
            Uri uri = Uri.parse(result);

            // An opaque text (a Wi-Fi or mail code) has no query to read.
            String type = uri.isHierarchical() ? uri.getQueryParameter("type") : null;
            String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;

            if (id != null) {
                Log.d("TAG", "onAnalyzeSuccess: " + id);
                reqData(id);
            } else if (type != null && type.equals("2")){
                // This local shadows the shopId field, so the field is only written by reqData.
                String shopId = uri.getQueryParameter("shopId");
                if (shopId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    IntentUtil.startActivity(CaptureActivity.this, StoreToPayActivity.class, bundle);
                }
            } else if (result.contains("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("H5", result);
                startActivity(WebviewActivity.class, bundle);
            }
            // Runs after every branch, including when reqData has only just sent its request.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The result code is RESULT_OK even on failure, so a caller must read RESULT_TYPE to
            // tell success from failure.
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_qrcode);
        tv_public_titleBar_title.setText("扫码支付");
    }

    @Override
    public void initData() {
        initQrCode();
    }

    private void initQrCode() {
        /**
         * 执行扫面Fragment的初始化操作
         */
        ZXingLibrary.initDisplayOpinion(this);
        CaptureFragment captureFragment = new CaptureFragment();

    /*
     * 替换我们的扫描控件
     */
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The fragment must sit in fl_zxing_container from ac_qrcode, which initViews sets, so
        // initViews has to run before this.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
        captureFragment.setCameraInitCallBack(new CaptureFragment.CameraInitCallBack() {
            @Override
            public void callBack(Exception e) {
                if (e != null) {
                    Log.e("TAG", "callBack: ", e);
                }
            }
        });
    }

    /**
     * Posts the scanned id plus the common request parameters, and on success parses response.data
     * as JSON into CustomShopByIdBean.
     */
    private void reqData(String id) {
        showLoad();
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        addReqCommonParam( map);
        httpRequest.post(mContext, AppApi.CUSTOM_SHOP_BY_ID,  map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                Log.d("TAG", "onAnalyzeSuccess: " + response.data);
                CustomShopByIdBean customShopByIdBean = gson.fromJson(response.data, CustomShopByIdBean.class);
                shopId = customShopByIdBean.getShopId();
                Log.d("TAG", "shopId: " + shopId);
                // With no shopId in the reply, no screen is opened.
                if (shopId != null) {
                    Log.d("TAG", "shopId:----- " + shopId);
                    Bundle bundle_qr_shopId = new Bundle();
                    bundle_qr_shopId.putString("shopId", shopId);
                    IntentUtil.startActivity(CaptureActivity.this, StoreToPayActivity.class, bundle_qr_shopId);
                }
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure the server's errMsg is shown and the loading indicator is closed.
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }
}
