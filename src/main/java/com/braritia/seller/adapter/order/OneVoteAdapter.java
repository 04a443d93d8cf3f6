/*
 * Shows an expandable list with one group per merch and one child per tourist in that merch's
 * orderTourists list, and lets the user tick tourists. Only children whose merchState is 0 or 4
 * get a visible tick icon. Tapping it adds or removes the tourist's touristId in touristChecks,
 * then redraws every row, so each icon is worked out again from that list on the next bind.
 * Callers read the selection through getTouristChecks. Selection is keyed by touristId alone, so
 * two children that share an id are ticked together.
 */
package com.braritia.seller.adapter.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.info.order.MerchEntity;
import com.braritia.seller.info.order.TouristEntity;

import java.util.ArrayList;

public class OneVoteAdapter extends BaseExpandableListAdapter
{
    private Context context;

    private ArrayList<MerchEntity> merchEntities;
    /**
     * Ids of the ticked tourists, empty when the adapter is built; an id is added only when it is
     * not already present, so it holds no duplicates.
     */
    private ArrayList<String> touristChecks;

    public OneVoteAdapter(Context context, ArrayList<MerchEntity> merchEntities)
    {
        this.context = context;
        this.merchEntities = merchEntities;
        this.touristChecks = new ArrayList<>();
    }

    @Override
    public int getGroupCount()
    {
        return merchEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The child count is the size of the same tourist list that the group's "x n" label
        // counts, so the two always match.
        return merchEntities.get(groupPosition).orderTourists.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return merchEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return merchEntities.get(groupPosition).orderTourists.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions and hasStableIds is false; a child id is only unique within its
        // own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled view can come from another group, so every field below is set again on each
        // bind and none is left over.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.order_back_group_item_layout, null);

        MerchEntity merchEntity = merchEntities.get(groupPosition);

        TextView merchName = (TextView) convertView.findViewById(R.id.tv_merch_name);
        TextView merchNum = (TextView) convertView.findViewById(R.id.tv_merch_num);

        // Ticket products show merchName; others show popularName joined directly to skuParamsName
        // with no separator, so "A" and "B" give "AB".
        String name = merchEntity.isTicketProduct ? merchEntity.merchName : merchEntity.popularName.concat(merchEntity.skuParamsName);
        merchName.setText(name);
        // The count is the number of tourists in the group, not a stored quantity field.
        merchNum.setText("x ".concat(String.valueOf(merchEntity.orderTourists.size())));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.order_back_child_item_layout, null);

        ImageView select = (ImageView) convertView.findViewById(R.id.iv_select);
        TextView name = (TextView) convertView.findViewById(R.id.tv_one_vote_name);
        TextView idcard = (TextView) convertView.findViewById(R.id.tv_one_vote_idcard);

        final TouristEntity touristEntity = merchEntities.get(groupPosition).orderTourists.get(childPosition);

        // Both icon states are set explicitly, so a recycled row never keeps the previous
        // tourist's tick.
        if (touristChecks.contains(touristEntity.touristId))
            select.setImageResource(R.drawable.img_checked);
        else
            select.setImageResource(R.drawable.img_unchecked);

        name.setText("姓名：".concat(touristEntity.name));
        idcard.setText("身份证：".concat(touristEntity.idcard));

        // 只有待消费和确认中的游客才可以选择
        if (touristEntity.merchState == 0 || touristEntity.merchState == 4)
        {
            select.setVisibility(View.VISIBLE);

            // The listener captures this bind's final touristEntity and is replaced each time the
            // row is bound, so a tap acts on the tourist the row shows now.
            select.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String key = touristEntity.touristId;

                    if (touristChecks.contains(key))
                    {
                        touristChecks.remove(key);
                    }
                    else
                    {
                        touristChecks.add(key);
                    }

                    // Redraws so that the icon, which is set only in getChildView, reflects the
                    // updated list.
                    notifyDataSetChanged();
                }
            });
        }
        else
        {
            // A GONE icon cannot be tapped, so tourists in other states cannot be added from this
            // row.
            select.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    public ArrayList<String> getTouristChecks()
    {
        // Returns the adapter's own list, so taps made later still change what the caller holds.
        return touristChecks;
    }
}
