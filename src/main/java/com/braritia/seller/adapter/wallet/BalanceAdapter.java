/*
 * Fills a wallet balance row from one Balance record: a relative date label, the clock time, a
 * type icon, the amount, and a content row with item name, count and order total. setItemViewData
 * first restores the default look (content row visible, right arrow on the order-time text,
 * pressable background). It then lets bizType pick the icon, and for three types a plain look.
 * dealDate and dealTime cut fixed-width slices out of a "yyyy-MM-dd HH:mm" style string; dealDate
 * also uses formatCurDate and isPreDate to turn today's and yesterday's dates into words.
 */
package com.braritia.seller.adapter.wallet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.wallet.BalanceResEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BalanceAdapter extends ViewHolderAdapter<BalanceResEntity.Balance> {
    /**
     * One drawable shared by every row, loaded once in the constructor; its bounds are reset on
     * each bind before use.
     */
    private Drawable mArrowRight;

    public BalanceAdapter(Context context, List<BalanceResEntity.Balance> datas) {
        super(context, R.layout.wallet_balance_item, datas);
        mArrowRight = context.getResources().getDrawable(R.drawable.arrow_icon);
    }

    @Override
    protected void setItemViewData(ViewHolder viewHolder, BalanceResEntity.Balance balance) {
        LinearLayout ll_parent = (LinearLayout) viewHolder.obtainView(R.id.ll_parent);
        TextView tv_balance_date = (TextView) viewHolder.obtainView(R.id.tv_balance_date);
        TextView tv_balance_time = (TextView) viewHolder.obtainView(R.id.tv_balance_time);
        ImageView tv_balance_state = (ImageView) viewHolder.obtainView(R.id.tv_balance_state);
        TextView tv_balance_price = (TextView) viewHolder.obtainView(R.id.tv_balance_price);
        TextView tv_balance_content = (TextView) viewHolder.obtainView(R.id.tv_balance_content);
        TextView tv_balance_number = (TextView) viewHolder.obtainView(R.id.tv_balance_number);
        TextView tv_balance_total = (TextView) viewHolder.obtainView(R.id.tv_balance_total);
        TextView tv_order_time = (TextView) viewHolder.obtainView(R.id.tv_order_time);
        TableRow tr_balance_content = (TableRow) viewHolder.obtainView(R.id.tr_balance_content);
        // Restored on every bind because cases 12, 15 and 16 below hide it and the view may be
        // reused for a different record.
        tr_balance_content.setVisibility(View.VISIBLE);

        tv_balance_date.setText(dealDate(balance.time));
        tv_balance_time.setText(dealTime(balance.time));
        tv_order_time.setText(String.format(Locale.CHINA, "下单时间：%s", balance.orderCreateTime));
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the arrow would have no size.
        mArrowRight.setBounds(0, 0, mArrowRight.getMinimumWidth(), mArrowRight.getMinimumHeight());
        tv_order_time.setCompoundDrawables(null, null, mArrowRight, null);
        ll_parent.setBackgroundResource(R.drawable.sel_white_to_press);
        // A bizType not listed here clears the icon, so a recycled row shows no stale image.
        switch (balance.bizType) {
            case 13:
                tv_balance_state.setImageResource(R.drawable.wallet_item_consumption);
                break;
            case 11:
                tv_balance_state.setImageResource(R.drawable.wallet_item_refund);
                break;
            // Withdrawal rows show the record time instead of the order time, hide the content
            // row, drop the arrow and use a plain white background.
            case 12:
                tv_balance_state.setImageResource(R.drawable.wallet_item_cash);
                tv_order_time.setText(String.format(Locale.CHINA, "申请提现时间：%s", balance.time));
                tr_balance_content.setVisibility(View.GONE);
                tv_order_time.setCompoundDrawables(null, null, null, null);
                ll_parent.setBackgroundResource(R.color.white);
                break;
            case 10:
                tv_balance_state.setImageResource(R.drawable.wallet_item_back_sum);
                break;
            case 14:
                tv_balance_state.setImageResource(R.drawable.wallet_item_cut_sum);
                break;
            // Cases 16 and 15 replace the time text with a fixed message and get the same plain
            // look as case 12.
            case 16:
                tv_balance_state.setImageResource(R.drawable.wallet_item_refund);
                tv_order_time.setText("微店收入提现被退回");
                tr_balance_content.setVisibility(View.GONE);
                tv_order_time.setCompoundDrawables(null, null, null, null);
                ll_parent.setBackgroundResource(R.color.white);
                break;
            case 15:
                tv_balance_state.setImageResource(R.drawable.wallet_item_refund);
                tv_order_time.setText("卖游翁收入提现被退回");
                tr_balance_content.setVisibility(View.GONE);
                tv_order_time.setCompoundDrawables(null, null, null, null);
                ll_parent.setBackgroundResource(R.color.white);
                break;
            default:
                tv_balance_state.setImageDrawable(null);
                break;
        }
        // An empty or null amount shows as blank; otherwise the full-width yen sign is swapped for
        // the half-width one.
        if (TextUtils.isEmpty(balance.fAmount)){
            tv_balance_price.setText("");
        } else {
            tv_balance_price.setText(balance.fAmount.replace("￥", "¥"));
        }
        tv_balance_content.setText(balance.spuName);
        // The count is formatted with %d, so num must be an integer type.
        tv_balance_number.setText(String.format(Locale.CHINA, "x %d", balance.num));
        tv_balance_total.setText(String.format(Locale.CHINA, "¥ %s", balance.oAmount));
    }

    private String dealDate(String src) {
        return dealDate(false, src);
    }

    /**
     * With return_date_str true the raw "yyyy-MM-dd" prefix is returned. Otherwise today's date
     * becomes 今天, the day before becomes 昨天, and any other date becomes its "MM-dd" slice,
     * characters 5 to 9. A src shorter than ten characters makes substring throw, and the catch
     * turns that into an empty result.
     */
    private String dealDate(boolean return_date_str, String src) {
        String res = "";
        if (!TextUtils.isEmpty(src)) {
            try {
                String format = "yyyy-MM-dd";
                String nowDate = formatCurDate(format);
                // format.length() is 10, so this keeps exactly the "yyyy-MM-dd" prefix for the
                // string comparisons below.
                String srcDate = src.substring(0, format.length());
                res = srcDate;
                if (!return_date_str) {
                    if (nowDate.equals(srcDate)) {
                        res = "今天";
                    } else if (isPreDate(nowDate, srcDate, format)) {
                        res = "昨天";
                    } else {
                        res = src.substring("yyyy-".length(), format.length());
                    }
                }
            } catch (Exception e) {
                res = "";
            }
        }
        return res;
    }

    /**
     * The slice runs from index 11 to 16. A shorter string throws inside substring, and the empty
     * catch leaves the result as "".
     */
    private String dealTime(String src) {
        // the "HH:mm" part of "yyyy-MM-dd HH:mm..."
        String[] start = {"yyyy-MM-dd ", "yyyy-MM-dd HH:mm"};
        String res = "";
        if (!TextUtils.isEmpty(src)) {
            try {
                res = src.substring(start[0].length(), start[1].length());
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * Uses the device clock and default time zone, so "today" follows the phone's current
     * settings.
     */
    private String formatCurDate(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        return formatter.format(new Date());
    }

    /**
     * Parses today's date as midnight, subtracts 86,400,000 ms (24 * 60 * 60 * 1000, which fits in
     * an int) and formats the result. The outcome is true only if srcDate equals that string; a
     * parse failure gives false.
     */
    private boolean isPreDate(String nowDate, String srcDate, String format) {
        boolean isPre = false;
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        try {
            Date nowDt = formatter.parse(nowDate);
            Date preDate = new Date(nowDt.getTime() - 24 * 60 * 60 * 1000);
            String preDateStr = formatter.format(preDate);
            isPre = srcDate.equals(preDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isPre;
    }
}
