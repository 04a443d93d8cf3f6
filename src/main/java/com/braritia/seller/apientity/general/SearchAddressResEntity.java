/*
 * Address search response: ResponseBody carries paging counters and a list of Address records,
 * each with location, address and naming fields as plain strings.
 */
package com.braritia.seller.apientity.general;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 地址查询返回结果
 *
 */

public class SearchAddressResEntity extends BaseResEntity<SearchAddressResEntity.ResponseBody> {
    public static class ResponseBody {
        public int pageNum;
        public int totalPage;
        public int totalRecord;
        public List<Address> resultList;
    }
    public static class Address{
        public String location;
        public String address;
        public String adname;
        public String cityname;
        public String pname;
        public String name;
    }
}
