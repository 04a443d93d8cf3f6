package com.mf.model;

import com.mf.framework.base.BaseModel;

/**
 * 自助对账. SelectCheckBillActivity only holds one; it sends nothing yet.
 */
public class CheckBillModel extends BaseModel {
}
