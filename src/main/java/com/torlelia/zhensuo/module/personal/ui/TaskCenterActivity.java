/*
 * Task center web page at "/selledex/task_center", loading the web host's "/user/rights_v1" path
 * with the cached user uid. initialize sets up the hybrid fragment with three hooks: data from the
 * page renames the page and logs a page start, custom scheme links are opened as outside views,
 * and the page title fills the title bar. The page reloads after login, on a new intent, and on
 * each resume after the first.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import java.util.HashMap;

import unnamed.ActivityHybridFragment;
import unnamed.CacheManager;
import unnamed.JsonUtils;
import unnamed.UrlConfig;

@Route(path = "/selledex/task_center")
public class TaskCenterActivity extends BaseActivity {
    /**
     * Static, so all instances share it; initialize resets it, and onResume uses it to skip a
     * reload on the first resume. Example: initialize sets false, the first onResume only sets
     * true, and later resumes reload.
     */
    public static boolean resumed;
    @BindView(R.id.titlebar_common_tv_title)
    public TextView mTitle;
    public String loadedUrl;

    public CommonHybridFragment hybridFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_base_fragment_hybrid;
    }

    /**
     * Expects JSON with a "page_name" key; any exception, in parsing or in pageIn, is caught and
     * printed, and TAG is updated only when both steps succeed.
     */
    public void updatePageName(String jsonData) {
        try {
            PAGE_NAME = JsonUtils.parseObject(jsonData).getString("page_name");
            // pageIn reads PAGE_NAME, so it must come after the assignment.
            pageIn();
            TAG = PAGE_NAME;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        resumed = false;
        hybridFragment = new ActivityHybridFragment();
        hybridFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override
            public void handleWebData(String data) {
                TaskCenterActivity.this.updatePageName(data);
            }
        });
        hybridFragment.setProtocolFilter(new ViewUrlFilter());
        hybridFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String url) {
                mTitle.setText(url);
            }
        });
        loadedUrl = loadUrl();
        // The url is set before the fragment is attached, so the fragment has its address when it
        // starts.
        hybridFragment.setUrl(loadedUrl);
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "activity_base_fragment_hybrid");
    }

    @OnClick(R.id.titlebar_common_iv_leftBtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                finish();
                break;
        }
    }

    public class ViewUrlFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            try {
                // Every custom scheme is sent to the system as ACTION_VIEW and reported as
                // handled, even when no app can open it; that failure is only printed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null) {
            hybridFragment.reload();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (hybridFragment != null) {
            hybridFragment.reload();
        }
    }

    public String loadUrl() {
        // Example: uid "7" gives host + "/user/rights_v1?user_id=7"; with no cached uid the value
        // is empty.
        return UrlConfig.getWebHost() + String.format("/user/rights_v1?user_id=%s", CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload on the first resume after initialize, when the fragment is still
        // loading its initial page.
        if (hybridFragment != null && resumed) {
            hybridFragment.reload();
        }
        resumed = true;
    }

    public final void pageIn() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("business_id", BUSINESS_ID);
        paramsMap.put("referrer", REFERRER);
        // "in" is the start time in whole seconds since the epoch.
        paramsMap.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        paramsMap.put("referrer_id", REFERRER_ID);
        paramsMap.put("message_id", MESSAGE_ID);
        // is_first is sent only when it is non-empty.
        if (!TextUtils.isEmpty(IS_FIRST)) {
            paramsMap.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, paramsMap);
    }
}
