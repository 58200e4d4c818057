package com.torlelia.zhensuo.module.kyc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Configuration of a try-on type: its style options, beauty parameters for the camera and the
 * result, bottom buttons and share data. It is also handed to the report web page as JSON, and
 * between pages as a Parcelable that carries the same JSON.
 */
public class ReportConfig implements Parcelable {
    public List<Eyelid> eyelids;
    public List<Eyelid> hairdos;
    public List<Eyelid> lipcolor;
    public List<Eyelid> heircolchange;
    public List<Eyelid> eyebrow;
    public List<Eyelid> colorcon;
    public List<BeautyConfig> byte_beauty;
    public List<BeautyConfig> camera_byte_beauty;
    public List<BottomButtonBean> bottom_buttons;
    public Share share;
    public boolean privacy_status;

    /** A style option; is_chose 1 marks the one chosen first. */
    public static class Eyelid {
        public int id;
        public int is_chose;
    }

    /** A beauty effect id and its strength in percent. */
    public static class BeautyConfig {
        public int id;
        public int val;
    }

    public static class Share {
        public String code_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ReportConfig> CREATOR = new Creator<ReportConfig>() {
        @Override
        public ReportConfig createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), ReportConfig.class);
        }

        @Override
        public ReportConfig[] newArray(int size) {
            return new ReportConfig[size];
        }
    };
}
