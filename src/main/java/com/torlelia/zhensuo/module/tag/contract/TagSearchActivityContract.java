package com.torlelia.zhensuo.module.tag.contract;

import com.torlelia.zhensuo.module.tag.bean.TagTabBean;

/**
 * The tag search page (TagSearchActivity): one tab per tag type.
 */
public interface TagSearchActivityContract {

    interface View {
        /** The tabs; null when the request failed. */
        void updateTabInfo(TagTabBean tagTabBean);
    }
}
