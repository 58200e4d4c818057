/*
 * Carries a list of beauty settings, each an integer id and value pair, across Android Parcels.
 * The outer object writes its list with writeTypedList and rebuilds it through
 * BeautyParam.CREATOR, so each entry is flattened by BeautyParam.writeToParcel and restored by the
 * BeautyParam Parcel constructor.
 */
package com.torlelia.zhensuo.module.bytedance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BeautyParams implements Parcelable {
    public static class BeautyParam implements Parcelable {
        public int id;
        public int value;

        public BeautyParam(int id, int value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The id is written before the value, so the Parcel constructor must read them in the
            // same order or the two fields swap.
            dest.writeInt(this.id);
            dest.writeInt(this.value);
        }

        public BeautyParam() {
        }

        public BeautyParam(Parcel in) {
            this.id = in.readInt();
            this.value = in.readInt();
        }

        public static final Creator<BeautyParam> CREATOR = new Creator<BeautyParam>() {
            @Override
            public BeautyParam createFromParcel(Parcel source) {
                return new BeautyParam(source);
            }

            @Override
            public BeautyParam[] newArray(int size) {
                return new BeautyParam[size];
            }
        };
    }

    public List<BeautyParam> params;

    public BeautyParams() {
    }

    public BeautyParams(Parcel in) {
        // If the params list was null when written, it comes back as null here, not as an empty
        // list.
        this.params = in.createTypedArrayList(BeautyParam.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.params);
    }

    public static final Parcelable.Creator<BeautyParams> CREATOR = new Parcelable.Creator<BeautyParams>() {
        @Override
        public BeautyParams createFromParcel(Parcel source) {
            return new BeautyParams(source);
        }

        @Override
        public BeautyParams[] newArray(int size) {
            return new BeautyParams[size];
        }
    };
}
