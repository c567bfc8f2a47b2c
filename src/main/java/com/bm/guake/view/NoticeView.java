/*
 * Rotating notice board: setData copies the items, pads them to whole pages and shows the first
 * page, then a Handler loop calls refreshData every 3 seconds. Each refresh builds a vertical
 * column of pageNum rows for the current page, adds it to a ViewFlipper with slide animations and
 * flips to it. setData and refreshData share currentPage, pageNum and totalPageNo, and currentPage
 * wraps back to 1 after the last page. stopNotice removes every pending message, which ends the
 * loop.
 */
package com.bm.guake.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bm.guake.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义滚动公告控件
 */
public class NoticeView extends RelativeLayout {
	private final static int NOTICE_AUTO_CYCLE_START = 100;
	private Context mContext;
	private ViewFlipper viewFlipper;
	
	public interface OnItemClickListener {
		public void onItemClick(NoticeData data, int index);
	}
	
	OnItemClickListener onItemClickListener;
	private List<NoticeData> list;
	
	private int totalPageNo = 0;
	private int pageNum = 0;
	/**
	 * One-based page counter; refreshData moves it forward after showing a page.
	 */
	private int currentPage = 1;
	
	public NoticeView(Context context) {
		this(context, null);
	}
	
	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	/**
	 * Each handled message refreshes the view and then posts itself again 3000 ms later, so one
	 * message keeps the cycle running until stopNotice clears the queue.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == NOTICE_AUTO_CYCLE_START) {
				refreshData();
				mHandler.sendEmptyMessageDelayed(NOTICE_AUTO_CYCLE_START, 3000);
			}
		}
	};

	public void startNotice() {
		// Clearing the queue first keeps a repeated call from running two cycles at once.
		stopNotice();
		mHandler.sendEmptyMessageDelayed(NOTICE_AUTO_CYCLE_START, 3000);
	}

	public void stopNotice() {
		mHandler.removeCallbacksAndMessages(null);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	private void init() {
	    viewFlipper = new ViewFlipper(mContext);
		LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewFlipper.setLayoutParams(viewParam);
		addView(viewFlipper);
		list = new ArrayList<NoticeData>();
	}
	
	private int textSize = 15;
	LinearLayout ll_notice;
	
	public void setTextSize(int textSize) {
	    this.textSize = textSize;
	}
	
	private void refreshData() {
	    ll_notice = new LinearLayout(mContext);
	    ll_notice.setOrientation(LinearLayout.VERTICAL);
	    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    ll_notice.setLayoutParams(layoutParams);
	    ll_notice.removeAllViews();
	    // Example with pageNum 2 and 6 items (3 pages): page 2 shows indices 2 and 3; after page
	    // 3, currentPage becomes 4, is reset to 1 here, and indices 0 and 1 are shown again.
	    for (int i = 0; i < pageNum; i++) {
            if (currentPage > totalPageNo) {
                currentPage = 1;
            }
            final int finalIndex = i + (pageNum * (currentPage - 1));
            final NoticeData noticeData = list.get(finalIndex);
            View view = LayoutInflater.from(mContext).inflate(R.layout.l_notice, null);
            LinearLayout ll_notice_main = view.findViewById(R.id.ll_notice_main);
            TextView tv_notice_state = view.findViewById(R.id.tv_notice_state);
            TextView tv_notice_content = view.findViewById(R.id.tv_notice_content);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Only rows after the first get an 8 dp gap above them.
            if (i != 0) {
                lp.topMargin = dip2px(8);
            }
            ll_notice_main.setLayoutParams(lp);
            tv_notice_content.setText(noticeData.getContent());
            ll_notice_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finalIndex is the position in the padded list, so a tap on a padding row is
                    // reported too.
                    onItemClickListener.onItemClick(noticeData, finalIndex);
                }
            });
            ll_notice.addView(ll_notice_main);
        }
		// Removing the oldest child before adding keeps the flipper at two pages at most, the one
		// leaving and the new one.
		if (viewFlipper.getChildCount() > 1) {
			viewFlipper.removeViewAt(0);
		}
		viewFlipper.addView(ll_notice);
		viewFlipper.setInAnimation(mContext, R.anim.notice_in);
		viewFlipper.setOutAnimation(mContext, R.anim.notice_out);
		// showNext moves to the page just added and runs the out and in animations set just above.
		viewFlipper.showNext();
		currentPage ++;
	}
	
	public void setData(List<NoticeData> data, int pageSize) {
		if (data == null) {
			return;
		}
		// Null or empty data leaves the current list, page counts and running cycle as they were.
		if (data.size() == 0) {
			return;
		}
		this.list.clear();
		this.list.addAll(data);
		this.pageNum = pageSize;
		// A pageSize of 0 throws ArithmeticException at this modulo.
		if (list.size() % pageSize != 0) {
			// pad with empty items until the list fills whole pages
			for (int i = 0; i < list.size() % pageSize; i++) {
				NoticeData nullData = new NoticeData("");
				list.add(nullData);
			}
		}
		// Example: 5 items with pageSize 2 are padded to 6, which gives 3 pages.
		totalPageNo = list.size() / pageSize;
		// The first page appears at once, and startNotice schedules the next flip 3 seconds later.
		refreshData();
		startNotice();
	}
	
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example 5 dp at density
		// 1.5 gives 7.5, plus 0.5 is 8.0, so 8.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * One notice entry; padding entries hold an empty string.
	 */
	public static class NoticeData {
		private String content;
		public NoticeData(String content){
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
		
	}

}
