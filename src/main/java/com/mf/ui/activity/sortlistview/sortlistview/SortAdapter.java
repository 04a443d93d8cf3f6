package com.mf.ui.activity.sortlistview.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braritia.seller.R;

import java.util.List;

/**
 * 按首字母排序的列表: each row shows its name, and the first row of each initial shows the letter
 * above it. The list must be sorted by initial.
 */
public class SortAdapter extends BaseAdapter {
	protected Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.sort_letter);
		letter.setText(model.initial);
		letter.setVisibility(position == getPositionForSection(model.initial.charAt(0)) ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.sort_name)).setText(model.sceneName);
		return convertView;
	}

	/**
	 * The first row with the initial section (a letter's char), or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).initial.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
