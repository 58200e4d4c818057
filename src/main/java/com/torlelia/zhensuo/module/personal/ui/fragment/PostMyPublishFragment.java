/*
 * Post list for the publish tab; the tab is set before super.initialize loads the first page.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

public class PostMyPublishFragment extends PostBaseFragment {
    /**
     * 初始化数据
     */
    @Override
    protected void initialize() {
        PAGE_NAME = "mytopic";
        tab = "ptab_my_publish";
        super.initialize();
    }
}
