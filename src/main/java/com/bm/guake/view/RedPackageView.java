/*
 * Custom layout that inflates v_more_redpackage into itself in every constructor. initView must be
 * called afterwards to look up the image and start a shrink animation on it.
 */
package com.bm.guake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.guake.R;

public class RedPackageView extends RelativeLayout{
	
	private View view;
	private RelativeLayout rl;
	private ImageView ivDhRedpacket1;
	private Context context;
	
	public RedPackageView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this view as root attaches the inflated layout as its child and returns this
		// view, so later findViewById calls search inside it.
		view = LayoutInflater.from(context).inflate(R.layout.v_more_redpackage, RedPackageView.this);
		
	}

	public RedPackageView(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.v_more_redpackage, RedPackageView.this);
    }
	
	public RedPackageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle); 
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.v_more_redpackage, RedPackageView.this);
    }  
	
	/**
	 * Math.random is in [0, 1), so for a positive max the result runs from 0 to max - 1; for
	 * example, max 10 yields 0 to 9.
	 */
	public static int randomNum(int max) {
		return (int) (max * Math.random());
	}
	
	public void initView(int progressBarRedPacketStartLeftMargin) {
		rl = view.findViewById(R.id.rl);
		ivDhRedpacket1 = view.findViewById(R.id.iv_dh_redpacket1);
		AnimationSet animationSet = new AnimationSet(true);
		// Scales from full size to zero on both axes around the image's center over 1.5 seconds,
		// and fillAfter keeps it at zero size after the animation ends instead of snapping back.
		ScaleAnimation animation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(1500);
		animationSet.addAnimation(animation);
		animationSet.setFillAfter(true);
		ivDhRedpacket1.startAnimation(animationSet);
	}
}
