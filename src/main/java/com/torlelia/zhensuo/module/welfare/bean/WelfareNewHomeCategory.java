/*
 * Models one category card with rank, id, name, order, icon, URL and exposure fields, where rank,
 * id and order are Strings.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

/**
 * 福利首页 分组实体类
 * 福利首页 小分类实体类
 */

public class WelfareNewHomeCategory extends CardBean{

    public String rank;
    public String id;
    public String name;
    public String order;
    public boolean show_all;
    public String icon_img;
    public String url;
    public String exposure;

    /**
     * 获取列表项每一项区分的标识
     *
     * @return String
     */
    @Override
    public String getUniqueId() {
        return null;
    }

    /**
     * 获取卡片类型
     *
     * @return int
     */
    @Override
    public int getCardType() {
        // Fixed at 0 for every instance.
        return 0;
    }

    @Override
    public String getExposure() {
        // Normalizes a null or empty exposure to an empty string.
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
