/*
 * Base class for fragments. onCreateView inflates a shared wrapper layout, asks the subclass for
 * its content layout and adds that content into the wrapper. It then sets the activity, HTTP
 * helper and Gson fields before running the subclass hooks initView and initData, in that order.
 * It also offers helpers that start activities with optional extras, add device fields to request
 * parameters, and show or close one reused loading dialog.
 */
package com.bm.guake.ui.fragmet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.app.MyApp;
import com.bm.guake.dialog.ProgressDialog;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.util.AppUtil;
import com.bm.guake.view.CustomToast;
import com.google.gson.Gson;

import java.util.Map;

public abstract class BaseFragment extends Fragment {

    public Activity mContext = null;
    private Toast toast = null;
    public HttpRequest httpRequest = null;
    public Gson gson = null;
    View view;
    int resource;
    private ProgressDialog dialog;

    /**
     * Implementations must call setLayoutView here. If they don't, resource stays 0 and the
     * inflate that follows fails.
     */
    public abstract void setLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ll_common_fragment = inflater.inflate(R.layout.fg_base, null);
        setLayout();
        // Because a root is passed and attaching is the default, inflate returns the fg_base
        // wrapper with the content inside it, so view is the wrapper and not the content alone.
        view = inflater.inflate(resource, (ViewGroup) ll_common_fragment);
        // These fields are null until this point, and they are set before initView and initData so
        // that both hooks can use them.
        mContext = getActivity();
        httpRequest = new HttpRequest();
        gson = new Gson();
        initView();
        initData();
        return view;
    }

    public void setLayoutView(int mResource) {
        resource = mResource;
    }

    /**
     * Returns the wrapper kept by onCreateView, which is null before onCreateView runs.
     */
    @Override
    public View getView() {
        return view;
    }

    public void showToast(String content) {
        CustomToast.showToast(MyApp.getInstance(), content);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }


    /**
     * mContext must already be set by onCreateView. A null bundle starts the activity with no
     * extras.
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 需要登录的接口传userId
     */
    public Map<String, String> addReqCommonParam(Map<String, String> params) {
        // userId is added only when a user is logged in. The device fields are added every time
        // and put into the caller's map, which is also returned.
        if (AppUserInfoUtil.getUser() != null) {
            params.put("userId", AppUserInfoUtil.getUser().getUserId());
        }
        params.put("mobileType", "Android");
        params.put("mobileVersion", AppUtil.getSystemVersion());
        params.put("mobileIdentification", AppUtil.getIMEI(getActivity()));
        params.put("gkVersion", AppUtil.getVersionName(getActivity()));
        params.put("toKen", "");
        return params;
    }

    /**
     * //显示加载数据条
     */
    public void showLoad() {
        // The dialog is created on the first call and reused after that. If it is already showing,
        // it is dismissed and shown again, so repeated calls leave a single dialog on screen.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity(), R.string.loading);
        }
        if (dialog.isShow()) dialog.dismiss();
        dialog.show();
    }

    public void showLoad(String loadingHint) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity(), R.string.loading);
        }
        if (dialog.isShow()) dialog.dismiss();
        dialog.setLoadHint(loadingHint);
        dialog.show();
    }

    /**
     * //关闭加载数据条
     */
    public void closeLoad() {
        // Does nothing when showLoad has never been called.
        if (dialog != null) dialog.dismiss();
    }
}
