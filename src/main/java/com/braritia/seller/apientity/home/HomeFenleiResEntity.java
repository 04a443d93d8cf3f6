/*
 * Home category response: a list of Classify entries, each with an image, label text, second-level
 * value and app category id.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 首页-获取分类返回结果
 */

public class HomeFenleiResEntity extends BaseResEntity<HomeFenleiResEntity.ResponseBody> {
    public static class ResponseBody {
        public List<Classify> list;
    }
    public static class Classify{
        public String image;
        public String text;
        public String secondLevel;
        public String appCategoryId;
    }
}
