/*
 * Hosts a web page inside a hybrid fragment, loading a service URL taken from the app
 * configuration and reporting a page-start statistics event. parsePageInfo decodes JSON page info
 * into shareInfo, fills the page name and business id with defaults and sends the report, and the
 * share button later reads the same shareInfo. The URL is loaded only when setNeedsLoad(true) was
 * called before onViewCreatedAndVisible. initialize installs ChatLinkFilter so that custom-scheme
 * links either open a chat or start an activity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selledex.base.GMActivity;
import com.selledex.common.base.webview.BaseHybridFragment;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.DefaultServiceInfo;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecialShare;

import java.util.HashMap;

/**
 * 活动专题页H5容器页。
 *
 */
public class WelfareSpecialShareFragment extends BaseHybridFragment {

    /**
     * Filled by parsePageInfo; stays null until then or when parsing fails, which keeps the share
     * dialog from opening.
     */
    public WelfareSpecialShare shareInfo;
    /**
     * Set through setNeedsLoad and cleared in onViewCreatedAndVisible, so each request causes at
     * most one load.
     */
    public boolean needsLoad;
    public AppConfig appConfig;

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void parsePageInfo(String mUrl) {
        // The argument is parsed as JSON, not as a URL; any exception is printed and not rethrown.
        try {
            shareInfo = JsonUtils.parseObject(mUrl, WelfareSpecialShare.class);
            if (shareInfo == null) {
                return;
            }
            // The title uses the raw name before defaults are applied, while the report below sees
            // the defaulted values, e.g. an empty page_name is reported as welfare_special.
            PAGE_NAME = shareInfo.page_name;
            BUSINESS_ID = shareInfo.business_id;

            if (!TextUtils.isEmpty(shareInfo.name)) {
                titleView.setText(shareInfo.name);
            }

            if (TextUtils.isEmpty(PAGE_NAME)) {
                PAGE_NAME = "welfare_special";
            }

            if (TextUtils.isEmpty(BUSINESS_ID)) {
                BUSINESS_ID = "";
            }

            reportPageStart();

            TAG = PAGE_NAME;   //实际使用的page_name

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // The filter can only be installed after setupHybridFragment has run, and is skipped when
        // no hybrid fragment was created.
        setupHybridFragment();
        if (hybridFragment != null) {
            hybridFragment.setProtocolFilter(new ChatLinkFilter());
        }
    }

    @Override
    public String getLoadUrl() {
        // Example: a status bar height of 72 with a configured service url gives that url followed
        // by ?statusbar_height=72; missing service info or an empty url gives an empty string.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        appConfig = AppConfig.getConfigV4();
        if (appConfig.default_service_info == null) {
            return "";
        } else if (TextUtils.isEmpty(appConfig.default_service_info.url)) {
            return "";
        }
        String Url = appConfig.default_service_info.url + "?statusbar_height=" + statusBarHeight;
        return Url;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideCreateButton();
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        // Returning here happens before needsLoad is cleared, so a pending load is kept for a
        // later call.
        if (hybridFragment == null) {
            return;
        }
        if (needsLoad) {
            currentUrl = getLoadUrl();
            hybridFragment.loadUrl(currentUrl);
        }
        // Cleared after loading so later visibility changes do not reload the page.
        needsLoad = false;
        applyPageData(pageData);
    }

    @Override
    public void onShareClick() {
        // The dialog opens only when share data with a non-empty url exists; that url is also the
        // copy-link target.
        if (shareInfo != null && shareInfo.share_data != null && !TextUtils.isEmpty(shareInfo.share_data.url)) {
            new DialogForShare
                    .Builder(mContext)
                    .setShareParams(shareInfo.share_data)
                    .setCopyLinkUrl(shareInfo.share_data.url)
                    .build().show();
        }
    }

    public final void hideCreateButton() {
        // Any exception raised while reaching the host activity is printed rather than thrown.
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.GONE);
                ((MainActivity) mContext).showHomeFloat(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportPageStart() {
        HashMap map = new HashMap();
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        // Seconds since the epoch by integer division, e.g. 12345678 ms gives 12345.
        map.put("in", "" + System.currentTimeMillis() / 1000);
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer_tab_name", REFERRER_TAB_NAME);
        map.put("extra_param", EXTRA_PARAM);
        map.put("is_push", FORM_PUSH);
        map.put("message_id", MESSAGE_ID);
        // is_first is added only when non-empty, while the other keys are always put, even when
        // their values are null.
        if (!TextUtils.isEmpty(IS_FIRST)) {
            map.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, map);
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    public void setNeedsLoad(boolean needsLoad) {
        this.needsLoad = needsLoad;
    }

    /**
     * 拦截跳转聊天
     */
    public class ChatLinkFilter extends ProtocolFilter {

        @Override
        public boolean openCustomScheme(String url) {
            // Every branch returns true, including an empty url and an activity start that fails.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            Uri uri = Uri.parse(url);
            // A message_chat host opens a chat with the user_id query parameter, which is null
            // when that parameter is absent.
            if ("message_chat".equals(uri.getHost())) {
                String sendUserId = uri.getQueryParameter("user_id");
                VoiceChatHelper.startChatWithService(sendUserId, getActivity(), null);
                return true;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // Any other link becomes an ACTION_VIEW intent with request code 1024; if no
                    // activity can handle it, the error is printed.
                    startActivityForResult(intent, 1024);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
    }
}
