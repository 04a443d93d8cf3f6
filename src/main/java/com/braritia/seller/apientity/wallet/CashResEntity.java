/*
 * Response body holding bank card details plus the app and mini program withdrawal settings, and
 * implementing Parcelable so Android's Parcel-based APIs can carry it. writeToParcel and the
 * Parcel constructor must handle the same twelve fields in the same order and with the same types.
 * A Parcel stores no field names, so any mismatch shifts every later value. CREATOR is the factory
 * Android calls to rebuild the object from a Parcel.
 */
package com.braritia.seller.apientity.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.braritia.seller.apientity.BaseResEntity;

public class CashResEntity extends BaseResEntity<CashResEntity.ResponseBody>{
    public static class ResponseBody implements Parcelable{
        public String bank;//银行卡名称
        public String name;//持卡人姓名
        public String bankCard;
        public String idCard;

        //APP提现无手续费下限
        public String appIncoming;//6月内总收入30000元起（包含6月）
        public String weshopIncoming;//6月内总收入30000元起（包含6月）
        //APP提现
        public int appWithdrawScheduleType;//APP提现档期类型，1：15号，2：15号月底，3：周六
        public String appWithdrawScheduleTime;//APP提现档期时间
        public String appWithdrawPoundagePercent;//APP手续费
        //微商小程序提现
        public int weshopWithdrawScheduleType;//微商小程序提现档期类型，1：15号，2：15号月底，3：周六
        public String weshopWithdrawScheduleTime;//微商小程序提现档期时间
        public String weshopWithdrawPoundagePercent;//微商小程序手续费

        @Override
        public int describeContents() {
            // Zero means the body writes no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order starts with appIncoming and ends with the card fields, unlike the
            // declaration order, and the constructor below mirrors it exactly. For example,
            // writing bank first here without changing the constructor would load the bank name
            // into appIncoming.
            dest.writeString(this.appIncoming);
            dest.writeString(this.weshopIncoming);
            // The schedule types are written as ints; reading either one back with readString
            // would misalign every field after it.
            dest.writeInt(this.appWithdrawScheduleType);
            dest.writeString(this.appWithdrawScheduleTime);
            dest.writeString(this.appWithdrawPoundagePercent);
            dest.writeInt(this.weshopWithdrawScheduleType);
            dest.writeString(this.weshopWithdrawScheduleTime);
            dest.writeString(this.weshopWithdrawPoundagePercent);
            dest.writeString(this.bank);
            dest.writeString(this.name);
            dest.writeString(this.bankCard);
            dest.writeString(this.idCard);
        }

        /**
         * An explicit no-arg constructor is needed because declaring the Parcel constructor
         * removes Java's implicit default one.
         */
        public ResponseBody() {
        }

        /**
         * Rebuilds the body from a Parcel by reading values in exactly the order writeToParcel
         * wrote them; it is protected, so callers outside the package go through CREATOR.
         */
        protected ResponseBody(Parcel in) {
            this.appIncoming = in.readString();
            this.weshopIncoming = in.readString();
            this.appWithdrawScheduleType = in.readInt();
            this.appWithdrawScheduleTime = in.readString();
            this.appWithdrawPoundagePercent = in.readString();
            this.weshopWithdrawScheduleType = in.readInt();
            this.weshopWithdrawScheduleTime = in.readString();
            this.weshopWithdrawPoundagePercent = in.readString();
            this.bank = in.readString();
            this.name = in.readString();
            this.bankCard = in.readString();
            this.idCard = in.readString();
        }

        /**
         * Parcelable requires this public static field named CREATOR; createFromParcel delegates
         * to the Parcel constructor.
         */
        public static final Creator<ResponseBody> CREATOR = new Creator<ResponseBody>() {
            @Override
            public ResponseBody createFromParcel(Parcel source) {
                return new ResponseBody(source);
            }

            @Override
            public ResponseBody[] newArray(int size) {
                // Returns an array of nulls of the requested size, used when unparceling typed
                // arrays.
                return new ResponseBody[size];
            }
        };
    }

}
