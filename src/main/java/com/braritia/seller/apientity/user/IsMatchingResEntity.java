/*
 * Response type that binds BaseResEntity's body to plain Object, leaving its shape untyped.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

public class IsMatchingResEntity extends BaseResEntity<Object> {
}
