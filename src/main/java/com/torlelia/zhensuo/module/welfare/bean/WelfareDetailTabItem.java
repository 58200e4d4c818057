package com.torlelia.zhensuo.module.welfare.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Text-only tab of a detail page's anchor bar.
 */
public class WelfareDetailTabItem implements CustomTabEntity {
    public String title;
    
    public WelfareDetailTabItem(String title) {
        this.title = title;
    }
    
    @Override
    public String getTabTitle() {
        return title;
    }
    
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }
    
    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
