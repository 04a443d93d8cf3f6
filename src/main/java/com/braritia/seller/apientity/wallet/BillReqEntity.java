/*
 * Paged request data; status is a string here, while the responses report it as an int.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class BillReqEntity extends BaseReqEntity {
    public int pageSize;
    public int pageNO;
    public String status;
}
