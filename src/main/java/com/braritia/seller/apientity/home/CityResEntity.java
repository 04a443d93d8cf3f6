/*
 * City list response: a list of hot province names and a province-grouped list, where each
 * CitysBeanX holds a province name and its CitysBean city entries.
 */
package com.braritia.seller.apientity.home;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 开通城市-选中城市返回结果
 */

public class CityResEntity extends BaseResEntity<CityResEntity.ResponseBody> {
    public static class ResponseBody {
        public List<String> hot_province_list;
        public List<CitysBeanX> citys;

        public static class CitysBeanX {
            /**
             * province : 新疆
             * citys : [{"city":"喀什"},{"city":"香港"}]
             */

            public String province;
            /**
             * Nested list that reuses the key citys one level below the outer citys list.
             */
            public List<CitysBean> citys;

            public static class CitysBean {
                /**
                 * city : 喀什
                 */

                public String city;
            }
        }
    }
}
