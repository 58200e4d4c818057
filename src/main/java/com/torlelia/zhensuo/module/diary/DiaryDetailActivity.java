/*
 * Shows a topic as a web page with back, share, comment and like controls, reusing the diary
 * layout. The topic id comes from a view intent's query or from extras, and the page's JS message
 * supplies the share info that gates both sharing and liking. Comments are written in
 * DiaryCommentActivity, started for a result, and a successful result is passed to the page's
 * script as escaped string literals so the new comment renders without a reload. Like results
 * update the local flag and the count shown on the button.
 */
package com.torlelia.zhensuo.module.diary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.CustomWebView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import unnamed.ShareDialogBuilder;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.JsonUtils;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.DetailLongClickListener;
import unnamed.ShareCallback;
import unnamed.UpdateCountRunnable;
import unnamed.LikeController;
import unnamed.LikeControllerImpl;
import unnamed.LikeCallback;

public class DiaryDetailActivity extends BaseActivity implements View.OnClickListener, CustomWebView.JsCallback,
        LoadingStatusView.LoadingCallback, LikeCallback {
    private CustomWebView           webView;
    private LoadingStatusView       loadingView;
    private TextView                commentButton;
    private TextView                likeCountView;
    private String                  topicId;
    private String                  title = "";
    private DiaryDetailShare        shareInfo;
    /**
     * Request code matched in onActivityResult to recognise the comment screen's result.
     */
    private final int               commentRequestCode = 1024;
    private LikeController          likeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);

        loadingView = (LoadingStatusView) findViewById(R.id.lsv_loading_status);
        loadingView.setCallback(this);

        webView = ((CustomWebView) findViewById(R.id.wv_diary));
        webView.setLoadingView(loadingView);

        commentButton = (TextView) findViewById(R.id.tv_diary_comment);
        commentButton.setOnClickListener(this);
        likeCountView = (TextView) findViewById(R.id.tv_diary_like_count);
        likeCountView.setOnClickListener(this);

        findViewById(R.id.tv_diary_back).setOnClickListener(this);
        findViewById(R.id.tv_diary_share).setOnClickListener(this);
        if (AppConfig.debugMode) {
            View tv_title = findViewById(R.id.tv_diary_mainTitle);
            tv_title.setOnLongClickListener(new DetailLongClickListener(this));
        }

        likeController = new LikeControllerImpl(this);

        webView.setJsCallBack(this);

        loadTopic();
    }

    /**
     * An empty id, whether from a view intent without data or from missing extras, finishes the
     * screen and returns before any URL is loaded.
     */
    public void loadTopic() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
            } else {
                topicId = uri.getQueryParameter("topic_id");
            }
        } else {
            Bundle bundle = intent.getExtras();
            topicId = bundle == null ? null : bundle.getString("topic_id");
        }

        if (TextUtils.isEmpty(topicId)) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_diary_mainTitle)).setText(title);
        }

        webView.loadUrl(String.format(ApiUrls.topicUrl, topicId));
    }

    /**
     * Share info is replaced on every message; the like count update is posted to the count view
     * so it runs on the UI thread.
     */
    @Override
    public void handlerMsg(String msg) {
        shareInfo = JsonUtils.fromJson(msg, DiaryDetailShare.class);

        likeCountView.post(new UpdateCountRunnable(this));
    }


    public void likeTopic() {
        // A like is sent only while share info is present and not yet marked liked, so this path
        // never unlikes, and the flag passed is always false.
        if (shareInfo == null || shareInfo.is_liked) {
            return;
        }
        likeController.like(topicId, shareInfo.is_liked);
    }

    public void share() {
        if (shareInfo == null) {
            return;
        }
        new ShareDialogBuilder(this)
                .setTopicId(topicId)
                .setTitle(getString(R.string.share_title))
                .setUrl(String.format(ApiUrls.topicUrl, topicId))
                .setPrivate(shareInfo.is_private)
                .setDeleteVisible(false)
                .setCollectVisible(true)
                .setFavored(shareInfo.is_favord)
                .setContent(getString(R.string.share_content) + "【" + webView.getTitle() + "】 " + abbreviate(shareInfo.topic_content))
                .setShareCallback(new ShareCallback(this))
                .setImageUrl(shareInfo.topic_thumb)
                .show();
    }

    /**
     * Keeps at most 20 characters and appends an ellipsis: a 25-character text becomes its first
     * 20 plus "...", a 20-character text is unchanged, and null or empty becomes empty.
     */
    private String abbreviate(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.length() > 20) {
            str = str.substring(0, 20) + "...";
        }
        return str;
    }

    public void openComment() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        Intent intent = new Intent(DiaryDetailActivity.this, DiaryCommentActivity.class);
        intent.putExtras(bundle);
        // startForResult with this code routes the comment screen's result to onActivityResult.
        startForResult(intent, commentRequestCode);
    }

    @Override
    public void onLikeResult(boolean is_liked, String msg) {
        // Any exception, for instance a non-numeric count text or an unparsable message, is
        // swallowed, and the steps after the failing one are skipped. A successful like turns a
        // count of "12" into "13" and marks the button selected; an unlike result only updates the
        // flag.
        try {
            String tip = JsonUtils.parseObject(msg).getString("message");
            ToastUtil.show(context,tip);
            shareInfo.is_liked = is_liked;
            if (is_liked) {
                likeCountView.setText(String.valueOf(Integer.parseInt(likeCountView.getText().toString()) + 1));
                likeCountView.setSelected(is_liked);
            }
        } catch (Exception e) {
            // no-op
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_diary_back:
                finish();
                break;
            case R.id.tv_diary_share:
                share();
                break;
            case R.id.tv_diary_comment:
                openComment();
                break;
            case R.id.tv_diary_like_count:
                likeTopic();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful comment result is handled. No reply id means a top-level comment
        // rendered from reply_data; otherwise the sub-comment is rendered under reply_parent_id
        // from comment_data.
        if (resultCode == RESULT_OK
                && requestCode == commentRequestCode) {
            Bundle bundle = data.getExtras();
            String dataStr = bundle.getString("reply_data");
            String commentStr = bundle.getString("comment_data");
            String replyParentId = bundle.getString("reply_parent_id");
            String replyId = bundle.getString("reply_id");
            LogUtil.d("-->" + bundle.toString());
            if (TextUtils.isEmpty(replyId)) {
                webView.loadUrl("javascript:window.page.hybridTopicDetail.renderComment(" + toJsString(dataStr) + ")");
            } else {
                LogUtil.d("--" + replyParentId + "--" + commentStr);
                webView.loadUrl("javascript:window.page.hybridTopicDetail.renderSubComment(" + toJsString(replyParentId) + "," + toJsString(commentStr) + ")");
            }
        }
    }

    private static String toJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Retry from the loading view reloads the same topic URL.
     */
    @Override
    public void clickReLoading() {
        webView.loadUrl(String.format(ApiUrls.topicUrl, topicId));
    }
}
