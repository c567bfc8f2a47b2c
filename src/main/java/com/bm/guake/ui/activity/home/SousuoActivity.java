/*
 * Search screen with two fragments stacked in one container: search history and search results. A
 * search starts either when the user confirms the box with a keyword or when a HisSousuoBean
 * arrives on the EventBus. Either way the results fragment is shown and told to search, while
 * emptying the box brings the history back. Only typed searches are saved through SousuoSaveUtil.
 * EventBus registration runs from initData to onDestroy.
 */
package com.bm.guake.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.bean.home.HisSousuoBean;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.fragmet.home.SousuoDetailsFragment;
import com.bm.guake.ui.fragmet.home.SousuoHistoryFragment;
import com.bm.guake.util.SousuoSaveUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SousuoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private EditText etSousuo;
    private SousuoHistoryFragment historyFragment;
    private SousuoDetailsFragment detailsFragment;
    /**
     * Index 0 is the history fragment and index 1 the results fragment; every switch relies on
     * these positions.
     */
    private Fragment[] fragments;
    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_sousuo);
        setTitleBarVisibility(View.GONE);
        tvBack = findViewById(R.id.tv_back);
        etSousuo = findViewById(R.id.et_sousuo);
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The listeners set up here read fragments only when later input fires them, by which time
        // initFragment has filled the array.
        initSousuo();
        initFragment();
    }

    private void initFragment(){
        historyFragment = new SousuoHistoryFragment();
        detailsFragment = new SousuoDetailsFragment();
        fragments = new Fragment[]{
                historyFragment,
                detailsFragment,
        };
        // Fragments the system restored after a recreation give way to the new ones.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.rl_fragment)
                getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        // 初始化需要显示的fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_fragment, historyFragment)
                .add(R.id.rl_fragment, detailsFragment)
                .hide(detailsFragment)
                .show(historyFragment).commit();
    }
    private void initSousuo() {
        etSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // UNSPECIFIED is accepted along with SEARCH so that a plain enter key also
                // searches. The keyboard's search key brings no event; a hardware key searches on
                // its press alone, and its release is consumed too.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Whitespace-only input counts as empty; otherwise the untrimmed text is
                        // both searched and saved.
                        if (TextUtils.isEmpty(etSousuo.getText().toString().trim())) {
                            showToast("输入搜索关键字");
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.hide(fragments[0]);
                            transaction.show(fragments[1]).commit();//隐藏其他界面
                            detailsFragment.souSuo(etSousuo.getText().toString());
                            SousuoSaveUtil.save(etSousuo.getText().toString());
                        }
                    }
                    // Returning true for both accepted actions stops further handling by the
                    // editor, even when the box was empty.
                    return true;
                }
                return false;
            }
        });

        etSousuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit, but while text remains nothing changes, so the results stay
                // until the box is cleared.
                if (etSousuo.getText().toString().trim().length() == 0) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.hide(fragments[1]);
                    transaction.show(fragments[0]).commit();//隐藏其他界面
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(HisSousuoBean historyBean) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragments[0]);
        transaction.show(fragments[1]).commit();//隐藏其他界面
        detailsFragment.souSuo(historyBean.getName());
        etSousuo.setText(historyBean.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
