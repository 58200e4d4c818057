/*
 * Shows one organization's detail page as an embedded hybrid web page under a native title bar
 * that fades in as the page scrolls. The organization id and referral values come from either a
 * deep-link URI or intent extras, and initialize then turns them into the page URL and installs
 * the web fragment. Page data sent back from the web layer is parsed into organizationBean, which
 * sets the header height, colours and title. The scroll listener, share, search and call actions
 * all read that shared bean and return early or change style while it is null.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.traceline.TraceLineObserver;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.OrganizationBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.StatusBarUtil;
import unnamed.ColorUtils;
import unnamed.JsonUtils;
import unnamed.ReferrerManager;
import unnamed.UrlConfig;
import unnamed.ActivityHybridFragment;
import unnamed.ColorUtil;
import unnamed.JsonObjectWrapper;
import unnamed.VoiceChatHelper;
import unnamed.ClickTracker;
import unnamed.TopicReportHelper;
import unnamed.JsonHelper;
import unnamed.CacheManager;
import unnamed.StorageConfig;
import unnamed.PhoneCallUtils;


/**
 * Routed screen that also receives the report callback from the share dialog it opens.
 */
@Route(path = "/selledex/organization_detail")
public class OrganizationDetailActivity extends BaseActivity implements DialogForShare.OnReportListener {
    @BindView(R.id.organization_detail_top_view)
    public View statusBarView;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTvTitle;
    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout titleBarRootView;
    @BindView(R.id.titlebarNormal_view_divider)
    public View titleBarBottomLine;
    @BindView(R.id.titlebarNormal_iv_rightBtn)
    public ImageView mImgShare;
    @BindView(R.id.titlebarNormal_iv_search)
    public ImageView mImgSearch;
    /**
     * Read by initialize and loadUrl, so it must be set by intentWithActionView or
     * intentWithNormal first; an empty value leaves the page URL null.
     */
    public String organizationId;

    public String isCpc;
    public String cpcReferer;

    /**
     * Only filled from intent extras; the deep-link path leaves it null.
     */
    public String welfareIds;
    public ActivityHybridFragment hybridFragment;
    public String navName;
    @BindView(R.id.organization_detail_hybrid_content)
    public FrameLayout flWebView;
    public String hybridUrl;
    public OrganizationBean organizationBean;
    /**
     * Starts at 1 so the scroll divide never divides by zero before page data arrives;
     * parseOrganization replaces it.
     */
    public int headerHeight = 1;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView ivBack;

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_organization_detail;
    }

    /**
     * Fades the status bar, title bar and title in proportion to web scroll; for example
     * headerHeight 135 and scrollY 270 give alpha 2.0, so the title alpha is clamped to 1.0 and
     * the icons switch set.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int scrollY = hybridFragment.getWebView().getScrollY();
            float alpha = (float) scrollY / headerHeight;
            statusBarView.setAlpha(alpha);
            // The special appearance keeps one icon set and only tints the bar dark; other pages
            // swap icons once scrolling passes the header height.
            if (organizationBean != null && organizationBean.is_special_appearance == 1) {
                titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(alpha, ColorUtil.getColor(mContext, R.color.c_050A27)));

            } else {
                titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(alpha, ColorUtil.getColor(mContext, R.color.white)));
               updateIconColors(alpha > 1.0f ? true : false);
            }
            float titleAlpha = alpha > 1.0f ? 1.0f : alpha;
            mTvTitle.setAlpha(titleAlpha);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its creation steps.
        PAGE_NAME = "organization_detail";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialize() {
        getLifecycle().addObserver(new com.torlelia.zhensuo.utils.traceline.TraceLineObserver(this
                ,organizationId, "2"));
        // Business id and trigger payload both take the organization id, so it must already be
        // read from the launch data.
        BUSINESS_ID = organizationId;
        setTriggerPayload(JsonHelper.instance.buildTriggerPayload(BUSINESS_ID));
        ReferrerManager.INSTANCE.setReferrer(REFERRER);
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBarView.setAlpha(0);
        hybridFragment = new ActivityHybridFragment();
        hybridFragment.setProtocolFilter(new ChatProtocolFilter());
        // Both the web-data and global-data callbacks feed parseOrganization, so the bean may be
        // parsed more than once, with the latest call winning.
        hybridFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override
            public void handleWebData(String data) {
                parseOrganization(data);
            }
        });
        hybridFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String data) {
                parseOrganization(data);
            }
        });
        // The scroll listener needs the web view, which exists only after the fragment's view has
        // loaded.
        hybridFragment.setViewLoadCompleteListener(new GMHybridFragment.OnViewLoadCompleteListener() {
            @Override
            public void onViewLoadComplete() {
                setUpTitleBar();
            }
        });
        hybridFragment.setHybridExtraControl(new CommonHybridFragment.HybridExtraControl() {
            @Override
            public void onHybridExtraControl(boolean show) {
                titleBarRootView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        hybridUrl = loadUrl();
        hybridFragment.setUrl(hybridUrl);

        replaceFragmentByTag(R.id.organization_detail_hybrid_content, hybridFragment, "organization_detail");

        // Normalises a missing extra param to an empty string so later readers need not handle
        // null.
        if (EXTRA_PARAM == null) {
            EXTRA_PARAM = "";
        }
        ClickTracker.setCallOrChatFrom("");

        addConsultDisposable();
    }

    /**
     * Attaches scrollListener to the web view's ViewTreeObserver; it does nothing if the fragment
     * or its web view is not yet present.
     */
    public final void setUpTitleBar() {
        if (null != hybridFragment && null != hybridFragment.getWebView()) {
            hybridFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Builds the organization page URL with title-bar height and referral values as encoded query
     * parameters; it returns null when organizationId is empty.
     */
    public final String loadUrl() {
        // Local headerHeight hides the field: status bar height in dp plus 56, so a 24 dp status
        // bar gives 80.
        int headerHeight = (int) (DensityUtils.px2dp(StatusBarUtil.getStatusBarHeight(mContext)) + 56);
        RequestParams params = new RequestParams();
        params.put("welfare_ids", welfareIds);
        params.put("referrer", REFERRER);
        params.put("title_bar_height", headerHeight);
        params.put("nav_name", navName);
        params.put("cpc_referer", cpcReferer);
        params.put("is_cpc", isCpc);
        String url = null;
        if (!TextUtils.isEmpty(organizationId)) {
            url = AsyncHttpClient.getUrlWithQueryString(true,
                    UrlConfig.getBaseUrl() + String.format("/organization/%s/", organizationId), params);
        }
        return url;
    }

    /**
     * Routes the three title-bar buttons: back finishes with a result, right opens sharing, search
     * opens organization search.
     */
    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_iv_rightBtn, R.id.titlebarNormal_iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finishWithResult();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                //分享
                share();
                break;
            case R.id.titlebarNormal_iv_search:
                openSearch();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the share dialog only once parsed data with share_data exists; share targets and copy
     * link are added only when sharing is enabled in app config.
     */
    public final void share() {
        if (mContext != null && organizationBean != null && organizationBean.share_data != null) {
            DialogForShare.Builder builder = new DialogForShare.Builder(mContext).setOnReportListener(this);
            if (AppConfig.isShare()) {
                builder.setShareParams(organizationBean.share_data);
                builder.setCopyLinkUrl(organizationBean.share_data.url);
            }
            DialogForShare shareDialog = builder.build();
            shareDialog.show();
        }
    }

    /**
     * Called from the share dialog's report option; it loads report reasons for this organization
     * id.
     */
    @Override
    public void onReport() {
        new TopicReportHelper(mContext)
                .setImageUrls(organizationId)
                .loadReportReasons();
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        organizationId = data.getQueryParameter("organization_id");
        cpcReferer = data.getQueryParameter("cpc_referer");
        isCpc = data.getQueryParameter("is_cpc");
        navName = data.getQueryParameter("nav_name");
        EXTRA_PARAM = data.getQueryParameter("extra_param");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        organizationId = intent.getStringExtra("organization_id");
        welfareIds = intent.getStringExtra("welfare_ids");
        cpcReferer = intent.getStringExtra("cpc_referer");
        isCpc = intent.getStringExtra("is_cpc");
        navName = intent.getStringExtra("nav_name");
        EXTRA_PARAM = intent.getStringExtra("extra_param");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the page's 'disappear' hook; the JavaScript checks each object in
        // window.gm.pack.run exists, so a page without it does nothing.
        hybridFragment.loadJavaScript("javascript:window.gm&&window.gm.pack&&window.gm.pack.run('disappear')");
    }

    @Override
    public void onResume() {
        super.onResume();
        hybridFragment.loadJavaScript("javascript:window.gm&&window.gm.pack&&window.gm.pack.run('appear')");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads the page so it renders with the new login.
        hybridFragment.reload();
    }

    /**
     * Returns the cached user id and user name as a JSON string, with empty strings when the cache
     * has no value.
     */
    public String inflateUserInfo() {
        JsonObjectWrapper wrapper = new JsonObjectWrapper();
        StorageConfig userCache = Constants.CACHE_USER;
        wrapper.put("user_id", CacheManager.getCache(userCache).get("user_uid", ""));
        wrapper.put("user_name", CacheManager.getCache(userCache).get("username", ""));
        return wrapper.toJSONString();
    }

    public String nativeDataLoaded() {
        JsonObjectWrapper wrapper = new JsonObjectWrapper();
        wrapper.put("referrer", REFERRER);
        wrapper.put("referrer_id", REFERRER_ID);
        wrapper.put("business_id", BUSINESS_ID);
        // Reports status bar dp plus 50 as title bar height, for example 74 for a 24 dp status
        // bar.
        wrapper.put("title_bar_height", (int) (DensityUtils.px2dp(StatusBarUtil.getStatusBarHeight(mContext)) + 50));
        return wrapper.toJSONString();
    }

    /**
     * Parses page JSON into organizationBean and styles the title bar from it; any exception
     * finishes the activity.
     */
    public final void parseOrganization(String data) {
        try {

            organizationBean = JsonUtils.parseObject(data, OrganizationBean.class);
            // A null parse result is still stored, so share and search stop working until a later
            // parse succeeds.
            if (organizationBean == null) {
                return;
            }
            mTvTitle.setText(organizationBean.name);
            mTvTitle.setAlpha(0);
            // Zero header height falls back to 45 dp in pixels, which keeps the scroll fade's
            // divisor above zero.
            if (organizationBean.header_height == 0) {
                headerHeight = DensityUtils.dp2px(45);
            } else {
                headerHeight = organizationBean.header_height;
            }
            // The page may override the statistics page name; an empty value keeps the current
            // one.
            if (!TextUtils.isEmpty(organizationBean.page_name)) {
                PAGE_NAME = organizationBean.page_name;
            }
            // Value 1 selects the dark style; any other value gives the light style.
            if (organizationBean.is_special_appearance == 1) {
                //深色
                setDark(false);
                mTvTitle.setTextColor(ColorUtil.getColor(mContext, R.color.white));
                statusBarView.setBackgroundResource(R.color.c_050A27);
            } else {
                //浅色
                mTvTitle.setTextColor(ColorUtil.getColor(mContext, R.color.black));
                statusBarView.setBackgroundResource(R.color.white);
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Logs the search click even when no data has been parsed, then opens organization search with
     * the id and any non-empty name and coordinates.
     */
    public final void openSearch() {
        trackButtonClick("search");
        if (organizationBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(organizationBean.name)) {
            bundle.putString("name", organizationBean.name);
        }
        bundle.putString("organization_id", organizationId);

        if (!TextUtils.isEmpty(organizationBean.hos_lng)) {
            bundle.putString("hos_lng", organizationBean.hos_lng);
        }

        if (!TextUtils.isEmpty(organizationBean.hos_lat)) {
            bundle.putString("hos_lat", organizationBean.hos_lat);
        }
        startActivityWithPath("/selledex/organization_search_home", bundle);
    }

    /**
     * Marks the call-or-chat source, then either places a phone call directly when the is_400
     * config flag is set or asks TraceLineObserver to request a call with the organization id as
     * hospital_id.
     */
    public void startCallOrChat(String tel, String uiId) {
        ClickTracker.setCallOrChatFrom("1");
        // Flag is written to the common user-facing cache under trace_line_call_or_chat before
        // either call path runs.
        CacheManager.getCache(Constants.CACHE_COMMON).put("trace_line_call_or_chat", true).apply();

        HashMap<String, Object> map = new HashMap<>();
        map.put("hospital_id", organizationId);
        if (AppConfig.getConfigV4().is_400) {
            PhoneCallUtils.makeCall(OrganizationDetailActivity.this, uiId, tel);

        } else {
            new TraceLineObserver(OrganizationDetailActivity.this
                    ,PAGE_NAME, "", "").requestCall(JsonHelper.instance.mapToJson(map));
        }

    }


    /**
     * Sends an immediate click event tagged with the current page, business and referrer ids.
     */
    public void trackButtonClick(String buttonName) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("button_name", buttonName);
        StatisticsSDK.onEventNow("on_click_button", map);
    }

    public void finishWithResult() {
        // Result code 0 is Activity.RESULT_CANCELED.
        setResult(0);
        finish();
    }


    /**
     * true picks the drawables ending in b, false those ending in w.
     */
    public void updateIconColors(boolean isWhite) {
        if (isWhite) {
            ivBack.setImageResource(R.drawable.organization_detail_backb);
            mImgShare.setImageResource(R.drawable.organization_detail_shareb);
            mImgSearch.setImageResource(R.drawable.organization_detail_searchb);
        } else {
            ivBack.setImageResource(R.drawable.organization_detail_backw);
            mImgShare.setImageResource(R.drawable.organization_detail_sharew);
            mImgSearch.setImageResource(R.drawable.organization_detail_searchw);

        }
    }


    /**
     * 在线沟通：灰度开关打开时发送私信
     */

    public final void addConsultDisposable() {
        // The returned disposable is handed to addDisposable; nothing is sent when the config flag
        // is off.
        if (AppConfig.getConfigV4().is_746_send_private_message_gray) {
            addDisposable(ClickTracker.sendPrivateMessage("", "", organizationId, welfareIds, "2"));
        }
    }

    /**
     * Intercepts message_chat custom-scheme links from the web page to open a chat natively; every
     * other scheme goes to the parent filter.
     */
    public class ChatProtocolFilter extends ProtocolFilter {

        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Sets the same call-or-chat flag as startCallOrChat, though through the common
            // module's cache name, then opens the chat with the user id, consultation type and
            // expert id from the link.
            if ("message_chat".equals(host)) {
                ClickTracker.setCallOrChatFrom("1");
                CacheManager.getCache(com.selledex.common.constants.Constants.cacheName)
                        .put("trace_line_call_or_chat", true).apply();
                VoiceChatHelper.startTypedChat(uri.getQueryParameter("user_id"),
                        OrganizationDetailActivity.this,
                        null, uri.getQueryParameter("quick_consultation_type"),
                        uri.getQueryParameter("expert_id"));
                // true tells the hybrid layer the link was handled here.
                return true;
            }


            return super.openCustomScheme(url);
        }

    }

}
