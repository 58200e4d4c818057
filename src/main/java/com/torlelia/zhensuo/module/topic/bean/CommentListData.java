package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.common.cards.bean.CommentCardBean;

import java.util.List;

/**
 * One page of a service's diaries and reviews; offset is where the next page starts.
 */
public class CommentListData {
    public List<CommentCardBean> diaries;
    public List<CommentCardBean> default_comments;
    public String offset;
}
