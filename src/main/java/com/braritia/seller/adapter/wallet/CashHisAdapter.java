/*
 * Fills a withdrawal-history row by copying the serial number, date, requested amount, actual
 * amount and fee straight into their text views. The integer withdrawalsState is turned into one
 * of three status words.
 */
package com.braritia.seller.adapter.wallet;

import android.content.Context;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.wallet.CashHisResEntity;

import java.util.ArrayList;

public class CashHisAdapter extends ViewHolderAdapter<CashHisResEntity.CashHisEntity> {

    public CashHisAdapter(Context context, int layout, ArrayList<CashHisResEntity.CashHisEntity> datas) {
        super(context, layout, datas);
    }

    @Override
    protected void setItemViewData(ViewHolder holder, CashHisResEntity.CashHisEntity cashHisEntity) {
        TextView tv_cash_his_no = (TextView) holder.obtainView(R.id.tv_cash_his_no);
        tv_cash_his_no.setText(cashHisEntity.serialNumber);

        TextView tv_cash_his_date = (TextView) holder.obtainView(R.id.tv_cash_his_date);
        tv_cash_his_date.setText(cashHisEntity.withdrawalsDate);

        TextView tv_cash_his_money = (TextView) holder.obtainView(R.id.tv_cash_his_money);
        tv_cash_his_money.setText(cashHisEntity.withdrawalsPrice);

        TextView tv_cash_his_state = (TextView) holder.obtainView(R.id.tv_cash_his_state);
        // The initial value doubles as the fallback, so any state other than 2 or 3, including
        // unknown values, shows the same text as state 1.
        String state = "提现中";
        switch (cashHisEntity.withdrawalsState) {
            case 1:
                state = "提现中";
                break;
            case 2:
                state = "提现成功";
                break;
            case 3:
                state = "提现失败";
                break;
        }
        tv_cash_his_state.setText(state);

        TextView tv_cash_his_back_money = (TextView) holder.obtainView(R.id.tv_cash_his_back_money);
        // The amounts are shown exactly as the entity holds them, with no reformatting or currency
        // sign added here.
        tv_cash_his_back_money.setText(cashHisEntity.actualWithdrawalAmount);

        TextView tv_cash_his_fee = (TextView) holder.obtainView(R.id.tv_cash_his_fee);
        tv_cash_his_fee.setText(cashHisEntity.netCharge);
    }

}
