/*
 * Hosts the special promotion web page in a hybrid fragment and turns the share data that the page
 * hands back into the share dialog. The default share entry is turned off, and sharing happens
 * only once the page has supplied a link.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;

import unnamed.ActivityHybridFragment;
import unnamed.JsonUtils;
import unnamed.UrlConfig;

@Route(path = "/selledex/welfare_promotion")
public class PromotionActivity extends BaseHybridActivity{
    @Override
    public void initialize() {
        // Set before super.initialize() so the page name is in place while the parent sets up.
        PAGE_NAME = "promotion";
        super.initialize();
    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    public ShareBean shareBean;
    @Override
    public void onDataLoaded(String data) {
        try {
            // The data is JSON whose "share_data" object becomes shareBean. Any parse failure is
            // printed and leaves shareBean unchanged.
            shareBean = JsonUtils.toBean(JsonUtils.parseObject(data).getJsonObject("share_data"), ShareBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getRightTitle() {
        return null;
    }

    @Override
    public void share() {
        // Does nothing until a share bean with a non-empty url has been received.
        if(shareBean != null && !TextUtils.isEmpty(shareBean.url)){
            new DialogForShare.Builder(mContext)
                    .setShareParams(shareBean)
                    .setCopyLinkUrl(shareBean.url)
                    .build().show();
        }
    }

    @Override
    public String loadUrl() {
        String url = UrlConfig.getBaseUrl() + "/event/special_promotion";
        return url;
    }

    @Override
    public CommonHybridFragment createFragment() {
        return new ActivityHybridFragment();
    }

}
