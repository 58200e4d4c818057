package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CustomNestedScrollView;
import com.torlelia.zhensuo.common.view.VerticalExtendFlowLayout;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareListActivity;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareNewHomeHeaderNew;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Buying a service by finger on the window: the mall, a category's service list, the service's row, the service page's sku and
 * Buy, the settlement's WeChat pay row and Commit, which asks the backend for the WeChat trade of the settlement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBuyWalkTest {

    @Test
    public void aServiceIsBoughtFromTheMallTabToTheWeChatPayStep() {
        SignedIn.as("13900515051");
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "走到支付的热玛吉", "走查分类", "5151",
                "北京", "走查医院", "走查医生", 2600, 260);
        // the mall's grid lists a category a tag in the order of the services: this one first, on its first page
        BackendStandIn.BACKEND.table("services").remove(service);
        BackendStandIn.BACKEND.table("services").add(0, service);
        Taps.forgetEarlier();
        // the main screen's bar keeps the mall's tab hidden (MainActivity hides it): the mall opens as the empty
        // cart's "go shopping" opens it
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "welfare")).setup().get();
        assertTrue("the mall's categories come", Idle.until(() -> main.grayWelfareFragment != null
                && main.grayWelfareFragment.newHeader != null && main.grayWelfareFragment.newHeader.categoryViewPager.getPageCount() > 0));
        WelfareNewHomeHeaderNew header = main.grayWelfareFragment.newHeader;
        // a swipe down brings the header's top under the title, if the page moved: the window isn't in touch mode here, so a
        // list that a late answer puts in the page's pager takes the focus and the page scrolls to it at its next layout; the
        // page is brought back till the category is whole on the window over a drawn frame
        CustomNestedScrollView page = main.findViewById(R.id.scrollView);
        TextView category = null;
        for (int i = 0; i < 10 && (category == null || !Views.wholeOnWindow(category)); i++) {
            page.scrollTo(0, 0);
            Idle.settle();
            View root = page.getRootView();
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
            category = Views.withText(header.categoryViewPager, "走查分类");
        }
        assertNotNull(category);
        Taps.tap(category);

        WelfareListActivity services = next(WelfareListActivity.class);
        RecyclerView list = services.findViewById(R.id.rv_content);
        assertTrue("the category's services come", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        TextView row = null;
        for (int position = 0; row == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            Idle.settle();
            row = showing(list, "走到支付的热玛吉");
        }
        assertNotNull(row);
        Taps.tap(row);

        WelfareDetailActivityNative detail = next(WelfareDetailActivityNative.class);
        assertTrue(Idle.until(() -> "走到支付的热玛吉".contentEquals(((TextView) detail.findViewById(R.id.welfare_detail_new_tv_title)).getText())));
        VerticalExtendFlowLayout skus = detail.findViewById(R.id.welfare_detail_project_fl);
        assertTrue(Idle.until(() -> skus.getChildCount() > 0));
        View sku = skus.findViewById(R.id.tv_multiattribute);
        Views.bringOnWindow(sku);
        Taps.tap(sku);
        assertTrue("the sku is picked", skus.findViewById(R.id.tv_multiattribute).isSelected());
        Taps.tap(detail.findViewById(R.id.welfare_detail_new_tv_buy));

        SettlementNewPreviewActivity settlement = next(SettlementNewPreviewActivity.class);
        assertEquals(String.valueOf(service.get("id")), settlement.getIntent().getStringExtra("service_id"));
        ListView payTypes = settlement.findViewById(R.id.payment_lv_payment_type);
        assertTrue(Idle.until(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getCount() == 2));
        View wechat = payTypes.getChildAt(1);
        wechat.requestRectangleOnScreen(new android.graphics.Rect(0, 0, wechat.getWidth(), wechat.getHeight()), true);
        Idle.settle();
        Taps.tap(wechat);
        assertTrue(((android.widget.RadioButton) payTypes.getChildAt(1).findViewById(R.id.payment_radio)).isChecked());
        Taps.tap(settlement.findViewById(R.id.settlement_preview_tv_commit));

        assertTrue("the settlement is made and its WeChat trade asked for", Idle.until(() ->
                BackendStandIn.BACKEND.table("settlements").stream().anyMatch(s -> "13900515051".equals(s.get("phone"))
                        && s.get("wx_prepay_id") != null)));
    }

    /**
     * The page that the last one started (by its class or by a link), as the system starts it; a link goes through the
     * router, whose interceptors run on its own thread before the page starts.
     */
    private static <T extends Activity> T next(Class<T> page) {
        Intent[] found = new Intent[1];
        assertTrue(page.getSimpleName() + " is started", Idle.until(() -> {
            for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); intent != null;
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                String started = intent.getComponent() != null ? intent.getComponent().getClassName()
                        : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                if (page.getName().equals(started)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }));
        return Robolectric.buildActivity(page, found[0]).setup().get();
    }

    private static TextView showing(View root, String text) {
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = showing(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
