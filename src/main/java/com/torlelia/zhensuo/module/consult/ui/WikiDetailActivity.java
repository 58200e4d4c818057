/*
 * Shows one wiki entry as a hybrid web page and offers sharing for it. The wiki id and name come
 * from deep-link query parameters or from extras, and the id feeds both the page URL and
 * BUSINESS_ID. The page sends back a JSON result whose share_data is kept for the share dialog,
 * and after a login the page is asked to run its loginWithCallback action.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;

import unnamed.ActivityHybridFragment;
import unnamed.JsonUtils;
import unnamed.UrlConfig;

@Route(path = "/selledex/wiki")
public class WikiDetailActivity extends BaseHybridActivity {

    public String wikiId;
    public String wikiName;
    public ShareBean shareData;

    @Override
    public boolean hideTitleBar() {
        return false;
    }

    @Override
    public String loadUrl() {
        // Without an id there is no page address, so null is returned.
        if (TextUtils.isEmpty(wikiId)) {
            return null;
        } else {
            // For id "12" this yields base + "/wiki/12/?referrer_link=…&ai_consult_gray=1". The
            // extra parameters follow the path as a query string.
            return UrlConfig.getBaseUrl() + String.format("/wiki/%s/", wikiId) + "?referrer_link=" + REFERER_LINK+"&ai_consult_gray=1";
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME = "wiki_detail";
        // Copied before super.initialize() runs, so it takes whatever wikiId holds at that point.
        BUSINESS_ID = wikiId;
        super.initialize();
        setupPage();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        wikiId = uri.getQueryParameter("wiki_id");
        wikiName = uri.getQueryParameter("wiki_name");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        BaseBundle extras = intent.getExtras();
        // Extras are required on a normal launch; without them the screen closes before reading
        // any id.
        if (extras == null) {
            finish();
            return;
        }
        wikiId = extras.getString("wiki_id");
        wikiName = extras.getString("wiki_name");
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public void onJsResult(String jResult) {
        try {
            // Any exception while parsing is caught and printed, leaving shareData as it was.
            shareData = JsonUtils.fromJson(JsonUtils.toJsonObject(jResult).getString("share_data"), ShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // The script call is skipped when the fragment or its web view does not exist yet.
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.loadUrl("javascript:window.gm.pack.run('loginWithCallback')");
        }
    }

    @Override
    public void share() {
        // Sharing does nothing until the page has supplied share data with a non-empty url, which
        // also serves as the copy-link address.
        if (shareData == null || TextUtils.isEmpty(shareData.url)) {
            return;
        }
        DialogForShare shareDialog = new DialogForShare.Builder(mContext)
                .setShareParams(shareData)
                .setCopyLinkUrl(shareData.url)
                .build();
        shareDialog.show();
    }

}
