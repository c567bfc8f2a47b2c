/*
 * Shows saved search terms as tags and sends a tapped term out as a HisSousuoBean on the default
 * EventBus, so whichever subscriber handles that type can act on it. The tags are read again from
 * SousuoSaveUtil in initData and each time the fragment is hidden or shown.
 */
package com.bm.guake.ui.fragmet.home;

import android.view.View;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.bm.guake.R;
import com.bm.guake.bean.home.HisSousuoBean;
import com.bm.guake.ui.fragmet.BaseFragment;
import com.bm.guake.util.SousuoSaveUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SousuoHistoryFragment extends BaseFragment implements View.OnClickListener {

    private TagContainerLayout tagContainer;

    @Override
    public void setLayout() {
        setLayoutView(R.layout.fg_sousuo_history);
    }

    @Override
    public void initView() {
        tagContainer = getView().findViewById(R.id.tag_container);

        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                HisSousuoBean hisSousuoBean=new HisSousuoBean();
                hisSousuoBean.setName(text);
                EventBus.getDefault().post(hisSousuoBean);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void initData() {
        List<String> tags=SousuoSaveUtil.get();
        tagContainer.setTags(tags);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, so terms saved while the fragment was hidden appear
        // when it is shown again.
        initData();

    }
}
