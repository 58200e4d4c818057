/*
 * One item of the edgerank_feed list, with a slot for each possible card kind (diary, tractate,
 * answer, article, related search) and an int type beside them.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.cards.bean.ArticleCardBean;
import com.torlelia.zhensuo.module.personal.bean.PostCard;

public class SearchFeedContentV5Bean {

    public DiaryCardBean diary;
    public PostCard tractate;
    public AnswerCardBean answer;
    public ArticleCardBean article;
    public RelatedSearchCardBean related_search;
    public int type;

}
