package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cart's "guess you like" services: what I bought is left out (not what others bought), a tapped one opens, one shows its sales once. */
@RunWith(RobolectricTestRunner.class)
public class CartGuessYouLikeTest {

    /** A service of the tag that the signed-in buyer of the first phone bought, and the one of mine of the same tag (the guesses start with that tag). */
    private static Map<String, Object> boughtByAnotherAndByMe(String tag, String theirs, String mine, String otherPhone, String myPhone) {
        Map<String, Object> their = WelfareEndpoints.addService(BackendStandIn.BACKEND, theirs, "猜测", tag, "北京", "猜测医院", "周医生", 900, 90);
        Map<String, Object> my = WelfareEndpoints.addService(BackendStandIn.BACKEND, mine, "猜测", tag, "北京", "猜测医院", "周医生", 900, 90);
        order(their, SignedIn.as(otherPhone));
        order(my, SignedIn.as(myPhone));
        return their;
    }

    private static void order(Map<String, Object> service, Map<String, Object> buyer) {
        BackendStandIn.BACKEND.insert("orders", row("settlement_id", "0", "service_id", String.valueOf(service.get("id")),
                "name", service.get("name"), "number", 1, "payment", "90", "total_price", "900", "user_id", buyer.get("id"), "status", 1));
    }

    private static ShopCartActivity cartShowing(String title) {
        Taps.forgetEarlier();
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().visible().get();
        assertTrue(title + " guessed", Idle.until(() -> Views.withText(cart.recyclerView, title) != null));
        return cart;
    }

    @Test
    public void whatIBoughtIsLeftOutNotWhatOthersBought() {
        boughtByAnotherAndByMe("95201", "别人买过的猜测", "我买过的猜测", "13800152207", "13800152208");
        ShopCartActivity cart = cartShowing("别人买过的猜测");
        assertNull(Views.withText(cart.recyclerView, "我买过的猜测"));
    }

    @Test
    public void aGuessedServiceOpensWhenTapped() {
        Map<String, Object> guessed = boughtByAnotherAndByMe("95202", "点开的猜测", "点开前买过的", "13800152209", "13800152210");
        ShopCartActivity cart = cartShowing("点开的猜测");
        View card = Views.withText(cart.recyclerView, "点开的猜测");
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(card);
        Intent[] opened = {null};
        assertTrue("the service opens", Idle.until(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        String link = opened[0].getData() != null ? String.valueOf(opened[0].getData()) : opened[0].getStringExtra("default_uri");
        assertTrue(link, link.contains("service_id=" + guessed.get("id")));
    }

    @Test
    public void aGuessedCardInTheMallsCartShowsItsSalesOnce() {
        Map<String, Object> guessed = boughtByAnotherAndByMe("95203", "销量的猜测", "销量前买过的", "13800152211", "13800152212");
        guessed.put("sell_amount", 37);
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "welfare")).setup().get();
        assertTrue("the mall shows", Idle.until(() -> main.grayWelfareFragment != null && main.grayWelfareFragment.cartLayout != null));
        Idle.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a late answer's list takes the focus and the page scrolls, sliding the title bar away (see ShopBuyWalkTest):
        // the page is brought back to its top till the cart shows whole, as a swipe down does
        View page = main.findViewById(R.id.scrollView);
        for (int i = 0; i < 10 && !Views.wholeOnWindow(main.grayWelfareFragment.cartLayout); i++) {
            page.scrollTo(0, 0);
            Idle.settle();
        }
        Taps.tap(main.grayWelfareFragment.cartLayout);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), opened.getComponent().getClassName());
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class, opened).setup().get();
        assertTrue(Idle.until(() -> Views.withText(cart.recyclerView, "销量的猜测") != null));
        View card = Views.withText(cart.recyclerView, "销量的猜测");
        while (card.findViewById(R.id.tv_sale_count) == null) {
            card = (View) card.getParent();
        }
        assertEquals("已售37", ((TextView) card.findViewById(R.id.tv_sale_count)).getText().toString());
    }
}
