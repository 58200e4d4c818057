// Stand-in for the Qiniu PLDroid media-streaming SDK (com.qiniu.pili.droid.streaming), a native camera,
// encoder and RTMP pusher that no registry serves: settings are kept and states are reported, but no
// camera is opened and nothing is pushed (a push ends in IOERROR: no streaming server is reachable).
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import java.net.URISyntaxException;

public class StreamingProfile {
    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum BitrateAdjustMode { Auto, Manual, Disable }

    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum H264Profile { BASELINE, MAIN, HIGH }

    public static class AudioProfile {
        public final int sampleRate;
        public final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        public final int fps;
        public final int bitrate;
        public final int maxKeyFrameInterval;
        public final H264Profile h264Profile;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.h264Profile = profile;
        }

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, boolean avcBaseline) {
            this(fps, bitrate, maxKeyFrameInterval, avcBaseline ? H264Profile.BASELINE : H264Profile.HIGH);
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    public static class StreamStatusConfig {
        public final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
        }
    }

    /** The push's figures: frames and bytes a second. */
    public static class StreamStatus {
        public int videoFps;
        public int audioFps;
        public long totalAVBitrate;
    }

    private String publishUrl;

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        new java.net.URI(url);
        publishUrl = url;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) { return this; }
    public StreamingProfile setVideoQuality(int quality) { return this; }
    public StreamingProfile setAudioQuality(int quality) { return this; }
    public StreamingProfile setEncodingSizeLevel(int level) { return this; }
    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) { return this; }
    public StreamingProfile setAVProfile(AVProfile profile) { return this; }
    public StreamingProfile setDnsManager(DnsManager dnsManager) { return this; }
    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) { return this; }
    public StreamingProfile setFpsControllerEnable(boolean enable) { return this; }
    public StreamingProfile setQuicEnable(boolean enable) { return this; }
    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) { return this; }
    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) { return this; }
    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) { return this; }
    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) { return this; }
}
