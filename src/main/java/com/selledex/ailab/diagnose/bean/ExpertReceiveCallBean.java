package com.selledex.ailab.diagnose.bean;

import java.util.List;

/**
 * An incoming consultation call as the expert sees it: the caller, the channel to join and how
 * often to retry joining.
 */
public class ExpertReceiveCallBean {
    public String consultation_record_id;
    public String channel_id;
    public String referer;
    public String referer_text;
    public int user_gender;
    public int user_age;
    public boolean user_has_aesthetic_medicine;
    public long join_channel_retry_count;
    public long join_channel_retry_ms;
    public UserInfoBean user_info;
    public CounsellorInfoBean counsellor_info;
    public List<UserTargetProjectBean> user_target_project;

    public static class UserInfoBean {
        public String user_id;
        public String name;
        public String portrait;
    }

    public static class CounsellorInfoBean {
        public String doctor_id;
    }

    public static class UserTargetProjectBean {
        public String name;
    }
}
