package com.torlelia.zhensuo.module.topic.bean;

import com.selledex.share.bean.ShareBean;

/**
 * The native data of a post (tractate) page, handed over by its web part: ids, author,
 * following state, share data and the post's position in its list.
 */
public class TopicDetialBean {
    public String tractate_id;
    public String data_type;
    public DetailUserInfoBean user;
    public boolean is_following;
    public int show_following;
    public ShareBean share_data;
    public int position;
}
