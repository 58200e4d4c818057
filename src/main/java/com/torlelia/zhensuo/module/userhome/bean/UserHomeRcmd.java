/*
 * Holds only the adapter view type given at construction, so it can be mixed into multi-type lists
 * as an item.
 */
package com.torlelia.zhensuo.module.userhome.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torlelia.zhensuo.common.bean.IData;

public class UserHomeRcmd implements MultiItemEntity,IData {

    private int type;

    public UserHomeRcmd(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
