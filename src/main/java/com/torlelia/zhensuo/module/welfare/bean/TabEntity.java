package com.torlelia.zhensuo.module.welfare.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab of the welfare home's tab bar: a title and its two icons.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;
    
    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }
    
    @Override
    public String getTabTitle() {
        return title;
    }
    
    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }
    
    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
