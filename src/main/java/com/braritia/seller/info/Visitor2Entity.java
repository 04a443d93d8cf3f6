/*
 * Parcelable holder for one visitor of a product SKU: four flags plus four matching strings for
 * name, ID card, pinyin and other information. writeToParcel and the Parcel constructor must keep
 * the same field order (two strings, four flag bytes, then four strings), or values land in the
 * wrong fields.
 */
package com.braritia.seller.info;

import android.os.Parcel;
import android.os.Parcelable;

public class Visitor2Entity implements Parcelable {
    public String productId;
    public String skuName;
    public boolean isIdcard;
    public boolean isName;
    public boolean isOther;
    public boolean isPinyin;
    public String name;
    public String idcard;
    public String pinyin;
    public String other;

    public Visitor2Entity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.skuName);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(isIdcard ? (byte) 1 : (byte) 0);
        dest.writeByte(isName ? (byte) 1 : (byte) 0);
        dest.writeByte(isOther ? (byte) 1 : (byte) 0);
        dest.writeByte(isPinyin ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.idcard);
        dest.writeString(this.pinyin);
        dest.writeString(this.other);
    }

    protected Visitor2Entity(Parcel in) {
        this.productId = in.readString();
        this.skuName = in.readString();
        // Any non-zero byte reads back as true, so the 1 and 0 bytes written by writeToParcel
        // round-trip exactly.
        this.isIdcard = in.readByte() != 0;
        this.isName = in.readByte() != 0;
        this.isOther = in.readByte() != 0;
        this.isPinyin = in.readByte() != 0;
        this.name = in.readString();
        this.idcard = in.readString();
        this.pinyin = in.readString();
        this.other = in.readString();
    }

    public static final Parcelable.Creator<Visitor2Entity> CREATOR = new Parcelable.Creator<Visitor2Entity>() {
        @Override
        public Visitor2Entity createFromParcel(Parcel source) {
            return new Visitor2Entity(source);
        }

        @Override
        public Visitor2Entity[] newArray(int size) {
            return new Visitor2Entity[size];
        }
    };
}
