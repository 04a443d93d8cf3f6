/*
 * Parcelable holder for two strings, expressCompany and expressNO, so they can travel through a
 * Parcel between Android components.
 */
package com.braritia.seller.info.order;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryEntity implements Parcelable{
    public String expressCompany;
    public String expressNO;

    public static final Creator<DeliveryEntity> CREATOR = new Creator<DeliveryEntity>() {
        @Override
        public DeliveryEntity createFromParcel(Parcel source) {
            return new DeliveryEntity(source);
        }

        @Override
        public DeliveryEntity[] newArray(int size) {
            return new DeliveryEntity[size];
        }
    };

    public DeliveryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes expressCompany then expressNO; the Parcel constructor must read them back in this
     * same order or the two fields swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expressCompany);
        dest.writeString(this.expressNO);
    }

    /**
     * Rebuilds an instance for CREATOR; the read order mirrors writeToParcel.
     */
    protected DeliveryEntity(Parcel in) {
        this.expressCompany = in.readString();
        this.expressNO = in.readString();
    }
}
