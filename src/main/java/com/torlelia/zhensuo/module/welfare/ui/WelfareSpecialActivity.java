/*
 * Hosts a special-promotion web page inside the base hybrid activity, which loads the URL that
 * loadUrl builds from the launch data. Deep-link query parameters or Intent extras fill serviceId,
 * channel, medium and the other fields before initialize. initialize records an AI source,
 * installs a filter for message_chat links, and reports ad activation when a channel is present.
 * When the page sends its data, onDataLoaded parses it as share info, takes the statistics page
 * name, business id and title from it, and reports the page start. share() and getPageTitle read
 * the same share info, and referrerParams collects the referrer values that onPause writes into
 * EXTRA_PARAM.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecialShare;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHybridFragment;
import unnamed.JsonUtils;
import unnamed.UrlConfig;
import unnamed.VoiceChatHelper;

/**
 * 专题页
 */

@Route(path = "/selledex/welfare_special")
public class WelfareSpecialActivity extends BaseHybridActivity {

    public String serviceId;
    public String fromLive, isNewSpecial, channel, medium, sourceFrom;
    /**
     * Null until onDataLoaded parses the page data.
     */
    public WelfareSpecialShare shareInfo;
    /**
     * Set only from Intent extras; when true, onDataLoaded adds jump_from=msg_link to
     * referrerParams.
     */
    public boolean msgLink;
    /**
     * Extra referrer values, written to EXTRA_PARAM as JSON on pause, but only when the map is not
     * empty.
     */
    public Map<String, String> referrerParams = new HashMap<>();

    @Override
    public void initialize() {
        super.initialize();

        // sourceFrom is set only by the launch handlers, which come before initialize.
        if("ai".equals(sourceFrom)) {
            handleAiSource();
        }

        // hybridFragment is read only after super.initialize; if it is still null, no filter is
        // installed.
        if (hybridFragment != null) {
            hybridFragment.setProtocolFilter(new MessageLinkFilter());
        }
        if (!TextUtils.isEmpty(channel)) {
            reportAdActive();
        }
        // This is the default page name. onDataLoaded replaces it with the name from the
        // page.
        PAGE_NAME = "welfare_special";
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        serviceId = uri.getQueryParameter("service_id");
        isNewSpecial = uri.getQueryParameter("is_new_special");
        channel = uri.getQueryParameter("channel");
        medium = uri.getQueryParameter("medium");
        sourceFrom = uri.getQueryParameter("source_from");
        fromLive = uri.getQueryParameter("from_live");
        // referrer_pos comes only from a deep link and is kept only when non-empty.
        String referrerPos = uri.getQueryParameter("referrer_pos");
        if (!TextUtils.isEmpty(referrerPos)) {
            referrerParams.put("referrer_pos", referrerPos);
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle data = intent.getExtras();
        if (data != null) {
            fromLive = data.getString("from_live");
            serviceId = data.getString("service_id");
            isNewSpecial = data.getString("is_new_special");
            channel = data.getString("channel");
            medium = data.getString("medium");
            sourceFrom = data.getString("source_from");
            msgLink = data.getBoolean("msg_link");
        }
    }

    @Override
    public String loadUrl() {
        String url = null;
        // An empty or "0" is_new_special uses getBaseUrl, and any other value uses getNewBaseUrl;
        // both add the same path and query. Id 7, channel ch and no fromLive give the base URL
        // followed by /special_promotion/7/?ad_channel=ch. Without serviceId the URL is null.
        if (TextUtils.isEmpty(isNewSpecial)) {
            url = TextUtils.isEmpty(serviceId) ? null : UrlConfig.getBaseUrl() + String.format("/special_promotion/%1$s/", serviceId) + "?ad_channel=" + channel + (TextUtils.isEmpty(fromLive) ? "" : ("&from_live=" + fromLive));
        } else {
            if (isNewSpecial.equals("0")) {
                url = TextUtils.isEmpty(serviceId) ? null : UrlConfig.getBaseUrl() + String.format("/special_promotion/%1$s/", serviceId) + "?ad_channel=" + channel + (TextUtils.isEmpty(fromLive) ? "" : ("&from_live=" + fromLive));
            } else {
                url = TextUtils.isEmpty(serviceId) ? null : new StringBuilder(UrlConfig.getNewBaseUrl())
                        .append(String.format("/special_promotion/%1$s/", serviceId))
                        .append("?ad_channel=")
                        .append(channel)
                        .append(TextUtils.isEmpty(fromLive) ? "" : ("&from_live=" + fromLive)).toString();
            }
        }
        return url;
    }

    @Override
    public boolean hideTitleBar() {
        return false;
    }

    @Override
    public void onDataLoaded(String title) {
        try {
            // The string from the page is read as WelfareSpecialShare JSON; a null result returns
            // early, and an exception is caught below. Either way the default page name stays.
            this.shareInfo = JsonUtils.fromJson(title, WelfareSpecialShare.class);
            if (this.shareInfo == null) {
                return;
            }
            PAGE_NAME = this.shareInfo.page_name;
            BUSINESS_ID = this.shareInfo.business_id;
            if (!TextUtils.isEmpty(this.shareInfo.name)) {
                mTitle.setText(this.shareInfo.name);
            }

            // An empty page name from the page falls back to the default, and a null business id
            // becomes empty.
            if (TextUtils.isEmpty(PAGE_NAME)) {
                PAGE_NAME = "welfare_special";
            }
            if (TextUtils.isEmpty(BUSINESS_ID)) {
                BUSINESS_ID = "";
            }
            if (msgLink) {
                referrerParams.put("jump_from", "msg_link");
            }
            // pageIn runs only after PAGE_NAME and BUSINESS_ID are taken from the page data, so
            // the start event carries them; TAG then follows the same name.
            pageIn();
            TAG = PAGE_NAME;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // EXTRA_PARAM is set before super.onPause is called, and left untouched when no referrer
        // values were collected.
        if (referrerParams.size() > 0) {
            EXTRA_PARAM = JsonUtils.toJson(referrerParams);
        }
        super.onPause();
    }

    public final void pageIn() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        // Entry time in whole seconds: 12,345 ms gives "12".
        params.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer_tab_name", REFERRER_TAB_NAME);
        params.put("extra_param", EXTRA_PARAM);
        params.put("is_push", FORM_PUSH);
        params.put("message_id", MESSAGE_ID);
        // is_first is sent only when it has a value.
        if (!TextUtils.isEmpty(IS_FIRST)) {
            params.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, params);
    }

    @Override
    public void share() {
        // Sharing needs share data with a non-empty URL, which also serves as the copy-link
        // target; otherwise nothing happens.
        if (this.shareInfo != null && this.shareInfo.share_data != null && !TextUtils.isEmpty(this.shareInfo.share_data.url)) {
            new DialogForShare.Builder(mContext).setShareParams(this.shareInfo.share_data).setCopyLinkUrl(this.shareInfo.share_data.url).build().show();
        }
    }

    /** A page opened from the AI consultation: its statistics carry that source. */
    public final void handleAiSource() {
        // Adds the source to referrerParams, which onPause writes to EXTRA_PARAM and the
        // page-start event sends as extra_param.
        referrerParams.put("source_from", sourceFrom);
    }

    public final void reportAdActive() {
        HashMap<String, Object> params = new HashMap<>();
        // Runs only when channel is non-empty; medium may be null.
        params.put("ad_channel", channel);
        params.put("medium_name", medium);
        StatisticsSDK.onEventNow("report_ad_active_status", params);
    }

    @Override
    public CommonHybridFragment createFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public String getPageTitle() {
        // Empty until onDataLoaded has parsed share info.
        return this.shareInfo == null ? "" : this.shareInfo.special_promotion_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class MessageLinkFilter extends ProtocolFilter {

        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            if ("message_chat".equals(uri.getHost())) {
                // 客服聊天
                String userId = uri.getQueryParameter("user_id");
                VoiceChatHelper.startChatWithService(userId, WelfareSpecialActivity.this, null);
                return true;
            }
            return super.openCustomScheme(url);
        }
    }
}
