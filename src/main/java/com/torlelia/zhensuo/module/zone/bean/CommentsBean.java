package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A second-level comment under a reply: who wrote it, whom it answers (at_*), and the text.
 */
public class CommentsBean implements Serializable {
    public String nickname;
    public String comment_user_gm_url;
    public String at_nickname;
    public String at_user_gm_url;
    public String content;
}
