/*
 * Row holder for CommonAdapter: get inflates a new row when nothing is recycled and otherwise
 * reuses the holder stored in the recycled view's tag; setText and setImageByUrl return this so
 * calls can be chained.
 */
package com.mf.framework.BaseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.adapter.ViewHolderAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter的行: the row view, kept as its tag, and its child views cached by id (the
 * program's ViewHolderAdapter.ViewHolder).
 */
public class ViewHolder extends ViewHolderAdapter.ViewHolder {

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		super(LayoutInflater.from(context).inflate(layoutId, parent, false));
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// The recycled view must be a row built by this class, whose tag holds a ViewHolder, or
		// this cast fails.
		return (ViewHolder) convertView.getTag();
	}

	public <T extends View> T getView(int viewId) {
		return obtainView(viewId);
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageByUrl(int viewId, String url) {
		// Uses ImageLoader's shared instance, which AppApplication.getInstance initializes if it
		// isn't already.
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
		return this;
	}
}
