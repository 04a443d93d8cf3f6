/*
 * Request payload for updating a micro-shop: the shop id, the modifier id and a nested
 * WeShopUpdateEntity holding the editable avatar, intro, name and phone number.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class WeShopUpdateReqEntity extends BaseReqEntity{

    /** 微店id */
    public String microshopId;
    public String modifierId;

    public WeShopUpdateEntity microshopContent;

    public static class WeShopUpdateEntity{
        public String avatar;
        public String intro;
        public String name;
        public String phoneNum;
    }
}
