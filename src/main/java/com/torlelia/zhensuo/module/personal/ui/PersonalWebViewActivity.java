/*
 * Shows a web page in an embedded hybrid fragment, building the address from the "info" intent
 * extra plus the cached user uid. initialize installs the fragment and then calls reloadWebUrl,
 * and onNewIntent swaps in the new intent and reloads, so a reused instance shows the newest link.
 * isForeground is true only between onResume and onPause.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient;
import unnamed.CacheManager;

public class PersonalWebViewActivity extends BaseActivity implements View.OnClickListener {

    public CommonHybridFragment contentFragment;
    public String url;
    /** True while the page is in front: a tapped push then goes to it as a broadcast (receiver/MyReceiver). */
    public static boolean isForeground;

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_webview;
    }

    @Override
    public void initialize() {
        // The fragment must exist before reloadWebUrl, which calls setUrl on it.
        contentFragment = new ActivityHybridFragment();
        replaceFragmentByTag(R.id.aboutus_wv_content,contentFragment , "personal_webview");
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        reloadWebUrl();
    }
    public final void reloadWebUrl() {
        TextView tvTitle = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        tvTitle.setText(R.string.app_name);
        url = getIntent().getStringExtra("info");
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            url = ApiClient.getBaseUrl() + (url == null ? "" : url) + (url != null && url.contains("?") ? "&" : "?") + "uid=" + CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid","");
        } else {
            url = url + (url.contains("?") ? "&" : "?") + "uid=" + CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid","");
        }
        contentFragment.setUrl(url);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.titlebarNormal_iv_leftBtn){
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is needed because reloadWebUrl reads getIntent(); without it the old extra
        // would be loaded again.
        setIntent(intent);
        reloadWebUrl();
    }
}
