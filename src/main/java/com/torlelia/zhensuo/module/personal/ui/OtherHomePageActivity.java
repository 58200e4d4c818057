/*
 * Shows another user's profile page in the shared web view and keeps a native title bar over it.
 * The user id comes from the route URI or the intent, becomes BUSINESS_ID in initialize and is put
 * into the URL by loadUrl. When the page finishes loading, setUpTitleBar installs a scroll
 * listener that fades in the status-bar strip, the title bar background, the title and the
 * divider. When the page sends its global data, applyPageData sets the statistics fields, the
 * share and right-button state, and the organization name and header height that the fade uses.
 * The back button first asks the page through JavaScript, and message_chat links open native chat.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.selledex.common.base.webview.bean.CommonWebViewRightBtnBean;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.OrganizationBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.ColorUtil;
import unnamed.ColorUtils;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.JsonObjectWrapper;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtil;
import unnamed.UrlConfig;
import unnamed.VoiceChatHelper;

/**
 * @fileName OtherHomePageActivity
 */
@Route(path = "/selledex/other_homepage")
public class OtherHomePageActivity extends CommonWebViewActivity {

    @BindView(R.id.title_bar_base_hybrid)
    public RelativeLayout titleBarRootView;
    @BindView(R.id.titlebarNormal_view_divider)
    public View titleBarBottomLine;
    /**
     * Strip sized to the status bar height; it starts fully transparent and its alpha follows the
     * scroll factor in setUpTitleBar.
     */
    public View topView;
    /**
     * Read as the "uid" value in intentWithActionView or intentWithNormal; initialize and loadUrl
     * both read it, so it must already be set by the time they run.
     */
    public String userId;
    /**
     * Parsed from the page's global data in applyPageData; its name becomes the title and its
     * header_height sets headerHeight for the scroll fade.
     */
    public OrganizationBean organization;

    @Override
    public void initialize() {
        super.initialize();
        topView = findViewById(R.id.other_home_top_view);

        // The statistics business id starts as the viewed user's id; applyPageData later replaces
        // it with the page's business_id, or with "" when that is missing.
        BUSINESS_ID = userId;

        // With the content's top margin at zero the page is laid out from the top edge under the
        // title bar; loadUrl passes the title bar height so the page can leave room for it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
        params.topMargin = 0;
        commonContent.setLayoutParams(params);

        imgShare.setVisibility(View.VISIBLE);
        imgShare.setImageResource(R.drawable.titlebar_white_share_btn);

        topView.getLayoutParams().height = ScreenUtils.getStatusBarHeight();
        topView.setAlpha(0);

        webViewFragment.setViewLoadCompleteListener(new GMHybridFragment.OnViewLoadCompleteListener() {
            @Override
            public void onViewLoadComplete() {
                // The scroll listener is only attached once the web view has loaded, because
                // setUpTitleBar needs the fragment's web view to exist.
                setUpTitleBar();
            }
        });

        webViewFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String data) {
                applyGlobalData(OtherHomePageActivity.this, data);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's handleBack result decides the outcome: an empty result, "0" or "null"
                // closes with RESULT_CANCELED, and any other value leaves the activity open.
                webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('handleBack')", new IWebView.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (TextUtils.isEmpty(value) || value.equals("0")) {
                            finishCancelled();
                        } else if (value.equals("null")) {
                            finishCancelled();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        userId = data.getQueryParameter("uid");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        userId = intent.getStringExtra("uid");
    }

    @Override
    public String loadUrl() {
        // The height is in dp, not pixels: the status bar height converted by DensityUtils.px2dp
        // plus 50, then cast to int. For example, if px2dp returns 24.0, the URL ends with
        // "?title_bar_height=74".
        int statusBarHeight = (int) (DensityUtils.px2dp(StatusBarUtil.getHeight(mContext)) + 50);
        return UrlConfig.getBaseUrl() + String.format("/user/%s/profile", userId) + "?title_bar_height=" + statusBarHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar();
        // Custom-scheme links from the page go through MessageChatFilter, which handles
        // message_chat itself and passes every other scheme to the base filter.
        webViewFragment.setProtocolFilter(new MessageChatFilter());
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_other_home;
    }

    public void finishCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public final void pageIn() {
        //业务埋点
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("business_id", BUSINESS_ID);
        properties.put("referrer", REFERRER);
        // The "in" time is the current epoch time in whole seconds, not milliseconds.
        properties.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        properties.put("referrer_id", REFERRER_ID);
        properties.put("message_id", MESSAGE_ID);
        // is_first is only reported when it is non-empty, so an absent value leaves the key out
        // rather than sending an empty string.
        if (!TextUtils.isEmpty(IS_FIRST)) {
            properties.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, properties);
    }

    /**
     * 应用业务参数
     */
    public final void applyPageData(final String data) {
        // An exception anywhere in this block is printed and the page fields after it are skipped,
        // but the organization parse below still runs.
        try {
            JsonObjectWrapper jsonObject = JsonUtils.parseObject(data);

            PAGE_NAME = jsonObject.getString("page_name");
            BUSINESS_ID = jsonObject.getString("business_id");

            // A page that sends no page_name is tracked as "common_webview", and a missing
            // business_id is sent as an empty string.
            if (TextUtils.isEmpty(PAGE_NAME)) {
                PAGE_NAME = "common_webview";
            }
            if (TextUtils.isEmpty(BUSINESS_ID)) {
                BUSINESS_ID = "";
            }
            TAG = PAGE_NAME;

            //业务埋点
            pageIn();

            final String shareData = jsonObject.getString("share_data");
            mShareBean = JsonUtils.parseBean(shareData, ShareBean.class);
            // The share button stays visible unless hide_share is true; share() does nothing while
            // mShareBean is null.
            if (mShareBean != null) {
                Boolean isShareToHide = jsonObject.getBoolean("hide_share");
                if (isShareToHide == null || !isShareToHide) {
                    imgShare.setVisibility(View.VISIBLE);
                }
            }

            //右上角按钮
            final String rightBtnStr = jsonObject.getString("right_button");
            CommonWebViewRightBtnBean rightBtnBean = JsonUtils.parseBean(rightBtnStr, CommonWebViewRightBtnBean.class);
            // An icon takes priority: right_button text is only shown when no icon is given.
            if (rightBtnBean != null && !TextUtils.isEmpty(rightBtnBean.icon)) {
                imgRightBtn.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(rightBtnBean.icon, imgRightBtn, Constants.displayOptions);
            } else if (rightBtnBean != null && !TextUtils.isEmpty(rightBtnBean.text)) {
                tvRightBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setText(rightBtnBean.text);
            }

            Boolean hideNavigationShadow = jsonObject.getBoolean("hide_navigation_shadow");
            if (hideNavigationShadow) {
                titleBarDivider.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The same payload is parsed a second time as an OrganizationBean; a failure here
            // closes the activity, while a null result only stops this step.
            organization = JsonUtils.parseBean(data, OrganizationBean.class);
            if (organization == null) {
                return;
            }
            tvTitle.setText(organization.name);
            tvTitle.setVisibility(View.VISIBLE);
            // The title starts at zero alpha so it can fade in with the scroll.
            tvTitle.setTextColor(ColorUtils.withAlpha(0, ColorUtil.getColor(mContext, R.color.black)));

            headerHeight = DensityUtils.dp2px(organization.header_height);
            // A zero header_height means there is no header to scroll past, so the title, title
            // bar background and status strip are made fully opaque at once.
            if(organization.header_height == 0){
                tvTitle.setTextColor(ColorUtils.withAlpha(1, ColorUtil.getColor(mContext, R.color.black)));
                titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(1, ColorUtil.getColor(mContext, R.color.white)));
                topView.setAlpha(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public static void applyGlobalData(OtherHomePageActivity activity, final String data) {
        activity.applyPageData(data);
    }

    @Override
    public void setUpTitleBar() {
        if (webViewFragment != null && webViewFragment.getWebView() != null) {
            webViewFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // headerHeight of zero or less turns off the fade and leaves the title bar as
                    // applyPageData set it.
                    if(headerHeight <= 0){
                        return;
                    }
                    float scrollY = webViewFragment.getWebView().getScrollY();
                    // The fade factor is the scroll offset divided by the header height. For
                    // example, with headerHeight 400 and scrollY 100 the factor is 0.25; past the
                    // header the factor goes above 1.
                    float factor = scrollY / headerHeight;

                    topView.setAlpha(factor);
                    titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(factor, ColorUtil.getColor(mContext, R.color.white)));

                    // At the very top the title and divider are hidden; any scroll shows them
                    // again, tinted by the same factor.
                    if(webViewFragment.getWebView().getScrollY() == 0){
                        tvTitle.setVisibility(View.GONE);
                        titleBarBottomLine.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setTextColor(ColorUtils.withAlpha(factor, ColorUtil.getColor(mContext, R.color.black)));
                        titleBarBottomLine.setVisibility(View.VISIBLE);
                        titleBarBottomLine.setBackgroundColor(ColorUtils.withAlpha(factor, ColorUtil.getColor(mContext, R.color.split)));
                    }
                }
            });
        }
    }

    @Override
    public void share() {
        // Nothing is shown until applyPageData has parsed share_data from the page.
        if (mShareBean == null) {
            return;
        }
        new DialogForShare.Builder(this)
                .setShareParams(mShareBean)
                .build()
                .show();
    }

    //拦截 message_chat 协议，打开私信
    public class MessageChatFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            if ("message_chat".equals(uri.getHost())) {
                VoiceChatHelper.startChatWithService(uri.getQueryParameter("user_id"), OtherHomePageActivity.this, null);
                return true;
            }
            return super.openCustomScheme(url);
        }
    }
}
