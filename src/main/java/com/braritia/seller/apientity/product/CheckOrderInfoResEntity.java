/*
 * Response to the order check, typed with Object, so no structured body is declared.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

public class CheckOrderInfoResEntity extends BaseResEntity<Object> {
}
