/*
 * Hosts a hybrid web page that shows one question and its answers, with a native title bar, share
 * and consult actions and a strip of recommended services on top. The page URL is built from the
 * fragment arguments. An inner JS bridge forwards page calls to a listener that updates the title,
 * shadow and reply screen. When the page reports its global data, the fragment keeps the share
 * data, consult info, favorite state and a scroll threshold, fills the strip and installs a scroll
 * listener. That listener shows the strip once the web view scrolls past the threshold, and strip
 * item exposures are reported on pause and reset on resume.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.webview.BaseHybridFragment;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiagnoseInfoBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionShowReplyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.BackgroundTaskRunner;
import unnamed.CacheManager;
import unnamed.ConsultGuideDialog;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;

/**
 * Acts as the share dialog's report and refresh listener and as the search bar's title bar
 * listener, so those callbacks land in the methods below.
 */
public class QuestionDetailFragment extends BaseHybridFragment implements
        DialogForShare.OnReportListener,
        DialogForShare.OnRefreshListener, CommonSearchView.OnClickTitleBarListener {
    public String type;
    public String source;
    @BindView(9260)
    public View viewLine;
    /**
     * Sent to the page in the URL and in EXTRA_PARAM; an EventMessage replaces it before the page
     * is reloaded.
     */
    public String topAnswerId;
    public TextView titleTextView;
    public ImageView shareButton;
    public String questionId;
    public String showKeyboard;
    @BindView(6229)
    public ImageView btnConsult;
    @BindView(R2.id.titlebarNormal_tv_right_text)
    public TextView titlebarNormalTvRightText;
    @BindView(R2.id.titlebar_view)
    public ConstraintLayout titleBarView;
    /**
     * Last global data parsed from the page; stays null until the page calls back.
     */
    public DetailsCommonBean commonBean;
    /**
     * Scroll offset in pixels past which the top strip is shown; zero or less turns strip toggling
     * off.
     */
    public int scrollHeight;
    public DiagnoseInfoBean diagnoseInfo;
    public CommonSearchView searchBar;
    /**
     * Seeded from the page's is_favored and flipped only after a successful favorite or unfavorite
     * request.
     */
    public boolean collected;
    public View shadowTopView;
    @BindView(R2.id.top_welfare_view)
    public UnifiedDetailTopWelfareView topWelfareView;
    public LinearLayout consultLayout;
    public ShareBean shareBean;
    /**
     * Set once a non-empty recommendation list arrives; the scroll listener ignores the strip
     * until then.
     */
    public boolean welfareLoaded;
    public String headerTitle;
    /**
     * Set in initialize and passed both to the welfare detail screen and to the exposure tracker.
     */
    public String cpcReferer;
    public View statusBarView;

    @Override
    public CommonHybridFragment createHybridFragment() {
        //获取H5混合加载器
        return new ActivityHybridFragment();
    }

    /**
     * Builds the bridge and hooks up two listeners: one for the page's UI calls and one for its
     * global data.
     */
    @Override
    public JsBridge createJsBridge() {

        //注册供H5调用的Native接口
        InnerJsBride innerJsBride = new InnerJsBride(getActivity(), hybridFragment);
        innerJsBride.setCallbackListener(new InnerJsBride.OnCallbackListener() {
            // Expects JSON with a "title" key. A non-empty title is kept and shown, and the
            // right-hand text is shown only when post and comment are enabled; an empty or missing
            // title hides both views.
            @Override
            public void scrollSetHeader(String data) {
                JsonObjectWrapper parseObject = JsonUtils.parseObject(data);
                String header = parseObject.getString("title");
                if (!TextUtils.isEmpty(header)) {
                    headerTitle = header;
                    if (titleTextView != null) {
                        titleTextView.setVisibility(View.VISIBLE);
                        titleTextView.setText(header);
                    }
                    if (titlebarNormalTvRightText != null && AppConfig.isPostAndComment()) {
                        titlebarNormalTvRightText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (titleTextView != null)
                        titleTextView.setVisibility(View.GONE);
                    if (titlebarNormalTvRightText != null)
                        titlebarNormalTvRightText.setVisibility(View.GONE);
                }
            }

            // Only records question_title in headerTitle; it opens no input here.
            @Override
            public void showAnswerInput(String data) {
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(data);
                String questionTitle = jsonObjectWrapper.getString("question_title");
                headerTitle = questionTitle;
            }

            // Opens the reply screen only when commentType is absent and replied_id is empty; for
            // example {"id":"7"} opens replies for answer 7.
            @Override
            public void showCommentList(String data) {
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(data);
                String id = jsonObjectWrapper.getString("id");
                String repliedId = jsonObjectWrapper.getString("replied_id");
                jsonObjectWrapper.getString("commentName");
                String commentType = jsonObjectWrapper.getString("commentType");

                if (commentType == null) {
                    if (TextUtils.isEmpty(repliedId)) {
                        openAnswerReply(String.valueOf(id));
                    } else {
                        TextUtils.equals(repliedId, id);
                    }
                }
            }

            @Override
            @SuppressLint("NewApi")
            public void showShadow(String data) {
                // Shows the top shadow when "isShow" is true and hides it otherwise.
                boolean blHasShadow = JsonUtils.parseObject(data).getBoolean("isShow");
                shadowTopView.setVisibility(blHasShadow ? View.VISIBLE : View.GONE);
            }
        });

        // Runs when the page delivers its shared data; the steps are ordered so that welfareLoaded
        // and scrollHeight are set before the scroll listener reads them.
        innerJsBride.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String dataStr) {
                commonBean = JsonUtils.fromJson(dataStr, DetailsCommonBean.class);
                if (commonBean != null) {
                    // Converted with DensityUtils so it can be compared with the web view's
                    // scrollY in pixels.
                    scrollHeight = DensityUtils.toPixels(commonBean.scrollHeight);
                    shareBean = commonBean.share_data;
                    // May set welfareLoaded, which the scroll listener checks.
                    showTopWelfare(commonBean.newRecommendService);
                }
                if (commonBean != null && commonBean.diagnose_info != null) {
                    diagnoseInfo = commonBean.diagnose_info;
                }
                if (commonBean != null) collected = commonBean.is_favored;
                // Runs even when parsing gave null, in which case the listener works with the
                // previous scrollHeight and welfare state.
                addScrollListener();
            }
        });
        return innerJsBride;
    }

    /**
     * Bridge methods the page calls by name; each one does nothing until a callback listener is
     * set, and otherwise hands the payload to that listener.
     */
    public static class InnerJsBride extends JsToNative {

        public interface OnCallbackListener {
            void scrollSetHeader(String data);

            void showAnswerInput(String data);

            void showCommentList(String data);

            void showShadow(String data);
        }

        /**
         * Null until setCallbackListener is called; each bridge method checks it before
         * dispatching.
         */
        public OnCallbackListener callbackListener;

        public void setCallbackListener(OnCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }

        public InnerJsBride(@NonNull Context context, @NonNull CommonHybridFragment fragment) {
            super(context, fragment);
        }

        /**
         * 滚动设置头部标题
         */
        @Override
        @JavascriptInterface
        public void scrollSetHeader(final String data) {
            // Page calls to a JavascriptInterface method arrive off the UI thread, so the
            // callback, which touches views, is posted with runOnUiThread.
            if (callbackListener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.scrollSetHeader(data);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showAnswerInput(final String data) {
            // Posted to the UI thread for the same reason as scrollSetHeader.
            if (callbackListener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.showAnswerInput(data);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showClientShadow(final String data) {
            if (callbackListener != null) {
                BackgroundTaskRunner.run(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.showShadow(data);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showCommentList(final String data) {
            // Posted to the UI thread because the callback may start an activity.
            if (callbackListener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.showCommentList(data);
                    }
                });
            }
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_new_question_detail;
    }

    /**
     * question_id fills both questionId and BUSINESS_ID; without arguments every field stays null
     * and getUrl returns null.
     */
    @Override
    public void parseArguments() {
        super.parseArguments();
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            BUSINESS_ID = questionId = bundle.getString("question_id");
            type = bundle.getString("type");
            showKeyboard = bundle.getString("show_keyboard");
            source = bundle.getString("from");
            topAnswerId = bundle.getString("top_answer_id");
        }
    }

    /**
     * Sets the page name, writes the list referrer to the cache and then runs the base setup
     * before looking up the views.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "question_answer_detail";
        CacheManager.getCache(Constants.torleliaCache).put("question_list_refer", "question_answer_detail");
        cpcReferer = "42";
        super.initialize();
        titleTextView = (TextView) findViewById(R.id.titlebarNormal_tv_new_title);
        shareButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        searchBar = (CommonSearchView) findViewById(R.id.gray_search_bar);
        shareButton.setImageResource(R.drawable.icon_question_answer_share);
        shadowTopView = findViewById(R.id.view_shadow_top);
        statusBarView = findViewById(R.id.view_status_bar);
        consultLayout = (LinearLayout) findViewById(R.id.ll_professional_consult);
        // The consult button is hidden when the remote config flag dy_close_auth equals 1.
        btnConsult.setVisibility(AppConfig.getConfigV4().dy_close_auth == 1 ? View.GONE : View.VISIBLE);
        // Sizes the status bar spacer to the device's status bar height.
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
        statusBarLayoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        BUSINESS_ID = questionId;
        shareButton.setOnClickListener(this);
        searchBar.setVisibility(View.VISIBLE);
        // The search bar stands in for the title bar, so the stock title bar is hidden below.
        searchBar.setIdAndType(questionId, 3);
        searchBar.setOnClickTitleBarListener(this);
        searchBar.showCollect(AppConfig.isPostAndComment());
        titleBarView.setVisibility(View.GONE);
        findViewById(R.id.ll_professional_consult).setOnClickListener(this);
        // Passes the top answer to the base class as a JSON object with an answer_id key.
        Map<String, String> params = new HashMap<>();
        params.put("answer_id", topAnswerId);
        EXTRA_PARAM = JsonUtils.toJson(params);
    }


    /**
     * Builds the page URL, using REFERRER as "from" when set and the "from" argument otherwise.
     * For example, questionId "12", empty REFERRER, source "home", type "1" and topAnswerId "5"
     * give
     * ".../question/12?from=home&type=1&is_push=...&top_answer_id=5&referrer_link=...&ai_consult_gray=1&personal_recommend_gray=1".
     */
    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(questionId)) return null;
        String url = UrlConfig.getBaseUrl() + String.format("/question/%1$s?from=%2$s&type=%3$s&is_push=%4$s",
                questionId, TextUtils.isEmpty(REFERRER) ? source : REFERRER, type, "" + FORM_PUSH);
        return url + "&top_answer_id=" + topAnswerId
                + "&referrer_link=" + REFERER_LINK + "&ai_consult_gray=1&personal_recommend_gray=1";
    }

    @Override
    public void onTitleLoaded(String title) {
    }

    @Override
    public void onPageStarted(String url) {
    }

    /**
     * The search bar serves as the title bar, so the base one is not shown.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Loads a freshly built URL rather than reloading, so a changed topAnswerId takes effect.
     */
    @Override
    public void onRefresh() {
        hybridFragment.loadUrl(getUrl());
    }

    /**
     * Reloads only if the hybrid fragment and its web view exist.
     */
    public void reloadPage() {
        GMHybridFragment fragment = hybridFragment;
        if (fragment != null && fragment.getWebView() != null) {
            hybridFragment.reload();
        }
    }

    @Override
    @OnClick({2131301063, 2131301740, 2131301064, 2131296781})
    public void onClick(View v) {
        // Dispatches by view id; the consult chat needs a logged-in user and sends the user to
        // login otherwise.
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (getActivity() != null) {
                    getActivity().finish();
                    StatisticsUtils.trackBack(PAGE_NAME);
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                showShareDialog();
                break;
            case R.id.ll_professional_consult:
                showConsultGuide();
                break;
            case R.id.btn_consult:
                boolean login = CacheManager.getCache(com.selledex.common.constants.Constants.USER_PREF).get("islogon", false);
                if (!login) {
                    startLogin(null);
                    return;
                }
                Uri commonUru = Uri.parse("selledex://message_chat?user_id=38633866&is_bdtransfer=1");
                startActivityWithUri(commonUru);
                break;
            case R.id.tv_right_title :
                StatisticsUtils.trackTabClick(PAGE_NAME, "answer", "top");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the page has supplied share data with a URL. The report entry is always
     * there; share and refresh options are added only when sharing is enabled in the app config.
     */
    @Override
    public void showShareDialog() {
        if (shareBean != null && !TextUtils.isEmpty(shareBean.url)) {
            DialogForShare.Builder builder = new DialogForShare.Builder(mContext)
                    .setOnReportListener(this);
            if (AppConfig.isShare()) {
                builder.setShareParams(shareBean);
                builder.setCopyLinkUrl(shareBean.url);
                builder.setOnRefreshListener(this);
            }
            builder.build().show();
        }
    }

    /**
     * Needs diagnose info from the page data. It stamps the current page context on that info,
     * shows the dialog, stores the time it was shown and clears the host's flag, which requires
     * the host to be a QuestionDetailActivity.
     */
    public void showConsultGuide() {
        if (diagnoseInfo == null) return;
        diagnoseInfo.page_name = PAGE_NAME;
        diagnoseInfo.business_id = BUSINESS_ID;
        diagnoseInfo.referrer = REFERRER;
        diagnoseInfo.referrer_id = REFERRER_ID;
        new ConsultGuideDialog(mContext, diagnoseInfo).show();
        CacheManager.getCache(Constants.cacheGuide)
                .put("consult_guide", System.currentTimeMillis() + "").apply();
        ((QuestionDetailActivity) mContext).showConsultGuide = false;
    }

    /**
     * Required so that onEventMainThread receives EventMessage posts.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the saved answer draft key whenever the view is destroyed.
        CacheManager.getCache(Constants.torleliaCacheOld).put("CREATE_ANSWER_CONTENT", null).apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the same draft key on stop as well.
        CacheManager.getCache(Constants.torleliaCacheOld).put("CREATE_ANSWER_CONTENT", null).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        topAnswerId = event != null ? event.answerId : "";
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the tracked exposure range only when items were counted, then zeroes the
        // counters for the next visible period.
        if (exposureHelper != null && exposureHelper.getCount() > 0) {
            exposureHelper.reportExposure(exposureStart, exposureEnd, "page_precise_exposure");
            resetExposureState();
        }
    }

    @Override
    public void onResume() {
        // Resumes the tracker from a fresh state and refreshes it from index zero.
        super.onResume();
        if (exposureHelper != null) {
            exposureHelper.resume();
            resetExposureState();
            exposureHelper.setIndex(exposureIndex);
            exposureHelper.updateExposure(hasExposed, exposureIndex, true);
        }
    }

    @Override
    public void onReport() {
        TopicReportHelper helper = new TopicReportHelper(mContext);
        // Loads report reasons for this question.
        helper.setContent(questionId).loadReportReasons();
    }

    @Override
    public void onEditClick() {
    }

    @Override
    public void onClickShare() {
        showShareDialog();
    }

    /**
     * Sends the click event at once with "attention" or "no_attention", based on the state before
     * the request. The collected flag and the search bar icon change only in onSuccess, and errors
     * leave both unchanged.
     */
    @Override
    public void onClickCollect() {
        Map<String, Object> statisticsParams = new HashMap<>();
        statisticsParams.put("page_name", PAGE_NAME);
        statisticsParams.put("business_id", BUSINESS_ID);
        statisticsParams.put("referrer", REFERRER);
        statisticsParams.put("referrer_id", REFERRER_ID);
        statisticsParams.put("referrer_link", REFERER_LINK);
        if (!collected) {
            statisticsParams.put("button_name", "attention");
            ApiClient2.getInstance().questionAnswerCollect(questionId).enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onSuccess(int taskId, String msg, GMResponse<String> response) {
                    collected = true;
                    ToastUtils2.showCustomMessage("收藏成功");
                    searchBar.setCollectStatus(collected);
                }

                @Override
                public void onError(int taskId, int code, String msg) {

                }
            });
        } else {
            statisticsParams.put("button_name", "no_attention");
            ApiClient2.getInstance().cancleQuestionAnswerCollect(questionId).enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onSuccess(int taskId, String msg, GMResponse<String> response) {
                    collected = false;
                    ToastUtils2.showCustomMessage("取消收藏成功");
                    searchBar.setCollectStatus(collected);
                }

                @Override
                public void onError(int taskId, int code, String msg) {

                }
            });
        }
        StatisticsSDK.onEvent("on_click_button", statisticsParams);
    }

    /**
     * Opens the reply list for one answer with request code 2048.
     */
    public final void openAnswerReply(String answerId) {
        startActivityForResult(new Intent(getActivity(), QuestionShowReplyActivity.class)
                        .putExtra("question_id", questionId)
                        .putExtra("answer_id", answerId)
                        .putExtra("from", "question_detail")
                , 2048);
    }


    @Override
    public void onClickBack() {
        if (getActivity() != null) {
            getActivity().finish();
            StatisticsUtils.trackBack(PAGE_NAME);
        }
    }

    /**
     * A null or empty list changes nothing. welfareLoaded is set before the view check, so scroll
     * toggling is enabled even when the strip view is missing.
     */
    public final void showTopWelfare(final List<DetailsRecommendWelfareBean> welfareList) {
        if (welfareList != null && !welfareList.isEmpty()) {
            welfareLoaded = true;
            if (topWelfareView == null) return;
            topWelfareView.updateAllDataList(welfareList);
            setupExposureTracking(topWelfareView.rvTopWelfare);
            topWelfareView.setOnItemClickListener(new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    // Tells the host activity to show the consult guide when the user returns from
                    // the service page.
                    if (mContext instanceof QuestionDetailActivity) {
                        ((QuestionDetailActivity) mContext).showConsultGuide = true;
                    }
                    clickWelfare(welfareList, position, true, "top");
                }
            });
        }
    }

    /**
     * Tracks the click with the exposure card id, or the service id when no exposure data exists,
     * and then opens the service detail. is_cpc defaults to "0" when the item has no exposure
     * data.
     */
    public final void clickWelfare(List<DetailsRecommendWelfareBean> list, int position, boolean isTop, String cardType) {
        DetailsRecommendWelfareBean welfareBean = list.get(position);
        StatisticsUtils.trackCardClick(PAGE_NAME, "card", REFERRER_ID, REFERRER,
                position, BUSINESS_ID, cardType, String.valueOf(welfareBean.exposure == null ? welfareBean.service_id : welfareBean.exposure.card_id),
                TAB_NAME, "", welfareBean.exposure);
        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
        intent.putExtra("service_id", String.valueOf(welfareBean.getService_id()));
        if (welfareBean.exposure != null) {
            intent.putExtra("is_cpc", String.valueOf(welfareBean.exposure.is_cpc));
        } else {
            intent.putExtra("is_cpc", "0");
        }
        intent.putExtra("cpc_referer", cpcReferer);
        startActivity(intent);
    }

    /**
     * Created lazily on the first layout of the strip and reused afterwards.
     */
    public ExposureTracker exposureHelper;
    /**
     * Index, exposed flag and start/end range are handed to the tracker and zeroed by
     * resetExposureState.
     */
    public int exposureIndex = 0;
    public boolean hasExposed = false;
    public int exposureStart = 0;
    public int exposureEnd = 0;

    /**
     * Adds a one-shot global layout listener that removes itself after its first call. The first
     * call builds the tracker from the strip's layout manager, adapter, item height, title bar
     * height and screen height; later calls only refresh the exposure.
     */
    public final void setupExposureTracking(final RecyclerView rvTopWelfare) {
        rvTopWelfare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("page_name", PAGE_NAME);
                    map.put("tab_name", getTabName());
                    map.put("referrer", REFERRER);
                    map.put("referrer_id", REFERRER_ID);
                    map.put("business_id", "");
                    if (topWelfareView != null) {
                        exposureHelper = new ExposureTracker()
                                .setLayoutManager(topWelfareView.rcvllmanager)
                                .setAdapter(topWelfareView.topWelfareAdapter)
                                .setParams(map)
                                .setItemHeight(rvTopWelfare.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                                .setTitleBarHeight(rvTopWelfare.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                                .setScreenHeight(rvTopWelfare.getResources().getDisplayMetrics().heightPixels);
                        exposureHelper.setCpcReferer(cpcReferer);
                        exposureHelper.setSection("top");
                        exposureHelper.updateExposure(hasExposed, exposureIndex, true);
                    }
                } else {
                    exposureHelper.updateExposure(hasExposed, exposureIndex, true);
                }
                rvTopWelfare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns all exposure counters to their initial values; used after reporting on pause and on
     * resume.
     */
    public final void resetExposureState() {
        exposureStart = 0;
        exposureEnd = 0;
        hasExposed = false;
        exposureIndex = 0;
    }

    /**
     * Kept so that a second global data callback replaces the old listener instead of stacking a
     * new one.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Listens to scrolling of the underlying web view. Scrolling back to the top hides the
     * right-hand title text. With the strip loaded and, for example, scrollHeight 300, a scrollY
     * of 450 shows the strip and refreshes exposure, while 200 hides it.
     */
    public final void addScrollListener() {
        ViewTreeObserver observer = hybridFragment.getWebView().getOriginView().getViewTreeObserver();
        if (scrollChangedListener != null) observer.removeOnScrollChangedListener(scrollChangedListener);
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (hybridFragment.getWebView().getScrollY() <= 0) {
                    if (titlebarNormalTvRightText != null)
                        titlebarNormalTvRightText.setVisibility(View.GONE);
                }
                // Until the strip has data and a positive threshold, only the title text rule
                // above applies.
                if (!welfareLoaded || scrollHeight <= 0) return;
                if (hybridFragment.getWebView().getScrollY() > scrollHeight) {
                    if (topWelfareView != null) {
                        topWelfareView.setVisibility(View.VISIBLE);
                    }
                    setupExposureTracking(topWelfareView.rvTopWelfare);
                } else {
                    if (topWelfareView != null) {
                        topWelfareView.setVisibility(View.GONE);
                    }
                }
            }
        };
        observer.addOnScrollChangedListener(scrollChangedListener);
    }
}
