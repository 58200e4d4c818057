/*
 * Shows the comment thread of a diary, topic, answer or article inside a hybrid web page and lets
 * the user reply to it or report it. The launching intent or deep link supplies one content id
 * plus an optional comment id. A fixed order of checks (diary, then topic, answer, article) picks
 * both the page's statistics name and the API URL that the web page loads. Writing a reply opens
 * CommentActivity with request code 1024, and the reply that comes back is pushed into the page
 * through JavaScript. The web page's custom-scheme links are caught by an inner filter that either
 * opens a reply/report menu or opens the comment screen directly.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.uikit.view.DialogForItems;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.CommentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ActivityHybridFragment;
import unnamed.DensityUtils;
import unnamed.PopupHelper;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;

/**
 * Reached through the router path "/selledex/comment_detail". The same ids can also arrive through
 * a view URI or through normal intent extras.
 */
@Route(path = "/selledex/comment_detail")
public class CommentDetailActivity extends BaseHybridActivity {

    /**
     * At most one of these content ids is expected to be set. When several are set, the first
     * non-empty one in the order diary, topic, answer, article wins.
     */
    public String diaryId;//日记本ID
    public String topicId;//帖子页面主题ID
    public String commentId;//评论ID
    public String answerId;//回答ID
    public String articleId;//文章ID
    /**
     * Placeholder texts for the comment box, loaded from a string-array resource in initialize.
     */
    public String[] hints;

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHybridFragment();
        // The filter is installed right after the fragment is created so that custom-scheme links
        // from the page are routed to CommentUrlFilter.
        hybridFragment.setProtocolFilter(new CommentUrlFilter());
    }

    @Override
    public void initialize() {
        // The heart (like) area is hidden, and onClickHeart does nothing on this screen.
        mLLHeart.setVisibility(View.GONE);
        hints = mContext.getResources().getStringArray(R.array.diary_detail_comment_detail_hint);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvComment.getLayoutParams();
        // Replaces the comment box margins with 15, 8.5, 15 and 9 dp (left, top, right, bottom),
        // converted to whole pixels by truncation.
        params.setMargins((int) DensityUtils.dpToPx(15f), (int) DensityUtils.dpToPx(8.5f), (int) DensityUtils.dpToPx(15f), (int) DensityUtils.dpToPx(9f));
        mTvComment.setLayoutParams(params);
        // Picks one hint at random. For example, with three hints nextInt(3) returns 0, 1 or 2. An
        // empty or missing array falls back to a fixed hint string.
        if (hints != null && hints.length > 0) {
            Random rand = new Random();
            mTvComment.setHint(hints[rand.nextInt(hints.length)]);
        } else {
            mTvComment.setHint(R.string.diary_bottom_textview_hint);
        }

        // Uses the same precedence as loadUrl, so the statistics name always matches the thread
        // being loaded. If every id is empty, PAGE_NAME and BUSINESS_ID stay as they were.
        if (!TextUtils.isEmpty(diaryId)) {
            PAGE_NAME = "diary_comment_list";
            BUSINESS_ID = diaryId;
        } else if (!TextUtils.isEmpty(topicId)) {
            PAGE_NAME = "topic_comment_list";
            BUSINESS_ID = topicId;
        } else if (!TextUtils.isEmpty(answerId)) {
            PAGE_NAME = "answer_comment_list";
            BUSINESS_ID = answerId;
        } else if (!TextUtils.isEmpty(articleId)) {
            PAGE_NAME = "article_comment_list";
            BUSINESS_ID = articleId;
        }

        // The statistics values are set before the base class initialize runs, so they are already
        // in place during that call.
        super.initialize();
    }

    @Override
    public String loadUrl() {
        RequestParams params = new RequestParams();
        params.put("comment_id", commentId);

        // If no id is set the method returns an empty string, so the page is loaded with no URL.
        String commentUrl = "";
        if (!TextUtils.isEmpty(diaryId)) {
            commentUrl = UrlConfig.getApiHost() + String.format("/diary_book/replies/%1$s", diaryId);
            commentUrl = AsyncHttpClient.getUrlWithQueryString(true, commentUrl, params);
        } else if (!TextUtils.isEmpty(topicId)) {
            commentUrl = UrlConfig.getApiHost() + String.format("/comment/%1$s", topicId);
            commentUrl = AsyncHttpClient.getUrlWithQueryString(true, commentUrl, params);
        } else if (!TextUtils.isEmpty(answerId)) {
            commentUrl = UrlConfig.getApiHost() + String.format("/answer_comments/%s", answerId);
            commentUrl = AsyncHttpClient.getUrlWithQueryString(true, commentUrl, params);
        } else if (!TextUtils.isEmpty(articleId)) {
            commentUrl = UrlConfig.getApiHost() + String.format("/article_comments/%s", articleId);
            commentUrl = AsyncHttpClient.getUrlWithQueryString(true, commentUrl, params);
        }
        return commentUrl;
    }

    @Override
    public boolean isShowBottomBar() {
        return true;
    }

    @Override
    public void onClickHeart() {
    }

    @Override
    public void onReceivedTitle(String url) {

    }

    @Override
    public void onClickComment() {
        openCommentActivity();
    }

    @Override
    public void share() {
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // Deep links use the key "diarybook_id" for the diary, while normal intents use
        // "diary_id". Both map to diaryId.
        topicId = data.getQueryParameter("topic_id");
        diaryId = data.getQueryParameter("diarybook_id");
        commentId = data.getQueryParameter("comment_id");
        answerId = data.getQueryParameter("answer_id");
        articleId = data.getQueryParameter("article_id");
    }

    @Override
    public void intentWithNormal(Intent data) {
        super.intentWithNormal(data);
        // Ids are read only when the intent has extras. Otherwise they keep their current values.
        if (data.getExtras() != null) {
            topicId = data.getStringExtra("topic_id");
            commentId = data.getStringExtra("comment_id");
            diaryId = data.getStringExtra("diary_id");
            answerId = data.getStringExtra("answer_id");
            articleId = data.getStringExtra("article_id");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the page is only updated for a reply that
        // was actually posted.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 1024 is the request code used by both openCommentActivity and openCommentUrl, so
            // replies from either path land here.
            case 1024:
                Bundle bundle = data.getExtras();
                String replyData = bundle.getString("reply_data");
                String commentData = bundle.getString("comment_data");
                String replyParentId = bundle.getString("reply_parent_id");
                String id = bundle.getString("reply_id");

                // An empty reply_id means a top-level comment, which is rendered from reply_data.
                // Otherwise the reply is nested under reply_parent_id using comment_data.
                if (TextUtils.isEmpty(id)) {
                    hybridFragment.loadJavascript("javascript:window.gm.handleComments.renderComment('" + escapeJs(replyData) + "')");
                } else {
                    hybridFragment.loadJavascript("javascript:window.gm.handleComments.renderSubComment('" + escapeJs(replyParentId) + "','"
                            + escapeJs(commentData) + "')");
                }
                break;
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    @Override
    public void onResume() {
        // The reply bar is shown again when returning from the comment screen, which hid it in
        // openCommentActivity.
        findViewById(R.id.diary_view_reply).setVisibility(View.VISIBLE);
        super.onResume();
    }

    /**
     * Handles custom-scheme links from the page by their host. Returning true marks the link as
     * handled, and any other host, or an empty URL, goes to the base filter.
     */
    public class CommentUrlFilter extends ProtocolFilter {

        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri urlUri = Uri.parse(url);

            // "topic_comment_alert" opens a reply/report menu, while "add_comment" goes straight
            // to the comment screen.
            if ("topic_comment_alert".equals(urlUri.getHost())) {
                forwardReplyDialog(url);
                return true;
            }
            if ("add_comment".equals(urlUri.getHost())) {
                openCommentUrl(url);
                return true;
            }
            return super.openCustomScheme(url);
        }
    }

    public final void openCommentActivity() {
        // The reply bar is hidden while the comment screen is open, and onResume shows it again.
        findViewById(R.id.diary_view_reply).setVisibility(View.GONE);

        Bundle bundle = new Bundle();

        bundle.putString("diary_id", diaryId);
        bundle.putString("topic_id", topicId);
        // An article id is sent under the topic_id key and overwrites any topic id, so
        // CommentActivity treats article comments through its topic field.
        if (!TextUtils.isEmpty(articleId)) {
            bundle.putString("topic_id", articleId);
        }
        bundle.putString("answer_id", answerId);

        // The result returns with request code 1024 and is handled in onActivityResult.
        Intent intent = new Intent(CommentDetailActivity.this, CommentActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1024);
        transitionWithBottomEnter();
    }

    public void openCommentUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            String dealUrl = url.replace(host, "diary_comment");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dealUrl));
            startActivityForResult(intent, 1024);
            transitionWithBottomEnter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers two actions for a comment link. The reply_id is read from the URL up front so the
     * report action can use it.
     */
    public final void forwardReplyDialog(final String url) {
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.reply));
        items.add(getString(R.string.topic_detail_report));

        Uri uri = Uri.parse(url);
        final String replyId = uri.getQueryParameter("reply_id");

        // A title visibility of 8 is View.GONE, so the menu shows only its items.
        new DialogForItems(mContext)
                .setItems(items)
                .setTitleVisibility(8)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int pos) {
                        PopupHelper.dismissPopup();
                        // Position 0 is Reply, which reuses openCommentUrl with the original link.
                        // Position 1 is Report, which loads report reasons for the reply id, and
                        // any exception from it is only logged.
                        switch (pos) {
                            case 0:
                                openCommentUrl(url);
                                break;
                            case 1:
                                try {
                                    new TopicReportHelper(mContext).setTargetId(replyId).loadReportReasons();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }).show();
    }
}
