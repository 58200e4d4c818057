package com.torlelia.zhensuo.module.tag.contract;

import com.selledex.common.mvp.view.list.MvpListLceView2;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;

/**
 * One tab of the tag search page (TagCateFragment): the tab's tags for a keyword, its default
 * suggestions while no keyword is typed, and a tag the user creates.
 */
public interface TagCateFragmentContract {

    interface View extends MvpListLceView2<HotTagBean> {
        /** The default suggestions; null when the request failed. */
        void updateDefaultSearchInfo(HotTagBean result);

        /** The tag the user created. */
        void updateCreateDiyTagResult(HotTagBean.HotTag tag);
    }
}
