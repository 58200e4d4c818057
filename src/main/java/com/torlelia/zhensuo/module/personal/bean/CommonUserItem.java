package com.torlelia.zhensuo.module.personal.bean;

/** A user row in follower / following lists, with the viewer's follow state. */
public class CommonUserItem {
    public int user_id;
    public String username;
    public String portrait;
    public String describe;
    public String gm_url;
    public boolean is_following;
}
