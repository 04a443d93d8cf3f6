/*
 * Parcelable holder for one attribute entry: a group string plus an attr_key/attr_value pair,
 * written to and restored from a Parcel as three strings.
 */
package com.braritia.seller.info.order;

import android.os.Parcel;
import android.os.Parcelable;

public class FilledModelEntity implements Parcelable{
    public String group;
    public String attr_key;
    public String attr_value;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes group, attr_key, attr_value in that order; any new field must be added at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group);
        dest.writeString(this.attr_key);
        dest.writeString(this.attr_value);
    }

    public FilledModelEntity() {
    }

    protected FilledModelEntity(Parcel in) {
        this.group = in.readString();
        this.attr_key = in.readString();
        this.attr_value = in.readString();
    }

    /**
     * Entry point Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FilledModelEntity> CREATOR = new Parcelable.Creator<FilledModelEntity>() {
        public FilledModelEntity createFromParcel(Parcel source) {
            return new FilledModelEntity(source);
        }

        public FilledModelEntity[] newArray(int size) {
            return new FilledModelEntity[size];
        }
    };
}
