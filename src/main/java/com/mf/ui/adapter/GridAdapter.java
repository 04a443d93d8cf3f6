/*
 * Feeds a photo grid from two parallel lists, files and their bitmaps, where index i in each
 * belongs to the same photo. setList hands both lists in and refreshes the grid. Each photo cell
 * shows its bitmap with a delete button, and while fewer than five photos are held, one trailing
 * cell shows the add image instead. Deleting removes the same index from both lists, so they must
 * stay equal in length and in step.
 */
package com.mf.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braritia.seller.R;

import java.io.File;
import java.util.List;

public class GridAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 动态布局映射
	private int selectedPosition = -1;// 选中的位置
	private List<File> files;
	private int pos = 0;
	private boolean isregist = false;
	private Context context;
	private List<Bitmap> images;
	private boolean shape;

	public boolean isShape() {
		return shape;
	}

	public GridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setList(List<File> files,List<Bitmap> images) {
		this.files = files;
		this.images=images;
		this.notifyDataSetChanged();
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	/**
	 * Caps the grid at five cells. With 3 files the count is 4 and position 3 is the add cell;
	 * with 5 files it is 5 and no add cell appears. files must be set before the grid asks for a
	 * count.
	 */
	public int getCount() {
		return (files.size() == 5) ? 5 : files.size() + 1;
	}

	/**
	 * Passing true hides the delete button on every photo cell at the next redraw; the add cell
	 * hides its button either way.
	 */
	public void hiddelet(boolean isregist) {
		this.isregist = isregist;
		notifyDataSetChanged();
	}

	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 页面
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida,
					parent, false);

			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.item_grida_delet = (ImageView) convertView
					.findViewById(R.id.item_grida_delet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is rewritten on each bind because a recycled view still carries the position it
		// showed before.
		holder.item_grida_delet.setTag(position);
		// 在删除按钮上设置tag为position，以便删除的时候获取position
		holder.item_grida_delet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				// Removes from the very lists given to setList, which are held by reference, so
				// the caller's lists shrink too.
				files.remove(pos);
				images.remove(pos);
				GridAdapter.this.notifyDataSetChanged();
			}
		});
		if (position == files.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.addimage));
			holder.item_grida_delet.setVisibility(View.GONE);
			if (position == 9) {
				holder.image.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageBitmap(images.get(position));
			holder.item_grida_delet.setVisibility(View.VISIBLE);
			if (isregist) {
				holder.item_grida_delet.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView item_grida_delet;
	}
}
