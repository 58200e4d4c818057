/*
 * Shows a promotion detail web page in a hybrid fragment, built from a service_id that the launch
 * handlers store before initialize runs. The web page's title is copied into the title bar. tel:
 * links the page tries to open are caught by the inner filter, which shows a dialog and then hands
 * the number to the dialer. Each onStart fetches the cart list again to show or hide the cart
 * badge. The cart button opens the cart when the user is logged in and the login flow when not.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogForItems;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;
import unnamed.VersionUtils;

/**
 * 更多相关页
 */
public class WelfareMoreDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * serviceId is filled by intentWithActionView (query parameter) or intentWithNormal (extra);
     * url is derived from it in initialize.
     */
    public String url, serviceId;
    public CommonHybridFragment mFragment;
    public TextView mTitle;
    public ImageView cartBtn, iv_badge;

    @Override
    public void initialize() {
        // Relies on serviceId already being set by a launch handler; with no id the URL stays
        // null, while id 42 gives the base URL followed by /promotion/detail/42.
        url = TextUtils.isEmpty(serviceId) ? null : UrlConfig.getBaseUrl() + String.format("/promotion/detail/%s", serviceId);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        cartBtn = (ImageView) findViewById(R.id.titlebarNormal_iv_btnCart);
        iv_badge = (ImageView) findViewById(R.id.titlebarNormal_iv_cartBadge);
        cartBtn.setOnClickListener(this);

        mFragment = new ActivityHybridFragment();
        mFragment.setUrl(url);
        // The title bar follows whatever title the web page reports, so no fixed title is set
        // here.
        mFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String title) {
                mTitle.setText(title);
            }
        });
        // Lets tel: links reach showCallDialog instead of the default link handling.
        mFragment.setProtocolFilter(new TelProtocolFilter());
        replaceFragmentByTag(R.id.welfareMoreDetail_wv_content, mFragment, "welfare_more_detail");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welfare_more_detail;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        serviceId = uri.getQueryParameter("service_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
    }

    public void closePage() {
        // Reports RESULT_CANCELED to any caller that started this page for a result, then closes;
        // used by the back button.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public class TelProtocolFilter  extends ProtocolFilter {

        @Override
        public boolean openFallbackUrl(final String url) {
            Logger2.debug(TAG,"url = "+url);
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            if (url.startsWith("tel:")) {
                showCallDialog(url);
                return true;
            }
            return super.openFallbackUrl(url);
        }
    }

    public final void showCallDialog(final String url) {
        Logger2.debug(TAG,"url = "+url);
        List<String> titles = new ArrayList<>();
        // The dialog's single item shows the text that VersionUtils.stripPrefixBeforeDigit gives
        // for the URL, while a click still dials the full tel: URL.
        titles.add(VersionUtils.stripPrefixBeforeDigit(url));
        new DialogForItems(mContext).withStyle(0).withTitle(R.string.call_selledex_phone)
                .withItems(titles).withItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // ACTION_DIAL only opens the dialer, so no permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            }
        }).show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment != null) {
            mFragment.reload();
        }
    }

    @Override
    public void onStart() {
        // Loading in onStart updates the badge each time the page becomes visible again, for
        // example after returning from the cart.
        super.onStart();
        loadCartCount();
    }

    public final void loadCartCount() {
        ApiClient2.getService().shopCartListV2("1")
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        ShopCartBean shopCartBean = (ShopCartBean) data;
                        // Only whether count is above zero matters: a count of 3 shows the badge
                        // and 0 hides it.
                        iv_badge.setVisibility(shopCartBean.count > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int code, int statusCode, String message) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                closePage();
                break;
            case R.id.titlebarNormal_iv_btnCart:
                // Guests are sent to login instead of the cart.
                if (super.isLogin()) {
                    Intent intent = new Intent(this, ShopCartActivity.class);
                    startActivity(intent);
                } else {
                    startLogin();
                }
                break;
        }
    }
}
