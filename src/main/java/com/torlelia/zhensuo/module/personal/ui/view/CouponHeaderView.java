/*
 * Header for a coupon list. Tapping its instructions text opens a web page in
 * CommonWebViewActivity. The layout is inflated and the click handler attached once, in the
 * constructor.
 */
package com.torlelia.zhensuo.module.personal.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.R;

import unnamed.ActivityLauncher;
import unnamed.UrlConfig;

public class CouponHeaderView extends RelativeLayout{
    public Context context;

    public TextView instructionsText;

    public CouponHeaderView(Context context) {
        super(context);
        // This context is kept so that the click handler can later build and start the Intent with
        // the same context.
        this.context = context;
        initView();
    }

    public final void initView(){
        inflate(getContext(), R.layout.header_my_coupon, this);

        // findViewById searches the layout just inflated into this view, so inflation has to come
        // first.
        instructionsText = findViewById(R.id.personalMyCoupons_tv_instructions);
        instructionsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is "/csc/coupon" appended to UrlConfig.getApiHost(), passed under the
                // "url" extra. The context captured in the constructor starts the activity.
                ActivityLauncher.launch(context, new Intent(context, CommonWebViewActivity.class).putExtra("url", UrlConfig.getApiHost() + "/csc/coupon"),v);
            }
        });
    }
}
