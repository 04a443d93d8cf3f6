/*
 * Request data holding an ID card number, a holder name, a bank and a bank card number.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class CardReqEntity extends BaseReqEntity {
	public String idCard;
	public String name;
	public String bank;
	public String bankCard;
}
