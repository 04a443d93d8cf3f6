/*
 * Binds one saved address per list row: a city line, a label picked by the address type and
 * followed by the street address, a default-marker icon, and three tap areas. The constructor
 * fixes the layout, the address type and whether rows look pressable. setItemViewData reads only
 * those settings and the row's Address. Taps on the default, delete and edit areas are not handled
 * here; each is passed as the row's list position to the OnItemClickListener given at
 * construction, which owns any change to the list.
 */
package com.braritia.seller.adapter.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.activity.person.AddressActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.person.AddressResEntity;

import java.util.List;

public class AddressAdapter extends ViewHolderAdapter<AddressResEntity.Address> {

    /**
     * Compared with AddressActivity.TYPE_COME_OUT and TYPE_RECEIVER to pick the address label; any
     * other value keeps the my_comein label.
     */
    private int type;

    private boolean isSelect = false;

    private OnItemClickListener onItemClickListener;

    public AddressAdapter(Context context,int layout, boolean isSelect, int type, List<AddressResEntity.Address> datas,
                          OnItemClickListener onItemClickListener) {
        super(context, layout, datas);
        this.type = type;
        this.onItemClickListener = onItemClickListener;
        this.isSelect = isSelect;
    }

    @Override
    protected void setItemViewData(ViewHolder viewHolder, AddressResEntity.Address address) {
        // Both branches set the background, so a reused row view never keeps the other style.
        if (isSelect){
            viewHolder.obtainView(R.id.ll_item_address).setBackgroundResource(R.drawable.sel_white_to_press);
        } else {
            viewHolder.obtainView(R.id.ll_item_address).setBackgroundResource(R.color.white);
        }
        TextView tvCity = (TextView) viewHolder.obtainView(R.id.tv_item_city);
        TextView tvAddress = (TextView) viewHolder.obtainView(R.id.tv_item_address);
        ImageView ivDefault = (ImageView) viewHolder.obtainView(R.id.iv_item_default);

        // String.concat throws NullPointerException on a null argument, so address.city and
        // address.address must be non-null here.
        tvCity.setText(context.getString(R.string.address_city).concat(address.city));
        int id = R.string.my_comein;
        if (type == AddressActivity.TYPE_COME_OUT){
            id = R.string.my_comeout;
        }else if (type == AddressActivity.TYPE_RECEIVER){
            id = R.string.my_receiver;
        }
        tvAddress.setText(context.getString(id).concat("：").concat(address.address));

        ivDefault.setImageResource(address.isDefault?R.drawable.contact_selected:R.drawable.conctact_unselected);

        // indexOf matches by equals and returns the first hit, so equal duplicates all report the
        // first index. The position is captured when the row is bound, so the list must be rebound
        // after it changes for taps to report current positions.
        final int position = getDatas().indexOf(address);
        viewHolder.obtainView(R.id.rl_item_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDefaultClick(position);
            }
        });
        viewHolder.obtainView(R.id.rl_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteClick(position);
            }
        });
        viewHolder.obtainView(R.id.rl_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onEditClick(position);
            }
        });

    }

    /**
     * The listener passed to the constructor must be non-null, because every tap calls it without
     * a check.
     */
    public interface OnItemClickListener {

        void onDefaultClick(int position);

        void onDeleteClick(int position);

        void onEditClick(int position);
    }
}
