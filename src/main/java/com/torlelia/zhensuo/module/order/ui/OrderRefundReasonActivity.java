/*
 * Collects a free-text refund reason and hands it back to the caller. The input box is prefilled
 * from the "reason" extra, and the title bar's right text submits. The trimmed input must be
 * non-empty and at least five characters long; it is then returned as the "reason" result extra
 * with RESULT_OK.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

/**
 * 用于用户输入退款理由
 */

public class OrderRefundReasonActivity extends BaseActivity {

    public EditText reasonInput;
    public ImageView backButton;
    public TextView submitText;
    public String reason;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_order_refund_reason;
    }

    @Override
    public void initialize() {
        reasonInput = (EditText) findViewById(R.id.order_refund_et_reason);
        backButton = (ImageView) findViewById(R.id.titlebarNormal_iv_leftBtn);
        submitText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        initViews();
    }

    /**
     * Trimming happens before both checks, so "  abc  " becomes "abc", which has length 3 and gets
     * the too-short toast. OrderRefundActivity reads only the "reason" extra from the result
     * intent.
     */
    public final void submitReason() {
        reason = reasonInput.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils2.showResToast(R.string.order_detail_et_input_reason);
            return;
        }
        if (reason.length() < 5) {
            ToastUtils2.showResToast(R.string.order_detail_toast_tooshort);
            return;
        }
        Intent intent = new Intent(this, OrderRefundActivity.class);
        intent.putExtra("reason", reason);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void initViews() {
        // OrderRefundActivity passes its customReason, which starts empty, so the first visit
        // shows an empty box and later visits show the previous text.
        reason = getIntent().getStringExtra("reason");
        reasonInput.setText("" + reason);
        submitText.setText(R.string.order_detail_refund_sure);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.order_refund_reason_title);
        submitText.setTextColor(getResources().getColor(R.color.main));
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReason();
            }
        });
        // Finishing without setResult gives the caller RESULT_CANCELED, which it ignores, so it
        // keeps its earlier custom reason.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
