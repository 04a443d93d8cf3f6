/*
 * Fills a rebate row from one Rebate record: the rebate amount, a rebate status word, an
 * arrival-time line chosen by rebateType, and the related order's id, state, item name, count,
 * price and creation time. The time line and its divider are made visible first, then hidden again
 * for refunded rebates.
 */
package com.braritia.seller.adapter.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.wallet.RebateResEntity;

import java.util.List;
import java.util.Locale;

public class RebateAdapter extends ViewHolderAdapter<RebateResEntity.Rebate> {

    public RebateAdapter(Context context, List<RebateResEntity.Rebate> rebates) {
        super(context, R.layout.wallet_rebate_item, rebates);
    }

    @Override
    protected void setItemViewData(ViewHolder viewHolder, RebateResEntity.Rebate rebate) {
        TextView tvRebateValue = (TextView) viewHolder.obtainView(R.id.tv_rebate_value);
        TextView tvRebateTimeKey = (TextView) viewHolder.obtainView(R.id.tv_rebate_time_key);
        TextView tvRebateTimeValue = (TextView) viewHolder.obtainView(R.id.tv_rebate_time_value);
        View viewLine = viewHolder.obtainView(R.id.tv_rebate_line);
        TextView tvOrderState = (TextView) viewHolder.obtainView(R.id.tv_rebate_state);

        TextView tvOrderId = (TextView) viewHolder.obtainView(R.id.tv_order_num);
        TextView tvTripState = (TextView) viewHolder.obtainView(R.id.tv_order_state);
        TextView tvOrderObj = (TextView) viewHolder.obtainView(R.id.tv_order_spu);
        TextView tvOrderNum = (TextView) viewHolder.obtainView(R.id.tv_order_count);
        TextView tvOrderPrice = (TextView) viewHolder.obtainView(R.id.tv_order_price);
        TextView tvOrderTime = (TextView) viewHolder.obtainView(R.id.tv_order_time);

        // Empty or null amounts show blank; otherwise the full-width yen sign is replaced with the
        // half-width one.
        if (TextUtils.isEmpty(rebate.rebatePrice)){
            tvRebateValue.setText("");
        } else {
            tvRebateValue.setText(rebate.rebatePrice.replace("￥", "¥"));
        }

        // Reset on every bind because case 3 hides these views, and a reused row may next show
        // another rebate type.
        tvRebateTimeKey.setVisibility(View.VISIBLE);
        tvRebateTimeValue.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);

        // Type 1 shows the estimated time, type 2 the actual arrival time, and type 3 hides the
        // time line. Any other value leaves the time texts and the state text unchanged from
        // whatever the view last showed.
        switch (rebate.rebateType) {
            case 1:
                tvRebateTimeKey.setText("预计到帐时间");
                tvOrderState.setText("待返");
                tvRebateTimeValue.setText(rebate.estimatedAccountTime);
                break;
            case 2:
                tvRebateTimeKey.setText("实际到帐时间");
                tvOrderState.setText("已返");
                tvRebateTimeValue.setText(rebate.arriveAccountTime);
                break;
            case 3:
                tvRebateTimeKey.setText("预计到帐时间");
                tvOrderState.setText("订单已退款");
                tvRebateTimeKey.setVisibility(View.GONE);
                tvRebateTimeValue.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                tvRebateTimeValue.setText(rebate.estimatedAccountTime);
                break;
        }

        tvOrderId.setText(rebate.orderId);
        tvTripState.setText(rebate.orderState);

        tvOrderObj.setText(rebate.spuName);
        // The count is formatted with %d, so num must be an integer type.
        tvOrderNum.setText(String.format(Locale.CHINA, "x %d", rebate.num));
        tvOrderPrice.setText(rebate.oAmount);
        tvOrderTime.setText(rebate.orderCreateTime);
    }

}
