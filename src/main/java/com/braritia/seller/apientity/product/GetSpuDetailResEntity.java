/*
 * Response describing one SPU in full: a date range, id and name, minimum and display prices as
 * strings, descriptive texts such as booking, refund, usage and expense information, check-in
 * times and address, the supplier id, a cover image and an image list.
 */
package com.braritia.seller.apientity.product;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

public class GetSpuDetailResEntity extends BaseResEntity<GetSpuDetailResEntity.ResponseBody> {
    public static class ResponseBody{

        public String endDate;
        public String startDate;
        public String id;
        public String minPrice;
        public String showPrice;
        public String name;
        public String info;
        public String detail;
        public String advanceText;
        public String effectiveTime;
        public String oneWordFeature;
        public String useMethod;
        public String refundInfo;
        public String bookingInfo;
        public String attentions;
        public String expenseInfo;
        public String productType;
        public String checkinStartTime;
        public String checkinEndTime;
        public String checkinAddress;
        public String supplierId;
        public String coverImage;
        public List<String> imageList;
    }
}
