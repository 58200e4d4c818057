/*
 * Holds one video frame's bytes with its device id, timestamp, frame type and size.
 */
package com.bribetix.videocore;

import com.bribetix.api.ExternalVideoModuleCallback;

class RemoteVideoBean {
    public byte[] mVideoDatas;
    public String mDeviceID;
    public long mTimeStamp;
    public int width;
    public int height;
    public ExternalVideoModuleCallback.VideoFrameType mVideoFrameType;

    /**
     * The conference_id argument is stored in mDeviceID.
     */
    public RemoteVideoBean(byte[] yuv_data, String conference_id, long when, ExternalVideoModuleCallback.VideoFrameType mVideoFrameType, int width, int height) {
        this.mVideoDatas = yuv_data;
        this.mDeviceID = conference_id;
        this.mTimeStamp = when;
        this.mVideoFrameType = mVideoFrameType;
        this.width = width;
        this.height = height;
    }
}
