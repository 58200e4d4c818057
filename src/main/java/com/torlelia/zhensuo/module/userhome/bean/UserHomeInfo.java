package com.torlelia.zhensuo.module.userhome.bean;

import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.common.tab.Tab;

import java.util.List;

/** Another user's homepage (/api/account/homepage): profile, the tabs to show, share data. */
public class UserHomeInfo {
    public UserInfo user_info;
    public List<Tab> show_tabs;
    public ShareBean share_data;

    public static class UserInfo {
        public String user_id;
        public String nick_name;
        public String portrait;
        public boolean is_following;
    }
}
