/*
 * Response type bound to BaseResEntity with a body class that declares no fields.
 */
package com.braritia.seller.apientity.user;

import com.braritia.seller.apientity.BaseResEntity;

public class SuppResEntity extends BaseResEntity<SuppResEntity.ResponseBody>{

    public static class ResponseBody{
    }
}
