/*
 * Request type that adds no fields to BaseReqEntity.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class WalletReqEntity extends BaseReqEntity {
}
