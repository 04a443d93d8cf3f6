/*
 * Describes the address list reply. BaseResEntity carries the outcome and ResponseBody holds the
 * page count and the addresses. Address writes itself to a Parcel and is rebuilt from one, so
 * writeToParcel and the Parcel constructor must agree on the order: the id, then the six strings,
 * then the default flag as a byte.
 */
package com.braritia.seller.apientity.person;

import android.os.Parcel;
import android.os.Parcelable;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 常用地址列表返回结果
 *
 */
public class AddressResEntity extends BaseResEntity<AddressResEntity.ResponseBody> {
    public static class ResponseBody {
        public int totalPages;
        public List<Address> addressList;
    }

    /**
     * Parcelable, so an address can be passed back in an Intent extra.
     */
    public static class Address implements Parcelable {
        /**
         * Written and read first, as a long.
         */
        public long id;
        /** 收货人名字 */
        public String name;
        /** 省 */
        public String province;
        /** 市 */
        public String city;
        /** 区县 */
        public String county;
        /** 准确收货地址 */
        public String address;
        /** 邮编 */
        public String postcode;
        /** 是否默认 */
        public boolean isDefault;

        public Address() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.county);
            dest.writeString(this.address);
            dest.writeString(this.postcode);
            // The flag is stored as one byte, 1 or 0; on reading, any non-zero byte means true.
            dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads fields in exactly the write order. A new field must go into the same place in both
         * methods, or every later field is read wrong.
         */
        protected Address(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.county = in.readString();
            this.address = in.readString();
            this.postcode = in.readString();
            this.isDefault = in.readByte() != 0;
        }

        /**
         * Android looks up this static field to rebuild Address objects and arrays from a Parcel.
         */
        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }
}
