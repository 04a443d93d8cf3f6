/*
 * Paged contact query: page number, page size and a search keyword held in customer.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class ContactReqEntity extends BaseReqEntity{
    public int pageNO;
    public int pageSize;
    /** 搜索关键字 */
    public String customer;
}
