/*
 * Shows a web page of gifts in a hybrid fragment under a native title bar, and the title bar text
 * follows the page's own title. The doctor, service, gift type and gray values arrive from either
 * a deep-link URI or Intent extras under the same four keys. loadUrl reads those fields inside
 * initialize, so they must already be set when initialize runs. The right text button opens the
 * user's coupon list, and a successful login reloads the page.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.MyCouponListActivity;

import unnamed.ActivityHybridFragment;
import unnamed.DensityUtils;
import unnamed.JsonObjectWrapper;
import unnamed.StatusBarUtil;
import unnamed.UrlConfig;

@Route(path = "/selledex/get_gift")
public class GetCouponGiftActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only tested for emptiness: any non-empty value, whatever it says, adds is_gray=1 to the URL.
     */
    public String isGray;
    @Override
    public int loadLayoutId() {
        return R.layout.activity_get_coupon;
    }

    public TextView titleView;
    public TextView rightTextView;
    public CommonHybridFragment fragment;
    public String url;

    @Override
    public void initialize() {
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        rightTextView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        fragment = new ActivityHybridFragment();
        // Each title reported by the web page replaces the native title text.
        fragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String title) {
                titleView.setText(title);
            }
        });
        rightTextView.setText(R.string.personal_my_coupons_title_all);
        rightTextView.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        url = loadUrl();
        // With neither a doctor id nor a service id the URL is empty, so no fragment is attached
        // and the content area stays blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        fragment.setUrl(url);
        replaceFragmentByTag(R.id.getCoupon_content, fragment, "get_coupon_gift");
    }

    public String doctorId;
    public String serviceId;
    public String giftType;

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Query parameters from a deep link fill the same fields that intentWithNormal fills from
        // extras.
        doctorId = uri.getQueryParameter("doctor_id");
        serviceId = uri.getQueryParameter("service_id");
        giftType = uri.getQueryParameter("gift_type");
        isGray = uri.getQueryParameter("is_gray");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        doctorId = intent.getStringExtra("doctor_id");
        serviceId = intent.getStringExtra("service_id");
        giftType = intent.getStringExtra("gift_type");
        isGray = intent.getStringExtra("is_gray");
    }

    /**
     * A doctor id takes precedence over a service id. For example, doctorId "12", giftType "3" and
     * isGray "true" give base + "/gift_list?doctor_id=12&gift_type=3&is_gray=1". An empty gift
     * type or gray value drops its parameter.
     */
    public String loadUrl() {
        String url = "";
        if (!TextUtils.isEmpty(doctorId)) {
            url = UrlConfig.getBaseUrl() + String.format("/gift_list?doctor_id=%1$s", doctorId);
            url = url + (TextUtils.isEmpty(giftType) ? "" : ("&gift_type=" + giftType));
            url = url + (TextUtils.isEmpty(isGray) ? "" : "&is_gray=1");
            return url;
        }
        if (!TextUtils.isEmpty(serviceId)) {
            url = UrlConfig.getBaseUrl() + String.format("/gift_list?service_id=%1$s", serviceId);
            url = url + (TextUtils.isEmpty(giftType) ? "" : ("&gift_type=" + giftType));
            url = url + (TextUtils.isEmpty(isGray) ? "" : "&is_gray=1");
            return url;
        }
        return "";
    }

    /**
     * Builds the JSON handed to the page: the referrer fields plus the title bar height in dp.
     * That height is the status bar height converted from px, plus 50, and the cast truncates it;
     * a 24.6 dp status bar gives 74.
     */
    public String nativeDataLoaded() {
        JsonObjectWrapper params = new JsonObjectWrapper();
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("title_bar_height", (int) (DensityUtils.pxToDp(StatusBarUtil.getStatusBarHeight(mContext)) + 50.0F));
        return params.toJSONString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish when the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_tv_rightText:// 我的卡券
                Intent intent = new Intent(mContext, MyCouponListActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloading lets the page pick up the logged-in state without the user reopening the
        // screen.
        if(fragment != null){
            fragment.reload();
        }
    }
}
