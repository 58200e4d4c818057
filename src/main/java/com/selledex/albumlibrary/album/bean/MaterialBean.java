package com.selledex.albumlibrary.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked album item (picture or video) of a diary: its media id, local, uploaded and
 * thumbnail paths, size in bytes, taken time in milliseconds and type (1 picture, 2 video/cover, 4 the empty "add"
 * cell).
 */
public class MaterialBean implements Parcelable {

    private String id;
    private String path;
    private String localPath;
    private String netPath;
    private String thumbPath;
    private long size;
    private long time;
    private int type;

    public MaterialBean() {
    }

    protected MaterialBean(Parcel in) {
        id = in.readString();
        path = in.readString();
        localPath = in.readString();
        netPath = in.readString();
        thumbPath = in.readString();
        size = in.readLong();
        time = in.readLong();
        type = in.readInt();
    }

    public static final Creator<MaterialBean> CREATOR = new Creator<MaterialBean>() {
        @Override
        public MaterialBean createFromParcel(Parcel in) {
            return new MaterialBean(in);
        }

        @Override
        public MaterialBean[] newArray(int size) {
            return new MaterialBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    /** The local file to upload. */
    public String getFilePath() {
        return localPath;
    }

    /** The key the upload got on the server; null until uploaded (kept as the net path). */
    public String getUploadKey() {
        return netPath;
    }

    public void setUploadKey(String uploadKey) {
        this.netPath = uploadKey;
    }

    /** A video's cover frame, or a picture's thumbnail. */
    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(localPath);
        dest.writeString(netPath);
        dest.writeString(thumbPath);
        dest.writeLong(size);
        dest.writeLong(time);
        dest.writeInt(type);
    }
}
