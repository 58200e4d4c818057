package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shopping cart: lists the backend's cart, a row opens its service, checks out to the settlement, deletes items on the backend (a chosen line still checks out after another is deleted). */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    private Map<String, Object> item;

    @Before
    public void seedCart() {
        BackendStandIn.BACKEND.table("cart").clear();
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "热玛吉测试", "皮肤", "3",
                "上海", "购物车医院", "孙医生", 6000, 300);
        item = new LinkedHashMap<>();
        item.put("service_item_id", s.get("item_id"));
        item.put("number", 2);
        BackendStandIn.BACKEND.insert("cart", item);
    }

    private ShopCartActivity open() {
        ShopCartActivity a = Robolectric.buildActivity(ShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().get();
        assertTrue(Idle.until(() -> a.cartList != null && a.cartList.size() == 1));
        return a;
    }

    @Test
    public void cartListsItemsAndChecksOutToSettlement() {
        ShopCartActivity a = open();
        assertEquals("购物车医院", a.cartList.get(0).title);
        assertEquals(2, a.cartList.get(0).services.get(0).number);

        // the line comes unchosen: picked with select-all (a click: the made layout activity_shop_cart gives the
        // list the whole height, so the bottom bar has none and no finger reaches it)
        a.findViewById(R.id.shop_cart_ll_select_all).performClick();
        a.findViewById(R.id.shop_cart_tv_account).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettlementNewPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("cart_item_info").contains("\"number\":2"));
    }

    @Test
    public void tappingACartRowOpensItsService() {
        ShopCartActivity a = open();
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        a.recyclerView.layout(0, 0, 1080, a.recyclerView.getMeasuredHeight());
        a.recyclerView.findViewById(R.id.cart_item_ll_to_welfare_detail).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelfareDetailActivityNative.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(item.get("service_item_id")), next.getStringExtra("service_item_id"));
        assertEquals("0", next.getStringExtra("is_cpc"));
    }

    @Test
    public void aChosenLineStillChecksOutAfterAnotherLineIsDeleted() {
        Map<String, Object> other = WelfareEndpoints.addService(BackendStandIn.BACKEND, "光子嫩肤购物车", "皮肤", "3",
                "上海", "购物车医院", "孙医生", 2000, 100);
        BackendStandIn.BACKEND.insert("cart", BackendStandIn.row("service_item_id", other.get("item_id"), "number", 1));
        ShopCartActivity a = open();
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        a.recyclerView.layout(0, 0, 1080, a.recyclerView.getMeasuredHeight());
        View chosen = (View) Views.withText(a.recyclerView, "热玛吉测试").getParent();
        View deleted = (View) Views.withText(a.recyclerView, "光子嫩肤购物车").getParent();

        chosen.findViewById(R.id.cart_item_rl_select).performClick();
        deleted.findViewById(R.id.cart_item_ll_to_welfare_detail).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ListView items = ask.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick();
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("cart").size() == 1));
        Idle.settle();
        assertTrue(a.findViewById(R.id.shop_cart_tv_account).isEnabled());
    }

    @Test
    public void deletingAnItemRemovesItFromTheBackendCart() {
        ShopCartActivity a = open();
        a.deleteCartItem(a.cartList.get(0).services.get(0).id, 0, 0);
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("cart").isEmpty()));
    }
}
