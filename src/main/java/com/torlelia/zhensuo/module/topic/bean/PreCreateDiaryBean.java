package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * What the diary composer gets before writing: upload tokens and the default operation time, and
 * the zones (polymers) the diary may be delivered to. is_select is 1 for a chosen zone.
 */
public class PreCreateDiaryBean {
    public PreCreateDataBean pre_create_data;
    public List<DeliverPolymerDataBean> deliver_polymer_data;

    /** Upload tokens and the default operation time. */
    public static class PreCreateDataBean {
        public String image_token;
        public String video_token;
        public String operation_timestamp;
    }

    /** A zone the diary can be delivered to, with its tags. */
    public static class DeliverPolymerDataBean {
        public int polymer_id;
        public String polymer_name;
        public List<String> tag_ids;
        public int is_select;
    }
}
