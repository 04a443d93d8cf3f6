/*
 * Base list adapter that gets a new or recycled row from ViewHolder.get and has the subclass's
 * convert fill it with that row's item. The data list is held by reference. setmDatas swaps it and
 * addlist appends to it, and each then calls notifyDataSetChanged.
 */
package com.mf.framework.BaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器: one layout per row, filled by convert. The list may be null (no rows); the list
 * given is kept, not copied.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mLayoutId = layoutId;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	/**
	 * 加载更多
	 */
	public void addlist(List<T> list) {
		// A null list is replaced by a fresh ArrayList before appending; the list passed in must
		// itself be non-null for addAll.
		if (mDatas == null) {
			mDatas = new ArrayList<T>();
		}
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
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
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
