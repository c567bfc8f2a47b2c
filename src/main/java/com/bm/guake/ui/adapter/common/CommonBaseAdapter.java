package com.bm.guake.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base ListView/GridView adapter: every row inflates the same layoutId and subclasses only fill
 * views in convert.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private int layoutId;

	public CommonBaseAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView hands back its holder through the tag set by CommonViewHolder.
		CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, layoutId, position);
		convert(holder, position, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(CommonViewHolder helper, int position, T item);

	/**
	 * Keeps the given list reference instead of copying it, then redraws every row.
	 */
	public void refreshData(List<T> list) {
		mDatas = list;
		notifyDataSetChanged();
	}


}
