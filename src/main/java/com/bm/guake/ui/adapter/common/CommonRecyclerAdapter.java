/*
 * Base RecyclerView adapter that inflates one fixed layout per row, wraps it in a CommonViewHolder
 * and hands each position's item to the subclass's convert method. The list it reads is the one
 * held in mDatas.
 */
package com.bm.guake.ui.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

	protected Context mContext;
	protected List<T> mDatas;
	private int layoutId;

	public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row view to the parent itself;
		// parent is still passed so the layout's own layout params are used.
		CommonViewHolder holder = new CommonViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		// Subclasses do all binding in convert; position and item come from the same index of
		// mDatas.
		convert(holder, position, mDatas.get(position));
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public abstract void convert(CommonViewHolder helper, int position, T item);

	/**
	 * Keeps a reference to the given list rather than copying it, then redraws every row. Later
	 * changes to that list show up on the next bind.
	 */
	public void refreshData(List<T> list) {
		mDatas = list;
		notifyDataSetChanged();
	}


}
