/*
 * Hosts the four main tabs as fragments in one container, handles exit on a double back press, and
 * starts location and the update check once permissions are settled. onCreate builds the
 * fragments, registers with EventBus and then asks PermissionsUtil to check permissions. The
 * answer arrives on the main thread as a PermissionsBean event in eventBusMsg, which either starts
 * location and updataVersion or shows a settings dialog. onTabClicked keeps the fragments, the tab
 * buttons and currentTabIndex in step, with indexes 0 to 3 naming the same tab in both arrays, and
 * onDestroy undoes the EventBus registration.
 */
package com.bm.guake.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bm.guake.R;
import com.bm.guake.app.AppApi;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.bean.home.AppUpdataBean;
import com.bm.guake.dialog.AppUpdataDialog;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.net.BaseResponse;
import com.bm.guake.net.HttpRequest;
import com.bm.guake.net.ResultCallback;
import com.bm.guake.ui.activity.user.LoginActivity;
import com.bm.guake.ui.fragmet.home.HomeFragment;
import com.bm.guake.ui.fragmet.home.MyFragment;
import com.bm.guake.ui.fragmet.home.NearFragment;
import com.bm.guake.ui.fragmet.home.OrderFragment;
import com.bm.guake.util.AppUtil;
import com.bm.guake.util.GsonUtil;
import com.bm.guake.util.IntentUtil;
import com.bm.guake.util.LocationUtil;
import com.bm.guake.util.ToastUtil;
import com.bm.guake.util.permissions.PermissionsBean;
import com.bm.guake.util.permissions.PermissionsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by the first back press and cleared by mHandler two seconds later; a second press while
     * it is true ends the app.
     */
    private Boolean isExit = false;
    public HomePageActivity mContext;
    private Button[] mTabs;
    private Fragment[] fragments;
    /**
     * Tab chosen by the latest click. It is compared with currentTabIndex, which starts at 0 to
     * match the first fragment shown in initFragment.
     */
    private int index;
    private int currentTabIndex;
    private HomeFragment oneFragment;
    private NearFragment twoFragment;
    private OrderFragment threeFragment;
    private MyFragment fourFragment;
    CommonDialog permissionsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_homepage);
        initFragment();
        // Registration comes before the permission check so that a result posted during the check
        // can still reach eventBusMsg.
        EventBus.getDefault().register(this);
        PermissionsUtil.getInstance().check(this);
    }

    private void initFragment() {
        oneFragment = new HomeFragment();
        twoFragment = new NearFragment();
        threeFragment = new OrderFragment();
        fourFragment = new MyFragment();
        // 添加到集合
        fragments = new Fragment[]{oneFragment, twoFragment, threeFragment, fourFragment};
        // Fragments the system restored after a recreation give way to the new ones.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.rl_fragment)
                getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        // 添加显示第一个fragment
        getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment, oneFragment).show(oneFragment).commit();
        // The button order matches the fragments array, so one index selects both a tab button and
        // its fragment.
        mTabs = new Button[4];
        mTabs[0] = findViewById(R.id.btn_tab_main_one);
        mTabs[1] = findViewById(R.id.btn_tab_main_two);
        mTabs[2] = findViewById(R.id.btn_tab_main_three);
        mTabs[3] = findViewById(R.id.btn_tab_main_four);
        // select first tab
        mTabs[0].setSelected(true);
    }

    /**
     * 检测更新
     */
    private void updataVersion() {
        HttpRequest httpRequest = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("mobileType", "Android");
        params.put("mobileVersion", AppUtil.getSystemVersion());
        // The request carries the platform, OS version, device identifier and installed version
        // name; only the reply's version code is used.
        params.put("mobileIdentification", AppUtil.getIMEI(this));
        params.put("gkVersion", AppUtil.getVersionName(this));
        httpRequest.post(this, AppApi.VERSION, params, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                AppUpdataBean bean = GsonUtil.GsonToBean(baseResponse.data, AppUpdataBean.class);
                // An empty or null version code skips the comparison and shows nothing.
                if (!TextUtils.isEmpty(bean.getVersionCode())) {
                    // The code must be a decimal string, or parseInt throws. The dialog shows only
                    // when it is strictly greater than the installed code.
                    int versionCode = Integer.parseInt(bean.getVersionCode());
                    if (versionCode > AppUtil.getVersionCode(HomePageActivity.this)) {
                        AppUpdataDialog appUpdataDialog = new AppUpdataDialog(HomePageActivity.this, bean);
                        appUpdataDialog.showDialog();
                    }
                }

            }

            // A failed check is ignored.
            @Override
            public void failed(BaseResponse baseResponse) {

            }
        });
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tab_main_one:
                index = 0;
                break;
            case R.id.btn_tab_main_two:
                index = 1;
                break;
            case R.id.btn_tab_main_three:
                // Tabs 2 and 3 need AppUserInfoUtil.IS_LOGIN. Without it the login screen opens,
                // and the method returns before index, the fragments or the selected button
                // change.
                if (AppUserInfoUtil.IS_LOGIN) {
                    index = 2;
                } else {
                    IntentUtil.startActivity(this, LoginActivity.class, null);// 强制登陆
                    return;
                }
                break;
            case R.id.btn_tab_main_four:
                if (AppUserInfoUtil.IS_LOGIN) {
                    index = 3;
                } else {
                    IntentUtil.startActivity(this, LoginActivity.class, null);// 强制登陆
                    return;
                }
                break;
            default:
                break;
        }
        // Clicking the current tab again skips the transaction. A fragment is added to the
        // container the first time it is shown and afterwards only hidden and shown, so it is not
        // recreated on tab switches.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.rl_fragment, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The old button is cleared before the new one is selected, which keeps exactly one tab
        // selected even when both indexes are equal.
        mTabs[currentTabIndex].setSelected(false);
        // set current tab selected
        mTabs[index].setSelected(true);
        currentTabIndex = index;

        // setStatusBarColor exists from API 21, so older devices keep their default status bar.
        // Tab 3 gets R.color.state and every other tab gets white.
        if (Build.VERSION.SDK_INT >= 21) {
            if (currentTabIndex == 3) {
                Window window = getWindow();
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.state));
            } else {
                Window window = getWindow();
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, a press at 0 s shows the toast and queues a message for 2 s. A second press at
     * 1 s finishes the activity and exits, while a press at 3 s only shows the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showShort(this, getString(R.string.exit_back));
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            // System.exit ends the whole process after finish, not just this activity.
            System.exit(0);
        }
    }

    /**
     * The Handler is created while the activity is constructed, so it runs on the main thread's
     * looper and resets isExit there. Any message clears the flag.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(PermissionsBean permissionsBean) {
        // On a refusal, the dialog cannot be dismissed by the back key or by outside taps, so its
        // settings button is the way out.
        if (!permissionsBean.isIs_permissions()) {
            showPermissionsDialog();//权限被拒
        } else {
            // Location and the update check start only after a granted result, and they run again
            // on each granted event received.
            LocationUtil.getInstance().initLoc();
            LocationUtil.getInstance().startLocation();
            updataVersion();
        }
    }

    /**
     * 权限被拒弹框
     */
    private void showPermissionsDialog() {
        permissionsDialog = new CommonDialog(this, "请前往系统设置应用管理打开允许应用使用权限", "去设置", new CommonDialog.DialogOneClick() {
            @Override
            public void leftBtn() {
                permissionsDialog.closeDialog();
                goAppDetailSettingIntent(HomePageActivity.this);//跳至系统设置界面

            }
        });
        permissionsDialog.setCancel(false);//点击返回键不取消弹框
        permissionsDialog.setCanceledOnTouchOutside(false);//点击空白处不取消弹框
        permissionsDialog.showDialog();
    }

    /**
     * 跳至系统设置应用界面
     */
    public static void goAppDetailSettingIntent(Context mContext) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this method start the settings screen from any Context, not
        // only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the app's details page through the settings action with a package
        // URI; the else branch covers API 8 and below.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent resume and pause calls bracket the time this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so a destroyed activity
        // receives no more permission events.
        EventBus.getDefault().unregister(this);
    }
}
