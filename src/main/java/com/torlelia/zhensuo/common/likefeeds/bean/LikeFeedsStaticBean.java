/*
 * Placeholder feed item that takes its card type as a plain int, letting one class stand for
 * several fixed rows.
 */
package com.torlelia.zhensuo.common.likefeeds.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;

/**
 * 卡片类型由构造参数指定的静态item
 */
public class LikeFeedsStaticBean extends CardBean implements IData {

    private int type;

    public LikeFeedsStaticBean(int type) {
        this.type = type;
    }

    @Override
    public int getCardType() {
        return type;
    }

    @Override
    public String getUniqueId() {
        // Returns null, unlike VideoCardBean's "" fallback, so code calling getUniqueId or
        // getExposure must accept null.
        return null;
    }

    @Override
    public String getExposure() {
        return null;
    }
}
