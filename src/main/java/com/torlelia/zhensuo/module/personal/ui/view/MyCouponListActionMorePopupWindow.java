/*
 * Popup menu with two actions: redeeming a coupon code and opening an explanation web page.
 * onClick handles a tap on either action and then dismisses the popup. Redeeming opens an input
 * dialog, and its confirm button sends the typed code to exchangeCoupon. The activity's loading
 * indicator shows until the response arrives, and on success the OnActionListener is told so the
 * caller can react. Both the dialog being shown and the outcome of the request are reported to
 * StatisticsSDK, tagged with the activity's page name.
 */
package com.torlelia.zhensuo.module.personal.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.InputFieldDialogView;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;

public class MyCouponListActionMorePopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * This may be null. The success callback checks it before use, and onClick opens the
     * explanation page only when it is present.
     */
    public final OnActionListener actionListener;
    public final BaseActivity activity;
    public final Context context;
    /**
     * showExchangeDialog assigns this, and handleDialogItem and the request's success callback
     * both dismiss it, so exchangeCoupon2 relies on it having been set.
     */
    public InputFieldDialogView inputDialog;

    public MyCouponListActionMorePopupWindow(BaseActivity activity, OnActionListener actionListener) {
        this.activity = activity;
        this.context=activity.mContext;
        this.actionListener = actionListener;
        // The layout is inflated without a parent, so its root layout params are not applied. The
        // popup's size comes from setWidth and setHeight instead.
        View actionView = LayoutInflater.from(context).inflate(R.layout.layout_my_coupon_list_action_more_pop, null);
        actionView.findViewById(R.id.chat_rl_float_get_coupon).setOnClickListener(this);
        actionView.findViewById(R.id.chat_rl_float_use_suggest).setOnClickListener(this);
        setContentView(actionView);
        // The size is 175 by 133 dp, converted to pixels for this context's screen density.
        setWidth(DensityUtils4.dp2px(context, 175));
        setHeight(DensityUtils4.dp2px(context, 133));
        // Focusable, together with a non-null background and outside touch, lets a tap outside the
        // popup or the back key dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_rl_float_get_coupon:
                showExchangeDialog();
                break;
            case R.id.chat_rl_float_use_suggest:
                if (actionListener != null) {
                    // The page opens only when an actionListener was supplied. Its address is
                    // "/compact/explain" after UrlConfig.getH5Url().
                    ActivityLauncher.launch(context, new Intent(context, CommonWebViewActivity.class).putExtra("url", UrlConfig.getH5Url() + "/compact/explain"), getContentView());
                }
                break;
        }
        // Both cases reach this line, so the popup closes whichever action was chosen, while the
        // input dialog opened by the first action stays up on its own.
        dismiss();
    }

    public final void showExchangeDialog() {
        inputDialog = new InputFieldDialogView(
                context, context.getString(R.string.personal_my_coupons_btn_exchange),
                context.getString(R.string.personal_my_coupons_hint_input_coupon));
        // The dialog reports the position of the button pressed together with the typed text, and
        // handleDialogItem dispatches on that position.
        inputDialog.setOnItemClickListener((position, text) -> handleDialogItem(position, text)).show();
        inputDialog.setPointGone(true);
        // This is logged as a popup_view event each time the dialog is shown.
        onPopupViewEvent("exchange_copon");
    }



    public final void exchangeCoupon2(String code) {

        // The loading indicator shown here is hidden in both onSuccess and onError, so either
        // response clears it.
        activity.showLD();
        ApiClient2.getApi().exchangeCoupon(code).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse r) {
                // On success the dialog closes, the server message is shown, the listener is told
                // and "succeed" is reported. On error the dialog stays open and only a toast and
                // "failed" are produced.
                inputDialog.dismiss();
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to the toast.
                ToastUtils2.showToast("" + r.message);
                if (actionListener != null) actionListener.onExchangeCouponSuccess();
                reportStatus("succeed");
                activity.dismissLD();
            }

            @Override
            public void onError(int code, int subCode, String message) {
                ToastUtils2.showToast("" + message);
                reportStatus("failed");
                activity.dismissLD();
            }
        });
    }

    /**
     * Position 0 cancels by closing the dialog, and 1 redeems the typed text. Any other position
     * does nothing.
     */
    private void handleDialogItem(int position, String text) {
        switch (position) {
            case 0:
                inputDialog.dismiss();
                break;
            case 1:
                exchangeCoupon2(text);
                break;
        }
    }

    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        int xOffset = (int) DensityUtils.dp2pxF(11F);
        int yOffset = (int) DensityUtils.dp2pxF(62F);
        anchor.getLocationInWindow(location);
        // This is placed at the top-right of the activity's decor view, at offsets 11 and 62
        // through DensityUtils.dp2pxF. context must be an Activity, or the cast throws.
        showAtLocation(((Activity) (context)).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
        update();
    }

    public interface OnActionListener {
        void onExchangeCouponSuccess();
    }

    /**
     * Both statistics helpers start from the activity's base parameters, add page_name and then
     * one event-specific key, and send the event at once.
     */
    public void reportStatus(String status) {
        HashMap<String, Object> statisticsMap = activity.getBaseStatisticsParams();
        statisticsMap.put("page_name", activity.PAGE_NAME);
        statisticsMap.put("report_status", status);
        StatisticsSDK.onEventNow("report_status", statisticsMap);
    }

    public void onPopupViewEvent(String name) {
        HashMap<String, Object> statisticsMap = activity.getBaseStatisticsParams();
        statisticsMap.put("page_name", activity.PAGE_NAME);
        statisticsMap.put("popup_name", name);
        StatisticsSDK.onEventNow("popup_view", statisticsMap);
    }
}
