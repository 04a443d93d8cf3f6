/*
 * Response type bound to BaseResEntity with a body class that declares no fields.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

public class CheckCodeResEntity extends BaseResEntity<CheckCodeResEntity.ResponseBody> {
    public static class ResponseBody {
    }
}
