/*
 * Shows a non-cancelable dialog that hosts a web page for a completed order, sized to a fixed
 * aspect ratio. newInstance stores the order id in the arguments. onCreate reads it, builds the
 * page URL, reuses or attaches a HybridFragment in the dialog's frame, and wires a load listener
 * and a JS bridge to it. onCreateView then inflates the layout and sizes that frame. The dialog
 * closes when the page invokes shareWithType or the root view is tapped.
 */
package com.torlelia.zhensuo.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.loopj.android.http.AsyncHttpClient;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.selledex.ailab.webview.JsToNative;

import unnamed.ScreenUtils;
import unnamed.DensityUtils;
import unnamed.UrlConfig;

public class DialogCouponShare extends DialogFragment {

    private View rootView;
    private FrameLayout couponFrame;
    private String orderId;
    private HybridFragment hybridFragment;

    /**
     * Use this factory: onCreate reads orderId from the arguments bundle, so an instance built any
     * other way has no arguments to read.
     */
    public static DialogCouponShare newInstance(String orderId) {
        DialogCouponShare dialogShareCoupon = new DialogCouponShare();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        dialogShareCoupon.setArguments(bundle);
        return dialogShareCoupon;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString("orderId");
        // Back presses and outside touches don't close the dialog, so the root click listener and
        // the shareWithType call are what close it.
        setCancelable(false);

        // After recreation the child fragment manager has already restored the page fragment in
        // the frame, so it is reused rather than added a second time; the URL, listener and bridge
        // are still set on it on every onCreate.
        Fragment restoredFragment = getChildFragmentManager().findFragmentById(R.id.dialog_share_coupon_fl);
        boolean restored = restoredFragment instanceof HybridFragment;
        hybridFragment = restored ? (HybridFragment) restoredFragment : new HybridFragment();
        String url = AsyncHttpClient.getUrlWithQueryString(true,
                UrlConfig.getBaseUrl() + String.format("/order_complete/%s", orderId), null);
        hybridFragment.setUrl(url);
        if (!restored) {
            getChildFragmentManager().beginTransaction().add(R.id.dialog_share_coupon_fl, hybridFragment).commit();
        }
        hybridFragment.setViewLoadCompleteListener(new GMHybridFragment.OnViewLoadCompleteListener() {
            @Override
            public void onViewLoadComplete() {
                // Colour 0 is transparent, which lets the dialog background show through the
                // loaded page.
                hybridFragment.getWebView().getOriginView().setBackgroundColor(0);
                hybridFragment.getWebView().getOriginView().setVerticalScrollBarEnabled(false);
                try {
                    hybridFragment.getWebView().setProgressBarVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        JsBridge jsBridge = new JsToNative(getActivity(), hybridFragment);
        jsBridge.setOnMethodInvokeObserve(new JsBridge.OnMethodInvokeObserve() {
            @Override
            public void onMethodInvoke(String str, Object[] objs) {
                if (str.equals("shareWithType")) {
                    dismiss();
                }
            }
        });
        hybridFragment.setJsBridge(jsBridge);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_dialog_coupon_share, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        couponFrame = (FrameLayout) rootView.findViewById(R.id.dialog_share_coupon_fl);
        // For a 1080px screen at density 3, 90dp is 270px, giving width 810 and height 810*682/570
        // = 969 after integer division.
        couponFrame.getLayoutParams().width = ScreenUtils.getScreenWidth() - (int) DensityUtils.dp2px(90.0F);
        // keep a 570:682 width-to-height ratio
        couponFrame.getLayoutParams().height = couponFrame.getLayoutParams().width * 682 / 570;
        rootView.findViewById(R.id.dialog_share_coupon_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
