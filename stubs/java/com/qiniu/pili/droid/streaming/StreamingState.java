// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a native camera,
// encoder and RTMP pusher that no registry serves: settings are kept and states are reported, but no
// camera is opened and nothing is pushed (a push ends in IOERROR: no streaming server is reachable).
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, CONNECTING, CONNECTED, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, DISCONNECTED,
    INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL, AUDIO_RECORDING_FAIL, CAMERA_SWITCHED, TORCH_INFO,
    SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL
}
