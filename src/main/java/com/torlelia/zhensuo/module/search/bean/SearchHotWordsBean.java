/*
 * Hot search word card with a keyword, special flag, type flag and link. It reports card type 0
 * and no unique id.
 */
package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;

public class SearchHotWordsBean extends CardBean {
    public String keyword;
    public boolean is_special;
    public String exposure;
    public String type_flag;
    public String url;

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
        // Unlike the sibling beans, it returns the field as is, so null can reach callers.
        return exposure;
    }
}
