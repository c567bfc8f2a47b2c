/*
 * Collects feedback text plus up to three gallery images and submits them in two chained requests.
 * When images are chosen, reqUpLoadImg compresses them into cache files and uploads them, and its
 * success handler calls reqUpdata with the returned URLs. Without images, reqUpdata is called
 * directly. gallerylist holds the chosen paths, and gridViewList is the same list plus an
 * empty-string entry while fewer than three are chosen. isClick blocks a second submit until one
 * of the request callbacks resets it.
 */
package com.bm.guake.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppConfig;
import com.bm.guake.app.MyApp;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.my.AddFeedbackImgAdapter;
import com.bm.guake.util.file.FileUtil;
import com.bm.guake.view.MyGridView;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.utils.GalleryUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private TextView tvLength;
    private MyGridView myGridviewImg;
    private Button btnTj;

    private AddFeedbackImgAdapter adapter;
    /**
     * Local paths of the chosen images; a non-empty list is what sends a submit through the upload
     * step.
     */
    private List<String> gallerylist = new ArrayList<>();
    /**
     * Data shown in the grid: gallerylist's paths plus a trailing "" when there is room for more,
     * so it is never empty.
     */
    private List<String> gridViewList = new ArrayList<>();
    /**
     * URLs returned by the upload request, sent as the feedbackImgs field.
     */
    private List<String> urlList = new ArrayList<>();

    private String feedbackContent;
    /**
     * Submit guard: set false when a request chain starts and back to true in each success or
     * failure callback, so taps in between are ignored.
     */
    private boolean isClick = true;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_feedback_add);
        setTitle("提交意见建议");

        etContent = findViewById(R.id.et_content);
        tvLength = findViewById(R.id.tv_length);
        myGridviewImg = findViewById(R.id.my_gridview_img);
        btnTj = findViewById(R.id.btn_tj);

        btnTj.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Seeds the grid with one empty entry so there is a cell to tap before any image is
        // chosen.
        gridViewList.add("");
        addImg();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tj://提交
                // Saved in a field because reqUpdata may run later, from the upload callback, and
                // reads it there.
                feedbackContent = etContent.getText().toString();
                // Empty text stops here, before the guard is taken, so the user can correct it and
                // tap again.
                if (TextUtils.isEmpty(feedbackContent)) {
                    showToast("输入建议内容");
                    return;
                }
                if (isClick) {
                    isClick = false;
                    showLoad();
                    if (gallerylist.size() > 0) {//有选择的图片
                        reqUpLoadImg();
                    } else {
                        reqUpdata();//没图片
                    }
                }
                break;
        }
    }

    private void openGalleryPick() {
        GalleryUtil util = new GalleryUtil();
        util.init(this, true, 3, false,
                gallerylist, new IHandlerCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<String> photoList) {
                        // Both lists are rebuilt from the picker result rather than appended to,
                        // so the new selection replaces the old one.
                        gridViewList.clear();
                        gallerylist.clear();
                        gallerylist.addAll(photoList);
                        if (photoList != null && photoList.size() != 0) {
                            // Worked cases: two photos give [p1, p2, ""], three give [p1, p2, p3]
                            // with no empty entry, and an empty result gives [""].
                            if (photoList.size() > 0 && photoList.size() < 3) {
                                gridViewList.addAll(photoList);
                                gridViewList.add("");
                            } else {
                                gridViewList.addAll(photoList);
                            }
                        } else {
                            gridViewList.add("");
                        }
                        // The grid gets a new adapter built from the rebuilt gridViewList.
                        addImg();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError() {
                        showToast("相册选择失败，请重新操作");
                    }
                });
        util.openGalleryPick();
    }

    private void addImg() {
        // A new adapter is created on each call, and tapping any cell, image or empty entry,
        // reopens the picker.
        adapter = new AddFeedbackImgAdapter(this, gridViewList, R.layout.item_evaluate_img);
        myGridviewImg.setAdapter(adapter);
        myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openGalleryPick();
            }
        });
    }

    private void reqUpLoadImg() {
        Map<String, File> files = new HashMap<String, File>();
        // One image is sent under the part name "file" as file.png. Several are sent as "0.png",
        // "1.png" and so on, using the index for both the part name and the cache file name.
        if (gallerylist.size() == 1) {
            for (int p = 0; p < gallerylist.size(); p++) {
                String filepath = AppConfig.getAppCacheImgPath(FeedbackAddActivity.this) +
                        File.separator + "file.png";
                // Each image is compressed into the cache path first, and that file, not the
                // original, is uploaded; the fixed names mean each submit overwrites the previous
                // ones.
                FileUtil.compressBitmap(gallerylist.get(p), filepath);
                files.put("file", new File(filepath));
            }
        } else {
            for (int i = 0; i < gallerylist.size(); i++) {
                String filepath = AppConfig.getAppCacheImgPath(MyApp.getInstance()) +
                        File.separator + i + ".png";
                FileUtil.compressBitmap(gallerylist.get(i), filepath);
                files.put(i + ".png", new File(filepath));
            }
        }
        httpRequest.post(mContext, AppApi.UPLOAD_IMG, null, files, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The response data is read as a JSON array of strings and replaces urlList before
                // the feedback request is chained.
                String[] urls = gson.fromJson(response.data, String[].class);
                urlList.clear();
                urlList.addAll(Arrays.asList(urls));
                reqUpdata();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.errMsg);
                closeLoad();
                isClick = true;
            }
        });
    }

    private void reqUpdata() {
        Map<String, String> map = new HashMap<>();
        // The URL list is sent as a JSON array string; with no upload it serialises as an empty
        // array.
        map.put("feedbackImgs", gson.toJson(urlList));
        map.put("feedbackContent", feedbackContent);
        addReqCommonParam(map);
        httpRequest.post(mContext, AppApi.ADD_FEEDBACK, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                showToast("提交成功");
                closeLoad();
                Intent intent = new Intent(FeedbackAddActivity.this, FeedbackActivity.class);
                // CLEAR_TOP with NEW_TASK brings the feedback list activity forward and drops
                // activities above it; finish then closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
}
