// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a native camera,
// encoder and RTMP pusher that no registry serves: settings are kept and states are reported, but no
// camera is opened and nothing is pushed (a push ends in IOERROR: no streaming server is reachable).
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_CODEC, HW_VIDEO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC,
    SW_VIDEO_WITH_HW_AUDIO_CODEC, HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC
}
