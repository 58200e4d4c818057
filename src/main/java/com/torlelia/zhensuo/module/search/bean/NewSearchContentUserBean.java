package com.torlelia.zhensuo.module.search.bean;

/**
 * A user among the older content search's results.
 */
public class NewSearchContentUserBean {
    public String user_id;
    public String nickname;
    public String portrait;
}
