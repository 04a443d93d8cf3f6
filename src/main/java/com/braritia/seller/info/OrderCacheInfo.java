/*
 * Plain holder of order-form values: product id, addresses, contact details, times split into hour
 * and minute ints, travel numbers and a list of CreateOrderReqEntity.Tourist visitors.
 */
package com.braritia.seller.info;

import com.braritia.seller.apientity.product.CreateOrderReqEntity;

import java.util.List;

public class OrderCacheInfo {
    public String spuid;
    public Address startAddress;
    public Address endAddress;
    public Address receiptAddress;
    public String contactee;
    public String contactSpelling;
    public String contactMobile;
    public String contactEmail;
    public int carHour;
    public int carMinute;
    public String remark;
    public String buyCard;
    public String trainNumber;
    public String flightNumber;
    public int useHour;
    public int useMinute;
    public List<CreateOrderReqEntity.Tourist> visitorInfoList;

    /**
     * Reused for the start, end and receipt addresses.
     */
    public static class Address {
        public String address;
        public String province;
        public String city;
    }
}
