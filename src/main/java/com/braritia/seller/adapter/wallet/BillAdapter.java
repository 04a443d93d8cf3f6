/*
 * Fills a bill row with its number and creation date behind fixed labels, and picks one of three
 * status images from billEntity.status.
 */
package com.braritia.seller.adapter.wallet;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.wallet.BillResEntity;

import java.util.List;
import java.util.Locale;

public class BillAdapter extends ViewHolderAdapter<BillResEntity.BillEntity> {

    public BillAdapter(Context context, int layout, List<BillResEntity.BillEntity> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void setItemViewData(ViewHolder holder, BillResEntity.BillEntity billEntity) {
        TextView tv_statement_id = (TextView) holder.obtainView(R.id.tv_statement_id);
        TextView tv_statement_time = (TextView) holder.obtainView(R.id.tv_statement_time);
        ImageView iv_statement = (ImageView) holder.obtainView(R.id.iv_statement);

        tv_statement_id.setText(String.format(Locale.CHINA, "账单号：%s", billEntity.checkingNum));
        tv_statement_time.setText(String.format(Locale.CHINA, "日期：%s", billEntity.createDate));
        // Only 2 and 3 have their own images; every other status value, including unknown ones,
        // falls through to the bill_status_refuse image.
        switch (billEntity.status) {
            case 2:
                iv_statement.setImageResource(R.drawable.bill_status_no_confirm);
                break;
            case 3:
                iv_statement.setImageResource(R.drawable.bill_status_confirm);
                break;
            default:
                iv_statement.setImageResource(R.drawable.bill_status_refuse);
                break;
        }
    }

}
