/*
 * Wraps a list of order summary rows, each an inner orderHzBean with public snake_case String
 * fields.
 */
package com.mf.model.bean;

import java.util.List;

public class OrderHzBean {



	public List<orderHzBean> list;

	/**
	 * Non-static inner class, so each row needs an enclosing OrderHzBean instance; it does not
	 * implement Serializable.
	 */
	public class orderHzBean{

		public  String product_id;
		public  String refund_count;
		public  String create_time;
		public  String sell_order_id;
		public  String product_name;
		public  String order_count;
		public  String order_amount;
		public  String refund_amount;
		public  String amount_received;
		public  String settle_amount;
		public  String amount_payable;
		public  String rebate_item;
		public  String rebate_value;
		public  String received_balance_discount;
		public  String received_actually;
		public  String currency;
		public  String settle_num;
		public  String settle_id;

    }
	
}
