/*
 * Shows a dialog that cannot be cancelled and that hosts a HybridFragment loading the order
 * completion page for one settlement id. newInstance stores the id, onCreate reads it back, and
 * onCreateView inflates the layout and runs initView. initView sets up the web fragment, its
 * listener and JS bridge, and sizes the content area. onResume and onPause report the page to
 * StatisticsSDK as order_pay_success, with the settlement id as page id.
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
import android.widget.ImageView;

import com.selledex.hybrid.core.JsBridge;
import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.selledex.ailab.webview.JsToNative;

import unnamed.DensityUtils;
import unnamed.PaymentSuccessInvokeObserver;
import unnamed.PaymentSuccessPageListener;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;

public class DialogForPaymentSuccess extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private ImageView cancelView;
    private FrameLayout contentLayout;
    private HybridFragment hybridFragment;
    private String settlementId;

    /**
     * Static accessor that hands the hosted fragment to other classes; it stays null until
     * initView has run.
     */
    public static HybridFragment getHybridFragment(DialogForPaymentSuccess dialogForPaymentSuccess) {
        return dialogForPaymentSuccess.hybridFragment;
    }

    /**
     * The id travels in the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static DialogForPaymentSuccess newInstance(String settlement_id) {
        DialogForPaymentSuccess ret = new DialogForPaymentSuccess();
        Bundle b = new Bundle();
        b.putString("settlementId", settlement_id);
        ret.setArguments(b);
        return ret;
    }
    protected String pageName = "";
    protected String pageParams = "";
    protected String pageId = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Requires creation through newInstance; without arguments, arg is null.
        settlementId = arg.getString("settlementId");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_payment_success, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        this.pageName = "order_pay_success";
        this.pageId = settlementId;
        // Blocks dismissal by back press and outside touch, leaving the close image as the way
        // shown here to dismiss the dialog.
        setCancelable(false);
        cancelView = (ImageView) rootView.findViewById(R.id.dialog_payment_success_img_cancel);
        cancelView.setOnClickListener(this);
        // After a configuration change, the child fragment manager already holds the restored
        // HybridFragment, so it is reused rather than a second one being added into the same
        // container.
        Fragment restoredFragment = getChildFragmentManager().findFragmentById(R.id.dialog_payment_success_fl);
        boolean restored = restoredFragment instanceof HybridFragment;
        hybridFragment = restored ? (HybridFragment) restoredFragment : new HybridFragment();
        RequestParams params = new RequestParams();
        params.put("type", "settlement");
        // For settlement id 123 the URL is the base URL plus /order_complete/123?type=settlement.
        // The URL is set on both restored and new fragments.
        hybridFragment.setUrl(AsyncHttpClient.getUrlWithQueryString(true, UrlConfig.getBaseUrl() + String.format("/order_complete/%s", settlementId), params));
        if (!restored) {
            getChildFragmentManager().beginTransaction().add(R.id.dialog_payment_success_fl, hybridFragment).commit();
        }
        hybridFragment.setPageListener(new PaymentSuccessPageListener(this));
        JsBridge jsToNative = new JsToNative(getActivity(), hybridFragment);
        jsToNative.setOnMethodInvokeObserve(new PaymentSuccessInvokeObserver(this));
        hybridFragment.setJsBridge(jsToNative);
        // 内容区域宽度为屏幕宽度减去 55dp，高度按 640:850 的比例计算
        contentLayout = (FrameLayout) rootView.findViewById(R.id.dialog_payment_success_fl);
        // On a 1080 px wide screen at density 3, the width is 1080 - 165 = 915 px. The height is
        // then 915 * 850 / 640 = 1215 px after integer division.
        contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth() - (int)DensityUtils.dipToPx(getActivity(),55F);
        contentLayout.getLayoutParams().height = contentLayout.getLayoutParams().width * 850 / 640;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_payment_success_img_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start on resume and page end on pause bracket the time the dialog is visible;
        // pageParams stays empty.
        com.selledex.statistics.StatisticsSDK.onPageStart(pageName, pageId, "", "", pageParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.selledex.statistics.StatisticsSDK.onPageEnd(pageName);
    }
}
