/*
 * Shows a service's evaluation list as a web page in a hybrid fragment, with a native title bar
 * that holds back and cart buttons. The service and evaluation tag ids come from Intent extras and
 * are read by loadUrl during initialize. The cart badge is refreshed from the shopping cart API on
 * each start while the user is logged in. Tapping the cart asks for login before opening it.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;

public class WelfareCommentListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created together with the activity, so it already exists when initialize gives it the URL.
     */
    public CommonHybridFragment fragment = new ActivityHybridFragment();
    public String url;
    public ImageView leftButton;
    public CommonRedView cartButton;
    public TextView titleView;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welfare_comment_list;
    }

    @Override
    public void initialize() {
        url = loadUrl();
        fragment.setUrl(url);
        leftButton = (ImageView) findViewById(R.id.titlebarNormal_iv_leftBtn);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        cartButton = (CommonRedView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        cartButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.welfare_detail_to_comment));
        cartButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        replaceFragmentByTag(R.id.comment_fl_content, fragment, "comment");
    }

    public String serviceId;
    public String evaluateTagId;
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
        evaluateTagId = intent.getStringExtra("evaluate_tag_id");
        // Without a service id the activity is finished. finish() only marks it for closing, so
        // the calls that follow still run.
        if (TextUtils.isEmpty(serviceId)) {
            finish();
        }
    }

    /**
     * The tag parameter is always present and empty when there is no tag. For example, serviceId
     * "88" with a null tag gives base + "/promotion/88/evaluate_list?evaluate_tag_id=". Without a
     * service id the result is "".
     */
    public String loadUrl() {
        String url = "";
        if (!TextUtils.isEmpty(serviceId)) {
            url = UrlConfig.getBaseUrl() + String.format("/promotion/%1$s/evaluate_list?evaluate_tag_id=%2$s", serviceId, evaluateTagId == null ? "" : evaluateTagId);
            return url;
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn: //购物车
                // A logged-out user is sent to login and the click ends there, with no event and
                // no cart.
                if (!checkLogin()) {
                    return;
                }
                StatisticsSDK.onEvent("welfare_evaluate_click_cart");
                Intent intent = new Intent(this, ShopCartActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public final boolean checkLogin() {
        // Starts the login flow as a side effect whenever it returns false.
        if (!isLogin()) {
            startLogin();
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the badge updates after returning
        // from the cart or from login.
        if(isLogin()){
            loadCartCount();
        }
    }

    public final void loadCartCount() {
        // "1" is passed to the API as given. Errors are ignored and keep the previous badge; on
        // success the result is cast to ShopCartBean and its count is shown.
        ApiClient2.getApi().shopCartListV2("1").enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int status, int code, String msg) {

            }

            @Override
            public void onSuccess(int status, Object result, GMResponse response) {
                cartButton.setCount(((ShopCartBean) result).count);

            }
        });
    }
}
