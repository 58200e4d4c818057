package com.torlelia.zhensuo.module.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selledex.albumlibrary.album.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a diary being written: its text, date and picked photos or video.
 */
public class TopicBean implements Parcelable {
    public String content;
    public String selectedDate;
    public List<MaterialBean> materialList;

    public TopicBean() {
    }

    protected TopicBean(Parcel in) {
        content = in.readString();
        selectedDate = in.readString();
        ArrayList list = in.readArrayList(TopicBean.class.getClassLoader());
        materialList = list;
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(selectedDate);
        dest.writeList(materialList);
    }
}
