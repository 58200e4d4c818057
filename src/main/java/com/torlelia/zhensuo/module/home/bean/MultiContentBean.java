/*
 * Holds one feed entry: an int type, an int unique id, and fields for an article, question, topic
 * or refresh card.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.torlelia.zhensuo.common.cards.bean.ArticleCardBean;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.cards.bean.RefreshCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;

public class MultiContentBean {
    public int type;
    public int unique_id;
    public ArticleCardBean article;
    public RecommendBean question;
    public TopicCardBean topic;
    public RefreshCardBean refresh;
}
