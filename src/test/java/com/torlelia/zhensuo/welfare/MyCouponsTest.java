package com.torlelia.zhensuo.welfare;

import com.torlelia.zhensuo.testing.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.MyCouponListActivity;
import com.torlelia.zhensuo.module.personal.ui.view.MyCouponListActionMorePopupWindow;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons: exchanging a code through the page's popup adds its coupon on the backend; a code gives once. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    private static long held(String code) {
        return BackendStandIn.BACKEND.table("coupons").stream().filter(c -> code.equals(c.get("code"))).count();
    }

    @Test
    public void exchangingACodeClaimsItsCouponOnce() {
        SignedIn.as("13900139088");
        WelfareEndpoints.addCouponCode(BackendStandIn.BACKEND, "TESTCODE88", "测试兑换券", 88, 0, 10);
        MyCouponListActivity a = Robolectric.buildActivity(MyCouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class)).setup().get();
        Idle.settle();
        // The page's "more" popup, as its right button opens it.
        MyCouponListActionMorePopupWindow popup = new MyCouponListActionMorePopupWindow(a, a);
        popup.showExchangeDialog();
        popup.exchangeCoupon2("TESTCODE88");

        assertTrue(Idle.until(() -> held("TESTCODE88") == 1));

        popup.exchangeCoupon2("TESTCODE88");
        Idle.settle();
        assertEquals(1, held("TESTCODE88"));
    }

    @Test
    public void aClaimedCouponShowsAsARowOfMyUnusedCoupons() {
        SignedIn.as("13900139089");
        WelfareEndpoints.addCouponCode(BackendStandIn.BACKEND, "TESTCODE89", "列表券", 89, 0, 10);
        MyCouponListActivity first = Robolectric.buildActivity(MyCouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class)).setup().get();
        Idle.settle();
        MyCouponListActionMorePopupWindow popup = new MyCouponListActionMorePopupWindow(first, first);
        popup.showExchangeDialog();
        popup.exchangeCoupon2("TESTCODE89");
        assertTrue(Idle.until(() -> held("TESTCODE89") == 1));

        MyCouponListActivity a = Robolectric.buildActivity(MyCouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class)).setup().get();
        RecyclerView rows = a.unusedFragment.getView().findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertTrue("the list lays out its rows", rows.getChildCount() > 0);
    }

    @Test
    public void pullingDownAfterTheLastCouponWasUsedStopsTheSpinner() {
        SignedIn.as("13900139090");
        WelfareEndpoints.addCouponCode(BackendStandIn.BACKEND, "TESTCODE90", "用掉的券", 90, 0, 10);
        MyCouponListActivity first = Robolectric.buildActivity(MyCouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class)).setup().get();
        Idle.settle();
        MyCouponListActionMorePopupWindow popup = new MyCouponListActionMorePopupWindow(first, first);
        popup.showExchangeDialog();
        popup.exchangeCoupon2("TESTCODE90");
        assertTrue(Idle.until(() -> held("TESTCODE90") == 1));

        MyCouponListActivity a = Robolectric.buildActivity(MyCouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class)).setup().visible().get();
        RecyclerView rows = a.unusedFragment.getView().findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        Idle.settle();
        // the coupon is used on an order meanwhile, so the unused tab reads back empty
        BackendStandIn.BACKEND.table("coupons").stream().filter(c -> "TESTCODE90".equals(c.get("code"))).forEach(c -> c.put("status", 1));

        SmartRefreshLayout refresh = a.unusedFragment.getView().findViewById(R.id.refresh_layout);
        View root = a.getWindow().getDecorView();
        int[] top = new int[2];
        refresh.getLocationInWindow(top);
        // a finger drags down through the list, slowly, and lifts
        long t0 = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            MotionEvent e = MotionEvent.obtain(t0, t0 + 50L * step, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160, top[1] + 20 + 25 * Math.min(step, 10), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue("the pull is let go over the header", refresh.getState() != RefreshState.None);
        assertTrue("the header goes once the tab is read again", Idle.until(() -> refresh.getState() == RefreshState.None));
    }
}
