package com.mf.model.bean;

/**
 * 非门票产品的订单: the same order as UpOrderBean.
 */
public class CommonUpOrderBean extends UpOrderBean {
}
