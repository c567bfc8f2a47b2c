/*
 * Lists every top-level category from the shared ClassifyUtil.allList and passes the caller's
 * coordinates on to the search screen and to the list adapter. initViews binds the back and search
 * buttons first; initData then reads the coordinates from the launching intent's extras and builds
 * the list, so the coordinates reach the adapter only once initData has run.
 */
package com.bm.guake.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.R;
import com.bm.guake.ui.activity.BaseActivity;
import com.bm.guake.ui.adapter.home.ClassifyAdapter;
import com.bm.guake.util.ClassifyUtil;

public class ClassifyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tvSousuo;
    private ListView listview;
    private String latitudeApp;
    private String longitudeApp;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_classify);
        setTitleBarVisibility(View.GONE);
        tvBack = findViewById(R.id.tv_back);
        tvSousuo = findViewById(R.id.tv_sousuo);
        listview = findViewById(R.id.listview);
        tvBack.setOnClickListener(this);
        tvSousuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_sousuo:
                // The search screen receives the same coordinate strings this screen was started
                // with, under the same keys.
                Bundle bundle = new Bundle();
                bundle.putString("latitudeApp", latitudeApp);
                bundle.putString("longitudeApp", longitudeApp);
                startActivity(SousuoActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initData() {
        latitudeApp = getIntent().getExtras().getString("latitudeApp");
        longitudeApp = getIntent().getExtras().getString("longitudeApp");
        initClassify();
    }

    private void initClassify() {
        ClassifyAdapter adapter = new ClassifyAdapter(this, ClassifyUtil.allList, R.layout.item_classify);
        listview.setAdapter(adapter);
        // The coordinates are written into the adapter's public fields after it is attached, and
        // nothing else in this class updates them later.
        adapter.latitudeApp = latitudeApp;
        adapter.longitudeApp = longitudeApp;
    }
}
