package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

/**
 * One page of the sub-comments of a quality-question reply; offset is the cursor of the next page.
 */
public class AlienCommentsBean {
    public List<CommentsBean> replies;
    public String offset;
}
