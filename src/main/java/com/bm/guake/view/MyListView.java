/*
 * A ListView that measures to the combined height of all its items, so that a parent scroll view
 * does the scrolling.
 */
package com.bm.guake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义listview
 */
public class MyListView extends ListView {
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyListView(Context context) {
        super(context);
    }
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
	
	@Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// 设置不需要滚动  
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
	    // Only the height spec is replaced and the width spec passes through unchanged; the size
	    // is shifted right two bits because the spec's top two bits hold the mode.
	    super.onMeasure(widthMeasureSpec, expandSpec); 
    }  
}
