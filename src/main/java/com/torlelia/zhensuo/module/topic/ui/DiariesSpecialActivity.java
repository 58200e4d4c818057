/*
 * Shows a diary special as a web page inside a hybrid activity, reached by route or by a URI whose
 * id query parameter becomes specialId. The same id is used as the business id for page tracking.
 * The page URL is the base URL plus /special_diarybook/ and the id, or null when no id came in.
 * Share data comes from the page script as JSON under share_data, and share() opens the share
 * dialog only once that data holds a URL.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;

import unnamed.ActivityHybridFragment;
import unnamed.JsonUtils;
import unnamed.UrlConfig;

@Route(path = "/selledex/diaries_special")
public class DiariesSpecialActivity extends BaseHybridActivity {
    public String specialId;
    public ShareBean shareBean;

    @Override
    public void initialize() {
        PAGE_NAME = "diary_special";
        BUSINESS_ID = specialId;
        super.initialize();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        this.specialId = uri.getQueryParameter("id");
    }

    @Override
    public void onJsResult(String serviceShare) {
        try {
            // A malformed payload or a missing share_data key is only logged, and any earlier
            // shareBean stays in place.
            String shareJson = JsonUtils.parseJsonObject(serviceShare).getString("share_data");
            shareBean = JsonUtils.parseObject(shareJson, ShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {
        if (shareBean != null && !TextUtils.isEmpty(shareBean.url)) {
            new DialogForShare.Builder(mContext)
                    .setShareParams(shareBean)
                    .setCopyLinkUrl(shareBean.url)
                    .build().show();
        }
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public String loadUrl() {
        // For example, id "45" gives the base URL followed by /special_diarybook/45.
        return TextUtils.isEmpty(specialId)
                ? null
                : UrlConfig.getBaseUrl() + String.format("/special_diarybook/%1$s", specialId);
    }

    @Override
    public boolean hideTitleBar() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return null;
    }
}
