package com.torlelia.zhensuo.module.search.listener;

import com.torlelia.zhensuo.module.search.bean.RecommendWelfareBean;

/** Told of a tap on a search result's service card (SearchContentServiceDefaultNewItem). */
public interface WelfareItemClickListener {
    void onItemClick(RecommendWelfareBean data);
}
