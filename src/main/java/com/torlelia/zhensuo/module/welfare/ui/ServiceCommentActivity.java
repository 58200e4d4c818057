/*
 * Shows a web page of service evaluations inside a HybridFragment, under a title bar with back and
 * cart buttons. The service id and evaluation tag id come from either a deep-link URI or intent
 * extras. initialize builds the page URL from them, so they must be set before it runs. The cart
 * button opens the shopping cart only for a logged-in user and otherwise starts login. While the
 * user is logged in, each start of the activity also sends a cart-list request handled by
 * EvaluateCallback.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.order.ui.ShopCartListActivity;

import unnamed.ApiClient;
import unnamed.UrlConfig;
import unnamed.EvaluateCallback;
import unnamed.ServiceCommentWebCallback;

public class ServiceCommentActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titlebarNormal_iv_btnCart)
    public ImageView iv_btnCart;
    @Bind(R.id.titlebarNormal_iv_cartBadge)
    public ImageView iv_cartBadge;

    private TextView titleView;
    private String serviceId;//用于拼新的H5强链接
    private String evaluateTagId;//为标签 id 根据此标签获取对应评价列表
    private HybridFragment hybridFragment;
    private String url;

    /**
     * Static bridge that exposes the private title view to outside helpers.
     */
    public static TextView getTitleView(ServiceCommentActivity activity) {
        return activity.titleView;
    }

    /**
     * Deep-link path: both ids come from URI query parameters and stay null when absent.
     */
    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        serviceId = uri.getQueryParameter("service_id");
        evaluateTagId = uri.getQueryParameter("evaluate_tag_id");
    }

    /**
     * Extras path for in-app launches; a missing extra leaves the id null.
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        serviceId = intent.getStringExtra("service_id");
        evaluateTagId = intent.getStringExtra("evaluate_tag_id");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_service_comment;
    }

    /**
     * onStart runs each time the screen becomes visible, so the request repeats, for example on
     * coming back from another activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isLogin()) {//如果有帐号直接请求
            requestEvaluate();
        }
    }

    private void requestEvaluate() {
        ApiClient.getApi().shopCartList("1").enqueue(new EvaluateCallback(this, 0));
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "service_comment";

        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);

        // The fragment gets its title listener and its URL before it is attached.
        hybridFragment = new HybridFragment();
        hybridFragment.setTitleListener(new ServiceCommentWebCallback(this));

        iv_btnCart.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        url = buildUrl();
        // An empty URL, which comes from a missing service id, is passed on as it is.
        hybridFragment.setUrl(url);
        replaceFragment(R.id.fl_service_comment, hybridFragment, "service_comment");
    }

    /**
     * 拼 h5 url
     */
    public String buildUrl() {
        // With no service_id the URL is empty. A null evaluate_tag_id is sent empty. For example,
        // ids 12 and 3 give base +
        // "/promotion/12/evaluate_list?evaluate_tag_id=3".
        if (!TextUtils.isEmpty(serviceId)) {
            return UrlConfig.getBaseUrl() + String.format("/promotion/%1$s/evaluate_list?evaluate_tag_id=%2$s", serviceId, evaluateTagId == null ? "" : evaluateTagId);
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check keeps a second tap from calling finish again.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_iv_btnCart:
                // The statistics event and the navigation happen only when logged in; otherwise
                // the login screen opens and nothing else runs.
                if (ensureLoggedIn()) {
                    StatisticsSDK.onEvent("welfare_evaluate_click_cart");
                    startActivity(new Intent(this, ShopCartListActivity.class));
                }
                break;
        }
    }

    private boolean ensureLoggedIn() {
        if (!isLogin()) {//如果没有登录
            startLogin();
            return false;
        }
        return true;
    }

}
