package com.torlelia.zhensuo.module.search.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * The older content search's card of users whose names hold the words.
 */
public class SearchContentUsersBean extends CardBean {
    public List<NewSearchContentUserBean> user;

    @Override
    public int getCardType() {
        return 24;
    }

    @Override
    public String getExposure() {
        return "";
    }

    @Override
    public String getUniqueId() {
        return "users";
    }
}
