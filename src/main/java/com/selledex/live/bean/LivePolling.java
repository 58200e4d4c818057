package com.selledex.live.bean;

/**
 * One round of room polling: banners, floating ball, the gift or service to pop up, whether the
 * stream has finished, and the seconds until the next round.
 */
public class LivePolling {
    public int delay;
    public Banner ball_info;
    public Banner banner_info;
    public Banner banner_info_second;
    public PopGift pop_gift;
    public PopService pop_service;
    public StreamStatus stream_status;

    public static class Banner {
        public int id;
        public String img;
        public int media_type;
        public String video_url;
        public int jump_type;
        public String jump_url;
    }

    public static class PopGift {
        public int gift_id;
    }

    public static class PopService {
        public String live_service_id;
        public String pop_type;
    }

    public static class StreamStatus {
        public boolean is_finish;
    }
}
