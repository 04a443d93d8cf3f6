/*
 * Request data asking to withdraw withdrawalsPrice, given as a string, for a customer, with int
 * codes for the withdrawal type and the first-withdrawal flag.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class EditCashReqEntity extends BaseReqEntity {
    public String customer;
    public String withdrawalsPrice;
    public int withdrawalsType;//提现类型：1,APP提现；2,微商小程序提现
    /**
     * An unset int is 0, which means "not first" under the codes above.
     */
    public int isWithdrawalsFirst;//是否首次提现，1：是；0：否
}
