package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.webview.BaseHybridActivity;

import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.BaseUrlHandler;
import unnamed.JsonUtil;
import unnamed.ShareListener;

public class ActivityDetailActivity extends BaseHybridActivity {
    private String activityId;
    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity id there is no page to load, so the screen closes. The URL handler
        // is installed only when an id exists.
        if (TextUtils.isEmpty(activityId)){
            finish();
        }else{
            //统一处理活动中，需要打开活动专属话题发布的逻辑
            webView.setUrlHandler(new CreateTopicUrlHandler());
        }
    }

    @Override
    protected void onUriParams(Uri uri) {
        super.onUriParams(uri);
        activityId = uri.getQueryParameter("id");
    }

    @Override
    protected void onIntentParams(Intent intent) {
        super.onIntentParams(intent);
        activityId = intent.getStringExtra("id");
    }

    @Override
    protected void initView() {
        pageName = "free_activity_detail";
        url = activityId;
        super.initView();
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public String getUrl() {
        // For example, id "12" gives the base URL followed by "/activity/12".
        return AppConfig.getBaseUrl() + String.format("/activity/%s", activityId);
    }

    @Override
    public void setShareData(String shareParams) {
        try {
            // Expects a JSON object with a share_data field. If parsing fails, shareBean keeps its
            // previous value.
            shareBean = JsonUtil.parseObject(JsonUtil.parseJsonObject(shareParams).getString("share_data"), ShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShareText() {
        return null;
    }

    @Override
    public void showShareDialog() {
        // Does nothing until the page has supplied share data.
        if (shareBean != null){
            HashMap<String, Object> data = new HashMap<>();
            data.put("from", "free_activity_detail");
            data.put("position", "navbar");
            StatisticsSDK.onEvent("page_click_share", data);

            new DialogForShare.Builder(context)
                    .setShareBean(shareBean)
                    .setShareUrl(shareBean.url)
                    .setShareListener(new ShareListener(this))
                    .create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK never reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 501 is the request code used by CreateTopicUrlHandler for the topic-create
                // screen. The page is reloaded once that screen returns OK.
                case 501:
                    if (webView != null){
                        webView.reload();
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes over links whose host is create_activity_topic and opens the topic-create screen with
     * their query values. Every other URL, including an empty one, goes to the base handler.
     */
    class CreateTopicUrlHandler extends BaseUrlHandler {

        @Override
        protected boolean shouldOverrideUrl(String url) {
            boolean shouldOverrideUrl = false;
            if (TextUtils.isEmpty(url)) {
                shouldOverrideUrl = super.shouldOverrideUrl(url);
            } else {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if ("create_activity_topic".equals(host)) {
                    shouldOverrideUrl = true;
                    Intent intent = new Intent(ActivityDetailActivity.this.context, TopicCreateActivityActivity.class);
                    // getQueryParameter returns null for a missing parameter, and that null is
                    // passed on as the extra.
                    intent.putExtra("activity_id", uri.getQueryParameter("activity_id"));
                    intent.putExtra("activity_name", uri.getQueryParameter("activity_name"));
                    intent.putExtra("points", uri.getQueryParameter("points"));
                    ActivityDetailActivity.this.startActivityForResult(intent, 501);
                } else {
                    shouldOverrideUrl = super.shouldOverrideUrl(url);
                }
            }
            return shouldOverrideUrl;
        }
    }
}
