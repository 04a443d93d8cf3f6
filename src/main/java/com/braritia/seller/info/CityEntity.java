/*
 * Holds a letter and the list of its cities. Only the inner Item is Parcelable, so single entries
 * can travel in an Intent or Bundle while the whole group cannot.
 */
package com.braritia.seller.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One letter group of assets/TWCitys.json.
 */
public class CityEntity {
    public String letter; // 首字母
    public ArrayList<Item> citys;

    public static class Item implements Parcelable {
        public String city; // 城市
        public String province; // 省份

        @Override
        public int describeContents() {
            // No field needs special parcel handling, such as a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.city);
            dest.writeString(this.province);
        }

        public Item() {
        }

        /**
         * Reads in the order writeToParcel wrote, city then province. Changing one side alone
         * swaps or misreads the fields.
         */
        protected Item(Parcel in) {
            this.city = in.readString();
            this.province = in.readString();
        }

        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
