/*
 * Shows a question's detail page as a hybrid web view, with a native search bar on top and a strip
 * of recommended welfare items. The page URL is built from the fragment arguments and the current
 * top answer id. That URL is loaded again on refresh, including when an EventBus message arrives.
 * The web page calls back through InnerJsBride, whose listener sets the header title, opens the
 * answer, reply or comment screens, and toggles a shadow. When the page reports its global data,
 * the share data and header height are stored, the welfare strip is filled, and then scroll
 * listening starts; scrolling past the header height shows or hides that strip. Exposure of
 * welfare items is tracked by an ExposureTracker that is created on the strip's first layout,
 * reported in onPause and restarted in onResume.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.webview.BaseHybridFragment;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;
import com.torlelia.zhensuo.module.zone.ui.CreateAnswersActivity;
import com.torlelia.zhensuo.module.zone.ui.CreateCommentActivity;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionShowReplyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.JsonUtils;
import unnamed.JsonObjectWrapper;
import unnamed.ActivityHybridFragment;
import unnamed.ReportDialog;
import unnamed.SearchStatistics;
import unnamed.SharedPrefsUtils;
import unnamed.StatusBarUtils;
import unnamed.BackgroundTaskRunner;
import unnamed.UrlConfig;

/**
 * description : 新问题详情
 */
public class QuestionNewDetailFragment extends BaseHybridFragment implements DialogForShare.OnReportListener, View.OnClickListener, DialogForShare.OnRefreshListener, CommonSearchView.OnClickTitleBarListener {

    /**
     * Header height in pixels, taken from commonBean.scrollHeight once global data arrive; while
     * it is 0 the scroll listener never shows or hides the welfare strip.
     */
    public int headerHeight;
    public ImageView shareIcon;
    public TextView titleTextView;
    @BindView(R.id.titlebar_cons_content)
    public ConstraintLayout titleBarView;
    @BindView(R.id.tv_right_title)
    public TextView titlebarNormalTvRightText;
    /**
     * questionId and topAnswerId come from the arguments, and topAnswerId is replaced by EventBus
     * messages; questionTitle is set from the page's header or answer-input callbacks and passed
     * on to the answer editor.
     */
    public String questionId, questionTitle, topAnswerId;
    public String from;
    public String type;
    public ShareBean shareBean;
    /**
     * Set to true only by showTopWelfare when it gets a non-empty list; the scroll listener acts
     * on the strip only after this.
     */
    public boolean hasTopWelfare;
    @BindView(R.id.question_detail_view_line)
    public View viewLine;
    /**
     * Fixed in initialize and handed to both the exposure tracker and the welfare detail intent.
     */
    public String cpcReferer;
    public View shadowTopView;
    public DetailsCommonBean commonBean;
    public View statusBarView;
    public CommonSearchView searchBar;
    public ExposureTracker exposureTracker;

    /**
     * Exposure state passed to the tracker in onResume and in the layout callback; resetExposure
     * sets it back to these starting values.
     */
    public int exposureOffset = 0;
    public boolean isExposed = false;
    public int exposureX = 0;
    public int exposureY = 0;

    /**
     * Called after a page exposure report in onPause and before the tracker restarts in onResume,
     * so each visible period starts counting from zero.
     */
    public final void resetExposure() {
        exposureX = 0;
        exposureY = 0;
        isExposed = false;
        exposureOffset = 0;
    }

    @Override
    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.tv_right_title, R.id.titlebarNormal_iv_rightBtn})
    public void onClick(View view) {
        // These ids reach here through the debounced listeners in the generated binding; the share
        // icon is also given this listener directly in initialize.
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (getActivity() != null) {
                    getActivity().finish();
                    // The host activity is finished before the back event is logged; if the
                    // fragment is detached, nothing happens.
                    SearchStatistics.trackBack(PAGE_NAME);
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
            case R.id.tv_right_title:
                // The right-hand title text is visible only while the page header has a title, so
                // this click starts an answer to that question.
                SearchStatistics.trackClick(PAGE_NAME, "answer", "top");
                startAnswerEditor();
                break;
            default:
                break;
        }
    }

    @Override
    public void initialize() {
        // PAGE_NAME, the question list referrer preference and cpcReferer are set first so they
        // are already in place when super.initialize() runs.
        PAGE_NAME = "question_answer_detail";
        SharedPrefsUtils.edit(Constants.PREFS_QUESTION_REFER).put("question_list_refer", "question_answer_detail");
        cpcReferer = "42";
        super.initialize();
        titleTextView = (TextView) findViewById(R.id.titlebarNormal_tv_new_title);
        shareIcon = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        searchBar = (CommonSearchView) findViewById(R.id.gray_search_bar);
        shareIcon.setImageResource(R.drawable.icon_question_answer_share);
        shadowTopView = findViewById(R.id.view_shadow_top);
        statusBarView = findViewById(R.id.view_status_bar);
        // Sizes the spacer to the system status bar height so the search bar sits just below it.
        statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(mContext);
        // Copies questionId as it stands when initialize runs; openWelfareDetail later reports it
        // as the business id.
        BUSINESS_ID = questionId;
        shareIcon.setOnClickListener(this);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.setIdAndType(questionId, 3);
        searchBar.setOnClickTitleBarListener(this);
        searchBar.showCollect(false);

        // The native title bar is hidden, so the search bar acts as the visible top bar.
        titleBarView.setVisibility(View.GONE);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        return new ActivityHybridFragment();
    }

    @Override
    public boolean hasCustomTitleBar() {
        return false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_new_question_detail;
    }

    /**
     * Reloads the currently loaded page and does nothing when there is no hybrid fragment or web
     * view; onRefresh, by contrast, rebuilds the URL.
     */
    public void reloadHybrid() {
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.reload();
        }
    }

    /**
     * Kept so that listenScroll can remove the previous listener; global data can be delivered
     * more than once, and without the removal each delivery would add another listener.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Attaches one scroll listener to the web view's view tree; it needs hybridFragment and its
     * web view to exist.
     */
    public final void listenScroll() {
        ViewTreeObserver observer = hybridFragment.getWebView().getOriginView().getViewTreeObserver();
        if (scrollListener != null) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
        scrollListener = () -> {
            // At the very top of the page, the "answer" text in the title bar is hidden.
            if (hybridFragment.getWebView().getScrollY() <= 0) {
                titlebarNormalTvRightText.setVisibility(View.GONE);
            }
            // Example: with headerHeight 300, scrollY 301 shows the strip and adds a one-shot
            // layout listener for exposure, while scrollY 300 hides the strip; every scroll event
            // past the header adds another one-shot listener.
            if (hasTopWelfare && headerHeight > 0) {
                if (hybridFragment.getWebView().getScrollY() > headerHeight) {
                    topWelfareView.setVisibility(View.VISIBLE);
                    addRecyclerLayoutListener(topWelfareView.rvTopWelfare);
                } else {
                    topWelfareView.setVisibility(View.GONE);
                }
            }
        };
        observer.addOnScrollChangedListener(scrollListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // A null event clears the top answer id to an empty string; either way the page URL is
        // rebuilt with the new value.
        topAnswerId = (event != null ? event.answerId : "");
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Rebuilds the URL from the current fields, so any change to topAnswerId or the referrer
        // takes effect here.
        hybridFragment.loadUrl(buildUrl());
    }

    @Override
    public void share() {
        // Sharing works only after global data have supplied share data with a non-empty URL;
        // before that, a tap does nothing.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.url)) {
            new DialogForShare.Builder(mContext)
                    .setShareParams(shareBean)
                    .setCopyLinkUrl(shareBean.url)
              .setOnReportListener(QuestionNewDetailFragment.this)
              .setOnRefreshListener(QuestionNewDetailFragment.this)
              .build().show();
        }
    }

    @Override
    public void onReport() {
        // Reached from the share dialog's report action and reports on this question.
        ReportDialog dialog = new ReportDialog(mContext);
        dialog.setQuestionId(questionId);
        dialog.show();
    }

    public final void startAnswerEditor() {
        // All three launchers here use the same request code, 0x800.
        startActivityForResult(
                new Intent(getActivity(), CreateAnswersActivity.class).putExtra("answer_type", "answer").putExtra("question_id", questionId)
                        .putExtra("question_title", questionTitle).putExtra("from", "question_detail"),
                0x800);
    }

    public final void openReplyPage(String answeId) {
        startActivityForResult(new Intent(getActivity(), QuestionShowReplyActivity.class).putExtra("question_id", questionId)
                .putExtra("answer_id", answeId).putExtra("from", "question_detail"), 0x800);
    }

    public final void openCommentEditor(String id, String replyId, String commentName, String type) {
        startActivityForResult(new Intent(getActivity(), CreateCommentActivity.class).putExtra("is_show_question_page", true)
                .putExtra("answer_id", id).putExtra("creat_answer_reply_id", replyId)
                .putExtra("comment_name", commentName).putExtra("create_comment_type", type)
                .putExtra("from", "question_detail"), 0x800);

    }

    /**
     * Returns null when there is no question id; otherwise the base URL plus the question path and
     * its query parameters.
     */
    @Override
    public String buildUrl() {
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }
        StringBuilder sb = new StringBuilder().append(UrlConfig.getBaseUrl()).append(
                String.format("/question/%1$s?from=%2$s&type=%3$s&is_push=%4$s", questionId, TextUtils.isEmpty(REFERRER) ? from : REFERRER, type, FORM_PUSH + ""));
        sb.append("&top_answer_id=").append(topAnswerId);
        sb.append("&referrer_link=").append(REFERER_LINK);
        // The AI consult gray flag is sent as 1 or 0.
        sb.append("&ai_consult_gray=").append(AppConfig.getConfig().ai_consult_gray ? 1 : 0);
        return sb.toString();
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle args = getArguments();
        if (args != null) {
            questionId = args.getString("question_id");
            type = args.getString("type");
            args.getString("show_keyboard");
            from = args.getString("from");
            topAnswerId = args.getString("top_answer_id");
        }
    }

    @Override
    public JsBridge createJsBridge() {
        // The bridge forwards page calls to the listener below: three of them through
        // runOnUiThread, and showShadow through BackgroundTaskRunner.post.
        InnerJsBride innerJsBride = new InnerJsBride(getActivity(), hybridFragment);
        innerJsBride.setListener(new InnerJsBride.OnCallbackListener() {

            @Override
            public void scrollSetHeader(final String json) {
                JsonObjectWrapper jsonWrapper = JsonUtils.parse(json);
                String title = jsonWrapper.getString("title");
                // A non-empty title is shown, the "answer" text is made visible, and the title is
                // kept for the answer editor; an empty title hides both views.
                if (!TextUtils.isEmpty(title)) {
                    questionTitle = title;
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(title);
                    titlebarNormalTvRightText.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                    titlebarNormalTvRightText.setVisibility(View.GONE);
                }
            }

            @Override
            public void showAnswerInput(String json) {
                JsonObjectWrapper jsonWrapper = JsonUtils.parse(json);
                // questionTitle is overwritten with the page's value before the editor opens.
                questionTitle = jsonWrapper.getString("question_title");
                startAnswerEditor();
            }

            @Override
            public void showCommentList(String json) {
                JsonObjectWrapper jsonWrapper = JsonUtils.parse(json);
                String id = jsonWrapper.getString("id");
                String replyId = jsonWrapper.getString("replied_id");
                String createReplayName = jsonWrapper.getString("commentName");
                String commentType = jsonWrapper.getString("commentType");
                // A given commentType opens the editor with the values as they are. Otherwise,
                // with no replied_id the reply page opens for the answer id. When replied_id
                // equals id, the editor opens with an empty reply id and type "0"; for example, id
                // "5" with replied_id "5" gives openCommentEditor("5", "", name, "0"). Any other
                // replied_id is passed as the reply target, also with type "0".
                if (commentType != null) {
                    openCommentEditor(id, replyId, createReplayName, commentType);
                } else {
                    if (TextUtils.isEmpty(replyId)) {
                        openReplyPage(String.valueOf(id));
                    } else {
                        if (TextUtils.equals(replyId, id)) {
                            openCommentEditor(id, "", createReplayName, "0");
                        } else {
                            openCommentEditor(id, replyId, createReplayName, "0");
                        }
                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void showShadow(String json) {
                JsonObjectWrapper jsonWrapper = JsonUtils.parse(json);
                // The page decides whether the top shadow view is shown.
                boolean isShow = jsonWrapper.getBoolean("isShow");
                shadowTopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        innerJsBride.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String json) {
                // If parsing yields null, the header height, share data and welfare strip keep
                // their earlier values, but scroll listening still starts.
                commonBean = JsonUtils.parse(json, DetailsCommonBean.class);
                if (commonBean != null) {
                    // Converts the page's scrollHeight with DensityUtils.dpToPx, giving the pixel
                    // threshold the scroll listener compares against.
                    headerHeight = DensityUtils.dpToPx(commonBean.scrollHeight);
                    shareBean = commonBean.share_data;
                    showTopWelfare(commonBean.newRecommendService);
                }
                // Called after headerHeight is updated, so the listener uses the fresh value;
                // earlier listeners are removed inside listenScroll.
                listenScroll();
            }
        });
        return innerJsBride;
    }

  @Override
  public void onTitleChanged(String title) {

  }

  @Override
  public void onTabChanged(String tab) {

  }


  @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stored answer draft under CREATE_ANSWER_CONTENT is cleared both here and in onStop,
        // so a draft does not outlast this page going to the background.
        SharedPrefsUtils.edit(Constants.PREFS_ANSWER_DRAFT).put("CREATE_ANSWER_CONTENT", null).apply();
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPrefsUtils.edit(Constants.PREFS_ANSWER_DRAFT).put("CREATE_ANSWER_CONTENT", null).apply();
    }

    @Override
    public void onClickBack() {
        // Does the same as the title bar's back button: it finishes the activity and then logs the
        // back event.
        if (getActivity() != null) {
            getActivity().finish();
            SearchStatistics.trackBack(PAGE_NAME);
        }
    }

    @Override
    public void onClickShare() {
        share();
    }

  @Override
  public void onClickCollect() {
  }

  @Override
  public void onEditClick() {
  }

  @Override
    public void onPause() {
        super.onPause();
        // A report is sent only when a tracker exists and has counted items; the exposure state is
        // then reset.
        if (exposureTracker != null && exposureTracker.getCount() > 0) {
            exposureTracker.reportPageExposure(exposureX, exposureY, "page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the tracker is restarted from a zero offset, and exposure is recalculated
        // right away.
        if (exposureTracker != null) {
            exposureTracker.start();
            resetExposure();
            exposureTracker.setOffset(exposureOffset);
            exposureTracker.calculateExposure(isExposed, exposureOffset, true);
        }
    }

    /**
     * Exposes methods that the page's JavaScript can call. WebView invokes JavascriptInterface
     * methods on a background thread, so each method hands its work to another runner before the
     * listener touches views.
     */
    public static class InnerJsBride extends JsToNative {

        public OnCallbackListener listener;

        public InnerJsBride(Context context, CommonHybridFragment fragment) {
            super(context, fragment);
        }

        @JavascriptInterface
        @Override
        public void scrollSetHeader(final String json) {
            // If no listener has been set, the call from the page is dropped.
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.scrollSetHeader(json);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showAnswerInput(final String json) {
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.showAnswerInput(json);
                    }
                });
            }
        }

        /**
         * The page calls this name. It reaches listener.showShadow and is posted through
         * BackgroundTaskRunner.post rather than runOnUiThread.
         */
        @JavascriptInterface
        public void showClientShadow(final String json) {
            if (listener != null) {
                BackgroundTaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.showShadow(json);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showCommentList(final String json) {
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.showCommentList(json);
                    }
                });
            }
        }

        /**
         * Must be set before the page calls in; calls made earlier are dropped.
         */
        public void setListener(OnCallbackListener listener) {
            this.listener = listener;
        }

        public interface OnCallbackListener {
            void scrollSetHeader(String json);
            void showAnswerInput(String json);
            void showCommentList(String json);
            void showShadow(String json);
        }
    }

    /**
     * Registers a one-shot global layout listener on the strip's recycler. The first run with a
     * welfare view present creates and configures the tracker; later runs only recalculate
     * exposure.
     */
    public final void addRecyclerLayoutListener(RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (exposureTracker == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("page_name", PAGE_NAME);
                    params.put("tab_name", getTabName());
                    params.put("referrer", REFERRER);
                    params.put("referrer_id", REFERRER_ID);
                    // The business id is sent as an empty string here, unlike openWelfareDetail,
                    // which uses BUSINESS_ID.
                    params.put("business_id", "");
                    if (topWelfareView != null) {
                        exposureTracker = new ExposureTracker();
                        exposureTracker.setLayoutManager(topWelfareView.rcvllmanager);
                        exposureTracker.setAdapter(topWelfareView.topWelfareAdapter);
                        exposureTracker.setParams(params);
                        // Item height, title bar height and screen height are passed in pixels,
                        // from dimension resources and display metrics.
                        exposureTracker.setItemHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height));
                        exposureTracker.setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height));
                        exposureTracker.setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                        exposureTracker.setCpcReferer(cpcReferer);

                        exposureTracker.setTabName("top");
                        exposureTracker.calculateExposure(isExposed, exposureOffset, true);
                    }
                } else {
                    exposureTracker.calculateExposure(isExposed, exposureOffset, true);
                }
                // Removes itself after the first callback, so each call leads to one exposure
                // calculation.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 推荐套餐
     */
    @BindView(R.id.view_detail_topwelfare_unified)
    public UnifiedDetailTopWelfareView topWelfareView;

    /**
     * An empty or null list changes nothing. A non-empty list sets hasTopWelfare even if the view
     * is absent, but the view is filled and wired only when it exists.
     */
    public final void showTopWelfare(final List<DetailsRecommendWelfareBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        hasTopWelfare = true;
        if (topWelfareView == null) {
            return;
        }
        topWelfareView.updateAllDataList(list);
        addRecyclerLayoutListener(topWelfareView.rvTopWelfare);
        // A tap opens the tapped item's detail with tab name "top".
        topWelfareView.setOnItemClickListener(new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                openWelfareDetail(list, position, true, "top");
            }
        });
    }

    /**
     * position must be a valid index into list, or list.get throws.
     */
    public final void openWelfareDetail(List<DetailsRecommendWelfareBean> list, int position, boolean report, String tabName) {
        final DetailsRecommendWelfareBean bean = list.get(position);
        DetailsRecommendWelfareBean.ExposureBean exposure = bean.exposure;
        // The card id comes from the exposure data when present; otherwise the service id is used.
        SearchStatistics.trackCardExposure(PAGE_NAME, "card", REFERRER_ID, REFERRER, position,
                BUSINESS_ID, tabName, exposure == null ? bean.service_id : exposure.card_id, TAB_NAME, bean.exposure);

        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
        intent.putExtra("service_id", String.valueOf(bean.getService_id()));
        // is_cpc is "0" when the item has no exposure data.
        if (bean.exposure != null) {
            intent.putExtra("is_cpc", String.valueOf(bean.exposure.is_cpc));
        } else {
            intent.putExtra("is_cpc", "0");
        }
        intent.putExtra("cpc_referer", cpcReferer);
        startActivity(intent);
    }

}
