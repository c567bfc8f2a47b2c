/*
 * An ExpandableListView that measures itself as tall as all its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.bm.guake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CommentExpandableListView extends ExpandableListView{
    
    public CommentExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentExpandableListView(Context context) {
        super(context);
    }
    
    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so the size is shifted right by two
        // to fit the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
