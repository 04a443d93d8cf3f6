/*
 * Response whose body holds one WeShopEntity profile. WeShopEntity is Parcelable, so it can travel
 * between Android components; writeToParcel and the Parcel constructor must list the fields in the
 * same order, because a Parcel is read back by position, not by name.
 */
package com.braritia.seller.apientity.person;

import android.os.Parcel;
import android.os.Parcelable;

import com.braritia.seller.apientity.BaseResEntity;

public class WeShopResEntity extends BaseResEntity<WeShopResEntity.ResponseBody> {
    public static class ResponseBody{
        public WeShopEntity microshopInfo;
    }

    public static class WeShopEntity implements Parcelable {
        public String avatar;
        public String intro;
        public String name;
        public String phoneNum;
        public String id;

        public WeShopEntity() {
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the five strings in the order avatar, intro, name, phoneNum, id; any new field
         * must go at the matching position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeString(this.intro);
            dest.writeString(this.name);
            dest.writeString(this.phoneNum);
            dest.writeString(this.id);
        }

        /**
         * Reads in exactly the write order; swapping two reads would silently put, for example,
         * the intro text into name.
         */
        protected WeShopEntity(Parcel in) {
            this.avatar = in.readString();
            this.intro = in.readString();
            this.name = in.readString();
            this.phoneNum = in.readString();
            this.id = in.readString();
        }

        public static final Parcelable.Creator<WeShopEntity> CREATOR = new Parcelable.Creator<WeShopEntity>() {
            @Override
            public WeShopEntity createFromParcel(Parcel source) {
                return new WeShopEntity(source);
            }

            @Override
            public WeShopEntity[] newArray(int size) {
                return new WeShopEntity[size];
            }
        };
    }
}
