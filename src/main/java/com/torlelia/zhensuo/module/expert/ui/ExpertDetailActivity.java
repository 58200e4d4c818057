/*
 * Shows one expert's profile as a web page inside a hybrid fragment, reading the expert id and
 * tracking values either from a deep-link URI or from intent extras, and loadUrl builds the page
 * address from them. When the page data arrives, onDataLoaded parses it into expertDetail, merges
 * is_video into EXTRA_PARAM and styles the title bar. After the web view finishes loading, a
 * scroll listener fades the bar in over headerHeight pixels. expertDetail and headerHeight are
 * shared by onDataLoaded, the scroll listener, updateTitleBarAlpha and share, so those do little
 * or nothing until data is loaded. A protocol filter opens a chat for message_chat links, and a
 * login or an EventBus message of type 18 reloads the page.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.traceline.TraceLineObserver;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.BlockInfoBean;
import com.torlelia.zhensuo.module.expert.bean.ExpertDetailBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActivityHybridFragment;
import unnamed.ActivityUtil;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.ClickTracker;
import unnamed.ColorUtil;
import unnamed.ColorUtils;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.JsonHelper;
import unnamed.JsonUtils;
import unnamed.PhoneCallUtils;
import unnamed.ReferrerManager;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;
import unnamed.VoiceChatHelper;

/**
 * Hybrid page for one expert, opened through the "/selledex/expert" route. The share dialog reports
 * back to this activity through onReport.
 */
@Route(path = "/selledex/expert")
public class ExpertDetailActivity extends BaseHybridActivity implements DialogForShare.OnReportListener {

    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView ivBack;

    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout titleBarRootView;

    @BindView(R.id.titlebarNormal_iv_rightBtn)
    public ImageView shareBtn;

    @BindView(R.id.top_view)
    public View statusBarView;

    @BindView(R.id.titlebarNormal_view_divider)
    public View titleBarBottomLine;

    @BindView(R.id.base_hybrid_content)
    public FrameLayout flWebView;

    /**
     * Read from either launch path and used as the business id, in the page URL, in tracking
     * payloads and as the report description; when it is empty loadUrl returns null.
     */
    public String expertId;
    public String welfareIds;
    public String cpcReferer;
    public String isCpc;
    public String navName;
    public int advertiseType;

    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque;
     * onDataLoaded replaces it with header_height, or 45dp when the server sends 0.
     */
    public int headerHeight = 1;
    public ExpertDetailBean expertDetail;

    @Override
    public CommonHybridFragment createHybridFragment() {
        ActivityHybridFragment hybridFragment = new ActivityHybridFragment();
        return hybridFragment;
    }

    /**
     * Deep-link launch: welfare_ids and advertise_type are read only from normal intents, so on
     * this path welfareIds stays null and advertiseType stays 0.
     */
    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);

        expertId = uri.getQueryParameter("expert_id");
        cpcReferer = uri.getQueryParameter("cpc_referer");
        isCpc = uri.getQueryParameter("is_cpc");
        navName = uri.getQueryParameter("nav_name");
        // Inherited field, rewritten in onDataLoaded once the page data arrives.
        EXTRA_PARAM=uri.getQueryParameter("extra_param");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);

        expertId = intent.getStringExtra("expert_id");
        welfareIds = intent.getStringExtra("welfare_ids");
        advertiseType = intent.getIntExtra("advertise_type", 0);
        cpcReferer = intent.getStringExtra("cpc_referer");
        isCpc = intent.getStringExtra("is_cpc");
        navName = intent.getStringExtra("nav_name");
        EXTRA_PARAM=intent.getStringExtra("extra_param");
    }


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_expert_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the page name is already set when the base class runs.
        PAGE_NAME = "expert_detail";
        super.onCreate(savedInstanceState);
        //拦截发送私信
        hybridFragment.setProtocolFilter(new MessageChatFilter());
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads the page so it is fetched again now that the user is logged in.
        hybridFragment.reload();
    }

    @Override
    public void initialize() {
        // Bound to this activity's lifecycle and built with expertId, so it relies on the launch
        // data having been read first.
        getLifecycle().addObserver(new com.torlelia.zhensuo.utils.traceline.TraceLineObserver(this, expertId, "3"));

        StatusBarUtil.setTranslucent(this);

        // Set before super.initialize; onBackPressed later sends it with the exit event.
        BUSINESS_ID = expertId;
        super.initialize();
        // The bar starts fully transparent: the spacer is sized to the real status bar height and
        // hidden, and the title and divider are hidden; onDataLoaded and scrolling fade them in
        // later.
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        statusBarView.setAlpha(0);
        mTitle.setAlpha(0);
        titleBarRootView.setBackgroundResource(R.color.transparent);
        titleBarBottomLine.setVisibility(View.GONE);
        ReferrerManager.INSTANCE.setReferrer(REFERRER);

        setTriggerPayload(JsonHelper.Companion.buildPayload(expertId));
        ClickTracker.trackClick("");
        reportConsultation();
    }

    @SuppressLint("CheckResult")
    public final void reportConsultation() {
        // Runs only when the remote config flag is on; the returned subscription is registered
        // through addDisposable.
        if (AppConfig.getConfigV4().is_746_send_private_message_gray)
            addDisposable(ClickTracker.sendRobotMessage("", expertId, "", welfareIds, "3"));
    }

    /**
     * Parses the page JSON; a null result leaves the page untouched, and any exception while
     * parsing or styling closes the activity.
     */
    @Override
    public void onDataLoaded(String result) {
        try {
            expertDetail = JsonUtils.fromJson(result, ExpertDetailBean.class);
            if (expertDetail == null) {
                return;
            }
            // Copies the keys of the EXTRA_PARAM JSON first, then adds is_video, so is_video
            // overrides any key of the same name. For example, {"from":"home"} with is_video 1
            // becomes an object holding from "home" and is_video "1".
            Map payLoadMap = new HashMap();
            if (!TextUtils.isEmpty(EXTRA_PARAM)) {
                try {
                    JSONObject jsonObject = new JSONObject(EXTRA_PARAM);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        Object value = jsonObject.get(key);
                        payLoadMap.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            payLoadMap.put("is_video", String.valueOf(expertDetail.is_video));
            Gson gson = new Gson();
            EXTRA_PARAM = gson.toJson(payLoadMap);

            //设置标题栏
            mTitle.setText(expertDetail.name);
            // 设置标题文字透明
            mTitle.setAlpha(0);
            //滑动渲染标题栏
            headerHeight = expertDetail.header_height;
            if (headerHeight == 0) {
                headerHeight = DensityUtils.dp2px(45f);
            }

            //首屏黑色标题栏
            if (expertDetail.is_special_appearance == 1) {
                // Special appearance: the title is shown in white at full opacity over a
                // transparent bar, and the scroll listener and updateTitleBarAlpha return early,
                // so this look stays while scrolling.
                setDark(false);
                mTitle.setTextColor(ColorUtil.getColor(mContext, R.color.white));
                mTitle.setAlpha(1);

                titleBarRootView.setBackgroundResource(R.color.transparent);
                statusBarView.setAlpha(0f);
            } else {
                mTitle.setTextColor(ColorUtil.getColor(mContext, R.color.black));
            }
            // Passes true for the normal appearance and false for the special one.
            updateBackShareIcons(expertDetail.is_special_appearance != 1);
            // A header_height of 0 means there is no header to scroll past, so the bar turns
            // opaque at once; otherwise it starts transparent. This has no effect in special
            // appearance.
            updateTitleBarAlpha(expertDetail.header_height == 0);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Builds the page URL from the launch values, for example expertId "12" gives the base URL
     * plus "/expert/12?" followed by the query parameters; the true argument asks AsyncHttpClient
     * to encode the URL. Returns null when expertId is empty.
     */
    @Override
    public String loadUrl() {
        RequestParams params = new RequestParams();
        //参数：welfare_ids  type=string description=福利的ids
        params.put("welfare_ids", welfareIds);
        params.put("referrer", REFERRER);

        //参数：cpc_referer  type=string  description=CPC推广渠道
        params.put("cpc_referer", cpcReferer);
        //参数：is_cpc  type=string  description=CPC推广广告ID
        params.put("is_cpc", isCpc);
        //参数：nav_name  type=string  description=页面导航名称
        params.put("nav_name", navName);

        // 参数 referrer_tab_name string 从哪个tab页过来
        params.put("referrer_tab_name", REFERRER_TAB_NAME);

        if (!TextUtils.isEmpty(expertId)) {
            return AsyncHttpClient.getUrlWithQueryString(true, UrlConfig.getBaseUrl() + String.format("/expert/%s?", expertId), params);
        }
        return null;
    }

    @Override
    public boolean useDefaultTitleBar() {
        // The layout's own title bar views are used instead of the default bar.
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_ll_heart:
                onClickHeart();
                break;
            case R.id.diary_tv_sendComment:
                onClickComment();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                onBackPressed();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The exit event carries BUSINESS_ID, which initialize set to expertId.
        StatisticsUtils.trackPageAction(PAGE_NAME, BUSINESS_ID, "exit");
        super.onBackPressed();
    }

    @Override
    public void onViewLoadComplete() {
        super.onViewLoadComplete();
        // The scroll listener can only be attached once the web view exists, so it is added here
        // and not in initialize.
        setUpTitleBar();
    }

    /**
     * If the fragment or its web view is null, no listener is attached and the bar does not fade
     * while scrolling.
     */
    public final void setUpTitleBar() {
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Fades the status bar spacer, the bar background and the title together: alpha is scrollY /
     * headerHeight, capped at 1. With headerHeight 200, scrollY 100 gives 0.5 and scrollY 400
     * gives 1.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            //监听显示隐藏标题悬停bar
            if (headerHeight <= 0) return;
            if (expertDetail == null) return;
            if (expertDetail.is_special_appearance == 1) return;
            int scrollY = hybridFragment.getWebView().getScrollY();
            float v = (scrollY) / (float) headerHeight;
            v = (v > 1) ? 1 : v;
            statusBarView.setAlpha(v);
            titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(v, ColorUtil.getColor(mContext, R.color.white)));
            mTitle.setAlpha(v);
        }
    };

    @Override
    public void share() {
        // Without loaded data or a non-empty share URL the button does nothing.
        if (expertDetail == null) return;
        if (expertDetail.share_data == null) return;
        if (TextUtils.isEmpty(expertDetail.share_data.url)) return;

        DialogForShare.Builder dialog = new DialogForShare.Builder(mContext).setOnReportListener(this);
        // When sharing is turned off by config, the dialog is still shown without share data, so
        // reporting stays reachable through onReport.
        if (AppConfig.isShare()) {
            dialog.setShareParams(expertDetail.share_data);
            dialog.setCopyLinkUrl(expertDetail.share_data.url);
        }
        dialog.build().show();
    }

    @Override
    public void onReport() {
        // Called from the share dialog; loads report reasons with expertId as the description.
        TopicReportHelper reporter = new TopicReportHelper(mContext).setDescription(expertId);
        reporter.loadReportReasons();
    }

    @Override
    public void onScrollToTop(boolean isTop) {
        updateTitleBarAlpha(isTop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefresh(EventMessage msg) {
        // Delivered on the main thread because isRegisterEventBus returns true; any other type is
        // ignored.
        if (msg.getType() == 18) {
            hybridFragment.reload();
        }
    }

    /**
     * All-or-nothing counterpart of the scroll fade: true makes the bar white and fully visible,
     * false makes it fully transparent. It still runs when expertDetail is null.
     */
    public final void updateTitleBarAlpha(boolean isTop) {
        if (expertDetail != null && expertDetail.is_special_appearance == 1)
            return;
        if (isTop) {
            mTitle.setAlpha(1);
            titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(1f, ColorUtil.getColor(mContext, R.color.white)));
            statusBarView.setAlpha(1f);
        } else {
            mTitle.setAlpha(0);
            titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(0f, ColorUtil.getColor(mContext, R.color.white)));
            statusBarView.setAlpha(0f);
        }
    }

    /**
     * Fetches block info; only a status of 1 shows its alert as a toast, while other results and
     * errors do nothing.
     */
    public final void checkBlockInfo(String expertId) {
        ApiClient2.getApi().getBlockInfo()
            .enqueue(new ResponseCallback<BlockInfoBean>(0) {

                @Override
                public void onSuccess(int code, BlockInfoBean result, GMResponse<BlockInfoBean> response) {
                    if (result != null
                        && result.block_info != null
                        && result.block_info.status == 1) {
                        ToastUtils2.showToast(result.block_info.alert);
                        return;
                    }
                }

                @Override
                public void onError(int google_code, int status, String message) {
                }
            });
    }

    /**
     * With the is_400 config flag on, it shows a call dialog for phoneNum; otherwise it sends a
     * trace payload holding doctor_id. The flag write happens in both cases.
     */
    public void contactExpert(String s, String phoneNum) {
        ClickTracker.trackClick("1");

        CacheManager.getCache(Constants.cacheNameOld).put("trace_line_call_or_chat", true).apply();
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctor_id", expertId);
        if (AppConfig.getConfigV4().is_400) {
            PhoneCallUtils.showCallDialog(this, phoneNum, s);
        } else {
            // 咨询统计
            TraceLineObserver traceLineObserver = new TraceLineObserver(this, PAGE_NAME, "", "");
            String payload = JsonHelper.Companion.toPayload(map);
            traceLineObserver.triggerPayloadAction(payload);
        }
    }


    /**
     * Updates ivBack and the inherited mImgShare icon; it does not touch shareBtn.
     */
    public void updateBackShareIcons(boolean blackColorIcon) {
        if (blackColorIcon) {
            ivBack.setImageResource(R.drawable.organization_detail_backb);
            mImgShare.setImageResource(R.drawable.organization_detail_shareb);
        } else {
            ivBack.setImageResource(R.drawable.organization_detail_backw);
            mImgShare.setImageResource(R.drawable.organization_detail_sharew);
        }
    }

    /**
     * Checks run in order: network, then login (which opens login and stops), then block info.
     */
    public void onConsultClick(String channel) {
        if (!ActivityUtil.isNetworkAvailable(mContext)) {
            ToastUtils2.showToast(getResources().getString(R.string.network_server_exception));
            return;
        }
        if (!BaseActivity.isLogin()) {
            startLogin();
            return;
        }
        checkBlockInfo(expertId);
    }

    /**
     * Intercepts custom-scheme URLs whose host is message_chat and opens a typed chat. For
     * example, a URL with user_id=5 and expert_id=7 calls startTypedChat("5", this activity, null,
     * the quick type, "7"). It returns true so base handling is skipped, and hands empty or other
     * URLs to the base filter.
     */
    public class MessageChatFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) return super.openCustomScheme(url);

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if ("message_chat".equals(host)) {
                // 咨询按钮点击数
                ClickTracker.trackClick("1");

                CacheManager.getCache(com.selledex.common.constants.Constants.cacheName).put("trace_line_call_or_chat", true).apply();
                VoiceChatHelper.startTypedChat(uri.getQueryParameter("user_id"), ExpertDetailActivity.this,
                    null, uri.getQueryParameter("quick_consultation_type"), uri.getQueryParameter("expert_id"));
                return true;
            }
            return super.openCustomScheme(url);
        }
    }
}
