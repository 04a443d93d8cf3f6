/*
 * Generic list adapter that inflates one layout per row, reuses recycled rows' holders from their
 * tags, and passes each row and its item to the OnCreateItemListener to fill. The list is held by
 * reference: updata replaces it, add and delete change it in place, and getItems returns it. Each
 * change calls notifyDataSetChanged. Without a listener, rows are inflated but left unfilled.
 */
package com.mf.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braritia.seller.adapter.ViewHolderAdapter;

import java.util.ArrayList;

/**
 * 通用适配器: one layout per row; the rows are filled by the OnCreateItemListener. The list given
 * is kept, not copied, so the caller's list and the adapter's stay the same object.
 */
public class MyBaseAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> items;
	private int layout;
	private OnCreateItemListener onCreateItemListener;

	public MyBaseAdapter(Context context, ArrayList<T> items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	public void setOnCreateItemListener(OnCreateItemListener onCreateItemListener) {
		this.onCreateItemListener = onCreateItemListener;
		// Redraws so that rows already on screen get filled by the new listener.
		notifyDataSetChanged();
	}

	public ArrayList<T> getItems() {
		return items;
	}

	public void updata(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void add(ArrayList<T> list) {
		// The add and delete methods need a non-null list, unlike getCount, which treats null as
		// empty.
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void add(T item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void delete(int index) {
		// Removes by position and throws IndexOutOfBoundsException outside the list;
		// delete(Object) removes the first equal element and does nothing if there is none.
		items.remove(index);
		notifyDataSetChanged();
	}

	public void delete(Object item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			// Recycled rows reuse the holder read from their tag, so only new rows are inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// The data is set again on every bind, so getData gives the item at the row's current
		// position even after the row is reused.
		holder.data = items.get(position);
		if (onCreateItemListener != null) {
			onCreateItemListener.onCreateItem(position, convertView, parent, holder.data, holder);
		}
		return convertView;
	}

	public interface OnCreateItemListener {
		void onCreateItem(int position, View convertView, ViewGroup parent, Object data, ViewHolder holder);
	}

	/**
	 * Caches the row's views by id (the program's ViewHolderAdapter.ViewHolder) and holds the
	 * row's data.
	 */
	public static class ViewHolder extends ViewHolderAdapter.ViewHolder {
		private Object data;

		ViewHolder(View convertView) {
			super(convertView);
		}

		public View obtainView(View convertView, int id) {
			return obtainView(id);
		}

		public Object getData() {
			return data;
		}
	}
}
