/*
 * Binds each order to a list row: date, id, total, one generated line per merch, and a status
 * label chosen from orderStatus. While walking the merchs it sums their quantities into the shared
 * merchNum tally, which is reset at the start of every bind, so it only ever holds the order being
 * bound. Paid orders (status 10) turn the nonzero sums into state rows. Unpaid orders show a
 * countdown built from currentTime, cancelTime and intervalTime. Callers set currentTime, call
 * addCurrentTime to push the offset forward by 1000 and redraw, and call resetCurrentTime to zero
 * it. A tap on the pay button reports the order's list index to OnPayClickListener.
 */
package com.braritia.seller.adapter.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.order.OrderListResEntity;
import com.braritia.seller.info.order.MerchEntity;
import com.braritia.seller.utils.DateUtil;
import com.braritia.seller.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends ViewHolderAdapter<OrderListResEntity.OrderEntity>
{
    /**
     * 16dp converted to pixels once, then used as padding on every generated row.
     */
    private int padding;
    private int blackColor;
    private int greyColor;
    private int otherColor;

    /**
     * Offset passed to DateUtil.timeCount along with currentTime; it grows by 1000 per
     * addCurrentTime call and returns to 0 on resetCurrentTime.
     */
    private long intervalTime = 0;
    private String currentTime;

    private OnPayClickListener mLisenter;
    /**
     * A single tally reused for every order; this only works because it is reset and read within
     * the same bind.
     */
    private MerchNum merchNum;

    public OrderAdapter(Context context, int itemLayout, List<OrderListResEntity.OrderEntity> datas, OnPayClickListener lisenter)
    {
        super(context, itemLayout, datas);
        padding = DeviceUtils.dip2px(context, 16);
        blackColor = Color.parseColor("#000000");
        greyColor = Color.parseColor("#666666");
        otherColor = Color.parseColor("#FF7901");
        mLisenter = lisenter;
        merchNum = new MerchNum();
    }

    @Override
    protected void setItemViewData(ViewHolderAdapter.ViewHolder holder, final OrderListResEntity.OrderEntity entity)
    {
        RelativeLayout rl_bottom = (RelativeLayout) holder.obtainView(R.id.rl_bottom);
        LinearLayout ll_merchs = (LinearLayout) holder.obtainView(R.id.ll_merchs);
        LinearLayout ll_merchs_state = (LinearLayout) holder.obtainView(R.id.ll_merchs_state);

        // Both optional sections start hidden because the holder may still show the previous
        // order's state; only the matching branch below shows them again.
        rl_bottom.setVisibility(View.GONE);
        ll_merchs_state.setVisibility(View.GONE);

        TextView tv_date = (TextView) holder.obtainView(R.id.tv_date);
        tv_date.setText(entity.createTime);

        TextView tv_orderid = (TextView) holder.obtainView(R.id.tv_orderid);
        tv_orderid.setText(entity.orderId);

        TextView tv_total = (TextView) holder.obtainView(R.id.tv_total);
        tv_total.setText(String.format(Locale.CHINA, "¥ %s", entity.totalAmount));

        TextView tv_orderstate = (TextView) holder.obtainView(R.id.tv_orderstate);

        // Clears the merch lines a recycled row already holds before adding this order's lines.
        ll_merchs.removeAllViews();

        ArrayList<MerchEntity> orders = entity.merchs;
        merchNum.reset();

        if (orders != null)
        {
            for (MerchEntity merchEntity : orders)
            {
                // The quantity label is "x" plus totalNum with no space, so a totalNum of 3 gives
                // "x3".
                ll_merchs.addView(addMerchs(merchEntity.popularName.concat(merchEntity.skuParamsName), "x".concat(String.valueOf(merchEntity.totalNum))));

                // With totalNum 5, refundNum 2 and checkNum 1, the remainder is 2. For
                // need_confirm 1 or 3 that adds 2 to waitConsume and 1 to alConsume; for 2 it adds
                // 2 to waitConfirm; any other value adds to neither.
                switch (entity.need_confirm)
                {
                    case 1:
                    case 3:
                        merchNum.waitConsume += merchEntity.totalNum - merchEntity.refundNum - merchEntity.checkNum;
                        merchNum.alConsume += merchEntity.checkNum;
                        break;
                    case 2:
                        merchNum.waitConfirm += merchEntity.totalNum - merchEntity.refundNum - merchEntity.checkNum;
                        break;
                }

                // Refund counts are summed for every need_confirm value. alBack takes refundNum
                // minus refundingNum, so refundNum 2 with refundingNum 1 gives waitBack 1 and
                // alBack 1.
                merchNum.waitBack += merchEntity.refundingNum;
                merchNum.alBack += merchEntity.refundNum - merchEntity.refundingNum;
            }
        }

        switch (entity.orderStatus)
        {
            case 1:
                tv_orderstate.setText(R.string.pay_wait);

                // The countdown and pay button appear only when salesPort is not 7 and payState is
                // not 2; otherwise rl_bottom stays hidden from the reset above.
                if (entity.salesPort != 7 && entity.payState != 2)
                {
                    TextView tv_timecount = (TextView) holder.obtainView(R.id.tv_timecount);
                    rl_bottom.setVisibility(View.VISIBLE);

                    String countTime = DateUtil.timeCount(currentTime, entity.cancelTime, intervalTime);

                    // An empty countdown hides the whole bottom bar, and the pay button inside it
                    // with it.
                    if (TextUtils.isEmpty(countTime))
                        rl_bottom.setVisibility(View.GONE);
                    else
                        rl_bottom.setVisibility(View.VISIBLE);

                    tv_timecount.setText(countTime);

                    TextView tv_btn = (TextView) holder.obtainView(R.id.tv_btn);
                    tv_btn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The index is looked up when the tap happens, so it follows where the
                            // entity sits in the data list at that moment.
                            mLisenter.payClick(getDatas().indexOf(entity));
                        }
                    });
                }
                break;
            case 10:
                tv_orderstate.setText(R.string.pay_done);

                // State rows are added in a fixed order and zero counts are skipped; if every
                // count is zero the section is shown with no rows.
                ll_merchs_state.setVisibility(View.VISIBLE);
                ll_merchs_state.removeAllViews();

                if (merchNum.waitConfirm != 0)
                    ll_merchs_state.addView(addMerchsState("确认中：", String.valueOf(merchNum.waitConfirm)));

                if (merchNum.waitBack != 0)
                    ll_merchs_state.addView(addMerchsState("退款中：", String.valueOf(merchNum.waitBack)));

                if (merchNum.waitConsume != 0)
                    ll_merchs_state.addView(addMerchsState("待消费：", String.valueOf(merchNum.waitConsume)));

                if (merchNum.alConsume != 0)
                    ll_merchs_state.addView(addMerchsState("已消费：", String.valueOf(merchNum.alConsume)));

                if (merchNum.alBack != 0)
                    ll_merchs_state.addView(addMerchsState("已退款：", String.valueOf(merchNum.alBack)));
                break;
            case 20:
                tv_orderstate.setText(R.string.order_cancel);
                break;
            case 30:
                tv_orderstate.setText(R.string.pay_back);
                break;
            case 40:
                tv_orderstate.setText(R.string.order_done);
                break;
            case 50:
                tv_orderstate.setText(R.string.order_sure);
                break;
        }
    }

    // 增加一个商品行
    private TableRow addMerchs(String name, String num)
    {
        // The name takes all spare width (width 0, weight 1), and the quantity wraps at the right.
        // Only top padding is set, which spaces consecutive merch lines apart.
        TableRow mTableRow = new TableRow(context);

        mTableRow.setGravity(Gravity.CENTER_VERTICAL);
        mTableRow.setPadding(padding, padding, padding, 0);

        TableRow.LayoutParams leftParam = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        TableRow.LayoutParams rightParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView mName = new TextView(context);
        mName.setTextSize(14f);
        mName.setTextColor(blackColor);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setText(name);
        mTableRow.addView(mName, leftParam);

        TextView mNum = new TextView(context);
        mNum.setTextSize(14f);
        mNum.setTextColor(blackColor);
        mNum.setGravity(Gravity.CENTER_VERTICAL);
        mNum.setPadding(padding, 0, 0, 0);
        mNum.setText(num);
        mTableRow.addView(mNum, rightParam);

        return mTableRow;
    }

    private TableRow addMerchsState(String state, String num)
    {
        // Uses bottom padding instead of top, a grey label and an orange count, both sized to
        // their content.
        TableRow mTableRow = new TableRow(context);

        mTableRow.setGravity(Gravity.CENTER_VERTICAL);
        mTableRow.setPadding(padding, 0, padding, padding);

        TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView mName = new TextView(context);
        mName.setTextSize(14f);
        mName.setTextColor(greyColor);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setText(state);
        mTableRow.addView(mName, param);

        TextView mNum = new TextView(context);
        mNum.setTextSize(14f);
        mNum.setTextColor(otherColor);
        mNum.setText(num);
        mNum.setGravity(Gravity.CENTER_VERTICAL);
        mNum.setPadding(padding, 0, 0, 0);
        mTableRow.addView(mNum, param);

        return mTableRow;
    }

    public void setCurrentTime(String time)
    {
        // Does not clear intervalTime or redraw; resetCurrentTime does both.
        this.currentTime = time;
    }

    public void addCurrentTime()
    {
        // Redraws every visible row so that each countdown is computed again with the larger
        // offset.
        intervalTime += 1000;
        notifyDataSetChanged();
    }

    public void resetCurrentTime()
    {
        intervalTime = 0;
        notifyDataSetChanged();
    }

    private class MerchNum
    {
        int waitConfirm = 0;
        int waitBack = 0;
        int waitConsume = 0;
        int alConsume = 0;
        int alBack = 0;

        void reset()
        {
            waitConfirm = 0;
            waitBack = 0;
            waitConsume = 0;
            alConsume = 0;
            alBack = 0;
        }
    }

    public interface OnPayClickListener
    {
        /**
         * Receives the order's index in the adapter's data list.
         */
        void payClick(int position);
    }
}
