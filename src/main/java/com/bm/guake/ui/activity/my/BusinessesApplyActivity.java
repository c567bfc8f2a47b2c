/*
 * Collects and submits a merchant application: category, voucher ratio, shop name,
 * province/city/district, address, up to five photos, contact numbers, an optional salesman phone
 * and a device location. The pickers are wheel dialogs. They are fed from ClassifyUtil.allList or
 * from server lists that are fetched on first tap and cached in the activity's lists, and picking
 * a higher level clears the levels below it. Each picked photo is compressed and uploaded, and the
 * returned URL goes into a field that the submit checks read. The location comes from a one-shot
 * AMap fix started in initData, from a map picker, or from a pre-filled application, and submit is
 * refused while there is none. When the launching intent carries an application in state 3, its
 * values are written back into the form first.
 */
package com.bm.guake.ui.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppConfig;
import com.bm.guake.app.MyApp;
import com.bm.guake.bean.home.CategorysJSONArrayBean;
import com.bm.guake.bean.home.CategorysTowBean;
import com.bm.guake.bean.my.AreaBean;
import com.bm.guake.bean.my.BusessiusAdressBean;
import com.bm.guake.bean.my.BusinessesBean;
import com.bm.guake.bean.my.DictionaryBean;
import com.bm.guake.dialog.WheelDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.home.WebviewActivity;
import com.bm.guake.util.ClassifyUtil;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.util.file.FileUtil;
import com.bm.guake.util.glide.GlideUtil;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.utils.GalleryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请商户
 */
public class BusinessesApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvClassifyName;
    private TextView tvClassifyTag;
    private EditText etStoreName;
    private TextView tvProvinces;
    private TextView tvCity;
    private EditText etAddress;
    private ImageView ivStoreImg;
    private ImageView ivLicenseImg;
    private EditText etUsername;
    private EditText etPhone;
    private EditText etBossPhone;
    private ImageView ivIdCardImg;
    private ImageView ivHandIdCardImg;
    private EditText etSalesmanId;
    private Button btnApply;
    private TextView tvCounty;
    private TextView tvQuanRatio;
    private ImageView ivQtImg;
    private TextView tvVerifyYwy;
    private TextView tvVerifyCg;
    private CheckBox cbIsProtocol;
    private TextView tvProtocol;

    /**
     * Form values sent by reqApply. The id fields (categoryId, province, city, district, fRatioId)
     * are what the submit checks test, while the *Name fields are only sent along. The text fields
     * are re-read from their EditTexts at submit time. The image fields hold server URLs, and they
     * are empty while an upload is pending.
     */
    private String categoryId, categoryId2, categoryName, categoryName2, shopName, province, city, district, provinceName,
        cityName, districtName, address, shopBookImg, businessLicenseImg, bossName, bossCall, bossMobile, cardImg, cardImg2,
        salesmanId, fRatio, fRatioId;
    /**
     * Written only by locationSingleListener; reqApply reads the coordinates from location
     * instead.
     */
    private String longitude, latitude;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption option;
    /**
     * Submit is blocked while this is null. It is written by the pre-fill in initInfo, the map
     * result in onActivityResult, and both AMap listeners.
     */
    public AMapLocation location;

    /**
     * Voucher-ratio dictionary entries, loaded once by reqFanquanData and reused on later taps.
     */
    private List<DictionaryBean.DictionaryArrayBean> fanquanList = new ArrayList<>();
    /**
     * Level-two categories of the chosen level-one category. Only showOneClassify fills it, so it
     * stays empty until a level-one pick is made on this screen.
     */
    private List<CategorysTowBean> twoCalssifyList = new ArrayList<>();

    /**
     * Area caches, one per level. Picking a province clears cityList and districtList, and picking
     * a city clears districtList, so the next tap on a lower level fetches children of the new
     * parent.
     */
    private List<AreaBean.AreaArrayBean> provinceList = new ArrayList<>();
    private List<AreaBean.AreaArrayBean> cityList = new ArrayList<>();
    private List<AreaBean.AreaArrayBean> districtList = new ArrayList<>();

    /**
     * qtImg is the remote URL of the optional extra licence photo. The *Loc fields keep the local
     * gallery paths that were handed to the upload.
     */
    private String qtImg, businessLicenseImgLoc, shopBookImgLoc, cardImgLoc, cardImg2Loc, qtImgLoc;
    /**
     * Passed to GalleryUtil.init as its list argument in every openGalleryPick call.
     */
    private List<String> gallerylist = new ArrayList<>();
    /**
     * Guard against double submission. It is cleared before reqApply and set again in both of its
     * callbacks.
     */
    private boolean isClick = true;
    private BusessiusAdressBean adressBean;
    /**
     * Request code for the system location-settings screen. The map picker uses 101, so the two
     * results are told apart in onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_businesses_apply);
        setTitle("商户信息提交");
        tvClassifyName = findViewById(R.id.tv_classify_name);
        tvClassifyTag = findViewById(R.id.tv_classify_tag);
        etStoreName = findViewById(R.id.et_store_name);
        tvProvinces = findViewById(R.id.tv_provinces);
        tvCity = findViewById(R.id.tv_city);
        etAddress = findViewById(R.id.et_address);
        ivStoreImg = findViewById(R.id.iv_store_img);
        ivLicenseImg = findViewById(R.id.iv_license_img);
        etUsername = findViewById(R.id.et_username);
        etPhone = findViewById(R.id.et_phone);
        etBossPhone = findViewById(R.id.et_boss_phone);
        ivIdCardImg = findViewById(R.id.iv_id_card_img);
        ivHandIdCardImg = findViewById(R.id.iv_hand_id_card_img);
        etSalesmanId = findViewById(R.id.et_salesman_id);
        btnApply = findViewById(R.id.btn_apply);
        tvCounty = findViewById(R.id.tv_county);
        tvQuanRatio = findViewById(R.id.tv_quan_ratio);
        ivQtImg = findViewById(R.id.iv_qt_img);
        tvVerifyYwy = findViewById(R.id.tv_verify_ywy);
        tvVerifyCg = findViewById(R.id.tv_verify_cg);
        cbIsProtocol = findViewById(R.id.cb_is_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        // Every tappable control routes to this activity's onClick, which switches on the view id.
        tvProtocol.setOnClickListener(this);

        tvClassifyName.setOnClickListener(this);
        tvClassifyTag.setOnClickListener(this);
        tvQuanRatio.setOnClickListener(this);
        tvProvinces.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCounty.setOnClickListener(this);
        ivStoreImg.setOnClickListener(this);
        ivLicenseImg.setOnClickListener(this);
        ivQtImg.setOnClickListener(this);
        ivIdCardImg.setOnClickListener(this);
        ivHandIdCardImg.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        tvVerifyYwy.setOnClickListener(this);

        // The title-bar right label shows location state, and tapping it opens the map picker. Its
        // result comes back with request code 101.
        tv_public_titleBar_right.setVisibility(View.VISIBLE);
        tv_public_titleBar_right.setText("手动定位");
        tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.grey));
        tv_public_titleBar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivityForResult(BusinessesApplyActivity.this, BusinessesMapActivity.class, null, 101);
            }
        });

        etSalesmanId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the salesman phone undoes an earlier verification. The success
                // marker hides and the verify button reappears, so submit demands a new check.
                tvVerifyCg.setVisibility(View.GONE);
                tvVerifyYwy.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // The one-shot fix is started before the GPS check. If GPS is off, the settings dialog
        // appears while the request is already running.
        startSingleLocation();
        openGPSSettings();
        initInfo();
    }

    private void initInfo() {
        // The caller must supply a BusinessesBean under "businessesBean"; getState is called on it
        // without a null check. Only state 3 triggers the pre-fill, and any other state leaves the
        // form empty.
        BusinessesBean businessesBean = (BusinessesBean)getIntent().getSerializableExtra("businessesBean");
        if (businessesBean.getState() == 3) {
            // 回显已提交的商户信息
            BusinessesBean.BApplyShopBean bApplyShopBean = businessesBean.getBApplyShop();
            categoryId = bApplyShopBean.getCategoryId();
            categoryId2 = bApplyShopBean.getCategoryId2();
            categoryName = bApplyShopBean.getCategoryName();
            tvClassifyName.setText(categoryName);
            categoryName2 = bApplyShopBean.getCategoryName2();
            tvClassifyTag.setText(categoryName2);
            shopName = bApplyShopBean.getShopName();
            etStoreName.setText(shopName);
            province = bApplyShopBean.getProvince();
            city = bApplyShopBean.getCit();
            district = bApplyShopBean.getDistrict();
            provinceName = bApplyShopBean.getProvinceName();
            tvProvinces.setText(provinceName);
            cityName = bApplyShopBean.getCityName();
            tvCity.setText(cityName);
            districtName = bApplyShopBean.getDistrictName();
            tvCounty.setText(districtName);
            address = bApplyShopBean.getAddress();
            etAddress.setText(address);
            shopBookImg = bApplyShopBean.getShopBookImg();
            GlideUtil.loadImg(shopBookImg, ivStoreImg);
            businessLicenseImg = bApplyShopBean.getBusinessLicenseImg();
            // The server keeps both licence photos in one comma-joined field, the same way
            // reqApply sends it. For example, "a.jpg,b.jpg" gives businessLicenseImg "a.jpg" and
            // qtImg "b.jpg"; any item after the second is ignored.
            if (businessLicenseImg.contains(",")) {
                String[] urls = businessLicenseImg.split(",");
                businessLicenseImg = urls[0];
                qtImg = urls[1];
                GlideUtil.loadImg(urls[0], ivLicenseImg);
                GlideUtil.loadImg(urls[1], ivQtImg);
            } else {
                GlideUtil.loadImg(businessLicenseImg, ivLicenseImg);
            }
            bossName = bApplyShopBean.getBossName();
            etUsername.setText(bossName);
            bossCall = bApplyShopBean.getBossCall();
            etBossPhone.setText(bossCall);
            bossMobile = bApplyShopBean.getBossMobile();
            etPhone.setText(bossMobile);
            cardImg = bApplyShopBean.getCardImg();
            GlideUtil.loadImg(cardImg, ivIdCardImg);
            cardImg2 = bApplyShopBean.getCardImg2();
            GlideUtil.loadImg(cardImg2, ivHandIdCardImg);
            salesmanId = bApplyShopBean.getSalesmanId();
            // When the watcher from initViews is already attached, this setText fires it and hides
            // the verified marker, so a pre-filled salesman phone has to be verified again before
            // submit.
            etSalesmanId.setText(salesmanId);
            fRatio = bApplyShopBean.getProfitRatio();
            fRatioId = bApplyShopBean.getProfitRatioId();
            // fRatio holds the bare ratio title, and the "%" is added only for display.
            tvQuanRatio.setText(fRatio + "%");
            // Rebuilds a location from the saved coordinates so the location check on submit
            // passes without a new fix. A later fix from locationSingleListener replaces this
            // object, because that listener assigns every fix to location.
            location = new AMapLocation("");
            // Both saved coordinates must be numeric strings. Double.parseDouble throws on null or
            // unparseable text.
            location.setLatitude(Double.parseDouble(bApplyShopBean.getLatitude()));
            location.setLongitude(Double.parseDouble(bApplyShopBean.getLongitude()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_classify_name:
                showOneClassify();
                break;
            case R.id.tv_classify_tag:
                // The level-two wheel depends on the level-one pick, so it is refused until
                // categoryId is set.
                if (TextUtils.isEmpty(categoryId)) {
                    showToast("请选择一级分类");
                    return;
                }
                showTwoClassify();
                break;
            case R.id.tv_quan_ratio:
                // The first tap fetches the ratio list and opens the wheel from the callback.
                // Later taps reuse the cached list.
                if (fanquanList.size() > 0) {
                    showFnquanbili();
                } else {
                    reqFanquanData();
                }
                break;
            case R.id.tv_provinces:
                if (provinceList.size() > 0) {
                    showProvince();
                } else {
                    // Level "1" needs no parent id, and reqCityData drops the empty pid from the
                    // request.
                    reqCityData("1", "");
                }
                break;
            case R.id.tv_city:
                // City and district require their parent id, which the request sends as pid.
                if (TextUtils.isEmpty(province)) {
                    showToast("请选择省份");
                    return;
                }
                if (cityList.size() > 0) {
                    showCity();
                } else {
                    reqCityData("2", province);
                }
                break;
            case R.id.tv_county:
                if (TextUtils.isEmpty(city)) {
                    showToast("请选择城市");
                    return;
                }
                if (districtList.size() > 0) {
                    showDistrict();
                } else {
                    reqCityData("3", city);
                }
                break;
            case R.id.iv_store_img:
                // All five photo slots share one handler, and the view id decides which field the
                // upload fills.
                openGalleryPick(v.getId());
                break;
            case R.id.iv_license_img:
                openGalleryPick(v.getId());
                break;
            case R.id.iv_qt_img:
                openGalleryPick(v.getId());
                break;
            case R.id.iv_id_card_img:
                openGalleryPick(v.getId());
                break;
            case R.id.iv_hand_id_card_img:
                openGalleryPick(v.getId());
                break;
            case R.id.tv_verify_ywy:
                // Only non-blank input is verified. Leaving the field blank is allowed at submit.
                salesmanId = etSalesmanId.getText().toString().trim();
                if (TextUtils.isEmpty(salesmanId)) {
                    showToast("请输入业务员手机号");
                    return;
                };
                reqVerifySalesman();
                break;
            case R.id.tv_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("H5", AppApi.SJRZ_XY);
                bundle.putString("TITLE", "商家入驻协议");
                startActivity(WebviewActivity.class, bundle);
                break;
            case R.id.btn_apply:
                // The checks run in form order and stop at the first gap, showing its message.
                // Text fields are trimmed and stored before they are tested, so reqApply sends the
                // trimmed values.
                if (TextUtils.isEmpty(categoryId)) {
                    showToast("请选择一级分类");
                    return;
                }
                if (TextUtils.isEmpty(categoryId2)) {
                    showToast("请选择二级分类");
                    return;
                }
                if (TextUtils.isEmpty(fRatioId)) {
                    showToast("请选择返券比例");
                    return;
                }
                shopName = etStoreName.getText().toString().trim();
                if (TextUtils.isEmpty(shopName)) {
                    showToast("请输入店铺名称");
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    showToast("请选择省份");
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    showToast("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(district)) {
                    showToast("请选择区县");
                    return;
                }
                address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入详细地址");
                    return;
                }
                // An empty image URL also means a pick is still uploading or its upload failed,
                // because openGalleryPick clears the URL before uploading.
                if (TextUtils.isEmpty(shopBookImg)) {
                    showToast("请选择店铺门头照片");
                    return;
                }
                if (TextUtils.isEmpty(businessLicenseImg)) {
                    showToast("请选择营业执照照片");
                    return;
                }
                bossName = etUsername.getText().toString().trim();
                if (TextUtils.isEmpty(bossName)) {
                    showToast("请输入真实姓名");
                    return;
                }
                bossCall = etBossPhone.getText().toString().trim();
                if (TextUtils.isEmpty(bossCall)) {
                    showToast("请输入真实老板电话");
                    return;
                }
                bossMobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(bossMobile)) {
                    showToast("请输入真实客服电话");
                    return;
                }
                if (TextUtils.isEmpty(cardImg)) {
                    showToast("请选择身份证照片");
                    return;
                }
                if (TextUtils.isEmpty(cardImg2)) {
                    showToast("请选择手持身份证照片");
                    return;
                }
                salesmanId = etSalesmanId.getText().toString().trim();
                // A salesman phone is optional. When one is entered, the success marker must be
                // visible, which only reqVerifySalesman's success sets.
                if (!TextUtils.isEmpty(salesmanId) && tvVerifyCg.getVisibility() == View.GONE) {
                    showToast("请验证业务员手机号");
                    return;
                }
                if (!cbIsProtocol.isChecked()) {
                    showToast("选择同意商家入驻协议");
                    return;
                }
                if (location == null) {
                    showToast("获取定位失败，请稍后再试");
                    return;
                }
                // While a request is in flight, isClick is false and further taps do nothing.
                if (isClick) {
                    isClick = false;
                    reqApply();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is not checked; a non-null data intent is enough. The bean under
        // "ADDRESS" must carry numeric latitude and longitude strings.
        if (requestCode == 101 && data != null) {
            // The map result moves the existing location object, or gives one when there is no
            // fix or pre-filled location yet.
            if (location == null) location = new AMapLocation("");
            adressBean = (BusessiusAdressBean)data.getSerializableExtra("ADDRESS");
            etAddress.setText(adressBean.getAddress());
            location.setLatitude(Double.parseDouble(adressBean.getLatitude()));
            location.setLongitude(Double.parseDouble(adressBean.getLongitude()));
        }
        // Returning from the settings screen does not start a new fix. The label only reflects
        // whether a location already exists.
        if (requestCode == GPS_REQUEST_CODE) {
            if (location == null) {
                tv_public_titleBar_right.setText("手动定位");
                tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.grey));
                ToastUtil.showShort(MyApp.getInstance(), "定位失败");
            } else {
                tv_public_titleBar_right.setText("已定位");
                tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.theme_color));
            }
        }
    }

    private void reqFanquanData() {
        showLoad();
        Map<String,String> map = new HashMap<>();
        // The dictionary key selects the voucher-ratio list on the server.
        map.put("dictionaryName", "returnToVolumeRatio");
        addReqCommonParam(map);

        httpRequest.post(mContext, AppApi.DICTIONARY, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                DictionaryBean dictionaryBean = gson.fromJson(response.data, DictionaryBean.class);
                // A null or empty dictionary leaves the cache unchanged and opens no wheel; the
                // loader is closed either way.
                if (dictionaryBean.getDictionaryArray() != null && dictionaryBean.getDictionaryArray().size() > 0) {
                    fanquanList.clear();
                    fanquanList.addAll(dictionaryBean.getDictionaryArray());
                   showFnquanbili();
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

    /**
     * The wheel shows dictionary titles. The chosen title is mapped back to its entry to get the
     * id, e.g. title "10" shows "10%" and stores fRatio "10" with that entry's id.
     */
    private void showFnquanbili() {
        List<String> fnquanlilist = new ArrayList<>();
        for (DictionaryBean.DictionaryArrayBean ratio : fanquanList) {
            fnquanlilist.add(ratio.getDictionaryTitle());
        }
        new WheelDialog(this, fnquanlilist, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String str) {
                tvQuanRatio.setText(str + "%");
                // The loop does not break, so if two entries share a title, the last one's id
                // wins.
                for (DictionaryBean.DictionaryArrayBean ratio : fanquanList) {
                    if (ratio.getDictionaryTitle().equals(str)) {
                        fRatio = ratio.getDictionaryTitle();
                        fRatioId = ratio.getDictionaryId();
                    }
                }
            }
        }).showDialog();
    }

    /**
     * The list comes from ClassifyUtil.allList as it stands when the wheel opens. If it is empty,
     * the wheel has nothing to pick.
     */
    private void showOneClassify() {
        List<String> oneClassify = new ArrayList<>();
        for (CategorysJSONArrayBean category : ClassifyUtil.allList) {
            oneClassify.add(category.getCategoryName());
        }
        new WheelDialog(this, oneClassify, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String str) {
                tvClassifyName.setText(str);
                for (CategorysJSONArrayBean category : ClassifyUtil.allList) {
                    if (category.getCategoryName().equals(str)) {
                        categoryId = category.getCategoryId();
                        categoryName = category.getCategoryName();
                        // A new level-one pick loads its level-two tags and clears the old
                        // level-two choice, so a stale sub-category cannot be submitted under a
                        // new parent.
                        twoCalssifyList.clear();
                        twoCalssifyList.addAll(category.getTwoTag());
                        categoryId2 = "";
                        categoryName2 = "";
                        tvClassifyTag.setText("");
                    }
                }
            }
        }).showDialog();
    }

    /**
     * Reads twoCalssifyList, which showOneClassify fills; choosing a tag sets categoryId2 and
     * categoryName2.
     */
    private void showTwoClassify() {
        List<String> twoClassify = new ArrayList<>();
        for (CategorysTowBean tag : twoCalssifyList) {
            twoClassify.add(tag.getCategoryName());
        }
        new WheelDialog(this, twoClassify, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String str) {
                tvClassifyTag.setText(str);
                for (CategorysTowBean tag : twoCalssifyList) {
                    if (tag.getCategoryName().equals(str)) {
                        categoryId2 = tag.getCategoryId();
                        categoryName2 = tag.getCategoryName();
                    }
                }
            }
        }).showDialog();
    }

    /**
     * level is final because the callback uses it to pick the target list: "1" province, "2" city,
     * "3" district. parentId is the id of the chosen parent.
     */
    private void reqCityData(final String level, String parentId) {
        showLoad();
        Map<String,String> map = new HashMap<>();
        map.put("level", level);
        if (!TextUtils.isEmpty(parentId)) map.put("pid", parentId);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.GET_CITY, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                AreaBean areaBean = gson.fromJson(response.data, AreaBean.class);
                // A level whose response has a null or empty array leaves its cache empty and
                // opens no wheel. The next tap therefore requests it again.
                if (level.equals("1") && areaBean.getAreaArray() != null && areaBean.getAreaArray().size() > 0) {
                    provinceList.clear();
                    provinceList.addAll(areaBean.getAreaArray());
                    showProvince();
                } else if (level.equals("2") && areaBean.getAreaArray() != null && areaBean.getAreaArray().size() > 0) {
                    cityList.clear();
                    cityList.addAll(areaBean.getAreaArray());
                    showCity();
                } else if (level.equals("3") && areaBean.getAreaArray() != null && areaBean.getAreaArray().size() > 0) {
                    districtList.clear();
                    districtList.addAll(areaBean.getAreaArray());
                    showDistrict();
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

    /**
     * Selection matches by displayed name, and since the loop does not break, the last province
     * with that name supplies the id.
     */
    private void showProvince() {
        List<String> provinceNames = new ArrayList<>();
        for (AreaBean.AreaArrayBean provinceBean : provinceList) {
            provinceNames.add(provinceBean.getName());
        }
        new WheelDialog(this, provinceNames, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String str) {
                tvProvinces.setText(str);
                for (AreaBean.AreaArrayBean provinceBean : provinceList) {
                    if (provinceBean.getName().equals(str)) {
                        province = provinceBean.getId();
                        provinceName = provinceBean.getName();
                        // Changing the province invalidates the city and district, both their ids
                        // and their cached lists, so their wheels reload for the new province.
                        cityList.clear();
                        city = "";
                        cityName = "";
                        tvCity.setText("");
                        districtList.clear();
                        district = "";
                        districtName = "";
                        tvCounty.setText("");
                    }
                }
            }
        }).showDialog();
    }

    private void showCity() {
        List<String> cityNames = new ArrayList<>();
        for (AreaBean.AreaArrayBean cityBean : cityList) {
            cityNames.add(cityBean.getName());
        }
        new WheelDialog(this, cityNames, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String str) {
                tvCity.setText(str);
                for (AreaBean.AreaArrayBean cityBean : cityList) {
                    if (cityBean.getName().equals(str)) {
                        city = cityBean.getId();
                        cityName = cityBean.getName();
                        // A new city clears the district choice and its cache, so the district
                        // wheel is fetched again with this city as pid.
                        districtList.clear();
                        district = "";
                        districtName = "";
                        tvCounty.setText("");
                    }
                }
            }
        }).showDialog();
    }

    private void showDistrict() {
        List<String> districtNames = new ArrayList<>();
        for (AreaBean.AreaArrayBean districtBean : districtList) {
            districtNames.add(districtBean.getName());
        }
        new WheelDialog(this, districtNames, new WheelDialog.DialogOneClick() {
            @Override
            public void leftBtn(String str) {
                // The district is the last level, so nothing below it needs to be cleared.
                tvCounty.setText(str);
                for (AreaBean.AreaArrayBean districtBean : districtList) {
                    if (districtBean.getName().equals(str)) {
                        district = districtBean.getId();
                        districtName = districtBean.getName();
                    }
                }
            }
        }).showDialog();
    }

    private void openGalleryPick(final int id) {
        GalleryUtil galleryUtil = new GalleryUtil();
        // Configured for a single picked image; onSuccess reads only the first path.
        galleryUtil.init(BusinessesApplyActivity.this, false, 1, false, gallerylist, new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The URL is cleared before the upload starts, so the submit check rejects the
                // slot until reqUpLoadImg2 stores the new URL.
                if (id == R.id.iv_store_img) {
                    shopBookImgLoc = photoList.get(0);
                    shopBookImg = "";
                    reqUpLoadImg2(1, shopBookImgLoc);
                } else if (id == R.id.iv_license_img) {
                    businessLicenseImgLoc = photoList.get(0);
                    businessLicenseImg = "";
                    reqUpLoadImg2(2, businessLicenseImgLoc);
                } else if (id == R.id.iv_qt_img) {
                    qtImgLoc = photoList.get(0);
                    qtImg = "";
                    reqUpLoadImg2(3, qtImgLoc);
                } else if (id == R.id.iv_id_card_img) {
                    cardImgLoc = photoList.get(0);
                    cardImg = "";
                    reqUpLoadImg2(4, cardImgLoc);
                } else if (id == R.id.iv_hand_id_card_img) {
                    cardImg2Loc = photoList.get(0);
                    cardImg2 = "";
                    reqUpLoadImg2(5, cardImg2Loc);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {
                showToast("相册选择失败，请重新操作");
            }

            @Override
            public void onCancel() {

            }
        });
        galleryUtil.openGalleryPick();
    }

    /**
     * type selects the target slot: 1 shop front, 2 licence, 3 extra licence photo, 4 ID card, 5
     * hand-held ID card. The photo is compressed into one fixed file in the app image cache, and
     * that file is posted under the part name "file".
     */
    private void reqUpLoadImg2(final int type, String path) {
        showLoad();
        Map<String,File> files = new HashMap<>();
        String filePath = AppConfig.getAppCacheImgPath(this) + File.separator + "file.png";
        FileUtil.compressBitmap(path, filePath);
        File file = new File(filePath);
        files.put("file", file);
        httpRequest.post(mContext, AppApi.UPLOAD_IMG, null, files, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The response is a JSON string array, and only its first URL is used. A failed
                // upload leaves the slot's URL empty, so submit keeps asking for that photo.
                String[] urls = gson.fromJson(response.data, String[].class);
                if (type == 1) {
                    shopBookImg = urls[0];
                    GlideUtil.loadImg(shopBookImg, ivStoreImg);
                } else if (type == 2) {
                    businessLicenseImg = urls[0];
                    GlideUtil.loadImg(businessLicenseImg, ivLicenseImg);
                } else if (type == 3) {
                    qtImg = urls[0];
                    GlideUtil.loadImg(qtImg, ivQtImg);
                } else if (type == 4) {
                    cardImg = urls[0];
                    GlideUtil.loadImg(cardImg, ivIdCardImg);
                } else if (type == 5) {
                    cardImg2 = urls[0];
                    GlideUtil.loadImg(cardImg2, ivHandIdCardImg);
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

    private void reqApply() {
        Map<String,String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("categoryId2", categoryId2);
        map.put("categoryName", categoryName);
        map.put("categoryName2", categoryName2);
        map.put("shopName", shopName);
        map.put("province", province);
        map.put("cit", city);
        map.put("district", district);
        map.put("provinceName", provinceName);
        map.put("cityName", cityName);
        map.put("districtName", districtName);
        map.put("address", address);
        map.put("shopBookImg", shopBookImg);
        // The extra licence photo is added after a comma only when present, which matches the
        // split in initInfo.
        if (!TextUtils.isEmpty(qtImg)) {
            map.put("businessLicenseImg", businessLicenseImg + "," + qtImg);
        } else {
            map.put("businessLicenseImg", businessLicenseImg);
        }
        map.put("bossName", bossName);
        map.put("bossCall", bossCall);
        map.put("bossMobile", bossMobile);
        map.put("cardImg", cardImg);
        map.put("cardImg2", cardImg2);
        map.put("salesmanId", salesmanId);
        map.put("fRatio", fRatio);
        map.put("fRatioId", fRatioId);
        // location is known to be non-null here because onClick checks it before calling.
        map.put("latitude", "" + location.getLatitude());
        map.put("longitude", "" + location.getLongitude());
        addReqCommonParam(map);

        httpRequest.post(mContext, AppApi.STORE_APPLY, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                showToast("提交成功");
                closeLoad();
                Intent intent = new Intent(BusinessesApplyActivity.this, HomePageActivity.class);
                // CLEAR_TOP returns to an existing home activity instead of stacking a new one,
                // and this screen is then finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                isClick = true;
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
                isClick = true;
            }
        });
    }

    /**
     * Sends the trimmed phone read in onClick. On success the field is locked, so it cannot drift
     * from the verified value unless that lock is undone.
     */
    private void reqVerifySalesman() {
        showLoad();
        Map<String,String> map = new HashMap<>();
        map.put("salesmanId", salesmanId);
        addReqCommonParam(map);

        httpRequest.post(mContext, AppApi.SEARCH_SALESMAN, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                tvVerifyCg.setVisibility(View.VISIBLE);
                tvVerifyYwy.setVisibility(View.GONE);
                etSalesmanId.setEnabled(false);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
            }
        });
    }

    /**
     * 初始化定位
     */
    public void initLoc(){
        // The client is built on the application context. The listener below updates the same
        // title label and the shared location field.
        mLocationClient = new AMapLocationClient(MyApp.getInstance());
        option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);// 设置是否gps优先
        option.setHttpTimeOut(10000);// 设置网络请求超时时间
        option.setInterval(1 * 1000);// 设置定位间隔,单位毫秒
        option.setNeedAddress(true);// 设置是否需要显示地址信息
        option.setOnceLocation(true);// 获取一次定位结果：
        option.setOnceLocationLatest(false);// 设置是否等待设备wifi刷新
        // This protocol setter is static, so it is set on the option class rather than on this
        // option instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置定位协议
        option.setSensorEnable(false);// 设置是否使用传感器
        option.setWifiScan(true); // 设置是否开启wifi扫描
        option.setLocationCacheEnable(false);// 设置是否使用缓存定位
        mLocationClient.setLocationOption(option);

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // This listener keeps only the first fix; later results just refresh
                    // the title label. With once-location set, one result is expected per start.
                    if (location == null) {
                        location = aMapLocation;
                    }
                    tv_public_titleBar_right.setText("已定位");
                    tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    tv_public_titleBar_right.setText("手动定位");
                    tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.grey));
                    ToastUtil.showShort(MyApp.getInstance(), "定位失败");
                }
            }
        });
    }

    /**
     * 定位
     */
    public void startLocation(){
        // initLoc must run first, because mLocationClient is created there.
        mLocationClient.startLocation();
    }

    /**
     * 检查GPS是否打开
     *
     * @return
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen;
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested, so network-based location being enabled does not count
        // as open.
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * 跳转GPS设置
     */
    private void openGPSSettings() {
        // The dialog cannot be dismissed. Cancel finishes this screen, while Settings opens the
        // system location page with GPS_REQUEST_CODE, handled in onActivityResult.
        if (!checkGPSIsOpen()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.gpsNotifyMsg)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            })
                    .setPositiveButton(R.string.setting,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, GPS_REQUEST_CODE);
                                }
                            }).setCancelable(false).show();
        }
    }

    /**
     * Created lazily by startSingleLocation and destroyed in onDestroy.
     */
    private AMapLocationClient locationClientSingle = null;



    /**
     * Unlike the listener in initLoc, this one overwrites location on every fix. That includes
     * replacing coordinates that were pre-filled or picked on the map. A result without a fix
     * (non-zero error code) keeps them.
     */
    AMapLocationListener locationSingleListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                longitude = String.valueOf(aMapLocation.getLongitude());
                latitude = String.valueOf(aMapLocation.getLatitude());
                Log.d("TAG","longitude==== "+aMapLocation +"latitude" + aMapLocation+aMapLocation.getCity());
                    location = aMapLocation;
                tv_public_titleBar_right.setText("已定位");
                tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                tv_public_titleBar_right.setText("手动定位");
                tv_public_titleBar_right.setTextColor(getResources().getColor(R.color.grey));
                ToastUtil.showShort(MyApp.getInstance(), "定位失败");
            }
        }
    };

    private void startSingleLocation() {
        // The client is reused across calls, while the option object is rebuilt on each call.
        if (locationClientSingle == null) {
            //初始化定位
            locationClientSingle = new AMapLocationClient(this);
        }
        //设置定位参数
        AMapLocationClientOption optionSingle = new AMapLocationClientOption();
        //是否只定位一次
        optionSingle.setOnceLocation(true);
        //是否返回地址信息
        optionSingle.setNeedAddress(true);
        // The cache is off, so the result is a fresh fix rather than a stored one.
        optionSingle.setLocationCacheEnable(false);
        //设置定位参数
        locationClientSingle.setLocationOption(optionSingle);
        //设置定位回调监听
        locationClientSingle.setLocationListener(locationSingleListener);
        //开始定位
        locationClientSingle.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both clients are released here, each only if it was created.
        if (mLocationClient != null) mLocationClient.onDestroy();
        if (locationClientSingle != null) locationClientSingle.onDestroy();
    }
}
