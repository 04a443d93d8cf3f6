/*
 * Shows each merch with what is left to pick (totalNum minus checkNum minus refundNum) and a
 * CountEditView capped at that amount. Counts the user picks are kept per merchId in orderMerches,
 * which outlives view recycling and is written back into the control on each bind. getOrderMerches
 * hands out that live map, which holds only nonzero counts.
 */
package com.braritia.seller.adapter.order;

import android.content.Context;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.customview.CountEditView;
import com.braritia.seller.info.order.MerchEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherAdapter extends ViewHolderAdapter<MerchEntity>
{
    // 商品ID与选中的数量
    private HashMap<String, Integer> orderMerches = new HashMap<>();

    public OtherAdapter(Context context, int itemLayout, ArrayList<MerchEntity> datas)
    {
        super(context, itemLayout, datas);
    }

    @Override
    protected void setItemViewData(ViewHolder holder, final MerchEntity merchEntity)
    {
        TextView tv_merch_name = (TextView) holder.obtainView(R.id.tv_merch_name);
        TextView tv_merch_count = (TextView) holder.obtainView(R.id.tv_merch_count);

        // With totalNum 5, checkNum 1 and refundNum 1 this gives 3, shown as "x 3" and used as the
        // control's maximum.
        int num = merchEntity.totalNum - merchEntity.checkNum - merchEntity.refundNum;

        tv_merch_count.setText("x ".concat(String.valueOf(num)));

        CountEditView cetv = (CountEditView) holder.obtainView(R.id.cet_merch_max);

        String name = merchEntity.isTicketProduct ? merchEntity.merchName : merchEntity.popularName.concat(merchEntity.skuParamsName);
        tv_merch_name.setText(name);

        // A fresh listener on every bind ties a recycled CountEditView to the merch it now shows,
        // before its bound and count change, and the count is the one picked for that merch.
        cetv.setChangedListener(new OnChangedListener(merchEntity.merchId));
        cetv.setMaxCount(num);
        // A merch that has never been picked, or was set back to 0, shows 0.
        cetv.setCount(orderMerches.containsKey(merchEntity.merchId) ? orderMerches.get(merchEntity.merchId) : 0);
    }

    public HashMap<String, Integer> getOrderMerches()
    {
        return orderMerches;
    }

    private class OnChangedListener implements CountEditView.OnCountChangedListener
    {
        private String merchId;

        private OnChangedListener(String merchId)
        {
            this.merchId = merchId;
        }

        @Override
        public boolean onChangedListener(CountEditView cetView, int currentCount)
        {
            // A nonzero count is stored or overwrites the old one, and 0 removes the entry, so the
            // map never holds zeros.
            if (currentCount != 0)
            {
                orderMerches.put(merchId, currentCount);
            }

            if (currentCount == 0 && orderMerches.containsKey(merchId))
            {
                orderMerches.remove(merchId);
            }

            return true;
        }
    }
}
