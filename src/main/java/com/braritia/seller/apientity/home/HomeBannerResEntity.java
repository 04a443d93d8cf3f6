/*
 * Home banner response: the body holds an ArrayList of Slide items, each with an image, link,
 * target id, text fields and app category strings.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

/**
 * 首页-获取banner返回结果
 */

public class HomeBannerResEntity extends BaseResEntity<HomeBannerResEntity.ResponseBody> {
    public static class ResponseBody {
        public ArrayList<Slide> list;
    }

    public static class Slide {
        public String image;
        public String url;
        public String targetId;
        public String title;
        public String text;
        public String appType;//juhe(通用app)
        public String proCategory;//节点应用/专属应用
        public String secondLevel;//应用
    }
}
