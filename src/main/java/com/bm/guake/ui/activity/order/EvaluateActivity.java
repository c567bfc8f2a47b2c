/*
 * Runs the order-review screen, where a user gives a 1 to 5 star score, optional text and up to
 * four photos, then submits them. initData reads the shop and order ids, puts one empty "add" cell
 * in the photo grid and selects five stars. Submitting with photos first compresses and uploads
 * them, and only the upload's success goes on to post the comment with the returned URLs. Without
 * photos the comment is posted at once. On success the screen returns home, opens the order
 * details, broadcasts a refresh event and closes.
 */
package com.bm.guake.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppConfig;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.adapter.order.AddEvaluateImgAdapter;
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

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
	private Button btnEvaluate;
	private EditText etEvaluateContent;
	private MyGridView myGridviewImg;

	private AddEvaluateImgAdapter adapter;

	/**
	 * gallerylist holds the picked local paths. gridViewList is what the grid shows, with ""
	 * marking the add cell. urlList holds the server URLs that reqUpdata sends; it stays empty
	 * when no photos were uploaded.
	 */
	private List<String> gallerylist = new ArrayList<String>();
	private List<String> gridViewList = new ArrayList<String>();
	private List<String> urlList = new ArrayList<String>();

	private String shopId, orderId, commentContent;
	/**
	 * 0 means no rating, and submitting at 0 is refused. initData starts it at 5.
	 */
	private int starLevel = 0;

	private boolean isClick = true;

	@Override
	public void initViews() {
		setContentLayout(R.layout.ac_evaluate);
		setTitle("评价");

		ivStar1 = findViewById(R.id.iv_star_1);
		ivStar2 = findViewById(R.id.iv_star_2);
		ivStar3 = findViewById(R.id.iv_star_3);
		ivStar4 = findViewById(R.id.iv_star_4);
		ivStar5 = findViewById(R.id.iv_star_5);
		etEvaluateContent = findViewById(R.id.et_evaluate_content);
		btnEvaluate = findViewById(R.id.btn_evaluate);
		myGridviewImg = findViewById(R.id.my_gridview_img);

		btnEvaluate.setOnClickListener(this);
		ivStar1.setOnClickListener(this);
		ivStar2.setOnClickListener(this);
		ivStar3.setOnClickListener(this);
		ivStar4.setOnClickListener(this);
		ivStar5.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The launching intent must carry extras. getExtras() returns null otherwise, and this
		// line throws.
		shopId = getIntent().getExtras().getString("shopId");
		orderId = getIntent().getExtras().getString("orderId");
		// The empty string renders as the add-photo cell, so the grid shows one tappable cell
		// before anything is picked.
		gridViewList.add("");
		addImg();
		// Going through performClick runs onClick, so starLevel becomes 5 and the stars are drawn
		// in one step.
		ivStar5.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_star_1:
			// Only star 1 toggles. Tapping it again at level 1 clears the rating to 0, which
			// submit then rejects. The other stars just set their level.
			if (starLevel == 1) {
				starLevel = 0;
				setStart(starLevel);
			} else {
				starLevel = 1;
				setStart(starLevel);
			}
			break;
		case R.id.iv_star_2:
			starLevel = 2;
			setStart(starLevel);
			break;
		case R.id.iv_star_3:
			starLevel = 3;
			setStart(starLevel);
			break;
		case R.id.iv_star_4:
			starLevel = 4;
			setStart(starLevel);
			break;
		case R.id.iv_star_5:
			starLevel = 5;
			setStart(starLevel);
			break;
		case R.id.btn_evaluate:
			commentContent = etEvaluateContent.getText().toString();

			if (starLevel == 0) {
				showToast("评价最少一星");
				return;
			}
			// isClick blocks a second submit while requests are in flight; the upload's failure and
			// the comment request's answer set it back to true.
			if (isClick) {
				isClick = false;
				showLoad();
				// With photos the comment request is chained from the upload's success callback,
				// so the comment never goes out without its image URLs.
				if (gallerylist.size() > 0) {
					reqUpLoadImg();
				} else {
					reqUpdata();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all five stars to off, then lights the first `start` of them. Any value outside 1..5,
	 * such as 0, leaves every star off.
	 */
	private void setStart(int start) {
		ivStar1.setImageResource(R.mipmap.ic_home_star_off);
		ivStar2.setImageResource(R.mipmap.ic_home_star_off);
		ivStar3.setImageResource(R.mipmap.ic_home_star_off);
		ivStar4.setImageResource(R.mipmap.ic_home_star_off);
		ivStar5.setImageResource(R.mipmap.ic_home_star_off);
		if (start == 1) {
			ivStar1.setImageResource(R.mipmap.ic_home_star);
		} else if (start == 2) {
			ivStar1.setImageResource(R.mipmap.ic_home_star);
			ivStar2.setImageResource(R.mipmap.ic_home_star);
		} else if (start == 3) {
			ivStar1.setImageResource(R.mipmap.ic_home_star);
			ivStar2.setImageResource(R.mipmap.ic_home_star);
			ivStar3.setImageResource(R.mipmap.ic_home_star);
		} else if (start == 4) {
			ivStar1.setImageResource(R.mipmap.ic_home_star);
			ivStar2.setImageResource(R.mipmap.ic_home_star);
			ivStar3.setImageResource(R.mipmap.ic_home_star);
			ivStar4.setImageResource(R.mipmap.ic_home_star);
		} else if (start == 5) {
			ivStar1.setImageResource(R.mipmap.ic_home_star);
			ivStar2.setImageResource(R.mipmap.ic_home_star);
			ivStar3.setImageResource(R.mipmap.ic_home_star);
			ivStar4.setImageResource(R.mipmap.ic_home_star);
			ivStar5.setImageResource(R.mipmap.ic_home_star);
		}

	}

	/**
	 * 选择图片
	 */
	private void openGalleryPick() {
		GalleryUtil galleryUtil = new GalleryUtil();
		// gallerylist is passed in with the callbacks, and onSuccess below replaces its contents
		// with the new selection.
		galleryUtil.init(EvaluateActivity.this, true, 4, false, gallerylist,
				new IHandlerCallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(List<String> photoList) {
						// 上传图片参数
						gridViewList.clear();
						gallerylist.clear();
						gallerylist.addAll(photoList);
						if (photoList != null && photoList.size() != 0) {
							if ((photoList.size() > 0) && (photoList.size() < 4)) {
								gridViewList.addAll(photoList);
								gridViewList.add("");
							} else {
								gridViewList.addAll(photoList);
							}
						} else {
							gridViewList.add("");
						}

						// A fresh adapter is built over the rebuilt list rather than refreshing
						// the old one.
						addImg();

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

	private void addImg() {
		adapter = new AddEvaluateImgAdapter(EvaluateActivity.this, gridViewList,
				R.layout.item_evaluate_img);
		myGridviewImg.setAdapter(adapter);
		// Every cell, photo or placeholder, reopens the picker with the current selection.
		myGridviewImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openGalleryPick();
			}
		});
	}

	private void reqUpLoadImg() {
		Map<String, File> files = new HashMap<String, File>();
		// A single photo is sent under the key "file". Several are keyed by index, so 3 photos
		// give 0.png, 1.png and 2.png. The compressed copies reuse these fixed names in the cache
		// folder, so each submit overwrites the last.
		if (gallerylist.size() == 1) {
			for (int i = 0; i < gallerylist.size(); i++) {
				String path = AppConfig.getAppCacheImgPath(this)
						+ File.separator + "file.png";
				FileUtil.compressBitmap(gallerylist.get(i), path);
				files.put("file", new File(path));
			}
		} else {
			for (int i = 0; i < gallerylist.size(); i++) {
				String path = AppConfig.getAppCacheImgPath(this)
						+ File.separator + i + ".png";
				FileUtil.compressBitmap(gallerylist.get(i), path);
				files.put(i + ".png", new File(path));
			}
		}

		httpRequest.post(mContext, AppApi.UPLOAD_IMG, null, files,
				new ResultCallback() {

					@Override
					public void success(BaseResponse response) {
						// response.data is read as a JSON array of URL strings. urlList is
						// replaced rather than appended to, so a later resubmit does not repeat
						// URLs.
						String[] urls = gson.fromJson(response.data,
								String[].class);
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
		Map<String, String> params = new HashMap<String, String>();
		// The URLs are sent as JSON array text, which is "[]" when nothing was uploaded.
		params.put("commentImgs", gson.toJson(urlList));
		params.put("commentContent", commentContent);
		params.put("orderId", orderId);
		params.put("shopId", shopId);
		params.put("score", starLevel + "");
		addReqCommonParam(params);

		httpRequest.post(mContext, AppApi.ADD_COMMENT, params,
				new ResultCallback() {

					@Override
					public void success(BaseResponse response) {
						showToast("提交成功");
						Intent intent = new Intent(EvaluateActivity.this,
								HomePageActivity.class);
						// CLEAR_TOP closes any activities above an existing home screen. The
						// details screen opened next then sits directly on top of home.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderId);
						startActivity(OrderCompleteDetailsActivity.class,
								bundle);
						// Subscribers listening for this string event can reload their order
						// lists, since this review has been stored.
						EventBus.getDefault().post("REFER_ORDER_LIST");
						closeLoad();
						isClick = true;
						EvaluateActivity.this.finish();
					}

					@Override
					public void failed(BaseResponse response) {
						// Loading is dismissed and isClick is reset so the user can submit again.
						// A retry with photos uploads them again before posting.
						showToast(response.errMsg);
						closeLoad();
						isClick = true;
					}
				});
	}

}
