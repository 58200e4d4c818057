/*
 * Shows a confirmation page after a submission and offers one button that closes it. It reads
 * applyConfirmIntentFrom from the launch extras; the value 1 switches the title and message to the
 * refund wording and hides the money row. The back arrow is hidden and the back key does nothing,
 * so the show-order button is the only way out the page gives the user.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.os.BaseBundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

/**
 * 审核提交页.</p>
 */
public class ApplyConfirmActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout moneyLayout;
    public TextView describeView;
    /**
     * 进入此页面的来源，1 表示从退款跳转过来
     */
    public int intentFrom;

    @Override
    public void initialize() {

        // 解析intent
        BaseBundle bundle = getIntent().getExtras();
        // With no extras there is nothing to configure, so the page closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        // A missing key reads as 0, which keeps the default wording and the money row.
        intentFrom = bundle.getInt("applyConfirmIntentFrom");
        findViewById(R.id.titlebarNormal_iv_leftBtn).setVisibility(View.GONE);
        moneyLayout = (RelativeLayout) findViewById(R.id.apply_confirm_rl_money);
        describeView = (TextView) findViewById(R.id.apply_confirm_tv_describe);
        if (intentFrom == 1) {
            // 设置标题
            ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.apply_confirm_title_money_back);

            // 设置退款到账信息
            describeView.setText(R.string.apply_confirm_money_back_success);
            moneyLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.apply_confirm_btn_show_order).setOnClickListener(this);
    }

    /**
     * 设置点击事件.</p>
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.apply_confirm_btn_show_order) {
            // 查看订单
            finish();
        }
    }

    /**
     * 不允许返回.</p>
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_apply_confirm;
    }
}
