/*
 * Parcelable record for one person attached to a merch entry: identity strings such as idcard and
 * name, a touristId, a refunding flag and a merchState set during the ticket-buying flow.
 * MerchEntity serializes its orderTourists list through this class's CREATOR, so this field layout
 * is part of that larger Parcel.
 */
package com.braritia.seller.info.order;

import android.os.Parcel;
import android.os.Parcelable;

public class TouristEntity implements Parcelable{
    public String idcard;
    public String merchId;
    public String name;
    public String nameSpell;
    public String other;
    public String touristId;
    public int is_refunding;//是否在退票中

    //在购票流程中设置
    public int merchState;

    public TouristEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Six strings then two ints; the Parcel constructor reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idcard);
        dest.writeString(this.merchId);
        dest.writeString(this.name);
        dest.writeString(this.nameSpell);
        dest.writeString(this.other);
        dest.writeString(this.touristId);
        dest.writeInt(this.is_refunding);
        dest.writeInt(this.merchState);
    }

    protected TouristEntity(Parcel in) {
        this.idcard = in.readString();
        this.merchId = in.readString();
        this.name = in.readString();
        this.nameSpell = in.readString();
        this.other = in.readString();
        this.touristId = in.readString();
        this.is_refunding = in.readInt();
        this.merchState = in.readInt();
    }

    /**
     * Passed to createTypedArrayList by MerchEntity to rebuild each list element.
     */
    public static final Creator<TouristEntity> CREATOR = new Creator<TouristEntity>() {
        @Override
        public TouristEntity createFromParcel(Parcel source) {
            return new TouristEntity(source);
        }

        @Override
        public TouristEntity[] newArray(int size) {
            return new TouristEntity[size];
        }
    };
}
