/*
 * Carries a list of OrderFormBean items across a Parcel. writeToParcel and the Parcel constructor
 * must write and read the same single typed list.
 */
package com.torlelia.zhensuo.module.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderListBean implements Parcelable {

    public List<OrderFormBean> order_list;

    public OrderListBean(Parcel in) {
        // A null list written by writeTypedList is read back as null, not as an empty list.
        order_list = in.createTypedArrayList(OrderFormBean.CREATOR);
    }

    public OrderListBean() {

    }

    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(order_list);
    }

}
