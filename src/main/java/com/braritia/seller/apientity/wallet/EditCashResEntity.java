package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

public class EditCashResEntity extends BaseResEntity<EditCashResEntity.ResponseBody>{
    /*
        1:未开通app佣金提现;
        2:未开通微商小程序佣金提现;
        3:app预计入账,无法发起提现;
        4:微商小程序预计入账,无法发起提现;
        5:app收入未达到30000元,不能提现;
        6:微商小程序收入未达到30000元,不能提现;
        7:app提现(非首次提现)提现金额不能小于100元;
        8:微商小程序提现(非首次提现)提现金额不能小于100元;
        9:app提现档期尚未开通,无法提现;
        10:微商小程序提现档期尚未开通,无法提现;
        11:app提现(非首次提现)提现金额不能大于余额;
        12:微商小程序提现(非首次提现)提现金额不能大于余额;
        13:不在app提现档期,不能提现;
        14:不在微商小程序提现档期,不能提现;
        15:提现信息已生成,3个工作日后会以短信的形式通知,届时查看下个档期或银行打款,否则视为提现失败，感谢您的信任。;
        18:不能提现金额大于60000；
        20:其他未定义错误
     */
    public static class ResponseBody{
        /**
         * Read code against the list above, with msg carrying its text. Only 15 reports that the
         * withdrawal request was created; the rest refuse it.
         */
        public int code;
        public String msg;
    }
}
