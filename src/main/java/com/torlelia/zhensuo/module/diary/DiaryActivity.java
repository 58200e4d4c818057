/*
 * Shows one diary as a web page in a custom WebView, taking the diary id from a view intent's
 * query or from intent extras, and closing with a cancelled result when none is found. The same
 * formatted diary URL is loaded on start, on retry from the loading view and after any successful
 * child result. The page sends share details through the JS callback, and until that message
 * arrives the share button only logs.
 */
package com.torlelia.zhensuo.module.diary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.CustomWebView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import unnamed.ShareDialog;
import unnamed.LogUtil;
import unnamed.JsonUtils;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.DiaryLongClickListener;
import unnamed.TitleRunnable;

public class DiaryActivity extends BaseActivity implements View.OnClickListener,CustomWebView.JsCallback,
        LoadingStatusView.LoadingCallback {
    private CustomWebView      webView;
    private LoadingStatusView loadingView;
    private DiaryShare        shareInfo;
    private String            diaryId;
    private String            title = "";

    @Override
    protected int loadLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);


        loadingView = ((LoadingStatusView)findViewById(R.id.lsv_loading_status));
        loadingView.setCallback(this);

        webView = ((CustomWebView)findViewById(R.id.wv_diary));
        webView.setLoadingView(loadingView);
        webView.setJsCallBack(this);

        View btn_back = findViewById(R.id.tv_diary_back);
        btn_back.setOnClickListener(this);
        View btn_share = findViewById(R.id.tv_diary_share);
        btn_share.setOnClickListener(this);
        // The long-press handler on the title is attached only when the debug flag is on.
        if (AppConfig.debugMode){
            View tv_title = findViewById(R.id.tv_diary_mainTitle);
            tv_title.setOnLongClickListener(new DiaryLongClickListener(this));
        }

        findViewById(R.id.tv_diary_subTitle).setVisibility(View.GONE);

        loadDiary();
    }

    /**
     * A view intent without data finishes here but leaves diaryId null, so the empty check below
     * also returns before any load; missing extras likewise yield a null id.
     */
    private void loadDiary(){
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                diaryId = uri.getQueryParameter("diary_id");
            }
        } else {
            Bundle bundle = intent.getExtras();
            diaryId = bundle == null ? null : bundle.getString("diary_id");
        }

        if (TextUtils.isEmpty(diaryId)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        webView.loadUrl(String.format(ApiUrls.diaryUrl, diaryId));
    }

    /**
     * Reloads on any successful result, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            webView.loadUrl(String.format(ApiUrls.diaryUrl, diaryId));
        }
    }

    @Override
    public void clickReLoading() {
        webView.loadUrl(String.format(ApiUrls.diaryUrl, diaryId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_diary_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_diary_share:
                share();
                break;
        }
    }

    /**
     * Share text is built from the page title plus hospital and evaluation, each null replaced by
     * empty; for example, hospital null and evaluation "good" give ...【title】,good. The title link
     * and the shared link are both the diary URL, and the image is contrast_img_after.
     */
    private void share() {
        if (shareInfo == null) {
            LogUtil.d("share ==null");
        } else {
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(getString(R.string.share_title));
            sp.setText(getString(R.string.share_content) + "【" + webView.getTitle() + "】" +
                    (shareInfo.hospital == null ? "" : shareInfo.hospital) + "," + (shareInfo.evaluation == null ? "" : shareInfo.evaluation));
            sp.setTitleUrl(String.format(ApiUrls.diaryUrl, diaryId)); // 标题的超链接
            sp.setImageUrl(shareInfo.contrast_img_after);
            sp.setUrl(String.format(ApiUrls.diaryUrl, diaryId));

            new ShareDialog(mContext).setShareParams(sp).show();
        }
    }

    /**
     * Parses the page's JSON into share info, then posts the title update to the title view's
     * queue so it runs on the UI thread.
     */
    @Override
    public void handlerMsg(String msg) {
        shareInfo = JsonUtils.fromJson(msg,DiaryShare.class);
        TextView tv_title = (TextView) findViewById(R.id.tv_diary_mainTitle);
        tv_title.post(new TitleRunnable(this, tv_title));
    }
}
