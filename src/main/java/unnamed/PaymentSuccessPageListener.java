package unnamed;

import android.view.View;

import com.selledex.hybrid.core.IWebView;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.utils.DialogForPaymentSuccess;

/**
 * The payment success dialog's page listener: once the order-complete page has loaded, the page lies on the
 * dialog's own background (transparent, no scroll bar) and its loading bar goes away, as in DialogCouponShare.
 */
public class PaymentSuccessPageListener implements HybridFragment.PageListener {
    private final DialogForPaymentSuccess dialog;

    public PaymentSuccessPageListener(DialogForPaymentSuccess dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished() {
        IWebView webView = DialogForPaymentSuccess.getHybridFragment(dialog).getWebView();
        webView.getOriginView().setBackgroundColor(0);
        webView.getOriginView().setVerticalScrollBarEnabled(false);
        webView.setProgressBarVisibility(View.GONE);
    }
}
