package com.selledex.live.bean;

import com.selledex.share.bean.ShareBean;

/**
 * A live room as its audience sees it: anchor, stream, follow state, hospital and service.
 */
public class PlayerBean {
    public String channel_id;
    public String stream_id;
    public String url;
    public String cover_url;
    public String title;
    public String notice;
    public String user_id;
    public String uname;
    public String user_portrait;
    public boolean is_doctor;
    public boolean is_following;
    public String audience_num;
    public int live_duration;
    public boolean show_service;
    public boolean show_hospital;
    public ShareBean share_data;
    public Hospital hospital;
    public Service service;

    public static class Hospital {
        public String hospital_id;
        public String name;
    }

    public static class Service {
        public String service_id;
        public String hospital_id;
        public String name;
    }
}
