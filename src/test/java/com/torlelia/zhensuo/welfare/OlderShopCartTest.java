package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartListActivity;
import com.torlelia.zhensuo.module.welfare.ui.ServiceCommentActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The older cart (ShopCartListActivity) and the review page that opens it: a hospital's services
 * checked and priced, on to the settlement; every line picked at once; a service deleted from the
 * cart; the review page's cart badge.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderShopCartTest {

    private static Map<String, Object> seed(String hospital) {
        BACKEND.table("cart").clear();
        Map<String, Object> s = WelfareEndpoints.addService(BACKEND, "水光针旧购物车", "皮肤", "3", "上海", hospital,
                "钱医生", 2400, 300);
        return BACKEND.insert("cart", row("service_item_id", s.get("item_id"), "number", 2));
    }

    private static RecyclerView open(ShopCartListActivity a, String hospital) {
        RecyclerView list = a.findViewById(R.id.shop_cart_rcl_myShopList);
        assertTrue(Idle.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return Views.withText(list, hospital) != null;
        }));
        return list;
    }

    @Test
    public void aCheckedHospitalIsPricedAndGoesToTheSettlement() {
        seed("旧购物车医院");
        ShopCartListActivity a = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        RecyclerView list = open(a, "旧购物车医院");

        list.findViewById(R.id.shop_cart_item_rl_select).performClick();
        TextView total = a.findViewById(R.id.shop_cart_tv_price);
        // two at 300 paid ahead
        assertTrue(Idle.until(() -> "600".contentEquals(total.getText())));
        assertTrue(a.findViewById(R.id.shop_cart_tv_account).isEnabled());

        a.findViewById(R.id.shop_cart_tv_account).performClick();
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SettlementNewPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("cart_item_info").contains("\"number\":2"));
    }

    @Test
    public void selectAllPicksTheUnchosenLinesAndPricesThem() {
        seed("旧购物车全选医院");
        ShopCartListActivity a = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        open(a, "旧购物车全选医院");
        TextView total = a.findViewById(R.id.shop_cart_tv_price);

        Taps.tap(a.findViewById(R.id.shop_cart_ll_select_all));
        // two at 300 paid ahead
        assertTrue(Idle.until(() -> "600".contentEquals(total.getText())));
        assertTrue(a.findViewById(R.id.shop_cart_tv_account).isEnabled());
    }

    @Test
    public void aServiceHeldDownIsDeletedFromTheCart() {
        Map<String, Object> item = seed("旧购物车删除医院");
        ShopCartListActivity a = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        RecyclerView list = open(a, "旧购物车删除医院");

        list.findViewById(R.id.cart_item_ll_to_welfare_detail).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ListView items = ask.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick();
        assertTrue(Idle.until(() -> BACKEND.find("cart", String.valueOf(item.get("id"))) == null));
    }

    @Test
    public void theReviewPageShowsTheCartBadgeAndOpensTheCart() {
        SignedIn.as("13900303071");
        seed("旧评价页医院");
        ServiceCommentActivity a = Robolectric.buildActivity(ServiceCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceCommentActivity.class)
                        .putExtra("service_id", "12").putExtra("evaluate_tag_id", "3")).setup().get();
        assertTrue(Idle.until(() -> a.iv_cartBadge.getVisibility() == View.VISIBLE));

        a.iv_btnCart.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopCartListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aServiceHeldDownAsksToDeleteAndOpensNothing() {
        seed("旧购物车按住医院");
        ShopCartListActivity a = Robolectric.buildActivity(ShopCartListActivity.class).setup().get();
        View row = open(a, "旧购物车按住医院").findViewById(R.id.cart_item_ll_to_welfare_detail);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what the cart started before the finger comes down
        }

        // a finger held on the row past the long-press time, then lifted
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        row.dispatchTouchEvent(down);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        row.dispatchTouchEvent(up);
        Idle.settle();

        assertTrue("the delete question shows", ShadowDialog.getLatestDialog().isShowing());
        assertNull("the held service's page does not open", shadowOf(a).getNextStartedActivity());
    }
}
