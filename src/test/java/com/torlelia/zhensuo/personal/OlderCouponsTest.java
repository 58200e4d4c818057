package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selledex.uikit.view.ClearEditText;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyCouponsActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalMyCouponListFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "my coupons" page and coupon tab: an exchange code claims a coupon, which the list then shows. */
@RunWith(RobolectricTestRunner.class)
public class OlderCouponsTest {

    @Test
    public void theCouponTabListsTheHeldCoupons() {
        SignedIn.as("13800138293");
        long now = System.currentTimeMillis();
        java.util.Map<String, Object> held = BackendStandIn.BACKEND.insert("coupons", BackendStandIn.row("code", "OLDTAB15", "title", "Older tab coupon",
                "value", 15, "threshold", 100, "gained", now, "ends", now + 86_400_000L, "status", 0));
        PersonalMyCouponListFragment tab = new PersonalMyCouponListFragment();
        tab.setType(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.lv_content);

        assertTrue(Idle.until(() -> list.getAdapter() != null && shownIds(list).contains(String.valueOf(held.get("id")))));
    }

    private static java.util.List<String> shownIds(ListView list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Coupon) ids.add(((Coupon) item).id);
        }
        return ids;
    }

    @Test
    public void anExchangedCodeShowsItsCoupon() {
        SignedIn.as("13800138292");
        BackendStandIn.BACKEND.insert("coupon_codes", BackendStandIn.row("code", "OLDPAGE28", "title", "Older page coupon",
                "value", 28, "threshold", 200, "days", 30));
        PersonalMyCouponsActivity page = Robolectric.buildActivity(PersonalMyCouponsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.commonList_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null));
        int before = list.getAdapter().getCount();

        ((ClearEditText) page.findViewById(R.id.personalMyCoupons_et_exchangeCode)).setText("OLDPAGE28");
        page.findViewById(R.id.personalMyCoupons_tv_exchange).performClick();

        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == before + 1));
    }
}
