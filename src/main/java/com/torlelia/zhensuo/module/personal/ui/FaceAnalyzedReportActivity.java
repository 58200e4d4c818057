/*
 * Shows a face analysis report in a hybrid web fragment, built from a face token and the cached
 * user id, with the page's title shown in the title bar. The token and the "from" source come from
 * the launch URI or intent; initialize builds the URL and adds the fragment, and a successful
 * login or a new intent rebuilds the URL and reloads. A custom-scheme link whose host is "home"
 * opens the main screen. The retest button starts photo capture, or, when launched from user-info
 * completion, asks GMActivity to finish the face-flow screens; both paths log the same event.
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
import com.selledex.base.GMActivity;
import com.selledex.cindy.FaceScanActivity;
import com.selledex.cindy.TakePhotoActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.UrlConfig;
import unnamed.ActivityHybridFragment;
import unnamed.CacheManager;

@Route(path = "/selledex/face_report")
public class FaceAnalyzedReportActivity extends BaseActivity {

    @BindView(R.id.titlebarNormal_tv_rightText)
    TextView mRightTv;
    @BindView(R.id.titlebarNormal_tv_title)
    TextView mTitleTv;

    private ActivityHybridFragment hybridFragment;
    private String faceToken;
    private String url;
    private String source;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_analyzed_report;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "face_my_report";
        mRightTv.setText(getString(R.string.resurvey));
        hybridFragment = new ActivityHybridFragment();
        hybridFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String title) {
                updateTitle(title);
            }
        });
        // Intercepts custom-scheme links from the page, see HomeLinkFilter.
        hybridFragment.setProtocolFilter(new HomeLinkFilter());
        // The URL embeds the face token and the cached user id; a login or a new intent builds it again.
        url = loadUrl();
        hybridFragment.setUrl(url);
        replaceFragmentByTag(R.id.face_analyzed_report_hybrid_content, hybridFragment, "face_analyzed_report_hybrid_webview");
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        faceToken = uri.getQueryParameter("face_token");
        // The "from" value decides what the retest button does.
        source = uri.getQueryParameter("from");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        faceToken = intent.getStringExtra("face_token");
        source = intent.getStringExtra("from");
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn,R.id.titlebarNormal_tv_rightText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // 重测
                if (!TextUtils.equals(source,"from_user_info_complete")) {
                    startActivity(new Intent(this, TakePhotoActivity.class)
                            .putExtra("complete_user_info", "1"));
                } else {
                    finishFaceFlow();
                }
                // The event is logged on both branches.
                trackRetestClick();
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null) {
            // Rebuilding the URL picks up the user id cached by the login.
            url = loadUrl();
            hybridFragment.setUrl(url);
            hybridFragment.reload();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (hybridFragment != null) {
            // The URL is rebuilt from the current faceToken and cached user id, then reloaded.
            url = loadUrl();
            hybridFragment.setUrl(url);
            hybridFragment.reload();
        }
    }

    public class HomeLinkFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)){
                return super.openCustomScheme(url);
            }
            // Example: a link with host "home" opens MainActivity and is consumed; other hosts, or
            // a null context, go to the default handling.
            if ("home".equals(Uri.parse(url).getHost())) {
                if (mContext != null) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    return true;
                }
            }
            return super.openCustomScheme(url);
        }
    }

    public String loadUrl() {
        // String.format writes a null faceToken as the text "null"; a missing user_uid falls back
        // to the default passed to get.
        return UrlConfig.getBaseUrl() + String.format("/face/analyzed_report?face_token=%1$s&user_id=%2$s",
                faceToken, CacheManager.getCache(Constants.oldCacheName).get("user_uid",""));
    }

    private void updateTitle(String title) {
        // An empty page title falls back to the report title resource.
        String titleTxt = TextUtils.isEmpty(title) ? getString(R.string.face_analyzed_report_title) : title;
        mTitleTv.setText(titleTxt);
    }

    private void finishFaceFlow() {
        // Passes the four face-flow screen classes, this one included, and one "face_start"
        // parameter to GMActivity.finishActivities.
        ArrayList<Class> clazz = new ArrayList<>();
        clazz.add(FaceScanActivity.class);
        clazz.add(FaceSelectUserInfoActivity.class);
        clazz.add(FaceSelectTagsOfInterestActivity.class);
        clazz.add(FaceAnalyzedReportActivity.class);
        ArrayList<String> params = new ArrayList<>();
        params.add("face_start");
        GMActivity.finishActivities(clazz, params);
    }

    /**
     * 埋点：重测按钮点击
     */
    private void trackRetestClick() {
        // Sends the retest click with an empty attribute map.
        StatisticsSDK.onEvent(
                "face_report_click_test_again",
                new HashMap<String, Object>()
        );
    }
}
