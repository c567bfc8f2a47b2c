package com.bm.guake.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same behaviour as MyScrollView; ScrollChangedScrollView.ScrollViewListener is the inherited
 * MyScrollView.ScrollViewListener.
 */
public class ScrollChangedScrollView extends MyScrollView {

    public ScrollChangedScrollView(Context context) {
        super(context);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
