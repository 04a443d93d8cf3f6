/*
 * Parcelable holder for bank account details (holder name, bank, card number and ID number), so
 * they can be passed between Android components.
 */
package com.braritia.seller.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BankEntity implements Parcelable {
    public String name; // 开户人
    public String bank; // 开户银行
    public String bankCard; // 银行卡号
    public String idCard; // 身份证号


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.bank);
        dest.writeString(this.bankCard);
        dest.writeString(this.idCard);
    }

    public BankEntity() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every field.
     */
    protected BankEntity(Parcel in) {
        this.name = in.readString();
        this.bank = in.readString();
        this.bankCard = in.readString();
        this.idCard = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BankEntity> CREATOR = new Parcelable.Creator<BankEntity>() {
        @Override
        public BankEntity createFromParcel(Parcel source) {
            return new BankEntity(source);
        }

        @Override
        public BankEntity[] newArray(int size) {
            return new BankEntity[size];
        }
    };
}
