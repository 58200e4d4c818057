package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selledex.hybrid.core.OriginWebView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.DialogCouponShare;
import com.torlelia.zhensuo.utils.DialogForPaymentSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order-complete dialogs: each shows the order's complete page in its hybrid page (the payment one, once loaded, bare) and closes on its own tap. */
@RunWith(RobolectricTestRunner.class)
public class OrderCompleteDialogsTest {

    private static String pageOf(Fragment dialog) {
        HybridFragment page = (HybridFragment) dialog.getChildFragmentManager().getFragments().get(0);
        WebView web = (WebView) page.getWebView().getOriginView();
        assertTrue(Idle.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void couponShareShowsTheOrdersPageAndATapClosesIt() {
        String home = BackendStandIn.BASE_URL.replaceAll("/$", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogCouponShare.newInstance("coupon-order-7").show(host.getSupportFragmentManager(), "coupon");
        Idle.settle();
        DialogCouponShare dialog = (DialogCouponShare) host.getSupportFragmentManager().findFragmentByTag("coupon");

        assertTrue(pageOf(dialog).startsWith(home + "/order_complete/coupon-order-7"));
        dialog.getView().findViewById(R.id.dialog_share_coupon_root).performClick();
        Idle.settle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("coupon"));
    }

    @Test
    public void paymentSuccessShowsTheSettlementsPageAndItsCloseButtonClosesIt() {
        String home = BackendStandIn.BASE_URL.replaceAll("/$", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogForPaymentSuccess.newInstance("settlement-paid-9").show(host.getSupportFragmentManager(), "paid");
        Idle.settle();
        DialogForPaymentSuccess dialog = (DialogForPaymentSuccess) host.getSupportFragmentManager().findFragmentByTag("paid");

        assertTrue(pageOf(dialog).startsWith(home + "/order_complete/settlement-paid-9?type=settlement"));
        assertEquals(false, dialog.isCancelable());
        // the page has loaded: it lies on the dialog without its scroll bar and loading bar
        OriginWebView web = (OriginWebView) ((HybridFragment) dialog.getChildFragmentManager().getFragments().get(0)).getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, pageOf(dialog));
        assertFalse(web.isVerticalScrollBarEnabled());
        assertEquals(View.GONE, web.progressBar.getVisibility());
        Taps.tap(dialog.getView().findViewById(R.id.dialog_payment_success_img_cancel));
        Idle.settle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("paid"));
    }
}
