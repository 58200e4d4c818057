// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a native camera,
// encoder and RTMP pusher that no registry serves: settings are kept and states are reported, but no
// camera is opened and nothing is pushed (a push ends in IOERROR: no streaming server is reachable).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
