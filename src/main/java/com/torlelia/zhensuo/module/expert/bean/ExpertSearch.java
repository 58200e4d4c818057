/*
 * Data holder for expert search results: a wiki count and a list of experts.
 */
package com.torlelia.zhensuo.module.expert.bean;

import com.torlelia.zhensuo.module.topic.bean.ExpertFilteredListItem;

import java.util.List;

public class ExpertSearch {
	@Deprecated
	public String service;
	public int wiki_num;
	public List<ExpertFilteredListItem> experts;
}
