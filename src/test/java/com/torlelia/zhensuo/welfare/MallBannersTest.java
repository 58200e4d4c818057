package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeaderNew;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall's header: the operators' banners and tiles (from the backend's tables) show above the services. */
@RunWith(RobolectricTestRunner.class)
public class MallBannersTest {

    @Test
    public void theOperatorsBannersAndTilesShow() {
        String picture = BackendStandIn.baseUrl() + "/files/image/1/banner.jpg";
        BackendStandIn.BACKEND.insert("mall_operations", row("image", picture, "url", "selledex://service_list?tag_id=3"));
        BackendStandIn.BACKEND.insert("mall_operations", row("image", picture, "url", "selledex://service_list?tag_id=4"));
        BackendStandIn.BACKEND.insert("mall_templates", row("image", picture, "url", "selledex://service_list?tag_id=5"));
        BackendStandIn.BACKEND.insert("mall_templates", row("image", picture, "url", "selledex://service_list?tag_id=6"));
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        main.findViewById(R.id.main_rl_menu_welfare).performClick();

        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.newHeader != null
                && main.grayWelfareFragment.newHeader.operateLayout.getVisibility() == View.VISIBLE));
        WelfareNewHomeHeaderNew header = main.grayWelfareFragment.newHeader;
        assertEquals(View.VISIBLE, header.operateBanner.getVisibility());
        assertTrue(header.operateBanner.viewPager.getAdapter().getCount() >= 2);
        // two tiles side by side in one row
        assertEquals(View.VISIBLE, header.staticTemplateLayout.getVisibility());
        assertEquals(1, header.staticTemplateLayout.getChildCount());
        assertEquals(2, ((android.view.ViewGroup) header.staticTemplateLayout.getChildAt(0)).getChildCount());
    }
}
