/*
 * Fills itself with the ly_empty layout at full width and height, and passes taps on its no-data
 * image to a listener set through setEmptyLayoutListener.
 */
package com.bm.guake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.guake.R;

public class EmptyLayout extends LinearLayout {

	private final Context context;
	
	public static final int NETWORK_ERROR = 0;
	public static final int HIDE_LAYOUT = 1;
	public ImageView img;
	private boolean clickEnable = true;
	private EmptyLayoutListener emptyLayoutListener;

	public EmptyLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * May be set at any time after construction, because the click handler reads this field only
	 * when a tap happens.
	 */
	public void setEmptyLayoutListener(EmptyLayoutListener emptyLayoutListener) {
		this.emptyLayoutListener = emptyLayoutListener;
	}
	
	private void init() {
		View view = View.inflate(context, R.layout.ly_empty, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		img = view.findViewById(R.id.iv_no_data);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before a listener is set, or after it is set to null, do nothing.
				if (clickEnable){
					if(emptyLayoutListener!=null) {
						emptyLayoutListener.OnClick();
					}
				}
			}
		});

		addView(view);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Callback for a tap on the empty-state image.
	 */
	public interface EmptyLayoutListener {
		void OnClick();
	}

}
