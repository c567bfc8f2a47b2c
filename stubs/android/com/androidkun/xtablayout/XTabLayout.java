// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): hands on to the design library's TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The called members (newTab, addTab, setTabMode, setTabGravity, setOnTabSelectedListener,
 * setupWithViewPager, setTabsFromPagerAdapter, MODE_FIXED, MODE_SCROLLABLE, GRAVITY_FILL) and the nested Tab and
 * OnTabSelectedListener types are TabLayout's own, inherited.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
