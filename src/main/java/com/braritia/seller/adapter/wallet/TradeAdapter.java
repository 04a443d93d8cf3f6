/*
 * Fills a trade row by copying the entity's time, remark, order id, supplier name and money string
 * into five text views, with no formatting or branching.
 */
package com.braritia.seller.adapter.wallet;

import android.content.Context;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.wallet.TradeResEntity;

import java.util.List;

public class TradeAdapter extends ViewHolderAdapter<TradeResEntity.TradeEntity> {

    public TradeAdapter(Context context, int layout, List<TradeResEntity.TradeEntity> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void setItemViewData(ViewHolder holder, TradeResEntity.TradeEntity tradeEntity) {
        TextView tv_trade_time = (TextView) holder.obtainView(R.id.tv_trade_time);
        TextView tv_trade_mark = (TextView) holder.obtainView(R.id.tv_trade_mark);
        TextView tv_trade_order = (TextView) holder.obtainView(R.id.tv_trade_order);
        TextView tv_trade_obj = (TextView) holder.obtainView(R.id.tv_trade_obj);
        TextView tv_trade_price = (TextView) holder.obtainView(R.id.tv_trade_price);

        tv_trade_time.setText(tradeEntity.createTime);
        tv_trade_mark.setText(tradeEntity.remarks);
        tv_trade_order.setText(tradeEntity.orderId);
        tv_trade_obj.setText(tradeEntity.supplierName);
        tv_trade_price.setText(tradeEntity.resellerAcountMoney);
    }

}
