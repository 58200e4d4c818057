package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.view.bean.PickBean;

import java.io.Serializable;
import java.util.List;

/**
 * A group page: its header, members who joined, pick (vote) state, tabs and post-creation info.
 */
public class GroupDetailBean implements Serializable {
    public String id;
    public String name;
    public String intro;
    public String header_image;
    public String bg_img;
    public boolean joined;
    public int join_cnt;
    public String join_str;
    public List<JoinListBean> join_list;
    public boolean is_single_feed;
    public List<ZoneDetailTabsBean> tabs;
    public List<ZoneDetailNewBean.Tag> tags;
    public PickInfo hit_info;
    public TractateCreateInfo tractate_create_info;

    /** A member shown by portrait in the header. */
    public static class JoinListBean implements Serializable {
        public String portrait;
    }

    /** The user's pick state in the group; status 1 none, 2 can pick, 3 can add a vote, 4 passed. */
    public static class PickInfo implements Serializable {
        public int status;
        public HitEntranceBean hit_entrance;
        /** The member the user picks (votes) for. */
        public PickBean.DataBean idol_info;

        /** The leaderboard entrance. */
        public static class HitEntranceBean implements Serializable {
            public String gm_url;
        }
    }

    /** What a new post in the group is created with. */
    public static class TractateCreateInfo implements Serializable {
        public String create_source;
        public String tag_version;
        public String tag_ids;
        public List<ZoneDetailNewBean.Tag> tags;
    }
}
