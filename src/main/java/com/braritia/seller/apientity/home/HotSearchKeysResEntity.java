/*
 * Hot search keyword response whose body is a plain list of keyword strings.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 首页-获取搜索热词返回结果
 */

public class HotSearchKeysResEntity extends BaseResEntity<HotSearchKeysResEntity.ResponseBody> {
    public static class ResponseBody {
        public List<String> list;
    }
}
