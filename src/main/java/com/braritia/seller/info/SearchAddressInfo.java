/*
 * Carries province, city and detailed address. writeToParcel and the Parcel constructor move them
 * as three strings, and CREATOR is what the platform uses to rebuild the object on the receiving
 * side.
 */
package com.braritia.seller.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address chosen from the search or located, passed back in an Intent.
 */
public class SearchAddressInfo implements Parcelable {
    public String province; // 省份
    public String city; // 城市
    public String address; // 详细地址

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.address);
    }

    public SearchAddressInfo() {
    }

    /**
     * Order must match writeToParcel: province, city, address. A field written as null comes back
     * null.
     */
    protected SearchAddressInfo(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.address = in.readString();
    }

    public static final Parcelable.Creator<SearchAddressInfo> CREATOR = new Parcelable.Creator<SearchAddressInfo>() {
        @Override
        public SearchAddressInfo createFromParcel(Parcel source) {
            return new SearchAddressInfo(source);
        }

        @Override
        public SearchAddressInfo[] newArray(int size) {
            return new SearchAddressInfo[size];
        }
    };
}
