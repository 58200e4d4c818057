package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.Order;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;

/**
 * A paid hospital bill (maidan): what it was for, the price before and after the discount, and
 * when it was paid. Opened from my maidan list with maidan_id.
 */
public class MaiDanPaidDetailActivity extends BaseActivity implements View.OnClickListener {
    public DisplayImageOptions imageOptions;
    public LoadingStatusView loadingView;
    public ImageView imageView;
    public TextView contentView;
    public TextView priceView;
    public TextView saleView;
    public TextView cheapPriceView;
    public TextView actualPriceView;
    public TextView payTimeView;
    public TextView orderIdView;

    public String orderId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_maidan_paid_detail;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        orderId = intent.getStringExtra("maidan_id");
    }

    @Override
    public void initialize() {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dip2px(2.5f))).bitmapConfig(Bitmap.Config.RGB_565).build();
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.order_detail_title);
        imageView = (ImageView) findViewById(R.id.maidan_paid_detail_iv_img);
        contentView = (TextView) findViewById(R.id.maidan_paid_detail_tv_content);
        priceView = (TextView) findViewById(R.id.maidan_paid_detail_tv_price);
        saleView = (TextView) findViewById(R.id.maidan_paid_detail_tv_sale);
        cheapPriceView = (TextView) findViewById(R.id.maidan_paid_detail_tv_cheap_price);
        actualPriceView = (TextView) findViewById(R.id.maidan_paid_detail_tv_actual_price);
        payTimeView = (TextView) findViewById(R.id.maidan_paid_detail_tv_pay_time);
        orderIdView = (TextView) findViewById(R.id.maidan_paid_detail_tv_order_id);
        loadingView = (LoadingStatusView) findViewById(R.id.maidan_paid_detail_load);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadOrder();
            }
        });
        loadOrder();
    }

    public final void loadOrder() {
        loadingView.loading();
        ApiClient2.getService().getMaiDanDetail(orderId).enqueue(new ResponseCallback<Order>(0) {
            @Override
            public void onSuccess(int requestCode, Order data, GMResponse<Order> response) {
                showOrder(data);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                showOrder(null);
            }
        });
    }

    public final void showOrder(Order order) {
        if (order == null) {
            loadingView.loadFailed();
            return;
        }
        loadingView.loadSuccess();
        ImageLoader.getInstance().displayImage(order.image, imageView, imageOptions);
        contentView.setText(order.short_description);
        // Prices come as whole yuan in strings; the discount is in tenths (85 is 8.5).
        int total = TextUtils.isEmpty(order.total_price) ? 0 : Integer.parseInt(order.total_price);
        int paid = TextUtils.isEmpty(order.selledex_price) ? 0 : Integer.parseInt(order.selledex_price);
        priceView.setText(getString(R.string.maidan_discount_payment, total));
        saleView.setText(getString(R.string.maidan_discount_sale, String.valueOf(order.discount / 10f)));
        cheapPriceView.setText(getString(R.string.maidan_discount_cheap_price, total - paid));
        actualPriceView.setText(getString(R.string.maidan_discount_payment, paid));
        payTimeView.setText(order.payment_date);
        orderIdView.setText(order.order_id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        }
    }
}
