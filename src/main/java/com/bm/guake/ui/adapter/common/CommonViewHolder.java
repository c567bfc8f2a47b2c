/*
 * View holder used for both RecyclerView rows and ListView-style rows. It caches findViewById
 * results in a SparseArray keyed by view id, so repeated getView calls on a recycled row skip the
 * tree search. For list rows, the static get method either builds a new holder or recovers the one
 * stored in the convert view's tag.
 */
package com.bm.guake.ui.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;
    private View mConvertView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
        this.mConvertView = itemView;
    }


    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mViews = new SparseArray<View>();
        // This is a second inflation, separate from the view given to super. getView and
        // getConvertView work on this view, and its tag lets get() find the holder again.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        } else {
            // The cast only works when convertView was produced by this class, because the holder
            // is read back from its tag.
            return (CommonViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T getView(int viewId) {

        View view = mViews.get(viewId);
        // On a cache miss the view is looked up once and stored. A null result is stored as well,
        // and the next call searches again.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }


    public View getConvertView() {
        return mConvertView;
    }
}
