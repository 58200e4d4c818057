package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeNewSpecialHorizontalAdapterNew;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeaderNew;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The mall's header: the operators' banners and tiles (from the backend's tables) show above the services; a special's card names its service and opens it. */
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

    @Test
    public void aSpecialsCardNamesItsServiceAndOpensIt() {
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "专题卡片热玛吉", "专题测试", "special_t1", "北京", "专题医院", "冯医生", 800, 80);
        // the first special is the catalogue tag of the first service; its first card that service
        Map<String, Object> first = BackendStandIn.BACKEND.table("services").get(0);
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        main.findViewById(R.id.main_rl_menu_welfare).performClick();
        assertTrue(Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.newHeader != null
                && main.grayWelfareFragment.newHeader.specialView.adapter != null));
        RecyclerView cards = main.grayWelfareFragment.newHeader.specialView.recyclerView;
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 600);
        WelfareHomeNewSpecialHorizontalAdapterNew.WelfareHomeSpecialHorizontalViewHolder card =
                (WelfareHomeNewSpecialHorizontalAdapterNew.WelfareHomeSpecialHorizontalViewHolder) cards.findViewHolderForAdapterPosition(0);
        assertEquals(String.valueOf(first.get("name")), card.tv_name.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        card.rl_item.performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        String link = next[0].getData() != null ? next[0].getData().toString() : next[0].getStringExtra("default_uri");
        assertEquals(String.valueOf(first.get("id")), Uri.parse(link).getQueryParameter("service_id"));
    }
}
