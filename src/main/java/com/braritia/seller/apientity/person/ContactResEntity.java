/*
 * Describes the contact list reply. BaseResEntity carries the outcome and ResponseBody holds the
 * page count and the contacts. Contact writes to and reads from a Parcel in one fixed order: the
 * id, five strings, the default flag as a byte, and createBy last.
 */
package com.braritia.seller.apientity.person;

import android.os.Parcel;
import android.os.Parcelable;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.List;

/**
 * 常用联系人列表返回结果
 *
 */
public class ContactResEntity extends BaseResEntity<ContactResEntity.ResponseBody> {
    public static class ResponseBody {
        public int totalPages;
        public List<Contact> contactsList;
    }

    /**
     * Parcelable, so a contact can be passed in an Intent extra.
     */
    public static class Contact implements Parcelable {
        public long id;
        public String name;
        public String nameEn;
        /** 身份证 */
        public String idNumber;
        /** 手机号 */
        public String phoneNumber;
        public String email;
        /** 是否默认 */
        public boolean isDefault;
        /** 创建者 */
        public long createBy;

        public Contact() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.nameEn);
            dest.writeString(this.idNumber);
            dest.writeString(this.phoneNumber);
            dest.writeString(this.email);
            // The flag is stored as one byte, 1 or 0; on reading, any non-zero byte is true.
            dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
            dest.writeLong(this.createBy);
        }

        /**
         * Mirrors writeToParcel field by field. Moving or adding a field on one side only shifts
         * every later value, for example so that createBy is read from the wrong bytes.
         */
        protected Contact(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.nameEn = in.readString();
            this.idNumber = in.readString();
            this.phoneNumber = in.readString();
            this.email = in.readString();
            this.isDefault = in.readByte() != 0;
            this.createBy = in.readLong();
        }

        /**
         * Android looks up this static field to rebuild Contact objects and arrays from a Parcel.
         */
        public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
            @Override
            public Contact createFromParcel(Parcel source) {
                return new Contact(source);
            }

            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };
    }
}
