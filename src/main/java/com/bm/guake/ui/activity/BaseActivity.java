/*
 * Provides a shared base for screens: onCreate sets a layout holding a title bar and a content
 * container, creates a request helper, a Gson instance and one reusable Intent, wires the title
 * bar, and then calls the subclass hooks initViews and initData in that order. Subclasses put
 * their own layout into the container through setContentLayout instead of replacing the whole
 * content view. The remaining helpers set the title text, launch other activities with optional
 * extras, add common request parameters, show one lazily created loading dialog, and report resume
 * and pause to Umeng analytics.
 */
package com.bm.guake.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.dialog.ProgressDialog;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.util.AppUtil;
import com.bm.guake.view.CustomToast;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {



    /**
     * Points at this activity once onCreate has run and is null before that.
     */
    public BaseActivity mContext = null;

    public RelativeLayout rl_public_titleBar = null;
    public LinearLayout ll_public_titleBar_finish = null;
    public ImageView iv_public_titleBar_left = null;
    public TextView tv_public_titleBar_finish = null;
    public TextView tv_public_titleBar_title = null;
    public LinearLayout ll_public_titleBar_right = null;
    public ImageView iv_public_titleBar_right = null;
    public TextView tv_public_titleBar_right = null;
    private LinearLayout ll_base_content = null;

    /**
     * Created in onCreate, so subclasses can use these in initViews and initData.
     */
    public HttpRequest httpRequest = null;
    public Gson gson = null;
    public Intent mIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_base);
        mContext = this;
        httpRequest = new HttpRequest();
        gson = new Gson();
        mIntent = new Intent();
        // setupView must come before the two hooks, because subclasses may use the title bar
        // fields or setContentLayout, and those stay null until the views are found.
        setupView();
        initViews();
        initData();
    }

    private void setupView() {
        rl_public_titleBar = findViewById(R.id.rl_public_titleBar);
        ll_public_titleBar_finish = findViewById(R.id.ll_public_titleBar_finish);
        tv_public_titleBar_finish = findViewById(R.id.tv_public_titleBar_finish);
        // The back area starts visible on every screen; a subclass hides it with
        // setBackGone_NoEnabled.
        ll_public_titleBar_finish.setVisibility(View.VISIBLE);
        iv_public_titleBar_left = findViewById(R.id.iv_public_titleBar_left);
        tv_public_titleBar_title = findViewById(R.id.tv_public_titleBar_title);
        ll_public_titleBar_right = findViewById(R.id.ll_public_titleBar_right);
        iv_public_titleBar_right = findViewById(R.id.iv_public_titleBar_right);
        tv_public_titleBar_right = findViewById(R.id.tv_public_titleBar_right);
        ll_base_content = findViewById(R.id.ll_base_content);
        // Tapping the back area closes only this activity, through finish.
        ll_public_titleBar_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Removes whatever the container held before, so calling this twice leaves only the second
     * layout on screen.
     */
    public void setContentLayout(int res) {
        ll_base_content.removeAllViews();
        View.inflate(this, res, ll_base_content);
        // Inflating into the container skips setContentView, which would normally make this
        // callback, so it is called by hand.
        onContentChanged();
    }


    public abstract void initViews();

    public abstract void initData();

    public void setTitle(String text) {
        tv_public_titleBar_title.setText(text);
    }

    public void setTitle(int titleId) {
        tv_public_titleBar_title.setText(titleId);
    }


    /**
     * Returns the title text shown now, or an empty string if none has been set.
     */
    public String getTitleText() {
        return tv_public_titleBar_title.getText().toString();
    }

    /**
     * 设置title栏是否显示
     *
     * @param visibility
     */
    public void setTitleBarVisibility(int visibility) {
        rl_public_titleBar.setVisibility(visibility);
    }

    /**
     * The back area is disabled as well as hidden, so it can no longer take the click that calls
     * finish.
     */
    public void setBackGone_NoEnabled() {
        ll_public_titleBar_finish.setVisibility(View.GONE);
        ll_public_titleBar_finish.setEnabled(false);
    }

    public void showToast(String message) {
        CustomToast.showToast(this, message);
    }


    /**
     * With a null bundle, the launched activity gets no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * mIntent is one Intent created in onCreate and reused by every call. Its target class and
     * extras are set again each time, and these methods need onCreate to have run.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        mIntent.setClass(this.mContext, cls);
        // Clears the extras left by an earlier launch. For example, a call with a bundle holding
        // an id, then a call with null, would otherwise send that id to the second activity too.
        mIntent.replaceExtras((Bundle) null);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
    }

    /**
     * Uses the same shared mIntent as startActivity, with the same clearing of extras, but
     * delivers the result under requestCode.
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        mIntent.setClass(this.mContext, cls);
        mIntent.replaceExtras((Bundle) null);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivityForResult(mIntent, requestCode);
    }


    /**
     * Changes and returns the same map, so existing keys with these names are overwritten. userId
     * is added only while a user is logged in, and a null map throws on the first put.
     */
    public Map<String, String> addReqCommonParam(Map<String, String> urlParams) {
        if (AppUserInfoUtil.getUser() != null) {
            urlParams.put("userId", AppUserInfoUtil.getUser().getUserId());
        }
        urlParams.put("mobileType", "Android");
        urlParams.put("mobileVersion", AppUtil.getSystemVersion());
        urlParams.put("mobileIdentification", AppUtil.getIMEI(this));
        urlParams.put("gkVersion", AppUtil.getVersionName(this));
        urlParams.put("toKen", "");
        return urlParams;
    }


    /**
     * One dialog per activity, created on the first showLoad and reused after that.
     */
    private ProgressDialog dialog;

    public void showLoad() {
        if (dialog == null)
            dialog = new ProgressDialog(this, R.string.loading);
        // A dialog that reports it is showing is dismissed first, so the new hint is applied
        // before it is shown again.
        if (dialog.isShow())
            dialog.dismiss();
        dialog.setLoadHint(getString(R.string.loading));
        dialog.show();
    }

    public void showLoad(String loadHint) {
        if (dialog == null)
            dialog = new ProgressDialog(this, R.string.loading);
        if (dialog.isShow())
            dialog.dismiss();
        dialog.setLoadHint(loadHint);
        dialog.show();
    }


    /**
     * Does nothing if showLoad has never created the dialog.
     */
    public void closeLoad() {
        if (dialog != null)
            dialog.dismiss();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics session covers only the time this screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
