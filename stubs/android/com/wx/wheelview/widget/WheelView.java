// Stand-in for WheelView (com.wx.wheelview.widget.WheelView): a five-row picker list; tapping a row selects it.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data and the selected position. The selected row is drawn with the selected text
 * style, placed in the middle of the five visible rows, with the extra text beside it.
 * setSelection (and a tap on a row) reports a changed selection to the listener; new data from
 * resetDataFromTop selects the first item without reporting.
 */
public class WheelView<T> extends ListView {

    private static final int WHEEL_SIZE = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private List<T> mList = new ArrayList<>();
    private BaseWheelAdapter<T> mWheelAdapter;
    private int mSelection;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private String mExtraText;
    private int mExtraMargin;
    private final Paint mExtraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private OnWheelItemSelectedListener<T> mListener;
    private final RowAdapter mRowAdapter = new RowAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        super.setAdapter(mRowAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList);
        mRowAdapter.notifyDataSetChanged();
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (mSelection >= mList.size()) {
            mSelection = 0;
        }
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
        }
        mRowAdapter.notifyDataSetChanged();
        scrollToSelection();
    }

    public void resetDataFromTop(List<T> list) {
        mSelection = 0;
        setWheelData(list);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        mRowAdapter.notifyDataSetChanged();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mRowAdapter.notifyDataSetChanged();
    }

    /**
     * Text drawn to the right of the selected row (e.g. a unit); size and margin in px.
     */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraPaint.setColor(textColor);
        mExtraPaint.setTextSize(textSize);
        mExtraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void setSelection(int position) {
        boolean changed = position != mSelection;
        mSelection = position;
        mRowAdapter.notifyDataSetChanged();
        scrollToSelection();
        if (changed && mListener != null) {
            mListener.onItemSelected(position, getSelectionItem());
        }
    }

    public T getSelectionItem() {
        return mList.get(mSelection);
    }

    private void scrollToSelection() {
        setSelectionFromTop(mSelection, mItemHeight * (WHEEL_SIZE / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = mItemHeight * WHEEL_SIZE;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getChildAt(mSelection - getFirstVisiblePosition());
        if (mExtraText != null && selected != null) {
            float y = (selected.getTop() + selected.getBottom()) / 2f
                    - (mExtraPaint.descent() + mExtraPaint.ascent()) / 2f;
            canvas.drawText(mExtraText, getWidth() / 2f + mExtraMargin, y, mExtraPaint);
        }
    }

    /**
     * The list's own adapter: rows come from the wheel adapter and get the style here.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWheelAdapter == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mWheelAdapter.getView(position, convertView, parent);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            boolean selected = position == mSelection;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
                textView.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
            }
            view.setBackgroundColor(selected && mSkin == Skin.Holo ? 0xFFF0F0F0 : Color.TRANSPARENT);
            return view;
        }
    }
}
