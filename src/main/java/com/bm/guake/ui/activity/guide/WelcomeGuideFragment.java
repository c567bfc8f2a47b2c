/*
 * Shows one page of the launch guide: its background is set from resID, and on the last page a
 * button appears that opens HomePageActivity and finishes the host activity. The page gets its
 * values through setWelcomeGuideFragment and not through fragment arguments.
 */
package com.bm.guake.ui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bm.guake.R;
import com.bm.guake.app.AppUserInfoUtil;
import com.bm.guake.ui.activity.home.HomePageActivity;

public class WelcomeGuideFragment extends Fragment {
    private int resID;
    private boolean isEnd;

    /**
     * Must be called before onCreateView runs, because onCreateView reads both values.
     */
    public void setWelcomeGuideFragment(int resID, boolean isEnd) {
        this.resID = resID;
        this.isEnd = isEnd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fg_welcome, null);
        // A resID of 0 leaves the layout's own background in place.
        if (resID != 0)
            v.setBackgroundResource(resID);
        if (isEnd) {
            Button tv_welcome = v.findViewById(R.id.tv_welcome);
            tv_welcome.setVisibility(View.VISIBLE);
            tv_welcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUserInfoUtil.getUser() != null) {
                        startActivity(new Intent(getActivity(), HomePageActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), HomePageActivity.class));
                    }
                    // Finishing the host activity keeps the guide out of the back stack once the
                    // home screen opens.
                    getActivity().finish();
                }
            });
        }
        return v;
    }
}
