/*
 * Request to validate edited visitor data: a map from string keys to lists of string values, plus
 * play date and supplier id.
 */
package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseReqEntity;

import java.util.List;
import java.util.Map;

/**
 * 检查修改游客参数是否合法，请求参数Entity
 */

public class CheckVisitorReqEntity extends BaseReqEntity {
    public Map<String, List<String>> param;
    public String playDate;
    public String supplierId;
}
