// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a row of text tabs with an
// indicator under the selected one, following a ViewPager or a list of tab entities.
package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes int getTabSelectedIcon();

    @DrawableRes int getTabUnselectedIcon();
}
