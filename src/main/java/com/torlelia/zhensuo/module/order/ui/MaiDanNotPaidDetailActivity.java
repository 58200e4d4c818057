/*
 * Shows an unpaid discount-bill order identified by maidan_id and lets the user pay for it or
 * cancel it. initialize builds the image options and wires the views, then requests the detail;
 * onOrderLoaded passes the result to showOrder, which fills every price label or shows the failed
 * state for null. Paying opens PaymentActivity with the same orderId, and cancelling posts to the
 * server and closes the page only when the response reports error 0.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.Order;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class MaiDanNotPaidDetailActivity extends BaseActivity implements View.OnClickListener {
    public DisplayImageOptions imageOptions;
    public LoadingStatusView loadingView;
    public ImageView imageView;
    public TextView contentView;
    public TextView payView;
    public TextView actualView;
    public TextView totalPriceView;
    public TextView priceView;
    public TextView saleView;
    public TextView cheapPriceView;
    public TextView actualPriceView;

    /**
     * Order id from the maidan_id extra; the detail request, the cancel request, the payment
     * hand-off and the tracked events all use it.
     */
    public String orderId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_maidan_not_paid_detail;
    }

    @Override
    public void initialize() {
        // Images are cached in memory and on disk, decoded as RGB_565 and shown with rounded
        // corners of 2.5 dp converted to pixels.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dip2px(2.5f))).bitmapConfig(Bitmap.Config.RGB_565).build();

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.maidan_not_paid_detail_rl_pay).setOnClickListener(this);
        findViewById(R.id.titlebarNormal_tv_rightText).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_rightText)).setText(R.string.order_payment_cancel_order);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.order_detail_title);

        imageView = findViewById(R.id.maidan_not_paid_detail_iv_img);
        contentView = findViewById(R.id.maidan_not_paid_detail_tv_content);
        payView = findViewById(R.id.maidan_not_paid_detail_tv_pay);
        actualView = findViewById(R.id.maidan_not_paid_detail_tv_top_actual);
        totalPriceView = findViewById(R.id.maidan_not_paid_detail_tv_total_price);
        priceView = findViewById(R.id.maidan_not_paid_detail_tv_price);
        saleView = findViewById(R.id.maidan_tv_sale);
        cheapPriceView = findViewById(R.id.maidan_not_paid_detail_tv_cheap_price);
        actualPriceView = findViewById(R.id.maidan_not_paid_detail_tv_actual_price);

        loadingView = findViewById(R.id.maidan_not_paid_detail_load);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                toGetPageData(false);
            }
        });
        // Passes false, so the loading state is not switched on for this first request.
        toGetPageData(false);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // getStringExtra returns null when the extra is absent, and that null is what the later
        // requests would send.
        orderId = intent.getStringExtra("maidan_id");
    }

    @Override
    public void toGetPageData(boolean isFirstGet) {
        if (isFirstGet) {
            loadingView.loading();
        }

        // An error reaches showOrder as null, which shows the failed state and leaves the reload
        // callback above as the way to retry.
        ApiClient2.getInstance().getMaiDanDetail(orderId).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int errorCode, String message) {
                onOrderLoaded(MaiDanNotPaidDetailActivity.this, null);
            }

            @Override
            public void onSuccess(int requestId, Object data, GMResponse response) {
                onOrderLoaded(MaiDanNotPaidDetailActivity.this, (Order) data);
            }
        });
    }

    /**
     * Static bridge that hands the callback's result to the given activity's showOrder.
     */
    public static void onOrderLoaded(MaiDanNotPaidDetailActivity activity, Order order) {
        activity.showOrder(order);
    }

    public final void showOrder(Order order) {
        if (order == null) {
            loadingView.loadFailed();
            return;
        }

        // Reached only with a non-null order, since every line below reads its fields.
        loadingView.loadSuccess();

        ImageLoader.getInstance().displayImage(order.image, imageView, imageOptions);
        contentView.setText(order.short_description);
        // selledex_price and total_price arrive as strings and must parse as ints.
        actualView.setText(getString(R.string.maidan_discount_payment, Integer.parseInt(order.selledex_price)));
        totalPriceView.setText(getString(R.string.maidan_discount_payment, Integer.parseInt(order.selledex_price)));
        priceView.setText(getString(R.string.maidan_discount_payment, Integer.parseInt(order.total_price)));
        // discount is shown divided by 10, so for example 85 becomes 8.5.
        saleView.setText(getString(R.string.maidan_discount_sale, String.valueOf(order.discount / 10f)));
        // Savings are total_price minus selledex_price; for example 200 and 170 give 30.
        cheapPriceView.setText(getString(R.string.maidan_discount_cheap_price, Integer.parseInt(order.total_price)-Integer.parseInt(order.selledex_price)));
        actualPriceView.setText(getString(R.string.maidan_discount_payment, Integer.parseInt(order.selledex_price)));
        payView.setText(getString(R.string.maidan_discount_payment, Integer.parseInt(order.selledex_price)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // 左上角back
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_tv_rightText:
                trackEvent("maidan_nopay_detail_cancel_click");
                cancelOrder();
                break;
            case R.id.maidan_not_paid_detail_rl_pay:
                trackEvent("maidan_nopay_detail_paymentbutton_click");
                // Uses the same maidan_id extra name that PaymentActivity receives from
                // MaiDanDiscountActivity.
                startActivity(new Intent(mContext, PaymentActivity.class).putExtra("maidan_id", orderId));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then asks the server to cancel orderId.
     */
    public final void cancelOrder() {
        showLD();
        ApiClient2.getInstance().cancelMaiDan(orderId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestId, Object data, GMResponse response) {
                // The server message is shown whatever the outcome; only error 0 closes the page,
                // and any other code leaves the user on it.
                ToastUtils2.showToast(response.message);
                if (response.error == 0) {
                    finish();
                }
            }

            @Override
            public void onError(int requestId, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                // Hides the dialog that showLD opened at the start of cancelOrder.
                dismissLD();
            }
        });
    }

    public final void trackEvent(String event) {
        HashMap<String, Object> params = new HashMap<>();
        // Events here are keyed by order_id, unlike the doctor_id key used on the discount entry
        // page.
        params.put("order_id", orderId);
        StatisticsSDK.onEvent(event, params);
    }
}
