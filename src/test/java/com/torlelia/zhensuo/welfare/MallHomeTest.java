package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.GrayWelfareHomeFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall tab of the main screen: the backend's service tabs (featured, hospitals, doctors) come up in its pager. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @Test
    public void theMallTabShowsTheServiceTabs() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "商城首页测试", "皮肤", "3", "北京", "商城医院", "孙医生", 900, 90);
        Taps.forgetEarlier(); // the bottom tabs have a fast-click guard
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        main.findViewById(R.id.main_rl_menu_welfare).performClick();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.viewPager != null
                && main.grayWelfareFragment.viewPager.getAdapter() != null));
        GrayWelfareHomeFragment mall = main.grayWelfareFragment;
        assertEquals(3, mall.viewPager.getAdapter().getCount());
        assertEquals("医院", String.valueOf(mall.viewPager.getAdapter().getPageTitle(1)));
    }
}
