/*
 * Parcelable record for one merch entry: ids, name and price text, several integer counters,
 * ticket fields such as start time, theater area and seat numbers, plus nested lists of
 * TouristEntity and VoucherEntity. The write method and the Parcel constructor handle the same
 * fields in one fixed sequence. The two lists are delegated to those classes' own CREATORs, so a
 * copy sent through a Parcel carries its tourists and vouchers with it.
 */
package com.braritia.seller.info.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MerchEntity implements Parcelable {
    public String merchId;
    public String merchName;
    public String price;
    public int checkNum;
    public int refundNum;
    public int totalNum;
    public int refundingNum;
    public String popularName;
    public String productId;

    //给移动端的字段，用于确认页面
    public String skuParamsName;
    public boolean isTicketProduct;
    public int merchState;
    public String startTime;
    //给移动端的字段 演出厅、场区、区号列表
    public String theaterArea;
    //给移动端的字段 演出场号
    public String theatercnum;
    public String seatNumbers;
    //票类商品是否确认订单
    public boolean confirm;
    public ArrayList<TouristEntity> orderTourists;

    //票码二维码
    public ArrayList<VoucherEntity> vouchers;

    public boolean isOneVote;
    //票确认方式：0不用确认，1E票码确认，2身份证确认
    public int verificationType;



    public MerchEntity() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, including seatNumbers last
     * even though it is declared earlier; reordering on either side shifts every later value.
     */
    protected MerchEntity(Parcel in) {
        merchId = in.readString();
        merchName = in.readString();
        price = in.readString();
        checkNum = in.readInt();
        refundNum = in.readInt();
        totalNum = in.readInt();
        refundingNum = in.readInt();
        popularName = in.readString();
        productId = in.readString();
        skuParamsName = in.readString();
        // Booleans travel as one byte: nonzero reads as true, matching the 1/0 written by
        // writeToParcel.
        isTicketProduct = in.readByte() != 0;
        merchState = in.readInt();
        startTime = in.readString();
        theaterArea = in.readString();
        theatercnum = in.readString();
        confirm = in.readByte() != 0;
        // A null list is written by writeTypedList as a marker and comes back null, not empty; an
        // empty list comes back empty.
        orderTourists = in.createTypedArrayList(TouristEntity.CREATOR);
        vouchers = in.createTypedArrayList(VoucherEntity.CREATOR);
        isOneVote = in.readByte() != 0;
        verificationType = in.readInt();
        seatNumbers = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchId);
        dest.writeString(merchName);
        dest.writeString(price);
        dest.writeInt(checkNum);
        dest.writeInt(refundNum);
        dest.writeInt(totalNum);
        dest.writeInt(refundingNum);
        dest.writeString(popularName);
        dest.writeString(productId);
        dest.writeString(skuParamsName);
        dest.writeByte((byte) (isTicketProduct ? 1 : 0));
        dest.writeInt(merchState);
        dest.writeString(startTime);
        dest.writeString(theaterArea);
        dest.writeString(theatercnum);
        dest.writeByte((byte) (confirm ? 1 : 0));
        dest.writeTypedList(orderTourists);
        dest.writeTypedList(vouchers);
        dest.writeByte((byte) (isOneVote ? 1 : 0));
        dest.writeInt(verificationType);
        // Written last to match the read order in the Parcel constructor.
        dest.writeString(seatNumbers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MerchEntity> CREATOR = new Creator<MerchEntity>() {
        @Override
        public MerchEntity createFromParcel(Parcel in) {
            return new MerchEntity(in);
        }

        @Override
        public MerchEntity[] newArray(int size) {
            return new MerchEntity[size];
        }
    };
}
