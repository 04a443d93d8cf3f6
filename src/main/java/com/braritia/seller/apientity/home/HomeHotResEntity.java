/*
 * Paged home listing response: a list of Hot items, each with title, remarks, image, group id and
 * category strings, plus totalPage for the page count.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

/**
 * 首页-获取热门旅游活动/演出赛事/名胜古迹/美食返回结果
 */

public class HomeHotResEntity extends BaseResEntity<HomeHotResEntity.ResponseBody> {
    public static class ResponseBody {
        public ArrayList<Hot> list;
        public int totalPage;
    }
    public static class Hot{
        public String title;
        public String remarks;
        public String image;
        public String productGroupId;
        public String proCategory;
        public String secondLevel;
    }
}
