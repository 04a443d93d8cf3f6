/*
 * Response body holding a total and two available balances as floats, unlike the string amounts
 * used elsewhere in this package.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

public class WalletResEntity extends BaseResEntity<WalletResEntity.ResponseBody>{
	public static class ResponseBody{
		/**
		 * Floats cannot hold some decimal amounts exactly; 0.1f, for example, is stored as an
		 * approximation.
		 */
		public float total;
		public float balanceOfAvailable;
		public float balanceOfAvailableW;
	}
}
