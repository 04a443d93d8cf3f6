/*
 * Maps a list of CityEntity, each holding a letter and a citys list, onto an expandable list. The
 * group position indexes the outer list and the child position indexes that entry's citys. The
 * adapter keeps the caller's list itself, so changes appear after notifyDataSetChanged.
 */
package com.braritia.seller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.info.CityEntity;

import java.util.ArrayList;

/**
 * Expandable list where each group is one letter and each child is one city of that letter. It
 * draws the caller's live list.
 */
public class CityAdapter extends BaseExpandableListAdapter {
    private Context context;

    private ArrayList<CityEntity> cityEntities;

    public CityAdapter(Context context, ArrayList<CityEntity> cityEntities) {
        this.context = context;
        this.cityEntities = cityEntities;
    }

    @Override
    public int getGroupCount() {
        // One group per entry; an empty list shows no groups.
        return cityEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of cities under that letter.
        return cityEntities.get(groupPosition).citys.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cityEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cityEntities.get(groupPosition).citys.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id names a row only for the
        // current data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so two groups can both have a child 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated; the text is set again every
        // time.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.city_letter_item_layout, null);

        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        letter.setText(cityEntities.get(groupPosition).letter);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.all_city_item_layout, null);

        TextView city = (TextView) convertView.findViewById(R.id.tv_city);
        city.setText(cityEntities.get(groupPosition).citys.get(childPosition).city);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
