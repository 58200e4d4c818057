/*
 * Shows one answer as a hybrid web page, framed by native title and bottom bars that are filled
 * from detail data the page sends back. buildUrl needs the answerId that parseArguments reads, so
 * the arguments must be parsed before initialize builds the URL. The detail JSON arrives either
 * through InnerJsBride.globalDataLoaded or through the web-data listener. Each path stores
 * detailsBean and then calls bindBottomBar, bindTitleBar and attachScrollListener. Bar taps call
 * vote and follow APIs, or run page scripts. Custom-scheme links open editors for a result, and a
 * comment result is pushed back into the page as script.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selledex.common.base.webview.BaseHybridFragment;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DetailUserInfoBean;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.BaseFragment3;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;

/**
 * 描述：问答详情页
 */
public class AnswerDetailFragment extends BaseHybridFragment implements DialogForShare.OnReportListener, DialogForShare.OnRefreshListener, DialogForShare.OnInviteListener{

    /**
     * Bridge subclass that turns the page's globalDataLoaded JSON into a DetailsCommonBean and
     * hands it to a single listener on the UI thread.
     */
    public static class InnerJsBride extends JsToNative{

        public interface OnCallbackListener {

            void onCallBack(DetailsCommonBean detailsBean);
        }

        /**
         * When no listener is set, incoming data is still parsed and then dropped.
         */
        public OnCallbackListener callbackListener;

        public InnerJsBride(@NonNull Context context, @NonNull CommonHybridFragment hybridFragment) {
            super(context, hybridFragment);
        }

        /**
         * Android WebView calls JavascriptInterface methods off the UI thread. The method returns
         * early only when "error" is exactly "1": {"error":"1"} stops here, while
         * {"error":"0",...} or a missing error field goes on to parsing.
         */
        @Override @JavascriptInterface public void globalDataLoaded(String dataJson) {
            JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJson(dataJson);
            if (!TextUtils.isEmpty(jsonObjectWrapper.getString("error"))) {
                if ("1".equals(jsonObjectWrapper.getString("error"))) {
                    return;
                }
            }
            final DetailsCommonBean detailsBean = JsonUtils.fromJson(dataJson, DetailsCommonBean.class);
            if (callbackListener != null) {
                // The listener binds views, so the call is posted to the UI thread rather than run
                // on the bridge thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.onCallBack(detailsBean);
                    }
                });
            }
        }

        public void setCallbackListener(OnCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }
    }

    /**
     * Intercepts two custom-scheme hosts from the page and passes every other URL to the parent
     * filter.
     */
    public class AnswerUrlFilter extends ProtocolFilter {
        @Override public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            // A null parse result counts as handled, so no other handler tries to open the URL.
            if (uri == null) {
                return true;
            }
            // 打开回答编辑页
            if (TextUtils.equals("qa_answer_create", uri.getHost())) {
                // The answer editor needs a login; otherwise the login flow opens instead. Either
                // way the URL is consumed by returning true.
                if (BaseFragment3.isLogin()) {
                    openAnswerCreate(url);
                } else {
                    startLogin();
                }
                return true;
            } else if (TextUtils.equals("add_comment", uri.getHost())) {
                openDiaryComment(url);
                return true;
            }
            return super.openCustomScheme(url);
        }
    }
    /**
     * Holds a pixel value, converted from 34 dp when the class loads.
     */
    public static final int HEADER_SIZE_DP = DensityUtils.dp2px(34.0F);
    /**
     * Taken from detailsBean.getUrl() in bindTitleBar and opened by onInvite.
     */
    public String shareUrl;
    public CommonHybridFragment webFragment;
    public View statusBarView;
    public String answerId, commentId, from;
    public String subTitle;
    public String title;
    public String url;
    public DetailsCommonBean detailsBean;
    @BindView(R2.id.titlebarUnifiedDetail_ubv_bottomBar) public UnifiedDetailBottomBarView bottomBarView;
    @BindView(R2.id.titlebarUnifiedDetail_utvb_titleBar) public UnifiedDetailTitleBarView titleBarView;
    @BindView(R2.id.titlebarNormal_tv_title) public TextView tvTopTitle;
    /**
     * Local follow state, flipped only after a follow or unfollow request succeeds; it drives both
     * the button and the tracking action.
     */
    public boolean following;
    /**
     * Reset to 0 on every data load, so any scrollY of 1 or more shows the top title.
     */
    public int scrollThreshold;
    public DetailUserInfoBean userInfo;
    public String questionId;
    public ShareBean shareBean;
    /**
     * Sent as page_name by every tracking method below.
     */
    public String pageName = "answer_detail";

    /**
     * Shows the top title once the web view scrolls past scrollThreshold and hides it again when
     * scrolled back. With a threshold of 0, scrollY 0 hides the title and scrollY 1 shows it.
     */
    public final void attachScrollListener() {
        webFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (webFragment.getWebView().getScrollY() > scrollThreshold) {
                    tvTopTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTopTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the bar when no detail data exists. Otherwise it hides the collection slot, wires
     * like, comment and reply taps, and shows the vote state and counts from detailsBean.
     */
    public final void bindBottomBar() {
        if (detailsBean == null) {
            bottomBarView.setVisibility(View.GONE);
        } else {
            if (bottomBarView == null) {
                return;
            }
            bottomBarView.setVisibility(View.VISIBLE);
            bottomBarView.setCollectionContainerVisible(View.GONE);
            bottomBarView.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerDetailFragment.this.toggleVote();
                }
            });
            bottomBarView.setCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment tap tracks with isEditor true, so button_name is "comment_area".
                    // The reply tap below passes false, which gives "comments".
                    AnswerDetailFragment.this.trackCommentClick(true);
                    AnswerDetailFragment.this.triggerCommentHandler();
                }
            });
            bottomBarView.setReplyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerDetailFragment.this.trackCommentClick(false);
                    AnswerDetailFragment.this.triggerAnswerHandler();
                }
            });
            bottomBarView.setLikeSelected(detailsBean.isIs_voted());
            bottomBarView.setTvLikeNum(detailsBean.getVote_num());
            bottomBarView.setTvCommentNum(detailsBean.getComment_num());
        }
    }

    /**
     * Copies the share, title and question fields out of detailsBean, then binds the user header.
     * Any exception, for example from a missing user or user_level, is printed and stops binding
     * at that step; fields set before it stay set.
     */
    public void bindTitleBar() {
        try {
            userInfo = detailsBean.getUser();
            shareUrl = detailsBean.getUrl();
            shareBean = detailsBean.getShare_data();
            questionId = String.valueOf(detailsBean.getQuestion_id());
            title = detailsBean.getTitle();
            subTitle = detailsBean.getSub_title();
            tvTopTitle.setText(title);
            titleBarView.switchViewModel(false);
            // The follow button shows when show_following is 1, or when
            // AppConfig.isPostAndComment() is false, even if show_following is 0.
            titleBarView.setTvFollowVisibility(detailsBean.user.getShow_following() == 1 || !AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
            titleBarView.displayUserAvatar(userInfo.getPortrait());
            titleBarView.setTvUserName(userInfo.getUser_name());
            // Prefers the membership icon and falls back to the level icon when membership_icon is
            // empty.
            titleBarView.displayUserTag(TextUtils.isEmpty(userInfo.getUser_level().membership_icon) ? userInfo.getUser_level().level_icon : userInfo.getUser_level().membership_icon);
            // The follow click handler is attached only when show_following is 1.
            if (detailsBean.user.getShow_following() == 1) {
                following = detailsBean.user.isIs_following();
                titleBarView.setFollowStatus(following);
                titleBarView.setFollowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseFragment3.isLogin()) {
                            startLogin();
                            return;
                        }
                        // The current state is passed as "cancel", so tapping while following
                        // records action "undo".
                        trackFollowClick(following);
                        if (following) {
                            // The target id depends on user_type. Type 0 sends user_id as a
                            // string, type 1 sends doctor_id, and any other type sends
                            // hospital_id. The type itself goes along as a string.
                            unfollowUser(userInfo.getUser_type() == 0 ? String.valueOf(userInfo.getUser_id()) : (userInfo.getUser_type() == 1 ? userInfo.getDoctor_id() : userInfo.getHospital_id()), String.valueOf(userInfo.getUser_type()));
                        } else {
                            followUser(userInfo.getUser_type() == 0 ? String.valueOf(userInfo.getUser_id()) : (userInfo.getUser_type() == 1 ? userInfo.getDoctor_id() : userInfo.getHospital_id()), String.valueOf(userInfo.getUser_type()));
                        }
                    }
                });
            }
            titleBarView.setUserAvatarClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Taps do nothing when gm_url is empty. When it is set, the link is opened
                    // first and then the click is tracked.
                    if (!TextUtils.isEmpty(userInfo.getGm_url())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(userInfo.getGm_url())));
                        trackUserInfoClick();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, marks the user as followed and refreshes the button. On error, shows the server
     * message as a toast and leaves the state unchanged.
     */
    public final void followUser(String id, String urlType) {
        ApiClient2.getApi().doFollowWithUserType(id, urlType).enqueue(new ResponseCallback(0) {
            @Override public void onSuccess(int status, Object data, GMResponse response) {
                following = true;
                titleBarView.setFollowStatus(following);
            }

            @Override public void onError(int i, int i1, String s) {
                ToastUtils2.showToast(s);
            }
        });
    }

    /**
     * String.replace swaps every occurrence of the host text in the whole URL. Called from the
     * filter, the host already equals "qa_answer_create", so the URL comes out unchanged. Failures
     * such as an unresolvable intent are printed.
     */
    public final void openAnswerCreate(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String replaceUrl = url.replace(host, "qa_answer_create");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replaceUrl));
            startActivityForResult(intent, 0x800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开评论编辑页
    public final void openDiaryComment(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String replaceUrl = url.replace(host, "diary_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replaceUrl));
            // onActivityResult matches this request code to push the new comment back into the
            // page.
            startActivityForResult(intent, 0x400);
            transitionWithBottomEnter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target state is fixed before the request. On success the callback skips the update if
     * the bean already matches it, so the count is not changed twice. For example, voted false
     * with 5 votes sends "vote", and success gives voted true with 6. The count never drops below
     * 0, and errors are ignored.
     */
    public final void toggleVote() {
        if (detailsBean == null) {
            return;
        }
        // Records the intended action: "vote" when not yet voted, "unvote" otherwise.
        trackVoteClick(!detailsBean.isIs_voted());
        final boolean vote = !detailsBean.isIs_voted();
        (detailsBean.isIs_voted() ? ApiClient2.getApi().voteAnswer("cancel_vote", String.valueOf(detailsBean.getAnswer_id())) :
                ApiClient2.getApi().voteAnswer("vote", String.valueOf(detailsBean.getAnswer_id()))).enqueue(new ResponseCallback(0) {
            @Override public void onSuccess(int status, Object data, GMResponse response) {
                if (detailsBean.isIs_voted() == vote) {
                    return;
                }
                int voteNum = detailsBean.getVote_num();
                if (detailsBean.isIs_voted()) {
                    detailsBean.setIs_voted(false);
                    voteNum -= 1;
                } else {
                    detailsBean.setIs_voted(true);
                    voteNum += 1;
                }
                if (voteNum < 0) {
                    voteNum = 0;
                }
                detailsBean.setVote_num(voteNum);
                bottomBarView.setLikeSelected(detailsBean.isIs_voted());
                bottomBarView.setTvLikeNum(voteNum);
            }

            @Override public void onError(int i, int i1, String s) {

            }
        });
    }

    /**
     * isEditor true sends button_name "comment_area", false sends "comments". Referrer fields come
     * from the base fragment.
     */
    public final void trackCommentClick(boolean isEditor) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("business_id", BUSINESS_ID);
        map.put("button_name", isEditor ?  "comment_area" : "comments");
        StatisticsSDK.onEvent("on_click_comment", map);
    }

    /**
     * Sends attention_type "user" with action "undo" when cancel is true, and "do" otherwise.
     */
    public final void trackFollowClick(boolean cancel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("business_id", BUSINESS_ID);
        map.put("attention_type", "user");
        map.put("action", cancel ? "undo" : "do");
        StatisticsSDK.onEvent("attention_click", map);
    }

    public final void trackUserInfoClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("button_name", "userinfo");
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer", REFERRER);
        map.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    public final void trackVoteClick(boolean flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("business_id", BUSINESS_ID);
        map.put("motion", flag ? "vote" : "unvote");
        StatisticsSDK.onEvent("on_click_vote", map);
    }

    /**
     * When logged in, asks the page script to start its answer-reply flow; otherwise opens login.
     * The result of the script is ignored.
     */
    public final void triggerAnswerHandler() {
        // 回复回答
        if (BaseFragment3.isLogin()) {
            webFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('handleAnswer')", null);
        } else {
            startLogin();
        }
    }

    public final void triggerCommentHandler() {
        // 点评
        if (BaseFragment3.isLogin()) {
            webFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('handleComment')", null);
        } else {
            startLogin();
        }
    }

    /**
     * The reverse of followUser: success clears the follow state, and an error shows the server
     * message.
     */
    public final void unfollowUser(String id, String urlType) {
        ApiClient2.getApi().doUnfollowWithUserType(id, urlType).enqueue(new ResponseCallback(0) {
            @Override public void onSuccess(int status, Object data, GMResponse response) {
                following = false;
                titleBarView.setFollowStatus(following);
            }

            @Override public void onError(int i, int i1, String s) {
                ToastUtils2.showToast(s);
            }
        });
    }

    /**
     * Missing arguments leave answerId, commentId and from null. A null answerId makes buildUrl
     * return null.
     */
    @Override
    public void parseArguments() {
        super.parseArguments();
        final Bundle arguments = getArguments();
        if (arguments != null) {
            this.answerId = arguments.getString("answer_id");
            this.commentId = arguments.getString("comment_id");
            this.from = arguments.getString("from");
        }
    }

    public void handleUrl(String url) {
    }

    public boolean isEnabled() {
        return false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_answer_detail;
    }

    /**
     * The analytics business id is set to the answer id. The status-bar spacer is sized to the
     * real status bar height. The bridge, URL filter and both data listeners are installed before
     * the URL is set and the fragment attached, so the first page load already uses them.
     */
    @Override
    public void initialize() {
        this.BUSINESS_ID = this.answerId;
        statusBarView = findViewById(R.id.view_status_bar);
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        webFragment = new ActivityHybridFragment();
        InnerJsBride jsBride = new InnerJsBride(getActivity(), webFragment);
        webFragment.setJsBridge(jsBride);
        webFragment.setProtocolFilter(new AnswerUrlFilter());
        jsBride.setCallbackListener(new InnerJsBride.OnCallbackListener() {
            @Override
            public void onCallBack(DetailsCommonBean detailsBean) {
                AnswerDetailFragment.this.detailsBean = detailsBean;
                // Both data paths run the same binding order. The bottom bar comes first because
                // it hides itself when no bean is present.
                scrollThreshold = 0;
                Logger2.log("-----scrollHeight---" + detailsBean.getScrollHeight());
                bindBottomBar();
                bindTitleBar();
                attachScrollListener();
            }
        });
        webFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override public void handleWebData(String webData) {
                // Unlike globalDataLoaded, this path parses without checking an "error" field.
                DetailsCommonBean commonBean = JsonUtils.fromJson(webData, DetailsCommonBean.class);
                AnswerDetailFragment.this.detailsBean = commonBean;
                scrollThreshold = 0;
                Logger2.log("-----scrollHeight---" + commonBean.getScrollHeight());
                bindBottomBar();
                bindTitleBar();
                attachScrollListener();
            }
        });
        this.url = buildUrl();
        webFragment.setUrl(this.url);
        replaceFragmentByTag(R.id.answer_detail_hybrid_content, webFragment, "answer_detail_hybrid_webview");
        titleBarView.switchViewModel(false);
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    /**
     * The "from" parameter is REFERRER unless that is empty, in which case the argument value is
     * used. comment_id becomes an empty string when absent. For example, answerId "42", an empty
     * REFERRER and from "home" give base + "/answer/42?from=home&comment_id=&is_push=…", followed
     * by the referrer and link parameters.
     */
    @Override
    public String buildUrl() {
        if (TextUtils.isEmpty(answerId)) return null;
        String url = UrlConfig.getBaseUrl() + String.format("/answer/%1$s?from=%2$s&comment_id=%3$s&is_push=%4$s&referrer=%5$s&referrerId=%6$s", answerId, TextUtils.isEmpty(REFERRER) ? from : REFERRER, TextUtils.isEmpty(commentId) ? "" : commentId, FORM_PUSH + "", REFERRER, REFERRER_ID)
                + "&referrer_link=" + REFERER_LINK + "&ai_consult_gray=1";
        return url;
    }

    /**
     * Reacts only to RESULT_OK with data for request 0x400. The returned text is sent to the page
     * script together with the target id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 点评或者回复回答
            if (data != null && requestCode == 0x400) {
                Bundle bundle = data.getExtras();
                String diaryReply = bundle.getString("reply_data");
                String diaryContent = bundle.getString("comment_data");
                String tree = bundle.getString("tree");
                String answerId = bundle.getString("answer_id");
                String idWithTree = bundle.getString("reply_id");
                // A missing or empty tree defaults to "1", which selects reply_data; any other
                // tree selects comment_data.
                if (tree == null || TextUtils.isEmpty(tree)) tree = "1";
                // A non-empty reply_id replaces answer_id as the first script argument. That
                // argument is inserted unquoted, while the text is quoted by JSONObject.quote. For
                // example, reply_id 7 with tree "1" produces run(7,"…reply text…").
                if (!TextUtils.isEmpty(idWithTree)) answerId = idWithTree;
                String js = "javascript:window.gm.pack.run(" + answerId + "," + JSONObject.quote(tree.equals("1") ? diaryReply : diaryContent) + ")";
                webFragment.loadUrl(js);
            }
        }
    }

    @OnClick({ R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_iv_rightBtn })
    @Override
    public void onClick(View v) {
        // The left button casts the host activity to AnswerDetailActivity and calls goBack; the
        // right button opens the share dialog.
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (getActivity() != null) {
                    ((AnswerDetailActivity) getActivity()).goBack();
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(getActivity());
    }

    @Override
    public void onDestroy() {
        // 如果是编辑回答，退出页面，不保存
        if (CacheManager.getCache(Constants.cacheConfig).get("CREATE_ANSWER_CONTENT", null) != null) {
            CacheManager.getCache(Constants.cacheConfig).put("CREATE_ANSWER_CONTENT", null).apply();
        }
        // Each early return still calls super.onDestroy, and the finally block calls it after
        // teardown, so the base class always runs its own cleanup.
        if (webFragment == null) {
            super.onDestroy();
            return;
        }
        IWebView webView = webFragment.getWebView();
        if (webView == null) {
            super.onDestroy();
            return;
        }
        try {
            // The web view is detached from its parent, cleared of child views and destroyed. Any
            // failure is printed.
            View v = webView.getOriginView();
            ((ViewGroup) v.getParent()).removeView(v);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override public void onRefresh() {
        // Reloads the page from a freshly built URL, which picks up current referrer values.
        webFragment.loadUrl(buildUrl());
    }

    @Override public void onReport() {
        // Passes answerId as the report helper's user id.
        new TopicReportHelper(mContext).setUserId(answerId).loadReportReasons();
    }

    @Override
    public void onInvite() {
        // Opens shareUrl as a view intent; it stays null until detail data has been bound.
        if (shareUrl != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showShareDialog() {
        // The dialog needs loaded detail data and share data with a non-empty URL. This fragment
        // acts as the dialog's report, refresh and invite listener.
        if (detailsBean == null) {
            return;
        }
        if (shareBean == null || shareBean.url == null || TextUtils.isEmpty(shareBean.url)) {
            return;
        }
        new DialogForShare.Builder(mContext).setShareParams(shareBean).setCopyLinkUrl(shareBean.url).setOnReportListener(this)
                .setOnRefreshListener(this).setOnInviteListener(this).build().show();
    }
}
