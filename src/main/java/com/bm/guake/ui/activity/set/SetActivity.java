/*
 * Settings hub that connects the account screens. Most rows open their own activity, while the
 * cache row and the logout button first ask for confirmation in a dialog. The notification
 * checkbox restores its state from the "IS_NOTI" preference, then saves each change and registers
 * or deletes the push alias to match. The cache size label is filled when the screen opens and
 * filled again after each clear. The dialogs are kept in fields so that their anonymous button
 * callbacks can close them.
 */
package com.bm.guake.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.app.MyApp;
import com.bm.guake.dialog.CommonDialog;
import com.bm.guake.jpush.JPushUtil;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.bm.guake.ui.activity.my.AboutActivity;
import com.bm.guake.util.DataCleanManager;
import com.bm.guake.util.file.FileSharedUtil;

/**
 * 设置
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlUserInfo;
    private RelativeLayout rlBindPhone;
    private RelativeLayout rlLoginSet;
    private RelativeLayout rlLoginPsw;
    private RelativeLayout rlPayPsw;
    private RelativeLayout rlBindBank;
    private RelativeLayout rlHuancun;
    private TextView tvHuancunNum;
    private RelativeLayout rlGuanyu;
    /**
     * Its checked state is stored under the "IS_NOTI" key, and it decides whether a push alias is
     * registered.
     */
    private CheckBox cbMsgRemind;
    private Button btnTuichu;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_set);
        setTitle("设置");

        rlUserInfo = findViewById(R.id.rl_user_info);
        rlBindPhone = findViewById(R.id.rl_bind_phone);
        rlLoginSet = findViewById(R.id.rl_login_set);
        rlLoginPsw = findViewById(R.id.rl_login_psw);
        rlPayPsw = findViewById(R.id.rl_pay_psw);
        rlBindBank = findViewById(R.id.rl_bind_bank);
        rlHuancun = findViewById(R.id.rl_huancun);
        tvHuancunNum = findViewById(R.id.tv_huancun_num);
        rlGuanyu = findViewById(R.id.rl_guanyu);
        cbMsgRemind = findViewById(R.id.cb_msg_remind);
        btnTuichu = findViewById(R.id.btn_tuichu);

        rlUserInfo.setOnClickListener(this);
        rlBindPhone.setOnClickListener(this);
        rlLoginSet.setOnClickListener(this);
        rlLoginPsw.setOnClickListener(this);
        rlPayPsw.setOnClickListener(this);
        rlBindBank.setOnClickListener(this);
        rlHuancun.setOnClickListener(this);
        rlGuanyu.setOnClickListener(this);
        btnTuichu.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Fills the cache size label as soon as the screen opens.
        getCache();

        // Defaults to true when nothing has been saved yet. The cast works because this class only
        // ever writes a boolean to the key.
        cbMsgRemind.setChecked((boolean) FileSharedUtil.get(SetActivity.this, "IS_NOTI", true));
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // alias calls.
        cbMsgRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved first. When turned on, the user's phone becomes the push
                // alias, which needs a logged-in user.
                FileSharedUtil.put(SetActivity.this, "IS_NOTI", isChecked);
                if (isChecked) {
                    JPushUtil.setAlias(AppUserInfoUtil.getUser().getPhone());
                } else {
                    JPushUtil.deteleAlias();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rows open their screen directly. The cache row and the logout button go through a
        // confirmation dialog instead.
        switch (v.getId()) {
            case R.id.rl_user_info:
                startActivity(MyInfoActivity.class);
                break;
            case R.id.rl_bind_phone:
                startActivity(PhoneUpdataActivity.class);
                break;
            case R.id.rl_login_set:
                startActivity(LoginBindActivity.class);
                break;
            case R.id.rl_login_psw:
                startActivity(PswUpdataActivity.class);
                break;
            case R.id.rl_pay_psw:
                startActivity(PayPswUpdataActivity.class);
                break;
            case R.id.rl_bind_bank:
                startActivity(BankCardActivity.class);
                break;
            case R.id.rl_huancun:
                showClearCacheDialog();
                break;
            case R.id.rl_guanyu:
                startActivity(AboutActivity.class);
                break;
            case R.id.btn_tuichu:
                showEscDialog();
                break;
        }
    }

    /************************************公共方法*********************************************/

    private CommonDialog escDialog;

    /**
     * 退出dialog
     */
    private void showEscDialog() {
        // A new dialog is built on every tap and kept in escDialog so that its callbacks can reach
        // it. The left button cancels and the right button logs out.
        escDialog = new CommonDialog(this, "退出后不会删除任何历史记录，下次登录依然可以使用本账号", "取消", "退出登录",
                new CommonDialog.DialogTwoClick() {

                    @Override
                    public void leftBtn() {
                        escDialog.closeDialog();
                    }

                    @Override
                    public void rightBtn() {
                        // The dialog is closed before the activity is finished.
                        escDialog.closeDialog();
                        // Clearing the stored user and deleting the alias ends the session and
                        // stops pushes for this account.
                        AppUserInfoUtil.setUser(null);
                        JPushUtil.deteleAlias();
                        /***跳转首页***/
                        Intent intent = new Intent(SetActivity.this, HomePageActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every screen in the task, so the home
                        // page starts fresh.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
        escDialog.showDialog();
    }

    private CommonDialog cacheDialog;

    /**
     * 清除缓存dialog
     */
    private void showClearCacheDialog() {
        // Built the same way as the logout dialog, with the right button confirming the clear.
        cacheDialog = new CommonDialog(this, "确定清除应用缓存？", "取消", "确定",
                new CommonDialog.DialogTwoClick() {

                    @Override
                    public void leftBtn() {
                        cacheDialog.closeDialog();
                    }

                    @Override
                    public void rightBtn() {
                        cacheDialog.closeDialog();
                        // The cache is cleared through the application instance. getCache is then
                        // called again so the label shows the size after clearing.
                        DataCleanManager.clearAllCache(MyApp.getInstance());
                        getCache();
                    }
                });
        cacheDialog.showDialog();
    }

    /**
     * 获得缓存
     */
    private void getCache() {
        // If reading the size throws, the stack trace is printed and the label keeps its previous
        // text.
        try {
            tvHuancunNum.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
