/*
 * Serializable tag record whose equality and hash depend only on tag_id and name, so tags that
 * differ only in selection flags, icon, links or tag_type compare equal.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

public class CommonTag implements Serializable {
    private static final long serialVersionUID = -6233785175043316758L;
    public static final int TAG_TYPE_NORMAL = 0;
    public static final int TAG_TYPE_ACTIVE = 1;
    public String id;

    /**
     * a. tag_id:标签ID
     * b. name:标签名称
     * c. is_selected:是否已选中该标签
     * d. free_to_add:是否可免费添加该标签
     */

    public String tag_id;
    public String name;
    public boolean is_selected;
    public String icon;
    public String is_new_tag;
    public String gm_url;     // 标签点击跳转gm_url
    public boolean free_to_add;
    public boolean isSelected;
    //tag_type为1表示活动标签
    public int tag_type = TAG_TYPE_NORMAL;

    @Override
    public boolean equals(Object o) { // 比较两个对象的逻辑相等
        if (this == o) return true;
        if (!(o instanceof CommonTag)) return false;

        CommonTag tag = (CommonTag) o;

        // 比较标签id值
        if (tag_id != null ? !tag_id.equals(tag.tag_id) : tag.tag_id != null) return false;
        // 比较标签名
        if (name != null ? !name.equals(tag.name) : tag.name != null) return false;

        return true; // 定义这两个字段相等就认为是逻辑相等，而不只判断引用是否为同一个
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal tags hash alike; both null gives 0, and
        // with only name set the result is name.hashCode().
        int result = 0;
        result = 31 * result + (tag_id != null ? tag_id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
