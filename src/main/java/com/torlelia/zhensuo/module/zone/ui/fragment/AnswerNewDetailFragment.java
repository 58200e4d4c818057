/*
 * Shows one answer as a hybrid screen: a web page loaded from getUrl renders the answer, and a
 * native title bar, bottom bar and dialogs sit around it. Page JavaScript calls InnerJsBride,
 * which moves each call onto the UI thread and hands it to the listener built in createJsBridge.
 * That listener copies page data (title, scroll threshold, share data, comment data, favourite
 * state) into fields that share, onClick and the scroll listener read later. In parallel,
 * initialize fetches the answer through ApiClient2 to fill answerContent, the like and comment
 * counts and the edit button. Child screens are started for results, and onActivityResult either
 * reloads the page or pushes reply data back into it through a javascript: URL.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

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
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.AnswerDetailBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DetailUserInfoBean;
import com.torlelia.zhensuo.module.zone.bean.AnswerContentBean;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailCommentData;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.CreateAnswersActivity;
import com.torlelia.zhensuo.module.zone.ui.view.AnswerDetailGuideDialog;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionShowReplyActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityHybridFragment;
import unnamed.AnswerDetailViewModel;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import com.selledex.common.base.BaseActivity;
import unnamed.ResponseCallback;
import unnamed.Resource2;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;

/**
 * @desc : 回答详情
 */

@SuppressLint("ValidFragment")
public class AnswerNewDetailFragment extends BaseHybridFragment implements DialogForShare.OnReportListener,
        DialogForShare.OnRefreshListener, CommonSearchView.OnClickTitleBarListener, View.OnClickListener {

    /**
     * Built only in loadAnswerDetail's success callback. It stays null until the server answer
     * arrives, and openCreateAnswer(false) serialises it as the edit payload.
     */
    private AnswerContentBean answerContent;
    /**
     * Written by three sources, and the last one wins: the server question id when it is
     * non-empty, the page question id when it is non-zero, and showAnswerInput. openReplyActivity
     * passes the current value on.
     */
    private String questionId = "";//存储提问Id
    /**
     * Comes from the "answer_id" argument. loadAnswerDetail passes it through Integer.parseInt, so
     * it must be a decimal integer string.
     */
    private String answerId;
    private String commentId; //评论id
    private String from;
    private DetailUserInfoBean userInfo;
    private ShareBean shareBean;
    private DetailsCommonBean detailsBean;

    private View shadowBottomView;
    private View shadowTopView;
    private ImageView consultIcon;
    private int titleScrollHeight;//网页滚动超出此高度时显示顶部问题标题栏
    private String questionTitle;
    private String moreUrl;
    private CommonSearchView searchBar;
    /**
     * likeNum, liked and commentNum are seeded from the server answer. toggleVote then changes
     * likeNum and liked locally, and updateBottomView mirrors all three.
     */
    private int likeNum;
    private boolean liked;
    private int commentNum;
    private TextView titleText;
    private TextView moreText;
    /**
     * Set from page data and from the favourite observers. onClickCollect reads it to choose
     * between adding and cancelling.
     */
    private boolean collected;
    private ImageView toAnswerIcon;
    private String videoToken;
    private UnifiedDetailBottomBarView bottomView;
    /**
     * Created only in showAnswerInput and stays null until the page calls it. Both the page
     * callback and the write-answer icon send it through openCreateAnswer(true).
     */
    private AnswerContentBean answerDraft;
    private String pendingQuestionTitle;//H5 传来的问题标题，用于写回答
    private AnswerDetailViewModel viewModel;
    /**
     * Total answer count from the page, formatted into the title bar's "more" text while
     * scrolling.
     */
    private int answerCount;
    AnswerDetailCommentData commentData;
    AnswerDetailBean answerDetail;
    private RelativeLayout titleBarLayout;
    private TextView editButton;
    private String statsPage = "answer_detail";
    private AnswerDetailGuideDialog guideDialog;
    /**
     * onCallBack runs on every globalDataLoaded call. This flag keeps the scroll listener from
     * being attached more than once.
     */
    private boolean scrollListenerAdded;

    public AnswerNewDetailFragment() {
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        // The returned container becomes hybridFragment, which hosts the web view that every load,
        // reload and scroll call below uses.
        return new ActivityHybridFragment();
    }

    @Override
    public JsBridge createJsBridge() {
        // The bridge is tied to hybridFragment. All page-to-native calls end in the anonymous
        // listener below, always on the UI thread.
        JsToNative jsBridge = new InnerJsBride(getActivity(), hybridFragment);
        ((InnerJsBride) jsBridge).setCallback(new InnerJsBride.OnCallbackListener() {
            @Override
            public void onCallBack(DetailsCommonBean bean) {
                // The fields are stored before addScrollChangedListener runs, so the listener
                // reads the current title, threshold and "more" link. Later page callbacks
                // overwrite them in place.
                detailsBean = bean;
                titleScrollHeight = bean.titleScrollHeight;
                questionTitle = bean.questionTitle;
                moreUrl = bean.toQuestionUrl;
                commentData = bean.commentData;
                updateDetailsFromBean();
                addScrollChangedListener();
                searchBar.setCollectStatus(bean.is_favored);
                collected = bean.is_favored;
                answerCount = bean.answer_count;
            }

            @Override
            public void showAnswerInput(String data) {
                // Both question_id and question_title must be non-empty. Otherwise the call is
                // ignored and the earlier questionId is kept. On success a fresh draft holding
                // only the question is built, and openCreateAnswer applies the login check.
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(data);
                if (TextUtils.isEmpty(jsonObjectWrapper.getString("question_id")) || TextUtils
                        .isEmpty(jsonObjectWrapper.getString("question_title"))) {
                    return;
                }
                questionId = jsonObjectWrapper.getString("question_id");
                pendingQuestionTitle = jsonObjectWrapper.getString("question_title");
                answerDraft = new AnswerContentBean();
                answerDraft.questionId = questionId;
                answerDraft.questionTitle = pendingQuestionTitle;
                openCreateAnswer(true);
            }

            @Override
            public void showCommentList(String data) {
                // Only when commentType is absent and replied_id is empty does it open the reply
                // list for id. If id is missing, String.valueOf turns the null into the text
                // "null".
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(data);
                String show_row_id = jsonObjectWrapper.getString("id");
                String replied_id = jsonObjectWrapper.getString("replied_id");
                jsonObjectWrapper.getString("commentName");

                String type = jsonObjectWrapper.getString("commentType");
                if (type != null) {
                    return;
                }
                if (TextUtils.isEmpty(replied_id)) {
                    openReplyActivity(String.valueOf(show_row_id));
                } else {
                    TextUtils.equals(replied_id, show_row_id);
                }
            }

            @Override
            @SuppressLint("NewApi")
            public void showShadow(String data) {
                // isShow true shows the bottom shadow, hides the top one and removes the bar's
                // elevation. False does the reverse and sets the elevation to 4 pixels.
                boolean isShow = JsonUtils.parseJsonObject(data).getBooleanValue("isShow");
                shadowBottomView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                shadowTopView.setVisibility(isShow ? View.GONE : View.VISIBLE);
                bottomView.setElevation(isShow ? 0 : 4);//设置阴影
            }

            @Override
            public void jsPop(boolean pop) {
                ((AnswerDetailActivity) mContext).finish();
            }
        });
        return jsBridge;
    }

    /**
     * Returning true tells the web container the URL is consumed. Only the two hosts below are
     * handled here, and every other URL goes to the base filter.
     */
    public class AnswerUrlFilter extends ProtocolFilter {
        /**
         * 自定义Scheme拦截
         *
         * @param url 跳转路由
         * @return 是否已拦截处理
         */
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            // A null parse result is reported as handled, so nothing else tries to open it.
            if (null == uri) {
                return true;
            }

            // The create-answer scheme is always consumed. Logged-out users get the login screen
            // instead, and the page is not asked again.
            if (TextUtils.equals("qa_answer_create", uri.getHost())) {
                if (BaseActivity.isLogin()) {
                    openAnswerCreatePage(url);
                } else {
                    AnswerNewDetailFragment.this.startLogin();
                }
                return true;
            } else if (TextUtils.equals("add_comment", uri.getHost())) { // 添加回复
                // Opens the comment editor with request code 1024. Its result is written back into
                // the page by onActivityResult.
                openDiaryComment(url);
                return true;
            }
            return super.openCustomScheme(url);
        }

    }

    @Override
    public void initialize() {
        // The statistics fields are assigned first. trackButtonClick, reportButtonEvent and the
        // edit click read PAGE_NAME and BUSINESS_ID later.
        PAGE_NAME = "answer_detail";
        BUSINESS_ID = answerId;
        // Records this page as the referrer that the question list reads from the shared cache.
        CacheManager.getCache(Constants.torleliaCache).put("question_list_refer", "answer_detail");
        super.initialize();
        viewModel = ViewModelProviders.of(this).get(AnswerDetailViewModel.class);
        titleBarLayout = findViewById(R.id.rl_answer_title);
        titleText = findViewById(R.id.tv_answer_title);
        moreText = findViewById(R.id.tv_answer_more);
        toAnswerIcon = findViewById(R.id.iv_to_answer);
        toAnswerIcon.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
        bottomView = findViewById(R.id.ll_answer_bottom);
        editButton = findViewById(R.id.topic_detail_titlebar_edit);
        searchBar = findViewById(R.id.gray_search_bar);
        shadowBottomView = findViewById(R.id.view_shadow_bottom);
        shadowTopView = findViewById(R.id.view_shadow_top);
        consultIcon = findViewById(R.id.btn_consult);
        View statusView = findViewById(R.id.view_status_bar);
        // The spacer view's height is set to the status bar height, so the custom title bar starts
        // below the status bar.
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(mContext);

        editButton.setOnClickListener(this);
        // Posting and commenting permission controls both the bottom bar and the write-answer
        // icon.
        if (AppConfig.isPostAndComment()) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        bottomView.setReplyClickListener(this);
        bottomView.setLikeClickListener(this);
        bottomView.setCommentClickListener(this);
        titleText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        toAnswerIcon.setOnClickListener(this);
        // After this, custom-scheme URLs opened inside the page pass through AnswerUrlFilter.
        hybridFragment.setProtocolFilter(new AnswerUrlFilter());
        shareButton.setImageResource(R.drawable.icon_question_answer_share);
        // click is false, so this first fetch only fills the fields and never opens the editor.
        loadAnswerDetail(answerId, false);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setIdAndType(answerId, 4);
        searchBar.setOnClickTitleBarListener(this);
        // The favourite observers are registered once here, bound to this fragment's lifecycle.
        observeCollectState();
    }

    /**
     * click marks a fetch triggered by an edit action. If the answer carries edit data, the editor
     * opens with the freshly built answerContent; if not, the edit button is hidden and no editor
     * opens. For example, tapping edit on someone else's answer only refreshes the counts.
     */
    private void loadAnswerDetail(String answerId, boolean click) {
        ApiClient2.getService().getAnswerDetail(Integer.parseInt(answerId)).enqueue(new ResponseCallback<AnswerDetailBean>(0) {
            @Override
            public void onSuccess(int status, AnswerDetailBean response, GMResponse raw) {
                if (response == null) {
                    return;
                }
                answerDetail = response;
                answerContent = new AnswerContentBean();
                videoToken = response.videoToken;
                answerContent.mEditDataBean = response.editData;
                answerContent.headerImage = response.header_images;
                // The question part of the response must be present, because its id and title are
                // read without a check.
                answerContent.questionId = response.question.id;
                answerContent.questionTitle = response.question.title;
                answerContent.mVideoToken = videoToken;
                answerContent.mTags = response.tags;
                answerContent.answerId = response.answer_id;
                if (!TextUtils.isEmpty(response.question.id)) {
                    questionId = response.question.id;
                }
                // Shows the edit guide when the server marks the answer this way. showEditGuide
                // limits it to one showing overall.
                if (answerDetail.is_kyc_create) {
                    showEditGuide();
                }
                Map<String, String> params = new HashMap<>();
                // Non-empty edit data is treated as the viewer's own answer. This drives the edit
                // button and the page_owner statistics value.
                if (answerContent.mEditDataBean != null && answerContent.mEditDataBean.size() > 0) {
                    editButton.setVisibility(View.VISIBLE);
                    searchBar.showEditButton(AppConfig.isPostAndComment());
                    params.put("page_owner", "my_answer");
                    if (click) {
                        openCreateAnswer(false);
                    }
                } else {
                    editButton.setVisibility(View.GONE);
                    params.put("page_owner", "others_answer");
                }
                // For example, EXTRA_PARAM becomes {"page_owner":"my_answer"} for an editable
                // answer.
                EXTRA_PARAM = JsonUtils.toJson(params);
                // The server values replace any local like toggles made before this response.
                liked = answerDetail.is_voted;
                commentNum = answerDetail.comment_num;
                likeNum = answerDetail.vote_num;
                updateBottomView();
            }

            @Override
            public void onError(int errorCode, int errorType, String message) {
                // On failure only a toast appears, and every field keeps its earlier value.
                ToastUtils2.showErrorToast(message);
            }
        });
    }

    /**
     * questionId is overwritten from the page's question id whenever the page has one (not 0).
     */
    public void updateDetailsFromBean() {
        // detailsBean must already be set, as onCallBack does. userInfo and shareBean are replaced
        // even by null, and share() then returns early.
        this.userInfo = this.detailsBean.getUser();
        this.shareBean = this.detailsBean.getShare_data();
        if (this.detailsBean.getQuestion_id() != 0) {
            this.questionId = String.valueOf(this.detailsBean.getQuestion_id());
        }
    }

    private void addScrollChangedListener() {
        if (scrollListenerAdded) {
            return;
        }
        scrollListenerAdded = true;
        // The listener hangs on the web view's own view tree. With titleScrollHeight 300, a
        // scrollY of 301 shows the question title bar and a scrollY of 300 hides it.
        hybridFragment.getWebView().getOriginView().getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (hybridFragment.getWebView().getScrollY() > titleScrollHeight) {//大于 问题标题
                            titleBarLayout.setVisibility(View.VISIBLE);
                            titleText.setText(questionTitle);
                            // getString needs an attached fragment. The count is formatted into
                            // total_answer_count only while a context exists.
                            if (getContext() != null) {
                                moreText.setText(String.format(getString(R.string.total_answer_count), answerCount));
                            }
                        } else {
                            titleBarLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClickShare() {
        share();
    }

    @Override
    public void parseArguments() {
        // Without arguments answerId stays null, so getUrl returns null and loadAnswerDetail
        // cannot parse it.
        super.parseArguments();
        Bundle bundle = getArguments();
        if (null != bundle) {
            answerId = bundle.getString("answer_id");
            commentId = bundle.getString("comment_id");
            from = bundle.getString("from");
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_answer_new_detail;
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public String getUrl() {
        // from is used only when REFERRER is empty, a missing commentId becomes an empty value,
        // and REFERRER is still sent as referrer. For example, answerId "12", from "home" and an
        // empty REFERRER give
        // "/answer/12?from=home&comment_id=&is_push=...&referrer=&referrerId=..." after the base
        // URL.
        if (TextUtils.isEmpty(answerId)) {
            return null;
        }
        return UrlConfig.getBaseUrl() + String.format("/answer/%1$s?from=%2$s&comment_id=%3$s&is_push=%4$s&referrer=%5$s&referrerId=%6$s", answerId,
                TextUtils.isEmpty(REFERRER) ? from : REFERRER, TextUtils.isEmpty(commentId) ? "" : commentId, FORM_PUSH + "",
                REFERRER, REFERRER_ID)
                + "&referrer_link=" + REFERER_LINK + "&ai_consult_gray=1";
    }

    @Override
    public void onRefresh() {
        // Reloads the full page URL. The share dialog and a successful create or edit both call
        // it.
        hybridFragment.loadUrl(getUrl());
    }

    @Override
    public boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public void onReport() {
        // answerId is passed through setUserId before the report reasons load.
        TopicReportHelper helper = new TopicReportHelper(mContext)
                .setUserId(answerId);
        helper.loadReportReasons();
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void handleParams(JsonObjectWrapper params) {
        super.handleParams(params);
    }

    private void observeCollectState() {
        // Only results without an error change collected. Failures are dropped silently, leaving
        // the star as it was.
        viewModel.getCancelFavorResult().observe(this, new Observer<Resource2<String>>() {
            @Override
            public void onChanged(@Nullable Resource2<String> resource) {
                if (resource.error == null) {
                    collected = false;
                    ToastUtils2.showToast("取消收藏成功");
                    searchBar.setCollectStatus(collected);
                }
            }
        });
        viewModel.getFavorResult().observe(this, new Observer<Resource2<String>>() {
            @Override
            public void onChanged(@Nullable Resource2<String> resource) {
                if (resource.error == null) {
                    collected = true;
                    ToastUtils2.showToast("收藏成功");
                    searchBar.setCollectStatus(collected);
                }
            }
        });
    }

    @Override
    public void onClickCollect() {
        // The request direction follows collected. The star changes only after an observer sees
        // success, so a fast second tap repeats the same request.
        if (!collected) {
            trackButtonClick("收藏");
            viewModel.addFavor(answerId);
        } else {
            trackButtonClick("取消收藏");
            viewModel.cancelFavor(answerId);
        }
    }

    @Override
    public void onClickBack() {
        // The host must be an AnswerDetailActivity, because goBack is reached through that cast.
        if (getActivity() != null) {
            ((AnswerDetailActivity) getActivity()).goBack();
            StatisticsUtils.reportBackClick(statsPage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            // Only 1024, 2048, 3072 and 4096 are acted on. 2048, 3072 and 4096 refresh the page only
            // when the result says create_success.
            if (requestCode != 1024) {
                if ((requestCode == 2048 || requestCode == 3072 || requestCode == 4096) && extras.getBoolean("create_success")) {
                    onRefresh();
                }
            } else {
                // tree defaults to "1". Tree "1" sends reply_data and any other value sends
                // comment_data, and the target prefers reply_id over answer_id. For example, no
                // tree, an empty reply_id and answer_id "55" produce run(55,'<escaped
                // reply_data>'), with the id inserted unquoted.
                String replyData = extras.getString("reply_data");
                String commentJson = extras.getString("comment_data");
                String tree = extras.getString("tree");
                String replyAnswerId = extras.getString("answer_id");
                String replyId = extras.getString("reply_id");
                String treeType = TextUtils.isEmpty(tree) ? "1" : tree;
                String targetId = !TextUtils.isEmpty(replyId) ? replyId : replyAnswerId;
                hybridFragment.loadUrl("javascript:window.gm.pack.run(" + targetId + ",'"
                        + escapeJsString(!treeType.equals("1") ? commentJson : replyData) + "')");
            }
        }
    }

    // 转义后放入 JS 单引号字符串中
    private static String escapeJsString(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled. For example, it's becomes it\'s. A percent sign becomes \x25, which JavaScript
        // reads back as %, so no literal percent remains in the javascript: URL. A null value
        // concatenates as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    @OnClick({2131301063, 2131301064, 2131301732, 2131298807, 2131298760, 2131301224, 2131298575, 2131296781})
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each case returns or breaks after its own action.
        switch (view.getId()) {
            case R.id.btn_consult:
                // The consult chat needs a login. It is opened through a fixed in-app deep link.
                if (!BaseActivity.isLogin()) {
                    startLogin(null);
                    break;
                }
                startActivityWithUri(Uri.parse("selledex://message_chat?user_id=38633866&is_bdtransfer=1"));
                break;
            case R.id.iv_to_answer:
                trackButtonClick("写回答");
                openCreateAnswer(true);
                break;
            case R.id.ll_comment_num:
                // The page must have supplied comment data with an id. The click is reported even
                // when there are no comments, but the reply list opens only when commentNum is
                // non-zero.
                if (commentData == null || commentData.id == null) {
                    return;
                }
                reportButtonEvent("bottom_comment_icon");
                if (commentNum == 0) {
                    break;
                }
                openReplyActivity(commentData.id);
                break;
            case R.id.ll_like_num:
                toggleVote();
                break;
            case R.id.tv_reply_content:
                // With comment data present, the reply area only records a statistics event.
                if (commentData == null || commentData.id == null) {
                    return;
                }
                reportButtonEvent("bottom_comment_area");
                break;
            case R.id.tv_answer_more:
                trackButtonClick("look_all");
                // The "more" link comes from the page's toQuestionUrl and is opened only when it
                // is set.
                if (!TextUtils.isEmpty(moreUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreUrl)));
                }
                break;
            case R.id.topic_detail_titlebar_edit:
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    break;
                }
                StatisticsUtils.reportButtonClick(statsPage, BUSINESS_ID, getResources().getString(R.string.edit_full_edit), null);
                // The editor is not opened directly. The answer is fetched again with click true,
                // so it opens with current data.
                loadAnswerDetail(answerId, true);
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                if (getActivity() != null) {
                    ((AnswerDetailActivity) getActivity()).goBack();
                    StatisticsUtils.reportBackClick(statsPage);
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
        }
    }

    @Override
    public void share() {
        // A share needs loaded page data and share data with a non-empty url. The report option is
        // always added, while share targets, copy link and refresh depend on AppConfig.isShare.
        if (detailsBean == null) {
            return;
        }
        if (shareBean == null) {
            return;
        }
        if (shareBean.url == null) {
            return;
        }
        if (TextUtils.isEmpty(shareBean.url)) {
            return;
        }
        DialogForShare.Builder builder = new DialogForShare.Builder(mContext).setOnReportListener(this);
        if (AppConfig.isShare()) {
            builder.setShareParams(shareBean);
            builder.setCopyLinkUrl(shareBean.url);
            builder.setOnRefreshListener(this);
        }
        builder.build().show();
    }

    /**
     * Does nothing before the web view exists. After a login the page is asked to run
     * loginWithCallback; otherwise the whole page reloads.
     */
    public void notifyWebLogin(boolean isLogin) {
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            if (isLogin) {
                hybridFragment.loadUrl("javascript:window.gm.pack.run('loginWithCallback')");
            } else {
                hybridFragment.reload();
            }
        }
    }

    public void reloadWebView() {
        if (hybridFragment != null) {
            hybridFragment.reload();
        }
    }

    /**
     * Copies the like state and both counts into the bottom bar. Call it after any change to those
     * fields.
     */
    void updateBottomView() {
        bottomView.setLikeSelected(liked);
        bottomView.setTvLikeNum(likeNum);
        bottomView.setTvCommentNum(commentNum);
    }

    private void openAnswerCreatePage(String url) {
        try {
            Uri uri_ = Uri.parse(url);
            // String.replace swaps every occurrence of the host text in the URL, not just the host
            // part. Request code 2048 reloads the page on create_success.
            String targetUrl = url.replace(uri_.getHost(), "qa_answer_create");
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)), 2048);
        } catch (Exception e) {
            // Failures here, such as no activity handling the URL, are printed and swallowed.
            e.printStackTrace();
        }
    }

    private void openDiaryComment(String url) {
        try {
            Uri uri = Uri.parse(url);
            String successUrl = url.replace(uri.getHost(), "diary_comment");
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(successUrl)), 1024);
            transitionWithBottomEnter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        // Clears any cached answer draft so a later editor starts empty.
        if (CacheManager.getCache(Constants.torleliaCacheOld).get("CREATE_ANSWER_CONTENT", null) != null) {
            CacheManager.getCache(Constants.torleliaCacheOld).put("CREATE_ANSWER_CONTENT", null).apply();
        }

        // Each early exit still calls super.onDestroy. The guards only skip the web view cleanup.
        if (hybridFragment == null) {
            super.onDestroy();
            return;
        }
        IWebView webView = hybridFragment.getWebView();
        if (webView == null) {
            super.onDestroy();
            return;
        }

        if ((null != guideDialog) && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }

        try {
            // The web view is detached from its parent before its children are removed and it is
            // destroyed. The finally block makes sure super.onDestroy runs even if this throws.
            View view = webView.getOriginView();
            ((ViewGroup) view.getParent()).removeView(view);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }

    }

    /**
     * 跳转到回复列表页面
     */
    private void openReplyActivity(String answerId) {
        // Passes the current questionId and videoToken along with the id to open. The request code
        // is 5120.
        startActivityForResult(new Intent(getActivity(), QuestionShowReplyActivity.class)
                .putExtra("video_token", videoToken)
                .putExtra("question_id", questionId)
                .putExtra("answer_id", answerId)
                .putExtra("from", "answer_detail"), 5120);
    }

    private void toggleVote() {
        if (!BaseActivity.isLogin()) {
            startLogin();
            return;
        }
        if (TextUtils.isEmpty(answerId)) {
            return;
        }

        Call api;
        // wasLiked captures the state when the request is sent. A success that arrives after
        // another toggle has already flipped liked is ignored. For example, with liked false and
        // likeNum 10, a successful vote gives liked true and likeNum 11. An error leaves both
        // unchanged.
        final boolean wasLiked = liked;
        if (liked) {
            api = ApiClient2.getService().voteAnswer("cancel_vote", answerId);
            reportButtonEvent("unlike");
        } else {
            api = ApiClient2.getService().voteAnswer("vote", answerId);
            reportButtonEvent("like");
        }
        api.enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int status, String response, GMResponse raw) {
                if (liked != wasLiked) {
                    return;
                }
                if (liked) {
                    likeNum = likeNum - 1;
                } else {
                    likeNum = likeNum + 1;
                }
                liked = !liked;
                updateBottomView();
            }

            @Override
            public void onError(int errorCode, int errorType, String message) {

            }
        });
    }

    private void openCreateAnswer(boolean fromDraft) {
        // Login is checked before building the intent. Request code 3072 makes onActivityResult
        // reload the page on create_success.
        if (!BaseActivity.isLogin()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(getActivity(), CreateAnswersActivity.class);
        if (fromDraft) {
            intent.putExtra("answer_detail_content", JsonUtils.toJson(answerDraft));
        } else {
            intent.putExtra("answer_detail_content", JsonUtils.toJson(answerContent));
        }
        intent.putExtra("from", "answer_detail");
        startActivityForResult(intent, 3072);
    }

    @Override
    public void onEditClick() {
        // Like the title bar edit button, this refetches the answer with click true instead of
        // opening the editor from possibly stale data.
        trackButtonClick("编辑");
        loadAnswerDetail(answerId, true);
    }

    /**
     * Sends an on_click_button event with the page context and the button name. reportButtonEvent
     * below reports through a separate helper with the same referrer fields.
     */
    private void trackButtonClick(String buttonName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer_link", REFERER_LINK);
        params.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    private void reportButtonEvent(String buttonName) {
        Map<String, Object> extending = new HashMap<>();
        extending.put("referrer", REFERRER);
        extending.put("referrer_id", REFERRER_ID);
        extending.put("referrer_link", REFERER_LINK);
        extending.put("business_id", BUSINESS_ID);
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, buttonName, extending);
    }

    public void showEditGuide() {
        // The flag defaults to true and is set to false right after the first showing, so the
        // guide appears once per cache.
        boolean showGuide = CacheManager.getCache(Constants.torleliaCache).get("ANSWER_EDIT_GUIDE", true);
        if (showGuide) {
            guideDialog = new AnswerDetailGuideDialog(getContext(), this);
            guideDialog.show();
            CacheManager.getCache(Constants.torleliaCache).put("ANSWER_EDIT_GUIDE", false);
        }
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread. Each one posts to the
     * UI thread before touching the listener, and calls made before setCallback are dropped.
     */
    public static class InnerJsBride extends JsToNative {
        private OnCallbackListener callback;

        public InnerJsBride(@NonNull Context context, @NonNull CommonHybridFragment hybridFragment) {
            super(context, hybridFragment);
        }

        @Override
        @JavascriptInterface
        public void globalDataLoaded(String data) {
            JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(data);
            // A page payload whose error field is "1" is discarded, so no fields change.
            if (!TextUtils.isEmpty(jsonObjectWrapper.getString("error")) && "1".equals(jsonObjectWrapper.getString("error"))) {
                return;
            }
            // The JSON is parsed on the calling thread, and only the finished bean is posted to
            // the UI thread.
            DetailsCommonBean bean = JsonUtils.parseBean(data, DetailsCommonBean.class);
            if (callback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallBack(bean);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showAnswerInput(String data) {
            if (callback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.showAnswerInput(data);
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void jsPop(boolean pop) {
            if (callback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.jsPop(pop);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showCommentList(String data) {
            if (callback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.showCommentList(data);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showClientShadow(String data) {
            if (callback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.showShadow(data);
                    }
                });
            }
        }

        public void setCallback(OnCallbackListener callback) {
            this.callback = callback;
        }

        /**
         * createJsBridge implements this interface. Each method runs on the UI thread with the raw
         * page payload or the parsed bean.
         */
        public interface OnCallbackListener {
            void onCallBack(DetailsCommonBean bean);

            void showAnswerInput(String data);

            void showCommentList(String data);

            void showShadow(String data);

            void jsPop(boolean pop);
        }
    }

}
