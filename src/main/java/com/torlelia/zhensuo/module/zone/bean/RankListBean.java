package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group's ranking list, and the current user's own entry (shown first when present).
 */
public class RankListBean implements Serializable {
    public List<ItemBean> billboard_users;
    public ItemBean current_user;

    /** A ranked user: rank, name, portrait, hot score and whether the user follows them. */
    public static class ItemBean implements Serializable {
        public int rank;
        public String user_id;
        public String name;
        public String portrait;
        public String hot_score;
        public String gm_url;
        public boolean followed;
        /** Local: the row is the current user's own. */
        public boolean isUser;
    }
}
