/*
 * Paged address query made of a page number, page size, a type filter and a search keyword held in
 * customer.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class AddressReqEntity extends BaseReqEntity{
    public int pageNO;
    public int pageSize;
    public int type;
    /** 搜索关键字 */
    public String customer;
}
