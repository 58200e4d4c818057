/*
 * Hosts a web activity page inside the hybrid base activity, with the page address built from an
 * activity id read from either a view URI or a plain intent extra. It watches links from the page
 * and turns create_activity_topic links into a native topic-publish screen, started for result
 * 501, which reloads the page on success. Share data arrives from JavaScript through onJsResult
 * and is kept until the navbar share button opens the share dialog.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.common.base.webview.BaseHybridActivity;

import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.BaseUrlHandler;
import unnamed.JsonUtil;
import unnamed.ShareListener;

public class ActivityDetailActivity extends BaseHybridActivity {
    /**
     * Filled from the "id" query parameter or the "id" extra; it forms both the page URL and the
     * statistics business id.
     */
    private String activityId;
    /**
     * Stays null until onJsResult parses share data successfully, and share() does nothing while
     * it is null.
     */
    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If neither intent path produced an id by the time super.onCreate returns, the page
        // closes instead of loading a URL with an empty id.
        if (TextUtils.isEmpty(activityId)){
            finish();
        }else{
            //统一处理活动中，需要打开活动专属话题发布的逻辑
            hybridFragment.setProtocolFilter(new CreateTopicUrlHandler());
        }
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        activityId = uri.getQueryParameter("id");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        activityId = intent.getStringExtra("id");
    }

    @Override
    public void initialize() {
        // Set before super.initialize so the base class already sees the page name and business id
        // when it runs.
        PAGE_NAME = "free_activity_detail";
        BUSINESS_ID = activityId;
        super.initialize();
    }

    @Override
    public boolean hideTitleBar() {
        return true;
    }

    @Override
    public String loadUrl() {
        // For an activityId of "42" this yields the base URL followed by "/activity/42".
        return AppConfig.getBaseUrl() + String.format("/activity/%s", activityId);
    }

    @Override
    public void onJsResult(String shareParams) {
        try {
            // Reads the "share_data" field of the JS payload as a ShareBean; if parsing throws,
            // the error is printed and shareBean keeps its earlier value.
            shareBean = JsonUtil.parseObject(JsonUtil.parseJsonObject(shareParams).getString("share_data"), ShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShareData() {
        return null;
    }

    @Override
    public void share() {
        if (shareBean != null){
            HashMap<String, Object> data = new HashMap<>();
            data.put("from", "free_activity_detail");
            data.put("position", "navbar");
            StatisticsSDK.onEvent("page_click_share", data);

            new DialogForShare.Builder(mContext)
                    .setShareParams(shareBean)
                    .setCopyLinkUrl(shareBean.url)
                    .setOnShareListener(new ShareListener(this))
                    .build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are acted on, and super.onActivityResult is also reached only on
        // this path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 501 is the request code used by CreateTopicUrlHandler, so a topic published from
                // this page refreshes the web content.
                case 501:
                    if (hybridFragment != null){
                        hybridFragment.reload();
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Link filter for the hybrid fragment: returning true means the link was handled here and the
     * base handler is skipped.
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
                // For a link whose host is create_activity_topic with activity_id=7, the native
                // publish screen opens with "7" as its activity_id extra. Query parameters that
                // are missing are passed on as null extras.
                if ("create_activity_topic".equals(host)) {
                    shouldOverrideUrl = true;
                    Intent intent = new Intent(ActivityDetailActivity.this.mContext, TopicCreateActivityActivity.class);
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
