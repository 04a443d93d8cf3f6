/*
 * Shows one image per QualifyEntity, loaded by Glide from its url, with add and delete buttons
 * shown only when the entity's isAdd or isDelete flag is set. Button taps go to an optional
 * OnItemClickListener; the three-argument constructor passes null, and with a null listener the
 * buttons do nothing.
 */
package com.braritia.seller.adapter.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.info.QualifyEntity;

import java.util.List;

public class QualifyAdapter extends ViewHolderAdapter<QualifyEntity> {

    private OnItemClickListener mClickListener;

    public QualifyAdapter(Context context, int layout, List<QualifyEntity> datas) {
        this(context, layout, datas, null);
    }

    public QualifyAdapter(Context context, int layout, List<QualifyEntity> datas, OnItemClickListener clickListener) {
        super(context, layout, datas);
        mClickListener = clickListener;
    }

    @Override
    protected void setItemViewData(ViewHolder viewHolder, final QualifyEntity qualifyEntity) {
        ImageView ivAdd = (ImageView) viewHolder.obtainView(R.id.iv_item_add);
        ImageView ivDelete = (ImageView) viewHolder.obtainView(R.id.iv_item_delete);
        // Both visibilities are set on every bind, so a reused row never keeps a button from an
        // earlier entity.
        ivDelete.setVisibility(qualifyEntity.isDelete?View.VISIBLE:View.GONE);
        ivAdd.setVisibility(qualifyEntity.isAdd?View.VISIBLE:View.GONE);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener!=null){
                    mClickListener.addClick();
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null){
                    // The index is looked up when the tap happens, not at bind time, so it follows
                    // later list changes; indexOf returns -1 if no equal entity is in the list
                    // anymore.
                    mClickListener.deleteClick(getDatas().indexOf(qualifyEntity));
                }
            }
        });

        ImageView ivItem = (ImageView) viewHolder.obtainView(R.id.iv_item);
        // A new Glide request into the same ImageView replaces the earlier one, so a reused row
        // does not end up showing another entity's image.
        Glide.with(context).load(qualifyEntity.url).into(ivItem);
    }

    public interface OnItemClickListener {
        void addClick();

        void deleteClick(int position);
    }

}
