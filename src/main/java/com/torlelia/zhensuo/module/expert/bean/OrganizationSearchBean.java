/*
 * A list card carrying search results: an offset and two lists of SearchHorServiceBean items.
 */
package com.torlelia.zhensuo.module.expert.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;

import java.util.List;

public class OrganizationSearchBean extends CardBean{

    public int offset;

    public List<SearchHorServiceBean> search_skus;

    public List<SearchHorServiceBean> remai_skus;

    /**
     * Always reports card type 0 and gives null for both the unique id and the exposure value.
     */
    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
