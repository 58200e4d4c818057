package com.torlelia.zhensuo.module.tag.bean;

import android.text.TextUtils;

import com.selledex.common.mvp.model.BaseListModel;

import java.io.Serializable;
import java.util.List;

/**
 * Free tags offered by the tag picker (hot tags, or the hits of a search). create_tag_name is set
 * when the searched name is no tag yet and can be created.
 */
public class HotTagBean implements Serializable, BaseListModel<HotTagBean.HotTag> {
    public List<HotTag> agile_tags;
    public String create_tag_name;

    @Override
    public List<HotTag> getListData() {
        return agile_tags;
    }

    @Override
    public int getTotalCount() {
        return agile_tags == null ? 0 : agile_tags.size();
    }

    /**
     * A tag; style_image_url is the picture that styles its chip. highlight is the name with the search hit marked; isDiy marks a tag the user creates;
     * isChecked and tag_source are local state of the picker. Two tags are the same tag when
     * their ids and names are equal.
     */
    public static class HotTag implements Serializable {
        public String tag_id;
        public String name;
        public String style_image_url;
        public String highlight;
        public String hot_score;
        public String tag_source;
        public boolean isDiy;
        public boolean isChecked;

        /** A tag without a name can't be picked. */
        public boolean isValid() {
            return !TextUtils.isEmpty(name);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HotTag)) return false;
            HotTag other = (HotTag) o;
            return TextUtils.equals(tag_id, other.tag_id) && TextUtils.equals(name, other.name);
        }

        @Override
        public int hashCode() {
            return (tag_id == null ? 0 : tag_id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
        }
    }
}
