/*
 * Holds one combined search response as public lists, one per kind of result. Ordinary and
 * suggested services share the WelfareItem type, and the remaining results are SynthesisResult
 * entries.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

public class CommonSearchResult {
    public List<DiaryItem> diaries;
    public List<ExpertItem> experts;
    public List<WelfareItem> services;
    public List<WelfareItem> suggest_services;
    public List<SynthesisResult> others;
}
