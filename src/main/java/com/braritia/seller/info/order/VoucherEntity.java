/*
 * Parcelable record of one voucher entry: a merchId, its state code and a refunding flag.
 * MerchEntity stores a list of these and rebuilds it through this class's CREATOR.
 */
package com.braritia.seller.info.order;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherEntity implements Parcelable {
    public String merchId;
    //商品状态：10待验证20验证成功30已冻结40已作废
    public int merchState;
    //优惠券退票状态:1-退款中
    public int is_refunding;

    public VoucherEntity() {
    }

    /**
     * Reads merchId, merchState and is_refunding in the order writeToParcel emits them.
     */
    protected VoucherEntity(Parcel in) {
        merchId = in.readString();
        merchState = in.readInt();
        is_refunding = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchId);
        dest.writeInt(merchState);
        dest.writeInt(is_refunding);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by MerchEntity when reading its vouchers list.
     */
    public static final Creator<VoucherEntity> CREATOR = new Creator<VoucherEntity>() {
        @Override
        public VoucherEntity createFromParcel(Parcel in) {
            return new VoucherEntity(in);
        }

        @Override
        public VoucherEntity[] newArray(int size) {
            return new VoucherEntity[size];
        }
    };
}
