/*
 * Reuses SortAdapter's rows for scenic spots and adds each spot's city to the sort_city view of
 * the same row layout.
 */
package com.mf.ui.activity.sortlistview.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritia.seller.R;

import java.util.List;

/**
 * 景区列表: as SortAdapter, with the scenic spot's city beside its name.
 */
public class SortAdapterScenic extends SortAdapter {

	public SortAdapterScenic(Context context, List<SortModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or reuses the row and sets the letter and the name, so only the city
		// is added here.
		View view = super.getView(position, convertView, parent);
		TextView city = (TextView) view.findViewById(R.id.sort_city);
		// getItem returns Object, hence the cast to SortModel.
		city.setText(((SortModel) getItem(position)).city);
		city.setVisibility(View.VISIBLE);
		return view;
	}
}
