/*
 * Shows an article whose body is a hybrid web page, with a native title bar, bottom action bar and
 * a sticky strip of recommended welfare cards around it. initialize builds the page URL from the
 * article id read from the intent or deep link, attaches a JS bridge and a scheme filter, then
 * waits for the page to push its detail JSON, which drives the title bar, bottom bar and welfare
 * strip. Comment and reply screens are opened with request code 1024, and their results are passed
 * back into the page through window.gm.pack.run. Votes and follows update the shared detail bean
 * and views only after the API succeeds, while an ExposureTracker records seen welfare cards and
 * uploads them on pause.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.DetailUserInfoBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.JsonUtils;
import unnamed.PopupHelper;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;

/**
 * 文章详情页
 */
@Route(path = "/selledex/article")
public class ArticleDetailActivity extends BaseActivity {
    @BindView(R.id.article_detail_iv_like)
    ImageView imgLike;
    @BindView(R.id.article_detail_tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.article_detail_tv_comment)
    TextView tvComment;
    @BindView(R.id.status_bar)
    View statusBarView;
    @BindView(R.id.title_bar_article)
    UnifiedDetailTitleBarView titleBarView;
    @BindView(R.id.article_detail_top_welfare)
    UnifiedDetailTopWelfareView topWelfareView;

    @BindView(R.id.article_detail_bottom_bar)
    UnifiedDetailBottomBarView bottomBarView;

    /**
     * Hosts the article web page; the JS bridge, scheme filter and URL are all set on it in
     * initialize before it is attached.
     */
    private CommonHybridFragment hybridFragment;
    /**
     * Filled from the "article_id" intent extra or deep-link query parameter; used for the page
     * URL, vote calls and the comment screens.
     */
    private String articleId;
    private String pageUrl;

    /**
     * Only the value "1" adds show_comment=1 to the page URL; any other value is ignored.
     */
    private String showComment;

    /**
     * Stays null until the page reports its detail JSON, so share and toggleVote return early and
     * bindBottomBar does nothing before then.
     */
    private DetailsCommonBean detail;
    private DetailUserInfoBean userInfo;
    /**
     * Header height minus title bar height, both converted from dp to px, once the detail reports
     * a non-zero header_height.
     */
    private int headerOffset = 1;
    /**
     * Current follow state of the author; it picks follow or unfollow on click and is updated only
     * when the API call succeeds.
     */
    boolean following;

    /**
     * Passed as cpc_referer to the welfare detail screen and to the exposure tracker.
     */
    private String cpcReferer;

    /**
     * Set once the page supplies a non-empty welfare list; until then, web scrolling never shows
     * the sticky strip.
     */
    private boolean hasTopWelfare;
    /**
     * Web scroll distance in px, converted from detail.scrollHeight in dp, past which the sticky
     * welfare strip appears.
     */
    private int welfareThreshold;
    private ExposureTracker exposureTracker;
    /**
     * Holds only the latest dy from the strip's scroll callback, not a running total; reset to
     * zero around pause and resume.
     */
    private int scrollOffset = 0;
    /**
     * In dp, not px: status bar height in dp plus 50, sent to the page as title_bar_height.
     */
    private int titleBarHeight;
    /**
     * Chooses between a full page reload and a JS login callback in onLoginSuccess.
     */
    private boolean pendingLoginCallback;
    private int visibleStart = 0;
    private int visibleEnd = 0;
    /**
     * True while the strip is settling after a fling; passed to the exposure calculation and
     * cleared when it goes idle.
     */
    private boolean scrolling = false;
    private boolean commentVisible;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "article_detail";
        BUSINESS_ID = articleId;
        cpcReferer = "49";
        // Sizes the placeholder view to the device status bar height so the title bar sits below
        // it.
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        titleBarView.switchViewModel(false);
        hybridFragment = new ActivityHybridFragment();

        BaseJsToNative jsToNative = new JsToNative(this, (ActivityHybridFragment) hybridFragment);
        // The page calls this once it has its detail JSON; everything native that depends on the
        // article is bound here.
        jsToNative.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {

            @Override
            public void onGlobalDataLoadedListener(String details) {
                detail = JsonUtils.fromJson(details, DetailsCommonBean.class);
                // Must be computed before showTopWelfare, because the web scroll listener it
                // installs compares scrollY against this value.
                welfareThreshold = DensityUtils.dp2px(detail.scrollHeight);
                showTopWelfare(detail.newRecommendService);
                bindDetailInfo();
                bindBottomBar();
            }
        });
        hybridFragment.setJsBridge(jsToNative);
        hybridFragment.setProtocolFilter(new ArticleProtocolFilter());
        // Also sets titleBarHeight as a side effect, which bindDetailInfo later uses for
        // headerOffset.
        pageUrl = loadUrl();
        hybridFragment.setUrl(pageUrl);
        replaceFragmentByTag(
                R.id.article_detail_hybrid_content,
                hybridFragment,
                "article_detail_hybrid_content");
        // Feeds the exposure tracker from horizontal scrolling of the welfare strip.
        topWelfareView.rvTopWelfare.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A fling goes SETTLING then IDLE, so exposure is recalculated once per gesture,
                // with the flag telling the tracker it followed a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.calculateExposure(scrolling, scrollOffset, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }
        });
    }

    /**
     * Intercepts custom-scheme links from the web page; returning true means the link is handled
     * natively and not passed on.
     */
    private class ArticleProtocolFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            // A URL that cannot be parsed is swallowed rather than handed to the default handling.
            if (uri == null) {
                return true;
            }
            // "add_comment" opens the comment editor; "topic_comment_alert" opens the reply or
            // report menu; any other host falls back to the base filter.
            if (TextUtils.equals("add_comment", uri.getHost())) {
                openCommentScheme(url);
                return true;
            } else if (TextUtils.equals("topic_comment_alert", uri.getHost())) {
                showReplyMenu(url);
                return true;
            } else {
                return super.openCustomScheme(url);
            }
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        articleId = uri.getQueryParameter("article_id");
        showComment = uri.getQueryParameter("show_comment");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        articleId = intent.getStringExtra("article_id");
        showComment = intent.getStringExtra("show_comment");
    }

    /**
     * Builds the article URL, e.g. base + "/article/123/?title_bar_height=74&referrer=..." when
     * the status bar is 24dp.
     */
    public String loadUrl() {
        titleBarHeight = (int) (DensityUtils.px2dp(StatusBarUtil.getStatusBarHeight(mContext)) + 50);
        String baseUrl = null;
        // With no article id the base URL stays null and only the query parameters are built.
        if (!TextUtils.isEmpty(articleId)) {
            baseUrl = UrlConfig.getBaseUrl() + String.format("/article/%1$s/", articleId);
        }
        RequestParams params = new RequestParams();
        params.put("title_bar_height", titleBarHeight);
        if (!TextUtils.isEmpty(showComment) && showComment.equals("1")) {
            params.put("show_comment", "1");
        }
        params.put("referrer", REFERRER);
        params.put("referrerId", REFERRER_ID);
        params.put("referrer_link", REFERER_LINK);
        params.put("ai_consult_gray", "1");
        // The leading true asks the library to encode the URL before the query string is appended.
        return AsyncHttpClient.getUrlWithQueryString(true, baseUrl, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1024 is the request code used by both openCommentPage and openCommentScheme, so both
        // results land here.
        if (requestCode == 1024) {
            Bundle bundle = data.getExtras();
            String replyData = bundle.getString("reply_data");
            String commentData = bundle.getString("comment_data");
            String replyId = bundle.getString("reply_id");
            String tree = bundle.getString("tree");
            // A missing or empty tree defaults to "1", which selects reply_data over comment_data
            // below.
            if (TextUtils.isEmpty(tree) || tree == null) {
                tree = "1";
            }
            // With no reply id the comment is attached to the article itself through
            // detail.business_id.
            if (TextUtils.isEmpty(replyId)) {
                replyId = String.valueOf(detail.business_id);
            }
            // Digit-only ids go in as JS numbers, others as quoted strings, e.g. "88" gives
            // run(88,'...') and "c8" gives run('c8','...').
            String replyIdArg = TextUtils.isDigitsOnly(replyId) ? replyId : toJsStringLiteral(replyId);
            hybridFragment.loadUrl("javascript:window.gm.pack.run(" + replyIdArg + "," + toJsStringLiteral(tree.equals("1") ? replyData : commentData) + ")");
        }
    }

    /**
     * Wraps a value in single quotes for use inside a javascript: URL; a null value becomes the
     * text 'null' because String.valueOf is applied first.
     */
    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Backslash and both quote characters get a backslash, e.g. it's becomes 'it\'s'.
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Nothing happens if the web view has not been created yet.
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            // Without a pending callback the page is reloaded so it picks up the logged-in state;
            // otherwise the page is asked to resume through loginWithCallback.
            if (!pendingLoginCallback) {
                hybridFragment.reload();
            } else {
                hybridFragment.loadUrl("javascript:window.gm.pack.run('loginWithCallback')");
            }
        }
    }

    @OnClick({2131301063, 2131301064, 2131296550, 2131296553})
    public void onClick(View view) {
        // The ids not matched here fall through and do nothing.
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finishWithCancel();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
            case R.id.article_detail_tv_comment:
                openCommentDetail();
                break;
        }
    }

    /**
     * Logs a top-card click, using exposure.card_id when exposure data exists and service_id
     * otherwise, then opens the welfare detail screen.
     */
    private void openWelfareDetail(final List<DetailsRecommendWelfareBean> data, int position, boolean preBind) {
        DetailsRecommendWelfareBean welfareBean = data.get(position);
        StatisticsUtils.trackCardClick(
                PAGE_NAME,
                "card",
                REFERRER_ID,
                REFERRER,
                position,
                BUSINESS_ID,
                "top",
                String.valueOf(welfareBean.exposure == null ? welfareBean.service_id : welfareBean.exposure.card_id),
                TAB_NAME,
                cpcReferer,
                welfareBean.exposure
        );

        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
        intent.putExtra("service_id", String.valueOf(welfareBean.getService_id()));
        // Cards without exposure data are always reported as not CPC.
        if (welfareBean.exposure != null) {
            intent.putExtra("is_cpc", String.valueOf(welfareBean.exposure.is_cpc));
        } else {
            intent.putExtra("is_cpc", "0");
        }
        intent.putExtra("cpc_referer", cpcReferer);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a fresh exposure pass on each resume, counting visible cards again with the
        // scroll state zeroed.
        if (exposureTracker != null) {
            exposureTracker.resetExposure();
            resetScrollState();
            exposureTracker.setScrollOffset(scrollOffset);
            exposureTracker.calculateExposure(scrolling, scrollOffset, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uploads only when at least one exposure was recorded, then clears the scroll state for
        // the next visit.
        if (exposureTracker != null && exposureTracker.getExposureSize() > 0) {
            exposureTracker.uploadExposure(visibleStart, visibleEnd, "page_precise_exposure");
            resetScrollState();
        }
    }

    public void finishWithCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Does nothing until the detail, its share data and a non-empty share URL all exist; that URL
     * is also the copy-link target.
     */
    public void share() {
        if (detail == null) {
            return;
        }
        if (detail.share_data == null || detail.share_data.url == null) {
            return;
        }
        if (TextUtils.isEmpty(detail.share_data.url)) {
            return;
        }
        DialogForShare.Builder shareBuilder = new DialogForShare.Builder(mContext);
        shareBuilder.setShareParams(detail.share_data);
        shareBuilder.setCopyLinkUrl(detail.share_data.url).build().show();
    }

    public void bindDetailInfo() {
        // Any exception, e.g. a missing user or user_level, is printed and stops the remaining
        // bindings in this block.
        try {
            userInfo = detail.getUser();
            if (detail.hide_share) {
                titleBarView.setIvTitleShareVisible(View.GONE);
            }
            tvLikeNum.setText(String.valueOf(detail.vote_num));
            int like_res = detail.is_liked ? R.drawable.ic_diary_detail_liked : R.drawable.ic_diary_detail_like;
            imgLike.setImageResource(like_res);
            tvComment.setText(String.valueOf(detail.comment_num));
            // A header_height of 0 keeps the previous headerOffset, which starts at 1.
            if (detail.header_height != 0) {
                headerOffset = DensityUtils.dp2px(detail.header_height)
                        - DensityUtils.dp2px(titleBarHeight);
            }
            titleBarView.switchViewModel(false);
            // The follow button is shown for any non-zero show_following when posting is enabled,
            // but its click listener is attached only when show_following is exactly 1.
            titleBarView.setTvFollowVisibility(detail.user.getShow_following() != 0 && AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
            titleBarView.displayUserAvatar(userInfo.getPortrait());
            titleBarView.setTvUserName(userInfo.getUser_name());
            titleBarView.displayUserTag(TextUtils.isEmpty(userInfo.getUser_level().membership_icon)
                    ? userInfo.getUser_level().level_icon
                    : userInfo.getUser_level().membership_icon);
            if (detail.user.getShow_following() == 1) {
                this.following = detail.user.isIs_following();
                titleBarView.setFollowStatus(following);
                titleBarView.setFollowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users go to login and the follow state is left unchanged.
                        if (!BaseActivity.isLogin()) {
                            startLogin();
                            return;
                        }
                        trackAttentionClick(following);
                        if (following) {
                            // The target id depends on user_type: 0 uses user_id, 1 uses
                            // doctor_id, anything else uses hospital_id.
                            unfollowUser(
                                    userInfo.getUser_type() == 0 ? String.valueOf(userInfo.getUser_id())
                                            : userInfo.getUser_type() == 1 ? userInfo.getDoctor_id()
                                            : userInfo.getHospital_id(),
                                    String.valueOf(userInfo.getUser_type()));

                        } else {
                            followUser(
                                    userInfo.getUser_type() == 0 ? String.valueOf(userInfo.getUser_id())
                                            : userInfo.getUser_type() == 1 ? userInfo.getDoctor_id()
                                            : userInfo.getHospital_id(),
                                    String.valueOf(userInfo.getUser_type()));
                        }
                    }
                });
            }
            titleBarView.setUserAvatarClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackUserInfoClick();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(userInfo.getGm_url())));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The request is chosen from the state before the click, and the bean and views change only in
     * onSuccess, so a failed call leaves them as they were.
     */
    public void toggleVote() {
        if (detail == null) {
            return;
        }
        // Logs the action about to happen: "vote" when the article is not yet voted.
        trackVoteClick(!detail.isIs_voted());
        ResponseCallback callback = new ResponseCallback(0) {
            @Override
            public void onSuccess(int httpResponseCode, Object model, GMResponse response) {
                int vote = detail.getVote_num();
                if (detail.isIs_voted()) {
                    detail.setIs_voted(false);
                    vote--;
                } else {
                    detail.setIs_voted(true);
                    vote++;
                }
                // The count never goes below zero, e.g. 0 with is_voted true becomes -1 and is
                // clamped back to 0.
                vote = vote >= 0 ? vote : 0;
                detail.setVote_num(vote);
                bottomBarView.setLikeSelected(detail.isIs_voted());
                bottomBarView.setTvLikeNum(vote);
            }

            @Override
            public void onError(int httpResponseCode, int apiErrCode, String msg) {
                ToastUtils2.showToast(msg);
            }
        };

        (detail.isIs_voted() ? ApiClient2.getApi().cancelVoteTopic(articleId)
                : ApiClient2.getApi().voteTopic(articleId)).enqueue(callback);
    }

    /**
     * Binds the bottom bar from the loaded detail; the collection control is always hidden here.
     */
    public void bindBottomBar() {
        if (detail == null) {
            return;
        }
        bottomBarView.setVisibility(View.VISIBLE);
        bottomBarView.setCollectionContainerVisible(View.GONE);
        bottomBarView.setLikeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVote();
            }
        });
        bottomBarView.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment area needs login and only tells the page to handle it; the reply
                // button tells the page to reset its input and opens the native comment screen.
                trackCommentClick(true);
                runCommentHandler();
            }
        });
        bottomBarView.setReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCommentClick(false);
                runKeyupHandler();
                openCommentPage();
            }
        });
        bottomBarView.setLikeSelected(detail.isIs_voted());
        bottomBarView.setTvLikeNum(detail.getVote_num());
        bottomBarView.setTvCommentNum(detail.getComment_num());
    }

    private void runKeyupHandler() {
        hybridFragment.getWebView().evaluateJavascript("javascript:gm.pack.run('handleKeyup',0)", null);
    }

    private void runCommentHandler() {
        if (!BaseActivity.isLogin()) {
            startLogin();
        } else {
            hybridFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('handleComment')", null);
        }
    }

    /**
     * Opens the comment editor for the article as both topic and reply target; the result is
     * handled in onActivityResult under code 1024.
     */
    private void openCommentPage() {
        try {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("topic_id", String.valueOf(articleId));
            intent.putExtra("reply_id", String.valueOf(articleId));
            startActivityForResult(intent, 1024);
            transitionWithBottomEnter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openCommentDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleId);
        startActivity(new Intent(mContext, CommentDetailActivity.class).putExtras(bundle));
    }

    private void openCommentScheme(String url) {
        try {
            Uri uri = Uri.parse(url);
            url = url.replace(uri.getHost(), "diary_comment");
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
            transitionWithBottomEnter();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void showReplyMenu(String url) {
        List<String> menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.reply));
        menuItems.add(getString(R.string.topic_detail_report));
        // The reply_id query parameter becomes the report target; a URL without it gives a null
        // target.
        String replyId = Uri.parse(url).getQueryParameter("reply_id");
        new DialogForItems(mContext)
                .setItems(menuItems)
                .setStyle(8)
                .setItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int i) {
                        PopupHelper.dismissPopup();
                        // Item 0 reuses the alert URL as a comment deep link; item 1 loads report
                        // reasons for the reply.
                        switch (i) {
                            case 0:
                                openCommentScheme(url);
                                break;
                            case 1:
                                try {
                                    new TopicReportHelper(mContext).setTargetId(replyId)
                                            .loadReportReasons();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                        }
                    }
                }).show();
    }

    private void followUser(String targetId, String userType) {
        ApiClient2.getApi().doFollowWithUserType(targetId, userType).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int httpResponseCode, Object model, GMResponse response) {
                following = true;
                titleBarView.setFollowStatus(true);
            }

            @Override
            public void onError(int httpResponseCode, int apiErrCode, String msg) {
                ToastUtils2.showToast(msg);
            }
        });
    }


    private void unfollowUser(String targetId, String userType) {
        ApiClient2.getApi().doUnfollowWithUserType(targetId, userType).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int httpResponseCode, Object model, GMResponse response) {
                following = false;
                titleBarView.setFollowStatus(false);
            }

            @Override
            public void onError(int httpResponseCode, int apiErrCode, String msg) {
                ToastUtils2.showToast(msg);
            }
        });
    }

    /**
     * Shows the sticky welfare strip once the article has scrolled past welfareThreshold less the
     * title and status bar heights, e.g. 900 - 150 - 72 = 678px.
     */
    private void observeWebScroll() {
        hybridFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (hasTopWelfare) {
                            if (hybridFragment.getWebView().getScrollY() > (welfareThreshold - titleBarView.getHeight() - StatusBarUtil.getStatusBarHeight(mContext))) {
                                topWelfareView.setVisibility(View.VISIBLE);
                                // Each scroll event past the threshold adds another one-shot
                                // layout listener, which removes itself after it runs.
                                observeTopWelfareLayout(topWelfareView.rvTopWelfare);
                            } else {
                                topWelfareView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
        );
    }

    /**
     * An empty or null list leaves the strip hidden and installs no scroll listener.
     */
    private void showTopWelfare(final List<DetailsRecommendWelfareBean> welfares) {
        if (welfares == null || welfares.isEmpty()) {
            return;
        }
        hasTopWelfare = true;
        topWelfareView.updateAllDataList(welfares);
        observeTopWelfareLayout(topWelfareView.rvTopWelfare);
        topWelfareView.setOnItemClickListener(new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                openWelfareDetail(welfares, position, true);
            }
        });
        observeWebScroll();
    }

    /**
     * On the next layout pass builds the exposure tracker if it does not exist, otherwise
     * recalculates exposure, then unregisters itself.
     */
    private void observeTopWelfareLayout(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //跳出重复统计
                if (exposureTracker == null) {
                    Map<String, Object> params = new HashMap();
                    params.put("page_name", PAGE_NAME);
                    params.put("tab_name", getTabName());
                    params.put("referrer", REFERRER);
                    params.put("referrer_id", REFERRER_ID);
                    params.put("business_id", "");
                    // If the strip view is gone the tracker stays null and the next layout pass
                    // tries again.
                    if (topWelfareView != null) {
                        exposureTracker = new ExposureTracker()
                                .setLayoutManager(topWelfareView.rcvllmanager)
                                .setAdapter(topWelfareView.topWelfareAdapter)
                                .setParams(params)
                                .setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                                .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                                .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                        exposureTracker.setCpcReferer(cpcReferer);
                        exposureTracker.setCardPosition("top");
                        exposureTracker.calculateExposure(scrolling, scrollOffset, true);
                    }
                } else {
                    exposureTracker.calculateExposure(scrolling, scrollOffset, true);
                }
                // 移除监听
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        );
    }

    /**
     * Zeroes visible range, fling flag and offset so the next exposure pass starts from a clean
     * state.
     */
    private void resetScrollState() {
        visibleStart = 0;
        visibleEnd = 0;
        scrolling = false;
        scrollOffset = 0;
    }

    private void trackAttentionClick(boolean following) {
        Map<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("attention_type", "user");
        // Logs "undo" when the user is currently following, since the click is about to unfollow.
        params.put("action", following ? "undo" : "do");
        StatisticsSDK.onEvent(
                "attention_click",
                params);
    }

    private void trackUserInfoClick() {
        Map<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("button_name", "userinfo");
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer", REFERRER);
        params.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent(
                "on_click_button",
                params);
    }

    private void trackCommentClick(boolean bottom) {
        Map<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        // Bottom-bar comment area is logged as "comment_area" and the reply button as "comments".
        params.put("button_name", bottom ? "comment_area" : "comments");
        StatisticsSDK.onEvent("on_click_comment", params);
    }

    private void trackVoteClick(boolean vote_yes) {
        Map<String, Object> params = new HashMap();
        params.put("page_name", PAGE_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        params.put("motion", vote_yes ? "vote" : "unvote");
        StatisticsSDK.onEvent("on_click_vote", params);
    }
}
