package com.torlelia.zhensuo.module.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A paid order that a diary can be linked to: the service, hospital and doctor, and the tags the
 * diary takes from it. can_set_operation_timestamp is the earliest operation date the user may pick.
 */
public class OrderFormBean implements Parcelable {
    public String order_id;
    public String service_id;
    public String service_name;
    public String image;
    public String hospital_id;
    public String hospital_name;
    public String doctor_id;
    public String doctor_name;
    public String comment_url;
    public long can_set_operation_timestamp;
    public boolean isSelected;
    public List<TagsBean> tags;

    public OrderFormBean() {
    }

    protected OrderFormBean(Parcel in) {
        order_id = in.readString();
        service_id = in.readString();
        service_name = in.readString();
        image = in.readString();
        hospital_id = in.readString();
        hospital_name = in.readString();
        doctor_id = in.readString();
        doctor_name = in.readString();
        comment_url = in.readString();
        can_set_operation_timestamp = in.readLong();
        isSelected = in.readByte() != 0;
        tags = in.createTypedArrayList(TagsBean.CREATOR);
    }

    public static final Creator<OrderFormBean> CREATOR = new Creator<OrderFormBean>() {
        @Override
        public OrderFormBean createFromParcel(Parcel in) {
            return new OrderFormBean(in);
        }

        @Override
        public OrderFormBean[] newArray(int size) {
            return new OrderFormBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(service_id);
        dest.writeString(service_name);
        dest.writeString(image);
        dest.writeString(hospital_id);
        dest.writeString(hospital_name);
        dest.writeString(doctor_id);
        dest.writeString(doctor_name);
        dest.writeString(comment_url);
        dest.writeLong(can_set_operation_timestamp);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(tags);
    }

    /** A tag of the ordered service. */
    public static class TagsBean implements Parcelable {
        public String tag_id;
        public String name;

        public TagsBean() {
        }

        protected TagsBean(Parcel in) {
            tag_id = in.readString();
            name = in.readString();
        }

        public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
            @Override
            public TagsBean createFromParcel(Parcel in) {
                return new TagsBean(in);
            }

            @Override
            public TagsBean[] newArray(int size) {
                return new TagsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag_id);
            dest.writeString(name);
        }
    }
}
