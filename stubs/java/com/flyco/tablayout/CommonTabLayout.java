// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a row of text tabs with an
// indicator under the selected one, following a ViewPager or a list of tab entities.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/** Tabs from a list of entities, without a pager: a tap selects the tab and tells the listener. */
public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        titles.clear();
        for (CustomTabEntity entity : tabEntitys) {
            titles.add(entity.getTabTitle());
        }
        buildTabs();
    }

    public void setCurrentTab(int currentTab) {
        updateTabSelection(currentTab);
    }

    @Override
    void selectTab(int position) {
        updateTabSelection(position);
    }
}
