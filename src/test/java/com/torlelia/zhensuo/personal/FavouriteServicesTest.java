package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.module.order.ui.adapter.ShopRecommendWelfareProvider;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyStoreActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiClient2;
import unnamed.MyServicesFragment;

/** My favourites' services tab: the services I favourited, then recommended services drawn as recommended-service cards. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteServicesTest {

    @Test
    public void myFavouredServiceComesFirstThenRecommendations() throws Exception {
        SignedIn.as("13800138051");
        Map<String, Object> mine = WelfareEndpoints.addService(BackendStandIn.BACKEND, "收藏的光子嫩肤", "皮肤", "3", "北京", "收藏医院", "钱医生", 800, 80);
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "热卖的水光针", "皮肤", "3", "北京", "热卖医院", "赵医生", 600, 60);
        assertEquals(0, ApiClient2.getApi().changeServiceFavorStatus(String.valueOf(mine.get("id"))).execute().body().error);

        PersonalMyStoreActivity page = Robolectric.buildActivity(PersonalMyStoreActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://my_store?tab_type=welfare"))).setup().get();
        MyServicesFragment tab = (MyServicesFragment) page.pagerAdapter.getItem(page.viewPager.getCurrentItem());
        assertTrue(Idle.until(() -> tab.cards.stream().filter(c -> c instanceof WelfareItem).count() >= 2));

        List<WelfareItem> shown = tab.cards.stream().filter(c -> c instanceof WelfareItem).map(c -> (WelfareItem) c)
                .collect(Collectors.toList());
        assertEquals("收藏的光子嫩肤", shown.get(0).service_name);
        // the recommendations under it are drawn by the recommended-service cards
        assertTrue(shown.stream().skip(1).allMatch(s -> tab.adapter.getProvider(s.getCardType()) instanceof ShopRecommendWelfareProvider));
    }
}
