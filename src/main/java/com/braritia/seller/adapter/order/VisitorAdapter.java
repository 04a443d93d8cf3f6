/*
 * Binds one tourist row in the order detail list. The name, id card, pinyin and other rows are
 * each shown only when their field is non-empty. The status label is shown only when isOneVote is
 * set, and its text comes from merchState. The arrow and pressable background depend on the order
 * state passed to the constructor together with the tourist's merchState.
 */
package com.braritia.seller.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.info.order.TouristEntity;

import java.util.ArrayList;

public class VisitorAdapter extends ViewHolderAdapter<TouristEntity>
{
    private boolean isOneVote;
    private int state;

    public VisitorAdapter(Context context, int state, boolean isOneVote, ArrayList<TouristEntity> datas)
    {
        // The item layout is fixed here, so callers cannot pass one in.
        super(context, R.layout.order_detail_custom_item_layout, datas);
        this.state = state;
        this.isOneVote = isOneVote;
    }

    @Override
    protected void setItemViewData(ViewHolder holder, TouristEntity mItem)
    {
        RelativeLayout rl_content = (RelativeLayout) holder.obtainView(R.id.rl_content);

        TableRow tr_name = (TableRow) holder.obtainView(R.id.tr_custom_name);
        TableRow tr_idcard = (TableRow) holder.obtainView(R.id.tr_custom_idcard);
        TableRow tr_pinyin = (TableRow) holder.obtainView(R.id.tr_custom_pinyin);
        TableRow tr_other = (TableRow) holder.obtainView(R.id.tr_custom_other);

        TextView tv_name = (TextView) holder.obtainView(R.id.tv_custom_name);
        TextView tv_idcard = (TextView) holder.obtainView(R.id.tv_custom_idcard);
        TextView tv_pinyin = (TextView) holder.obtainView(R.id.tv_custom_pinyin);
        TextView tv_other = (TextView) holder.obtainView(R.id.tv_custom_other);

        ImageView iv_right_arrow = (ImageView) holder.obtainView(R.id.iv_right_arrow);

        // Everything optional starts hidden, so a recycled row never shows the previous tourist's
        // fields or arrow.
        tr_name.setVisibility(View.GONE);
        tr_idcard.setVisibility(View.GONE);
        tr_pinyin.setVisibility(View.GONE);
        tr_other.setVisibility(View.GONE);
        iv_right_arrow.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mItem.name))
        {
            tr_name.setVisibility(View.VISIBLE);
            tv_name.setText(mItem.name);
        }

        if (!TextUtils.isEmpty(mItem.idcard))
        {
            tr_idcard.setVisibility(View.VISIBLE);
            tv_idcard.setText(mItem.idcard);
        }

        if (!TextUtils.isEmpty(mItem.nameSpell))
        {
            tr_pinyin.setVisibility(View.VISIBLE);
            tv_pinyin.setText(mItem.nameSpell);
        }

        if (!TextUtils.isEmpty(mItem.other))
        {
            tr_other.setVisibility(View.VISIBLE);
            tv_other.setText(mItem.other);
        }

        TextView tv_custom_state = (TextView) holder.obtainView(R.id.tv_custom_state);
        // The label text below is set even when it is hidden, so it is already right if isOneVote
        // changes.
        tv_custom_state.setVisibility(isOneVote ? View.VISIBLE : View.GONE);

        // State 0 is split on is_refunding == 1. States 1 and 5 share a label, and -1 shares its
        // label with any unlisted value.
        switch (mItem.merchState)
        {
            case -1:
                tv_custom_state.setText("不可用");
                break;
            case 0:
                if (mItem.is_refunding == 1)
                {
                    tv_custom_state.setText("退款中");
                }
                else
                {
                    tv_custom_state.setText("待消费");
                }
                break;
            case 1:
                tv_custom_state.setText("已消费");
                break;
            case 2:
                tv_custom_state.setText("退款中");
                break;
            case 3:
                tv_custom_state.setText("已退款");
                break;
            case 4:
                tv_custom_state.setText("确认中");
                break;
            case 5:
                tv_custom_state.setText("已消费");
                break;
            default:
                tv_custom_state.setText("不可用");
                break;
        }

        // Reset to white on every bind before the check below may switch it to the pressable
        // drawable.
        rl_content.setBackgroundResource(R.color.white);
        // && binds tighter than ||, so state 1 gives the arrow to every tourist, while state 10
        // gives it only when merchState is 0 or 4. For example, state 10 with merchState 1 shows
        // no arrow, and any other state never shows one.
        if (state == 1 || state == 10 && (mItem.merchState == 4 || mItem.merchState == 0))
        {
            iv_right_arrow.setVisibility(View.VISIBLE);
            rl_content.setBackgroundResource(R.drawable.sel_white_to_press);
        }
    }
}
