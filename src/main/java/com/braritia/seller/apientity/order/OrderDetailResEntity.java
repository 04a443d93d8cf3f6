/*
 * Order detail response whose body is Parcelable, so a whole order can be passed between Android
 * components. writeToParcel and the Parcel constructor move the fields in one fixed sequence, and
 * CREATOR rebuilds a body by calling that constructor. Nested lists and the delivery object go
 * through their own Parcelable implementations.
 */
package com.braritia.seller.apientity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.info.order.DeliveryEntity;
import com.braritia.seller.info.order.FilledModelEntity;
import com.braritia.seller.info.order.MerchEntity;
import com.braritia.seller.info.order.RemarkEntity;

import java.util.ArrayList;

/**
 * 订单详情-获取订单详情，返回结果
 */

public class OrderDetailResEntity extends BaseResEntity<OrderDetailResEntity.ResponseBody> {
    public static class ResponseBody implements Parcelable {
        /**
         * Android looks up this static CREATOR field by name when unparceling, so removing or
         * renaming it makes reading a ResponseBody fail.
         */
        public static final Creator<ResponseBody> CREATOR = new Creator<ResponseBody>() {
            @Override
            public ResponseBody createFromParcel(Parcel source) {
                return new ResponseBody(source);
            }

            @Override
            public ResponseBody[] newArray(int size) {
                // Returns an array of nulls of the requested size, as the Parcelable contract
                // expects.
                return new ResponseBody[size];
            }
        };
        /**
         * order_info
         */
        public String order_id;
        public int order_status;
        public int confirm;
        public String total_amount;
        public int total_num;
        public int checked_num;
        public int refund_num;
        public int sale_port;
        public String sale_port_content;
        public String create_time;
        public int payState;//买家支付状态（0 未完成 1已完成 2已冻结）
        public int category;

        /**
         * contact_info
         */
        public String contactee;
        public String contact_mobile;
        public String idcard_no;

        public ArrayList<MerchEntity> merchs;
        public ArrayList<RemarkEntity> remarks;

        public ArrayList<FilledModelEntity> filledModelList;

        public DeliveryEntity delivery_info;
        public String rebateInfo;//(String,返利提示信息（返利金额>0返回），非微店APP订单用到))
        public String showEndTime;
        public String showStartTime;
        public String mySupplier;
        public String currentServerTime;
        public String cancelTime;


        /**
         * Empty constructor, needed because declaring the Parcel constructor removes the implicit
         * default one.
         */
        public ResponseBody() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor exactly. Parcel data carries
            // no field names, so adding, removing or reordering a field on only one side shifts
            // every later read and corrupts the object.
            dest.writeString(this.order_id);
            dest.writeInt(this.order_status);
            dest.writeInt(this.confirm);
            dest.writeString(this.total_amount);
            dest.writeInt(this.total_num);
            dest.writeInt(this.checked_num);
            dest.writeInt(this.refund_num);
            dest.writeInt(this.sale_port);
            dest.writeString(this.sale_port_content);
            dest.writeString(this.create_time);
            dest.writeInt(this.payState);
            dest.writeInt(this.category);
            dest.writeString(this.contactee);
            dest.writeString(this.contact_mobile);
            dest.writeString(this.idcard_no);
            // Typed lists are read back with each element type's CREATOR; a null list is written
            // as a marker and comes back as null.
            dest.writeTypedList(this.merchs);
            dest.writeTypedList(this.remarks);
            dest.writeTypedList(this.filledModelList);
            // The Parcelable is written with its class name so readParcelable can find the
            // matching creator; a null delivery_info round-trips as null.
            dest.writeParcelable(this.delivery_info, flags);
            dest.writeString(this.rebateInfo);
            dest.writeString(this.showEndTime);
            dest.writeString(this.showStartTime);
            dest.writeString(this.mySupplier);
            dest.writeString(this.currentServerTime);
            dest.writeString(this.cancelTime);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them, pairing each readString or
         * readInt with the matching write.
         */
        protected ResponseBody(Parcel in) {
            this.order_id = in.readString();
            this.order_status = in.readInt();
            this.confirm = in.readInt();
            this.total_amount = in.readString();
            this.total_num = in.readInt();
            this.checked_num = in.readInt();
            this.refund_num = in.readInt();
            this.sale_port = in.readInt();
            this.sale_port_content = in.readString();
            this.create_time = in.readString();
            this.payState = in.readInt();
            this.category = in.readInt();
            this.contactee = in.readString();
            this.contact_mobile = in.readString();
            this.idcard_no = in.readString();
            this.merchs = in.createTypedArrayList(MerchEntity.CREATOR);
            this.remarks = in.createTypedArrayList(RemarkEntity.CREATOR);
            this.filledModelList = in.createTypedArrayList(FilledModelEntity.CREATOR);
            // The DeliveryEntity class loader is passed so the class name stored in the parcel can
            // be resolved when reading.
            this.delivery_info = in.readParcelable(DeliveryEntity.class.getClassLoader());
            this.rebateInfo = in.readString();
            this.showEndTime = in.readString();
            this.showStartTime = in.readString();
            this.mySupplier = in.readString();
            this.currentServerTime = in.readString();
            this.cancelTime = in.readString();
        }
    }
}
