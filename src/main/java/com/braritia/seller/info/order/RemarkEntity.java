/*
 * Parcelable wrapper around one remark string, written and read back as a single Parcel string.
 */
package com.braritia.seller.info.order;

import android.os.Parcel;
import android.os.Parcelable;

public class RemarkEntity implements Parcelable {
    public String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
    }

    public RemarkEntity() {
    }

    /**
     * Reads the only field; a null remark written by writeToParcel comes back as null.
     */
    protected RemarkEntity(Parcel in) {
        this.remark = in.readString();
    }

    /**
     * Lets Android recreate instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RemarkEntity> CREATOR = new Parcelable.Creator<RemarkEntity>() {
        public RemarkEntity createFromParcel(Parcel source) {
            return new RemarkEntity(source);
        }

        public RemarkEntity[] newArray(int size) {
            return new RemarkEntity[size];
        }
    };
}
