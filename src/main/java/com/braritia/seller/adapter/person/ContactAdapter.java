/*
 * Binds one contact per list row: name, phone and ID number with fixed label prefixes, a
 * default-marker icon, and default, delete and edit tap areas. The isSelect flag chosen at
 * construction decides whether rows get a pressable or a plain white background. Taps are
 * forwarded as the row's list position to the OnItemClickListener, which must handle any change to
 * the data.
 */
package com.braritia.seller.adapter.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.person.ContactResEntity;

import java.util.List;

public class ContactAdapter extends ViewHolderAdapter<ContactResEntity.Contact> {

    private boolean isSelect = false;

    private OnItemClickListener onItemClickListener;

    public ContactAdapter(Context context,int layout, boolean isSelect, List<ContactResEntity.Contact> datas,
                          OnItemClickListener onItemClickListener) {
        super(context, layout, datas);
        this.onItemClickListener = onItemClickListener;
        this.isSelect = isSelect;
    }

    @Override
    protected void setItemViewData(ViewHolder viewHolder, ContactResEntity.Contact contact) {
        // Both branches set the background, so a reused row view never keeps the other style.
        if (isSelect){
            viewHolder.obtainView(R.id.ll_item_contact).setBackgroundResource(R.drawable.sel_white_to_press);
        } else {
            viewHolder.obtainView(R.id.ll_item_contact).setBackgroundResource(R.color.white);
        }
        TextView tvName = (TextView) viewHolder.obtainView(R.id.tv_item_name);
        TextView tvPhone = (TextView) viewHolder.obtainView(R.id.tv_item_phone);
        TextView tvIdCard = (TextView) viewHolder.obtainView(R.id.tv_item_idcard);
        ImageView ivDefault = (ImageView) viewHolder.obtainView(R.id.iv_item_default);

        tvName.setText(contact.name);
        // String.concat throws NullPointerException on null, so phoneNumber and idNumber must be
        // non-null; name goes straight to setText.
        tvPhone.setText("手机号：".concat(contact.phoneNumber));
        tvIdCard.setText("身份号：".concat(contact.idNumber));
        ivDefault.setImageResource(contact.isDefault?R.drawable.contact_selected:R.drawable.conctact_unselected);

        // indexOf matches by equals and returns the first hit, so equal duplicates share one
        // index. The value is fixed at bind time, so after the list changes the rows must be
        // rebound before taps report valid positions.
        final int position = getDatas().indexOf(contact);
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
     * The constructor's listener must be non-null, since each tap calls it directly.
     */
    public interface OnItemClickListener {

        void onDefaultClick(int position);

        void onDeleteClick(int position);

        void onEditClick(int position);
    }
}
