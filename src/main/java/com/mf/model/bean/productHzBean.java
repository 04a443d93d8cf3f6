package com.mf.model.bean;

import java.util.List;

/**
 * 产品汇总 of a statement: per product its order count and amount, refund count and amount,
 * settlement amount and rebate.
 */
public class productHzBean {

	public List<ProductBean> list;

	public static class ProductBean {
		public String product_name;
		public String oc;
		public String oa;
		public String rc;
		public String ra;
		public String sa;
		public String jinb;
	}
}
