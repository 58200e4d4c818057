/*
 * Post list for the stored tab, with its own page name; the tab is set before super.initialize
 * loads.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

public class PostMyStoreFragment extends PostBaseFragment {
    /**
     * 初始化数据
     */
    @Override
    protected void initialize() {
        PAGE_NAME = "my_favor";
        tab = "ptab_my_store";
        super.initialize();
    }


}
