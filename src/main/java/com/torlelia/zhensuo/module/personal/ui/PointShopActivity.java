/*
 * Hybrid page for the points mall at "/selledex/point_mall", loading "/point_mall/index" on the
 * web host, with sharing off. intentWithNormal reads the "msg_link" flag from the extras;
 * initialize then passes that flag on as JSON extra parameters, sets the page name, and turns the
 * title bar's right text into a link to the exchange record page. The two title bar views come
 * from PointShopActivity_ViewBinding.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHybridFragment;
import unnamed.UrlConfig;

@Route(path = "/selledex/point_mall")
public class PointShopActivity extends BaseHybridActivity {

    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvRightTitle;
    @BindView(R.id.titlebarNormal_view_divider)
    public View viewDivider;

    /**
     * Taken from the "msg_link" extra; false when that key is absent.
     */
    public boolean fromMsgLink;

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public String loadUrl() {
        return UrlConfig.getWebHost() + "/point_mall/index";
    }

    @Override
    public void share() {

    }

    @Override
    public void handleShareType(String type) {

    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // Without extras the page closes and returns before reading the flag.
        if (null == bundle) {
            finish();
            return;
        }
        fromMsgLink = bundle.getBoolean("msg_link");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    @Override
    public String getShareData() {
        return null;
    }

    @Override
    public void initialize() {
        super.initialize();

        // When set, EXTRA_PARAM becomes {"jump_from":"msg_link"}; otherwise it keeps whatever
        // value the base class gave it.
        if (fromMsgLink) {
            Map<String, String> map = new HashMap<>();
            map.put("jump_from", "msg_link");
            EXTRA_PARAM = new Gson().toJson(map);
        }
        PAGE_NAME = "points_shopping_mall";
        setupPage();
        // Hides the divider under the title bar and reuses the right text as the exchange record
        // link.
        viewDivider.setVisibility(View.GONE);
        tvRightTitle.setText(R.string.personal_exchange_record);
        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exchange record in the generic web view activity, passing the full
                // address in the "url" extra.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("url", UrlConfig.getWebHost() + "/point_mall/exchange/record"));
            }
        });
    }
}
