/*
 * Lets a user enter a bill amount for an expert, see the discounted price, pick tags and submit a
 * payment. On start it loads a preview for expertId; showPreview turns the preview's discount into
 * discountRate and keeps the pay button disabled. Each non-empty edit of the price field
 * recomputes payableAmount from discountRate, and the tag picker's result sets selectedId,
 * selectedTag and selectedTags. The pay button is enabled only when both a price and at least one
 * tag are present; pressing it posts expertId, selectedId and inputPrice and opens PaymentActivity
 * with the returned id.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.MaiDanPreviewBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

@Route(path = "/selledex/maidan")
public class MaiDanDiscountActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Request code passed to startActivityForResult for the tag picker and matched again in
     * onActivityResult.
     */
    public static int requestCodeTag = 100;
    public EditText priceInput;
    public TextView saleView;
    public TextView cheapPriceView;
    public TextView tagView;
    public Button paymentButton;
    public TextView paymentView;
    public LoadingStatusView loadingView;

    /**
     * Fraction of the entered price the user pays, set by showPreview; it stays 0 until a preview
     * arrives, which makes payableAmount 0.
     */
    public float discountRate;
    public String expertId;
    public String inputPrice;
    /**
     * Whole-unit amount to pay, rounded up from price times discountRate in afterTextChanged.
     */
    public int payableAmount;
    public String selectedId;
    public String selectedTag;
    public List<String> selectedTags;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_maidan_discount;
    }

    @Override
    public void initialize() {
        TextView titleView = findViewById(R.id.titlebarNormal_tv_title);
        titleView.setText(R.string.maidan_discount_title);

        loadingView = findViewById(R.id.maidan_loading_status_view);

        saleView = findViewById(R.id.maidan_tv_sale);
        cheapPriceView = findViewById(R.id.maidan_tv_cheap_price);
        paymentView = findViewById(R.id.maidan_tv_payment);
        tagView = findViewById(R.id.maidan_tv_tag);
        paymentButton = findViewById(R.id.maidan_bt_payment);
        priceInput = findViewById(R.id.maidan_et_input_price);

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.maidan_rl_select_tag).setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        priceInput.addTextChangedListener(this);
        priceInput.setOnFocusChangeListener(this);

        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // The reload passes false, so the full-page loading state is not switched on
                // again.
                toGetPageData(false);
            }
        });

        toGetPageData(true);
    }

    @Override
    public void toGetPageData(boolean isFirstGet) {
        if (isFirstGet && loadingView != null) {
            loadingView.loading();
        }
        // Both outcomes go through onPreviewLoaded; an error passes null, which showPreview turns
        // into the failed state.
        ApiClient2.getInstance().getMaiDanPreview(expertId).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int errorCode, String message) {
                onPreviewLoaded(MaiDanDiscountActivity.this, null);
            }

            @Override
            public void onSuccess(int requestId, Object data, GMResponse response) {
                onPreviewLoaded(MaiDanDiscountActivity.this, (MaiDanPreviewBean) data);
            }
        });
    }

    @Override
    public void intentWithActionView(Uri path) {
        super.intentWithActionView(path);
        // expertId is sent by the preview request, the payment post and every tracked event, so
        // those calls use whatever this query parameter held, including null when it is absent.
        expertId = path.getQueryParameter("expert_id");
    }

    public static void onPreviewLoaded(MaiDanDiscountActivity activity, MaiDanPreviewBean bean) {
        activity.showPreview(bean);
    }

    public final void showPreview(MaiDanPreviewBean bean) {
        if (bean == null) {
            loadingView.loadFailed();
        } else {
            // Example: discount 50 gives a rate of 0.5, and the sale label shows 50 * 10 / 100 =
            // 5.0.
            discountRate = bean.discount / 100f;
            // Payment starts disabled; only afterTextChanged or onActivityResult can enable it.
            paymentButton.setEnabled(false);
            paymentButton.setText(R.string.maidan_discount_payment_disable);
            loadingView.loadSuccess();
            saleView.setText(mContext.getString(R.string.maidan_discount_on_sale, String.valueOf(bean.discount * 10 / 100f)));
        }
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
            case R.id.maidan_bt_payment:
                trackEvent("maidan_payment_click");
                submitPayment();
                break;
            case R.id.maidan_rl_select_tag:
                trackEvent("maidan_tagname_click");
                // Passes the current selectedId and selectedTag to the picker; its reply is
                // handled in onActivityResult under requestCodeTag.
                startActivityForResult(new Intent(MaiDanDiscountActivity.this, MaiDanSelectTagsActivity.class).putExtra("select_id", selectedId).putExtra("select_tag", selectedTag), requestCodeTag);
                break;
            default:
                break;
        }
    }

    public final void trackEvent(String event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctor_id", expertId);
        StatisticsSDK.onEvent(event, params);
    }

    /**
     * Shows the loading dialog before posting; the onComplete override below dismisses it.
     */
    public final void submitPayment() {
        showLD();
        ApiClient2.getInstance().postMaiDanInfo(expertId, selectedId, inputPrice).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestId, Object data, GMResponse gmResponse) {
                // The response is read as a JsonObjectWrapper, and its id field becomes the
                // maidan_id extra that PaymentActivity receives.
                String id = ((JsonObjectWrapper) data).getString("id");
                startActivity(new Intent(mContext, PaymentActivity.class).putExtra("maidan_id", id));
            }

            @Override
            public void onError(int requestId, int errorCode, String message) {
                ToastUtils2.showCustomMessage(message);
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                dismissLD();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and null data are ignored, leaving the
        // previous selection in place.
        if (requestCode == requestCodeTag && resultCode == RESULT_OK && data != null) {
            selectedId = data.getStringExtra("select_id");
            selectedTag = data.getStringExtra("select_tag");
            // select_tag carries a JSON list of tag names; it is parsed here so both the button
            // state and the tag label can use it.
            selectedTags = JsonUtils.parseList(selectedTag, String.class);
            if (selectedTags != null && selectedTags.size() != 0) {
                // Enabling also needs a typed price, matching the rule in afterTextChanged.
                if (!TextUtils.isEmpty(inputPrice)) {
                    paymentButton.setEnabled(true);
                    paymentButton.setText(mContext.getString(R.string.maidan_discount_payment_enable, payableAmount));
                }
                // Joins the tags with single spaces; for example a and b become "a b" once the
                // trailing space is trimmed.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < selectedTags.size(); i++) {
                    sb.append(selectedTags.get(i) + " ");
                }
                tagView.setText(sb.toString().trim());
                tagView.setTextColor(mContext.getResources().getColor(R.color.f_title));
            } else {
                // A null or empty tag list disables payment even when a price is typed, and it
                // clears the tag label.
                paymentButton.setEnabled(false);
                paymentButton.setText(mContext.getString(R.string.maidan_discount_payment_disable));
                tagView.setText("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        inputPrice = s.toString().trim();
        // Empty input resets the field to its hint at the smaller text size, shows a payment of 0,
        // hides the savings line and disables payment.
        if (TextUtils.isEmpty(inputPrice)) {
            priceInput.setHint(R.string.maidan_discount_input_price);
            priceInput.setTextSize(12);
            paymentView.setText(mContext.getString(R.string.maidan_discount_payment, 0));
            cheapPriceView.setVisibility(View.GONE);
            paymentButton.setEnabled(false);
            paymentButton.setText(R.string.maidan_discount_payment_disable);
        } else {
            // Enabling here also requires tags, mirroring onActivityResult.
            if (selectedTags != null && selectedTags.size() != 0) {
                paymentButton.setEnabled(true);
                paymentButton.setText(mContext.getString(R.string.maidan_discount_payment_enable, payableAmount));
            }
            priceInput.setTextSize(15);
            cheapPriceView.setVisibility(View.VISIBLE);
            priceInput.setHint("");
            // parseInt needs the trimmed text to be a plain decimal integer within int range.
            int price = Integer.parseInt(inputPrice);
            // Rounds up to whole units: price 99 at rate 0.5 gives 49.5, so payableAmount is 50
            // and the savings line shows 99 - 50 = 49.
            payableAmount = (int) Math.ceil(price * discountRate);
            cheapPriceView.setText(mContext.getString(R.string.maidan_discount_cheap_price, price - payableAmount));
            paymentView.setText(mContext.getString(R.string.maidan_discount_payment, payableAmount));
            // Relabels the button with the amount just computed, whether or not it is enabled.
            paymentButton.setText(mContext.getString(R.string.maidan_discount_payment_enable, payableAmount));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is tracked, not losing it.
        if (hasFocus) {
            trackEvent("maidan_money_click");
        }
    }
}
