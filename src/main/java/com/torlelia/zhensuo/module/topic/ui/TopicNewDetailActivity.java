/*
 * Shows one post's detail page inside a hybrid web fragment and wraps it in native controls: a
 * title bar or search bar, a bottom bar with like, favourite, comment and consult actions, a
 * slide-up comment box, and recommended-service ("welfare") cards. Launch data comes from a deep
 * link or from intent extras. loadUrl builds the page address from that data, so tractateId,
 * dataType, commentId and fromSource must be set before initialize calls it. The page talks back
 * through TopicDetailJsToNative: its global data fills the counters, welfare cards and quick
 * replies, and parseTopicDetail fills the title bar and share data and starts page tracking.
 * Native actions call the API and then push the result into the page with JavaScript calls;
 * detail7230Gray picks between two layouts throughout.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.EmptyCardBean;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.NewUnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.TopNewSuspendedWelfareView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.module.topic.bean.CreateTopicBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryConsultationBean;
import com.torlelia.zhensuo.module.topic.bean.TopicDetialBean;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.module.topic.view.QuicklyAdviceView;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;
import com.torlelia.zhensuo.utils.KeyboardStatusDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.JsonMap;
import unnamed.JsonUtils;
import unnamed.PlasticApiProvider;
import unnamed.SearchStatistics;
import unnamed.StatusBarUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ActivityHybridFragment;
import unnamed.ColorUtil;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;

/**
 * 帖子详情页
 */
public class TopicNewDetailActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener
        , KeyboardStatusDetector.KeyboardVisibilityListener, DialogForShare.OnDeleteListener,
		CommonSearchView.OnClickTitleBarListener , QuicklyAdviceView.OnQuickReplyListener{

	/**
	 * Cleared when an activity result arrives or a welfare detail page is opened, and set to true
	 * again on every resume.
	 */
	public boolean resultPending = false;
	/**
	 * 是否是 7.23.0 灰度实验
	 */
	public boolean detail7230Gray;

	/**
	 * Holds the hybrid fragment. In detail7230Gray mode it is re-anchored below the search bar.
	 */
	@BindView(R.id.base_hybrid_content)
	public FrameLayout baseHybridContent;

	/**
	 * Hidden in detail7230Gray mode, but parseTopicDetail and updateFollowView still write the
	 * author's data into it.
	 */
	public UnifiedDetailTitleBarView titleBar;
	public NewUnifiedDetailBottomBarView bottomBar;
	/**
	 * Comment input views found in initViews. inputView is shown by showCommentInput and hidden
	 * again when the keyboard closes.
	 */
	public EditText commentEditText;
	public TextView publishButton;
	public RelativeLayout inputView;

	/**
	 * Read from the deep-link query or the intent extras and used by loadUrl as the from
	 * parameter.
	 */
	public String fromSource;
	/**
	 * The post id. parseShareBean can replace it with the id inside the share payload.
	 */
	public String tractateId;
	/**
	 * Raw JSON passed at launch. When it is non-empty, the share dialog also shows the
	 * create_topic_share top text.
	 */
	public String shareBeanData;
	/**
	 * Set to true only by bindWelfareList when a non-empty list arrives. The scroll listener
	 * changes welfare visibility only while this is true.
	 */
	public boolean hasWelfare;
	/**
	 * Starts from the launch share payload; parseTopicDetail later replaces it with the post's own
	 * share_data.
	 */
	public ShareBean shareBean;
	/**
	 * Parsed from the page's global data and read by refreshDetailCounts and for scrollHeight and
	 * newRecommendService.
	 */
	public DetailsCommonBean commonBean;
	/**
	 * Null until the page calls parseTopicDetail. Voting, favouriting, following, sharing and
	 * avatar clicks return early while it is null.
	 */
	public TopicDetialBean topicDetail;

	public RelativeLayout rootView;

	/**
	 * Supplied by the page through showCommentInput. A value from an earlier call is kept when a
	 * later call omits the key.
	 */
	public String placeholder;
	/**
	 * Name of the page function that publishComment calls with the typed text.
	 */
	public String commentCallback;
	/**
	 * Kept so that the next showCommentInput can detach the previous watcher before it attaches a
	 * new one.
	 */
	private TextWatcher commentWatcher;
	/**
	 * When non-empty, loadUrl adds target_reply_id and leaves out data_type.
	 */
	public String commentId;

	public String dataType;

	/**
	 * Taken from topicDetail.position and sent back to the page in changeFollowState.
	 */
	public int position;

	/**
	 * Created in initViews together with its bridge, so initViews must run before initialize sets
	 * the URL.
	 */
	public CommonHybridFragment hybridFragment;

	public PreciseStatisticsHelper preciseStatistics;
	/**
	 * 搜索栏
	 */
	@BindView(R.id.gray_search_bar)
	public CommonSearchView graySearchBar;

	/**
	 * 直通医生-快速提问
	 */
	@BindView(R.id.quicklyAdvice_view)
	public QuicklyAdviceView quicklyAdviceView;

	/**
	 * Filled from the quickly_replies key only in detail7230Gray mode. onQuickReply removes
	 * answered items by index.
	 */
	public List<DiaryConsultationBean> consultationList;

	/**
	 * A fixed value passed to the exposure tracker, to card click tracking and to the welfare
	 * detail intent as cpc_referer.
	 */
	public String cpcReferer;

	/**
	 * Passed to quicklyAdviceView.setData when the consult button is tapped.
	 */
	@BindView(R.id.iv_consult_now_normal)
	public ImageView tvConsultNowNormal;

	@BindView(R.id.top_welfare_view)
	public UnifiedDetailTopWelfareView topWelfareView;

	/**
	 * 顶部浮动悬浮福利view
	 */
	@BindView(R.id.top_new_welfare_view)
	public TopNewSuspendedWelfareView mTopNewSuspendedWelfareView;

	/**
	 * hybrid 内容的滚动高度 (由 scrollHeight 换算)
	 */
	public int contentHeight;

	/**
	 * Local copies of the counters, filled by refreshDetailCounts. They change only after a vote
	 * or favour request succeeds.
	 */
	public int voteNum;
	public int favorCount;
	public int commentNum;
	public boolean isVoted = false;
	public boolean isFavored = false;

	/**
	 * Keyboard state as last seen by layoutListener.
	 */
	public boolean keyboardVisible;
	/**
	 * Detects the soft keyboard from layout changes. The covered height is the screen height minus
	 * the visible frame. For example, a 2000 px screen with a visible frame of 1200 px gives 800,
	 * which counts as open once it exceeds the threshold.
	 */
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {

			Rect r = new Rect();
			inputView.getWindowVisibleDisplayFrame(r);

			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			int heightDifference = screenHeight - (r.bottom - r.top);
			int resultHeight = ScreenUtils.getSoftInputThreshold();

			// Acts only on a state change. inputView is hidden only on the change from open to
			// closed, so an open comment box closes together with the keyboard.
			if (keyboardVisible) {
				if (heightDifference <= resultHeight) {
					keyboardVisible = false;
					inputView.setVisibility(View.GONE);
				}
			} else {
				if (heightDifference > resultHeight) {
					keyboardVisible = true;
				}
			}
		}
	};

	/**
	 * Returned by needStatisticsPVEvent, so no page-view event is sent until startPageTracking
	 * runs.
	 */
	public boolean pvStarted = false;
	/**
	 * Filled with referrer fields by initNativeData and returned as JSON by nativeDataLoaded.
	 */
	public JsonMap nativeData = new JsonMap();

	/**
	 * Shared by both back buttons. It tracks a "return" click before closing.
	 */
	public void finishPage() {
		SearchStatistics.trackPageClick(PAGE_NAME, "return");
		finish();
	}

	/**
	 * 初始化nativeData
	 */
	public void initNativeData(JsonMap map) {
		map.put("referrer", REFERRER);
		map.put("referrer_id", REFERRER_ID);
	}

	@Override
	public void initialize() {
		super.initialize();
		PAGE_NAME = "user_post_detail";
		detail7230Gray = AppConfig.getConfigV4().detail_7230_gray;

		cpcReferer = "48";
		initViews();
		// Created here so that it already exists when bindWelfareList registers views in
		// detail7230Gray mode.
		preciseStatistics = new PreciseStatisticsHelper(this);
		// loadUrl returns null in non-gray mode when there is no tractate id.
		hybridFragment.setUrl(loadUrl());

		initNativeData(nativeData);
		replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "topic_detail_hybrid_webview");
		hybridFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
			@Override
			public void handleHybridGlobalData(String globalData) {
				// If the page reports empty global data, the screen closes.
				if (TextUtils.isEmpty(globalData)) {
					finish();
				}
			}
		});

		// In detail7230Gray mode the title bar is swapped for the search bar, and quick replies
		// are routed to onQuickReply.
		if (detail7230Gray) {
			titleBar.setVisibility(View.GONE);
			graySearchBar.setVisibility(View.VISIBLE);
			graySearchBar.setIdAndType(tractateId, 5);
			graySearchBar.setOnClickTitleBarListener(this);
			quicklyAdviceView.setReplyListener(this);
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) baseHybridContent.getLayoutParams();
			// Places the web content under the search bar so that the two do not overlap.
			params.addRule(RelativeLayout.BELOW, R.id.gray_search_bar);
			baseHybridContent.setLayoutParams(params);

		} else {
			titleBar.setVisibility(View.VISIBLE);
			graySearchBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void intentWithActionView(Uri intentData) {
		super.intentWithActionView(intentData);
		fromSource = intentData.getQueryParameter("tractate_detail_from");
		tractateId = intentData.getQueryParameter("tractate_id");
		shareBeanData = intentData.getQueryParameter("topic_detail_sharebean");
		commentId = intentData.getQueryParameter("comment_id");
		dataType = intentData.getQueryParameter("data_type");

		// Runs after tractateId is read, so a tractate_id inside the share payload wins.
		// BUSINESS_ID is assigned afterwards and so takes the final value.
		parseShareBean(shareBeanData);
		BUSINESS_ID = tractateId;
		EXTRA_PARAM = dataType;
	}

	@Override
	public void intentWithNormal(Intent intent) {
		super.intentWithNormal(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			tractateId = extras.getString("tractate_id", "");
			shareBeanData = extras.getString("topic_detail_sharebean");
			commentId = extras.getString("comment_id", "");
			fromSource = extras.getString("tractate_detail_from", "");
			dataType = extras.getString("data_type", "");

			parseShareBean(shareBeanData);
			BUSINESS_ID = tractateId;
			EXTRA_PARAM = dataType;
		}
	}

	/**
	 * Builds the page URL. For example, non-gray mode with tractateId "123", dataType "a", no
	 * commentId and is7120Gray false gives base +
	 * "/post/123?from=…&data_type=a&referrer_link=…&ai_consult_gray=0 or 1". detail7230Gray mode
	 * always uses /user_post/ and never adds target_reply_id.
	 */
	public String loadUrl() {
		StringBuilder sb = new StringBuilder();
		if (detail7230Gray) {
			/**
			 * 7230灰度实验
			 */
			if (!TextUtils.isEmpty(dataType)) {
				sb.append(UrlConfig.getBaseUrl());
				sb.append("/user_post/").append(tractateId).append("?from=")
						.append(fromSource).append("&data_type=").append(dataType)
						.append("&referrer_link=").append(REFERER_LINK).append("&ai_consult_gray=").append(AppConfig.getConfig().ai_consult_gray ? 1 : 0);
				return sb.toString();
			} else {
				sb.append(UrlConfig.getBaseUrl());
				sb.append("/user_post/").append(tractateId).append("?from=")
						.append(fromSource).append("&referrer_link=")
						.append(REFERER_LINK).append("&ai_consult_gray=").append(AppConfig.getConfig().ai_consult_gray ? 1 : 0);
				return sb.toString();
			}
		} else {
			// Picks the post_gray path over the post path for every non-gray branch.
			boolean is7120Gray = AppConfig.getConfig().is_7120_tractate_detail_gray;
			// Without a comment id, data_type is added only when it is non-empty; with a comment
			// id it is always left out.
			if (TextUtils.isEmpty(commentId)) {
				if (!TextUtils.isEmpty(tractateId) && !TextUtils.isEmpty(dataType)) {
					sb.append(UrlConfig.getBaseUrl());
					sb.append(
							String.format(is7120Gray ? "/post_gray/%s" : "/post/%s", tractateId)).append("?from=")
							.append(fromSource).append("&data_type=").append(dataType)
							.append("&referrer_link=").append(REFERER_LINK).append("&ai_consult_gray=").append(AppConfig.getConfig().ai_consult_gray ? 1 : 0);
					return sb.toString();
				} else if (!TextUtils.isEmpty(tractateId)) {
					sb.append(UrlConfig.getBaseUrl());
					sb.append(
							String.format(is7120Gray ? "/post_gray/%s" : "/post/%s", tractateId)).append("?from=").append(fromSource)
							.append("&referrer_link=").append(REFERER_LINK).append("&ai_consult_gray=").append(AppConfig.getConfig().ai_consult_gray ? 1 : 0);
					return sb.toString();
				} else {
					return null;
				}
			} else {
				if (!TextUtils.isEmpty(tractateId)) {
					sb.append(UrlConfig.getBaseUrl());
					sb.append(String.format(is7120Gray ? "/post_gray/%s" : "/post/%s", tractateId))
							.append("?target_reply_id=").append(commentId).append("&from=").append(fromSource)
							.append("&referrer_link=").append(REFERER_LINK).append("&ai_consult_gray=").append(AppConfig.getConfig().ai_consult_gray ? 1 : 0);
					return sb.toString();
				} else {
					return null;
				}
			}
		}
	}

	public String nativeDataLoaded() {
		return nativeData.toJSONString();
	}

	@Override
	public boolean needStatisticsPVEvent() {
		return pvStarted;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		resultPending = false;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1024) {
				if (data == null) {
					return;
				}
				Bundle mExtras = data.getExtras();
				if (mExtras == null) {
					return;
				}
				String content = mExtras.getString("content");
				String htmlData = mExtras.getString("reply_data");
				String commentData = mExtras.getString("comment_data");
				String parent_id = mExtras.getString("reply_parent_id");
				String reply_id = mExtras.getString("reply_id");
				String topicId = mExtras.getString("topic_id");

				if (!TextUtils.isEmpty(content)) {
					// The text is escaped because it is placed inside a single-quoted JavaScript
					// literal.
					hybridFragment.loadJavaScript("javascript:window.gm.pack.run('addComment','" + escapeJsString(content) + "')");
				}

				// With a topic id, the reply is rendered through renderDiaryTopicComment, and the
				// id is inserted unquoted. Otherwise reply_id is passed unquoted as the first
				// argument of pack.run.
				if (!TextUtils.isEmpty(topicId)) {
					hybridFragment.loadJavaScript("javascript:window.gm.handleComments.renderDiaryTopicComment(" + topicId + ",'" + escapeJsString(htmlData) + "')");
				} else if (TextUtils.isEmpty(reply_id)) {
					hybridFragment.loadJavaScript("javascript:window.gm.pack.run(" + reply_id + ",'" + escapeJsString(htmlData) + "')");
				} else {
					hybridFragment.loadJavaScript("javascript:window.gm.pack.run(" + reply_id + ",'" + escapeJsString(htmlData) + "')");
				}
			} else if (requestCode == 2048) {
				hybridFragment.loadJavaScript("javascript:window.gm.pack.run('syncCommentData')");
			}

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_like_num:
				toggleVote();
				break;
			case R.id.ll_collection_num:
				toggleFavor();
				break;
			case R.id.tv_reply_content:
				trackCommentClick(false);
				// In detail7230Gray mode the reply box opens the native composer. Otherwise the
				// page is sent handleKeyup and can answer with showCommentInput.
				if (detail7230Gray) {
					openCreateComment("", "");
				} else {
					sendKeyupToJs();
				}
				break;
			case R.id.ll_consult:
				// A null or empty list shows a toast instead of the quick-advice panel.
				if (consultationList != null && consultationList.size() > 0) {
					quicklyAdviceView.setData(consultationList, tvConsultNowNormal);
				} else {
					ToastUtils.showToast(getString(R.string.diary_consultation_fininsh_hint));
				}
				break;
			case R.id.ll_comment_num:
				trackCommentClick(true);
				// In detail7230Gray mode, a post with zero comments opens the composer directly.
				// In every other case the page handles the comment tap.
				if (detail7230Gray) {
					if(commentNum == 0){
						openCreateComment("", "");
					} else {
						sendCommentToJs();
					}
				} else {
					sendCommentToJs();
				}
				break;
			case R.id.titlebarNormal_iv_leftBtn:
				finishPage();
				break;
			case R.id.iv_unified_detail_titlebar_icon:
				// 跳转用户个人主页
				if (topicDetail == null || topicDetail.user == null) {
					return;
				}
				String userJump = topicDetail.user.getGm_url();
				// No jump is made when the author has no link.
				if (StringUtils.isEmpty(userJump)) {
					return;
				}
				trackUserInfoClick();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(topicDetail.user.getGm_url()));
				startActivity(intent);
				break;
			case R.id.topic_detail_titlebar_follow://titlebar关注

				if (topicDetail == null) {
					return;
				}
				// Following requires login. Logged-out users are sent to log in and nothing else
				// happens.
				if (!isLogin()) {
					startLogin();
					return;
				}
				// Tracked with the state before the toggle, so "undo" is reported when the user is
				// currently following.
				trackAttentionClick(topicDetail.is_following);
				if (topicDetail.is_following) {
					unfollowUser(topicDetail.user.getUser_id(), position);
				} else {
					followUser(topicDetail.user.getUser_id(), position);
				}
				break;
			case R.id.titlebarNormal_iv_rightBtn:
				showShareDialog();
				break;
			case R.id.diaryComment_tv_publish:
				publishComment();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClickBack() {
		finishPage();
	}

	@Override
	public void onClickShare() {
		showShareDialog();

	}

	@Override
	public void onClickCollect() {
		toggleFavor();
	}

	@Override
	public void onEditClick() {

	}

	/**
	 * Parses the launch payload as a CreateTopicBean, then takes its tractate id and share data.
	 * The dialog it tries to open appears only if topicDetail is already set.
	 */
	public final void parseShareBean(String bean) {
		if (TextUtils.isEmpty(bean)) {
			return;
		}
		try {
			CreateTopicBean createBean = JsonUtils.fromJson(bean, CreateTopicBean.class);
			tractateId = createBean.tractate_id;
			shareBean = createBean.share_data;
			showShareDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exposure window and scroll state for the top welfare list. The scroll listener writes these,
	 * and they are uploaded or reset on pause and resume.
	 */
	public int exposureStartPos = 0;
	public int exposureEndPos = 0;
	public boolean scrolling = false;
	public int scrollOffset = 0;
	public ExposureTracker exposureHelper;

	/**
	 * Clears the exposure window and scroll state; the tracker is reset separately.
	 */
	public final void resetExposure() {
		exposureStartPos = 0;
		exposureEndPos = 0;
		scrolling = false;
		scrollOffset = 0;
	}

	/**
	 * 用 hybrid 返回的数据刷新底部栏的点赞、收藏、评论数
	 */
	public final void refreshDetailCounts() {
		// Expects commonBean to be non-null. It is called only from the global data listener after
		// parsing.
		voteNum = commonBean.vote_num;
		favorCount = commonBean.favord_count;
		commentNum = commonBean.comment_num;
		isVoted = commonBean.is_voted;
		isFavored = commonBean.is_favored;
		bottomBar.setTvLikeNum(voteNum);
		bottomBar.setTvCollectionNum(favorCount);
		bottomBar.setTvCommentNum(commentNum);
		bottomBar.setLikeSelected(isVoted);
		bottomBar.setCollectionSelected(isFavored);
		// Re-registers this activity as the bottom bar's click listener whenever fresh data
		// arrives.
		bottomBar.setClickListener(this);
	}

	@Override
	public void onPause() {
		// Restores BUSINESS_ID to the post id, which openShareDialog can overwrite, before the
		// base class pause runs.
		BUSINESS_ID = tractateId;
		super.onPause();
		// Uploads only when the tracker exists and has recorded at least one exposure, then clears
		// the window.
		if (exposureHelper != null && exposureHelper.getExposureCount() > 0) {
			// 曝光结束，需要上传数据
			exposureHelper.uploadExposure(exposureStartPos, exposureEndPos, "page_precise_exposure");
			resetExposure();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// resultPending is captured and then set to true on every resume.
		boolean isFirstIn = resultPending;
		resultPending = true;
		// Starts a fresh exposure pass on every resume, forcing a check with the current scroll
		// state.
		if (exposureHelper != null) {
			exposureHelper.reset();
			resetExposure();
			exposureHelper.setScrollOffset(scrollOffset);
			exposureHelper.checkExposure(scrolling, scrollOffset, true);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Publishes on the IME send action or on an Enter key event. Returning true consumes the
		// event so that the field adds no newline.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			publishComment();
			return true;
		}
		return false;
	}

	/**
	 * 将评论框内容传给 js 回调
	 */
	public void publishComment() {
		// Trims the text before deciding. For example, "  hi " is sent as "hi", while "   " counts
		// as empty and shows a prompt. The loading indicator is shown and dismissed on both paths.
		String content = commentEditText.getText().toString().trim();

		showLD();
		if (!TextUtils.isEmpty(content)) {
			inputView.setVisibility(View.GONE);
			commentEditText.setText("");
			// 转义后放入 js 字符串
			String escaped = escapeJsString(content);
			hybridFragment.loadJavaScript("javascript:window.gm.pack.run('" + commentCallback + "','"
					+ escaped + "')");
			dismissLD();
			ScreenUtils.hideKeyboard(this);
		} else {
			commentEditText.setText("");
			dismissLD();
			ToastUtils.show(R.string.please_input_content);
		}
	}

	/**
	 * 转义为 js 单引号字符串内容
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * 让输入框获取焦点,并弹出键盘
	 */
	public void showCommentInput(String param) {
		if (!TextUtils.isEmpty(param)) {
			JsonMap map = JsonUtils.parseMap(param);
			if (map.containsKey("placeholder")) {
				placeholder = map.getString("placeholder");
			}

			if (map.containsKey("callback")) {
				commentCallback = map.getString("callback");
			}
			if (!TextUtils.isEmpty(placeholder)) {
				commentEditText.setHint(placeholder);
			}
		}

		inputView.setVisibility(View.VISIBLE);
		commentEditText.setHorizontallyScrolling(false);
		// Caps the comment at 50 characters. The anonymous subclass adds no behaviour.
		commentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50) {
		}});
		commentEditText.setOnEditorActionListener(this);

		// Colours the publish button from the current text before the watcher takes over.
		updatePublishColor();

		// Detaches the previous watcher so that repeated calls keep only one attached.
		commentEditText.removeTextChangedListener(commentWatcher);
		commentWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(commentEditText.getText().toString())) {
					publishButton.setTextColor(ColorUtil.getColor(mContext, R.color.f_assist));
				} else {
					publishButton.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
				}
			}
		};
		commentEditText.addTextChangedListener(commentWatcher);

		// Focus and the implicit keyboard request let layoutListener see the keyboard open.
		commentEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 更新发布按钮颜色
	 */
	public final void updatePublishColor() {
		if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
			publishButton.setTextColor(ColorUtil.getColor(mContext,
					R.color.f_title));
		}
	}

	/**
	 * 打开评论页
	 */
	public void openCommentNew(String param) {
		JsonMap map = JsonUtils.parseMap(param);
		Intent intent = new Intent(this, CommentNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", map.getString("title"));
		bundle.putString("fullUrl", map.getString("fullUrl"));
		intent.putExtras(bundle);
		startActivityForResult(intent, 2048);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (hybridFragment != null) {
			hybridFragment.refresh();
		}
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		if (hybridFragment != null && hybridFragment.getWebView() != null) {
			hybridFragment.refresh();
			hybridFragment.loadJavaScript("javascript:window.gm.pack.run('loginWithCallback')");
		}
	}

	/**
	 * 关注用户
	 *
	 * @param userId 用户id
	 */
	public final void followUser(String userId, int position) {

		// On success, the title bar changes only when the followed id matches the post author; the
		// comparison is done as text. The page is always told state "1" together with position and
		// data_type, so it can update its own follow buttons. Errors show the server message.
		PlasticApiProvider.getApi().doFollow(userId).enqueue(new ApiCallback(0) {
			@Override
			public void onSuccess(int status_code, Object result, GMResponse response) {
				if (userId.equals(topicDetail.user.getUser_id() + "")) {
					updateFollowView(true);
					topicDetail.is_following = true;
				}

				Map<String, Object> map = new HashMap<String, Object>() {
					{
						put("state", "1");
						put("position", position);
						put("data_type", dataType);
					}
				};
				hybridFragment.loadJavaScript("javascript:window.gm.pack.run('changeFollowState','"
						+ JsonUtils.toJson(map) + "')");
				ToastUtils.show(R.string.fans_follow_toast);

			}

			@Override
			public void onError(int status_code, int type, String message) {
				ToastUtils.show(message);
			}
		});

	}

	/**
	 * Mirror of followUser that sends state "0" and the unfollow toast.
	 */
	public final void unfollowUser(String userId, int position) {

		PlasticApiProvider.getApi().doUnfollow(userId).enqueue(new ApiCallback(0) {

			@Override
			public void onSuccess(int status_code, Object result, GMResponse response) {
				if (userId.equals(topicDetail.user.getUser_id() + "")) {
					updateFollowView(false);
					topicDetail.is_following = false;
				}

				Map<String, Object> map = new HashMap<String, Object>() {
					{
						put("state", "0");
						put("position", position);
						put("data_type", dataType);
					}
				};
				hybridFragment.loadJavaScript("javascript:window.gm.pack.run('changeFollowState','"
						+ JsonUtils.toJson(map) + "')");
				ToastUtils.show(R.string.fans_unfollow_toast);
			}

			@Override
			public void onError(int status_code, int type, String message) {
				ToastUtils.show(message);
			}
		});
	}

	/**
	 * 初始化相关view,活动view之类
	 */
	public final void initViews() {
		// Looks up the included title bar, bottom bar and input views, and wires their clicks to
		// this activity.
		titleBar = findViewById(R.id.view_detail_titlebar_unified);
		bottomBar = findViewById(R.id.view_detail_bottombar_unified);
		commentEditText = findViewById(R.id.diaryComment_et_content);
		publishButton = findViewById(R.id.diaryComment_tv_publish);
		inputView = findViewById(R.id.ll_input_view);
		rootView = findViewById(R.id.rl_root_view);
		titleBar.setTitleBackClickListener(this);
		titleBar.setTitleShareClickListener(this);
		titleBar.setFollowClickListener(this);
		titleBar.setUserAvatarClickListener(this);
		bottomBar.setClickListener(this);

		// detail7230Gray mode trades the collect and comment buttons for a consult button.
		if (detail7230Gray) {
			bottomBar.showCollect(false);
			bottomBar.showComment(false);
			bottomBar.showConsult(true);
			bottomBar.showLikeDivider(false);
		} else {
			bottomBar.showCollect(true);
			bottomBar.showComment(true);
			bottomBar.showConsult(false);
		}
		if (!detail7230Gray) {
			titleBar.switchViewModel(false);
		}

		publishButton.setOnClickListener(this);

		hybridFragment = new ActivityHybridFragment();
		TopicDetailJsToNative tdjs = new TopicDetailJsToNative(this, hybridFragment);
		// Runs when the page delivers its global data. It updates the counters, then takes the
		// content height in pixels for the welfare scroll threshold, then binds the welfare cards.
		// In detail7230Gray mode it also loads the quick replies.
		tdjs.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
			@Override
			public void onGlobalDataLoadedListener(String data) {
				TopicNewDetailActivity.this.commonBean = JsonUtils.fromJson(data, DetailsCommonBean.class);
				refreshDetailCounts();
				TopicNewDetailActivity.this.contentHeight = DensityUtils.dpToPx(commonBean.scrollHeight);
				//接口返回的推荐福利更新到原生
				bindWelfareList(commonBean.newRecommendService);

				if (detail7230Gray) {
					JsonMap jsonMap = JsonUtils.parseMap(data);
					if (jsonMap != null) {
						String consultations = jsonMap.getString("quickly_replies");
						if (!TextUtils.isEmpty(consultations)) {
							consultationList = JsonUtils.parseList(consultations, DiaryConsultationBean.class);
						}
					}
				}
			}
		});

		hybridFragment.setJsToNative(tdjs);

		// Registers keyboard detection on the root layout.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		// Tracks the top welfare list. Settling marks it as scrolling, and reaching idle runs an
		// exposure check. scrollOffset holds only the last dy, not a running total.
		topWelfareView.rvTopWelfare.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (exposureHelper != null) {
						exposureHelper.checkExposure(scrolling, scrollOffset, false);
						scrolling = false;
					}
				} else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
					scrolling = true;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				scrollOffset = dy;
			}
		});

		// Routes a comment tap from the page. An empty replied_id opens the full list. A
		// replied_id equal to id replies to the comment itself with an empty top id. Otherwise the
		// reply goes under replied_id. For example, id "5" with replied_id "2" opens the composer
		// with top id "2".
		tdjs.setCallbackListener(new TopicDetailJsToNative.OnCallbackListener() {
			@Override
			public void showCommentList(String result) {
				Log.e("showCommentList", result);
				JsonMap tempMap = JsonUtils.parseMap(result);
				String id = tempMap.getString("id");
				String repliedId = tempMap.getString("replied_id");
				String commentName = tempMap.getString("commentName");
				if (TextUtils.isEmpty(repliedId)) {
					openCommentList();
				} else if (TextUtils.equals(repliedId, id)) {
					openCreateComment("", commentName);
				} else {
					openCreateComment(repliedId, commentName);
				}
			}
		});
	}

	/**
	 * 展开评论列表
	 */
	public final void openCommentList() {
		// Opens the comment list for this post and data type.
		Intent intent = new Intent(this, TopicCommentListActivity.class);
		startActivity(intent.putExtra("tractate_id", tractateId).putExtra("data_type", dataType));
	}

	/**
	 * 动态详情标题栏--头像点击
	 */
	public final void trackUserInfoClick() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("page_name", PAGE_NAME);
		map.put("button_name", "userinfo");
		map.put("referrer_id", REFERRER_ID);
		map.put("referrer", REFERRER);
		map.put("business_id", BUSINESS_ID);
		StatisticsSDK.onEvent("on_click_button", map);
	}

	/**
	 * 收藏
	 */
	public final void toggleFavor() {
		// Tracks the intended action, then calls cancel or favour based on the current state. The
		// state flips only on success. The count is clamped at zero, so a count of 0 that was
		// favoured becomes 0 rather than -1. The search bar's collect icon is updated as well.
		if (topicDetail == null) {
			return;
		}
		trackFavorClick(!isFavored);
		Call call;
		if (isFavored) {//取消收藏
			call = PlasticApiProvider.getApi().tractateCancelFavor(topicDetail.tractate_id, topicDetail.data_type);

		} else {//收藏
			call = PlasticApiProvider.getApi().tractateFavor(topicDetail.tractate_id, topicDetail.data_type);

		}
		call.enqueue(new ApiCallback(0) {

			@Override
			public void onError(int requestCode, int errorCode, String error) {
				ToastUtils.show(error);
			}

			@Override
			public void onSuccess(int i, Object resp, GMResponse gmResponse) {
				int tempCount = favorCount;
				if (isFavored) {
					isFavored = false;
					tempCount--;
				} else {
					isFavored = true;
					tempCount++;
				}
				if (tempCount < 0) {
					tempCount = 0;
				}
				favorCount = tempCount;
				bottomBar.setTvCollectionNum(tempCount);
				bottomBar.setCollectionSelected(isFavored);
				graySearchBar.setCollectStatus(isFavored);
			}
		});
	}

	/**
	 * 删除
	 */
	public final void deleteTopic() {

		// The loading indicator is dismissed in onComplete, which covers both success and error.
		// On success the screen returns RESULT_OK and closes, unless it is already finishing.
		showLD();
		PlasticApiProvider.getApi().deleteTractate(tractateId).enqueue(new ApiCallback(0) {
			@Override
			public void onSuccess(int status_code, Object result, GMResponse response) {
				ToastUtils.show(response.message);
				if (!isFinishing()) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}

			@Override
			public void onError(int status_code, int type, String message) {
				ToastUtils.showToast(message);

			}

			@Override
			public void onComplete(int status_code, Call call) {
				dismissLD();
			}
		});
	}

	/**
	 * 弹出分享对话框
	 */
	public final void showShareDialog() {
		// Needs the post detail and share data with a non-empty url.
		if (topicDetail == null) return;
		if (shareBean == null) {
			return;
		}

		if (shareBean.url == null) {
			return;
		}

		if (TextUtils.isEmpty(shareBean.url)) {

			return;
		}

		new DialogForShare.Builder(this)
				.setShareParams(shareBean)
				.setOnDeleteListener(this)
				.setCopyLinkUrl(shareBean.url)
				.setTopText(TextUtils.isEmpty(shareBeanData) ? "" : getResources().getString(R.string.create_topic_share))
				.build()
				.show();
	}

	/**
	 * 用指定的分享数据弹出分享对话框
	 */
	public void openShareDialog(ShareBean bean, String businessId) {
		// Shares arbitrary data without the post checks and sets BUSINESS_ID to the given id until
		// the next pause restores it.
		if (bean == null || TextUtils.isEmpty(bean.url)) {
			return;
		}
		BUSINESS_ID = businessId;
		new DialogForShare.Builder(this)
				.setShareParams(bean)
				.setOnDeleteListener(this)
				.setCopyLinkUrl(bean.url)
				.build()
				.show();
	}

	public final void trackVoteClick(boolean voteDo) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("page_name", PAGE_NAME);
		map.put("referrer", REFERRER);
		map.put("referrer_id", REFERRER_ID);
		map.put("business_id", BUSINESS_ID);
		map.put("motion", voteDo ? "vote" : "unvote");
		StatisticsSDK.onEvent("on_click_vote", map);
	}

	/**
	 * 关注/取消关注用户
	 */
	public final void trackAttentionClick(boolean following) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("page_name", PAGE_NAME);
		map.put("business_id", BUSINESS_ID);
		map.put("attention_type", "user");
		// "undo" is reported when the user is currently following, since the click will unfollow.
		map.put("action", following ? "undo" : "do");
		StatisticsSDK.onEvent("attention_click", map);
	}

	/**
	 * 帖子-评论点击
	 */
	public final void trackCommentClick(boolean commentArea) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("page_name", PAGE_NAME);
		map.put("referrer", REFERRER);
		map.put("referrer_id", REFERRER_ID);
		map.put("business_id", BUSINESS_ID);
		map.put("button_name", commentArea ? "comment_area" : "comments");
		StatisticsSDK.onEvent("on_click_comment", map);
	}

	/**
	 * 收藏/取消收藏
	 */
	public final void trackFavorClick(boolean favorDo) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("page_name", PAGE_NAME);
		map.put("referrer", REFERRER);
		map.put("referrer_id", REFERRER_ID);
		map.put("business_id", BUSINESS_ID);
		map.put("motion", favorDo ? "do" : "undo");
		StatisticsSDK.onEvent("on_click_favor", map);
	}

	/**
	 * 点赞
	 */
	public final void toggleVote() {
		// Works the same way as toggleFavor: the state flips and the count is clamped at zero only
		// after success. Failed requests change nothing and show no message.
		if (topicDetail == null) {
			return;
		}
		trackVoteClick(!isVoted);
		Call call;
		if (isVoted) {//取消点赞
			call = PlasticApiProvider.getApi().tractateCancelVote(topicDetail.tractate_id, "", topicDetail.data_type);
		} else {
			call = PlasticApiProvider.getApi().tractateVote(topicDetail.tractate_id, "", topicDetail.data_type);
		}
		call.enqueue(new ApiCallback(0) {
			@Override
			public void onSuccess(int i, Object resp, GMResponse gmResponse) {

				int tempCount = voteNum;
				if (isVoted) {
					isVoted = false;
					tempCount--;
				} else {
					isVoted = true;
					tempCount++;

				}
				if (tempCount < 0) {
					tempCount = 0;
				}
				voteNum = tempCount;
				bottomBar.setLikeSelected(isVoted);
				bottomBar.setTvLikeNum(voteNum);
			}

			@Override
			public void onError(int requestCode, int errorCode, String error) {
			}
		});
	}


	public final void openCreateComment(String top_id, String commentName) {
		// Requires login. An empty top_id writes a top-level comment, and a non-empty one writes a
		// reply under that comment.
		if (!isLogin()) {
			startLogin();
			return;
		}
		Intent intent = new Intent(this, CreateTopicCommentActivity.class);
		startActivity(intent.putExtra("tractate_id", tractateId).putExtra("TOPIC_TOP_ID", top_id)
				.putExtra("comment_name", commentName).putExtra("data_type", dataType).putExtra("topic_create_show_list", true));
	}

	public final void startPageTracking(int type) {
		// User type 0 is tracked as a user post and any other type as a doctor post. Setting
		// pvStarted turns on page-view statistics.
		PAGE_NAME = (type == 0 ? "user_post_detail" : "doctor_post_detail");
		pvStarted = true;
		StatisticsSDK.onPageStart(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID, EXTRA_PARAM,
				REFERRER_TAB_NAME, FORM_PUSH, MESSAGE_ID);

	}

	/**
	 * 通知 js 执行 handleKeyup
	 */
	public final void sendKeyupToJs() {
		// evaluateJavascript exists from API 19 on; older versions fall back to loading a
		// javascript: URL.
		if (Build.VERSION.SDK_INT >= 19) {// 判断系统版本
			hybridFragment.getWebView().evaluateJavascript("javascript:gm.pack.run('handleKeyup',0)", null);
		} else {

			hybridFragment.loadJavaScript("javascript:gm.pack.run('handleKeyup',0)");
		}
	}

	/**
	 * 通知 js 执行 handleComment
	 */
	public final void sendCommentToJs() {
		// Uses the same version split as sendKeyupToJs.
		if (Build.VERSION.SDK_INT >= 19) {// 判断系统版本
			hybridFragment.getWebView().evaluateJavascript("javascript:gm.pack.run('handleComment')", null);
		} else {
			hybridFragment.loadJavaScript("javascript:gm.pack.run('handleComment')");
		}
	}

	/**
	 * Bridge object handed to the hybrid fragment. Its annotated methods are called by page
	 * script; WebView runs such calls off the main thread.
	 */
	public static class TopicDetailJsToNative extends JsToNative {

		public interface OnCallbackListener {
			void showCommentList(String result);
		}

		/**
		 * When this is null, showCommentList calls from the page are dropped.
		 */
		public OnCallbackListener callbackListener;

		public TopicDetailJsToNative(Context context, CommonHybridFragment commonHybridFragment) {
			super(context, commonHybridFragment);
		}

		public void setCallbackListener(OnCallbackListener callbackListener) {
			this.callbackListener = callbackListener;
		}

		@JavascriptInterface
		public void showCommentList(String result) {
			// Forwarded on the calling thread without posting to the main thread.
			if (null != callbackListener) {
				callbackListener.showCommentList(result);
			}
		}

		/** The page hands over the post's native data (TopicDetialBean); the screen binds it on the main thread. */
		@JavascriptInterface
		public void parseTopicDetail(final String json) {
			// Calls are forwarded only when the bridge's context is this screen; otherwise they
			// are ignored.
			if (mContext instanceof TopicNewDetailActivity) {
				runOnUiThread(() -> ((TopicNewDetailActivity) mContext).parseTopicDetail(json));
			}
		}

		/** The page asks for the comment box ({"placeholder", "callback"}); the screen opens it on the main thread. */
		@JavascriptInterface
		public void showCommentInput(final String params) {
			if (mContext instanceof TopicNewDetailActivity) {
				runOnUiThread(() -> ((TopicNewDetailActivity) mContext).showCommentInput(params));
			}
		}
	}

	/**
	 * 监听页面滚动,浮动 更新福利样式显示
	 */
	public final void addScrollListener() {
		// Shows welfare cards once the page scrolls past the content height minus the title bar
		// and status bar. For example, 1800 − 150 − 60 = 1590, so a scrollY of 1600 shows them.
		// Each call adds another listener.
		hybridFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (hasWelfare) {
					//滚动距离超过内容高度减去标题栏与状态栏高度时,显示福利推荐
					if (hybridFragment.getWebView().getOriginView().getScrollY() > contentHeight - titleBar.getHeight() - StatusBarUtils.getStatusBarHeight(mContext)) {
						updateWelfareVisibility(true);
					} else {
						updateWelfareVisibility(false);
					}
				}
			}
		});
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (!visible) {
			inputView.setVisibility(View.GONE);
			commentEditText.setText("");

		} else {
			inputView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定福利
	 */
	public final void bindWelfareList(List<DetailsRecommendWelfareBean> beans) {
		// A null or empty list leaves hasWelfare false, so no scroll listener is added.
		if (beans == null || beans.isEmpty()) {

			return;
		}
		hasWelfare = true;
		// In detail7230Gray mode, exposure goes through precise statistics under the "ceiling"
		// position.
		if (detail7230Gray) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("in_page_pos", "ceiling");

			// With one card, the suspended view's root is tracked, and its data list gets an
			// EmptyCardBean at index 0 followed by that single card.
			if (beans.size() == 1) {//浮层只有一个卡片时加上顶通卡片曝光
				preciseStatistics.registerView(mTopNewSuspendedWelfareView.rlRoot);
				preciseStatistics.setViewParams(mTopNewSuspendedWelfareView.rlRoot, map);
				List itemsTop = new ArrayList();
				itemsTop.add(new EmptyCardBean());
				itemsTop.addAll(beans.subList(0, 1));
				preciseStatistics.setViewData(mTopNewSuspendedWelfareView.rlRoot, itemsTop);
			} else {
				preciseStatistics.registerView(mTopNewSuspendedWelfareView.rvWelfareList);
				preciseStatistics.setViewParams(mTopNewSuspendedWelfareView.rvWelfareList, map);
				preciseStatistics.setViewData(mTopNewSuspendedWelfareView.rvWelfareList, beans);
			}
			mTopNewSuspendedWelfareView.setRvWelfareList(beans, PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID);
			preciseStatistics.startExposure();

		} else {
			// In the other mode, the top list is filled, exposure is watched, and taps open
			// welfare detail.
			topWelfareView.updateAllDataList(beans);
			observeWelfareExposure(topWelfareView.rvTopWelfare);

			topWelfareView.setOnItemClickListener(new GMRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClicked(int position, View view) {
					openWelfareDetail(beans, position, true);
				}
			});
		}
		addScrollListener();

	}

	/**
	 * 跳转福利详情
	 */
	public final void openWelfareDetail(List<DetailsRecommendWelfareBean> beans, int pos, boolean isTopUnifiedWelfare) {
		// Reports the exposure card id when present, else the service id. is_cpc is "0" when there
		// is no exposure data.
		resultPending = false;
		DetailsRecommendWelfareBean currentBean = beans.get(pos);

		SearchStatistics.trackCardClick(PAGE_NAME, "card", REFERRER_ID,
				REFERRER, pos, BUSINESS_ID, "top",
				currentBean.exposure == null ? currentBean.service_id : currentBean.exposure.card_id,
				TAB_NAME, cpcReferer, currentBean.exposure);

		Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
		intent.putExtra("service_id", String.valueOf(currentBean.getService_id()));
		if (currentBean.exposure != null) {
			intent.putExtra("is_cpc", String.valueOf(currentBean.exposure.is_cpc));
		} else {
			intent.putExtra("is_cpc", String.valueOf("0"));
		}
		intent.putExtra("cpc_referer", cpcReferer);
		startActivity(intent);
	}

	/**
	 * 设置曝光
	 */
	public final void observeWelfareExposure(final RecyclerView mRecyclerView) {

		// This is a one-shot listener that removes itself after the first layout. The
		// ExposureTracker is created only once, then reused for later checks.
		mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// The tracker is built only if topWelfareView exists, and with an empty
				// business_id. Later layouts force a check with the existing tracker.
				if (exposureHelper == null) {
					Map<String, Object> map = new HashMap<>();
					map.put("page_name", PAGE_NAME);
					map.put("tab_name", getTabName());
					map.put("referrer", REFERRER);
					map.put("referrer_id", REFERRER_ID);
					map.put("business_id", "");

					if (TopicNewDetailActivity.this.topWelfareView != null) {
						exposureHelper = new ExposureTracker();
						exposureHelper.setLayoutManager(topWelfareView.rcvllmanager);
						exposureHelper.setAdapter(topWelfareView.topWelfareAdapter);
						exposureHelper.setParams(map);
						exposureHelper.setItemHeight(mRecyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height));
						exposureHelper.setTopOffset(mRecyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height));
						exposureHelper.setScreenHeight(mRecyclerView.getResources().getDisplayMetrics().heightPixels);
						exposureHelper.setCpcReferer(cpcReferer);
						exposureHelper.setPositionTag("top");
						exposureHelper.checkExposure(scrolling, scrollOffset, true);
					}
				} else {
					exposureHelper.checkExposure(scrolling, scrollOffset, true);
				}

				mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * 展示或隐藏 顶部悬浮福利
	 */
	public void updateWelfareVisibility(boolean isShow) {
		// detail7230Gray mode uses only the suspended view, and the other mode uses only the top
		// view. Each time the top view is shown, an exposure check is scheduled.
		if (detail7230Gray) {
			if (isShow) {
				topWelfareView.setVisibility(View.GONE);
				mTopNewSuspendedWelfareView.setVisibility(View.VISIBLE);
			} else {
				topWelfareView.setVisibility(View.GONE);
				mTopNewSuspendedWelfareView.setVisibility(View.GONE);
			}
		} else {
			if (isShow) {
				topWelfareView.setVisibility(View.VISIBLE);
				mTopNewSuspendedWelfareView.setVisibility(View.GONE);
				observeWelfareExposure(topWelfareView.rvTopWelfare);

			} else {
				topWelfareView.setVisibility(View.GONE);
				mTopNewSuspendedWelfareView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int loadLayoutId() {
		return R.layout.activity_new_topic_detail;
	}

	/**
	 * 更新 titlebar 关注的显示
	 */
	public final void updateFollowView(boolean isFollower) {
		// Needs topicDetail set. The follow button shows only when show_following is 1, and it is
		// always hidden in detail7230Gray mode.
		if (!detail7230Gray) {
			if (topicDetail.show_following == 1) {
				titleBar.setTvFollowVisibility(View.VISIBLE);
			} else {
				titleBar.setTvFollowVisibility(View.GONE);
			}

			titleBar.setFollowStatus(isFollower);
		} else {
			titleBar.setTvFollowVisible(View.GONE);
		}
	}

	/**
	 * Binds the post detail sent by the page. Null data or a missing user leaves everything
	 * unchanged. Any exception is printed and keeps whatever was set before it.
	 */
	public void parseTopicDetail(String topicDetailJson) {
		try {

			topicDetail = JsonUtils.fromJson(topicDetailJson, TopicDetialBean.class);
			if (topicDetail == null || topicDetail.user == null) {
				return;
			}
			// Runs before BUSINESS_ID and EXTRA_PARAM are reassigned below, so the page-start
			// event carries the values set from the intent.
			startPageTracking(topicDetail.user.getUser_type());

			/**
			 * 在详情页添加参数"msg_link": true 作为从消息列表跳转到详情页的标识
			 */
			if (getIntent().getBooleanExtra("msg_link", false)) {
				Map<String, String> jumpFromMap = new HashMap<String, String>();
				jumpFromMap.put("jump_from", "msg_link");
				jumpFromMap.put("page_type", topicDetail.data_type);
				EXTRA_PARAM = new Gson().toJson(jumpFromMap);
			}
			BUSINESS_ID = topicDetail.tractate_id;
			position = topicDetail.position;
			shareBean = topicDetail.share_data;
			dataType = topicDetail.data_type;
			updateFollowView(topicDetail.is_following);

			titleBar.setTvUserName(TextUtils.isEmpty(topicDetail.user.getUser_name()) ?
					"" : topicDetail.user.getUser_name());
			// Shows one user tag: the membership icon first, then the level icon, then the
			// constellation icon.
			if (!TextUtils.isEmpty(topicDetail.user.getUser_level().membership_icon)) {

				titleBar.displayUserTag(topicDetail.user.getUser_level().membership_icon);
			} else if (!TextUtils.isEmpty(topicDetail.user.getUser_level().level_icon)) {

				titleBar.displayUserTag(topicDetail.user.getUser_level().level_icon);
			} else if (!TextUtils.isEmpty(topicDetail.user.getUser_level().constellation_icon)) {

				titleBar.displayUserTag(topicDetail.user.getUser_level().constellation_icon);
			}

			if (!TextUtils.isEmpty(topicDetail.user.getPortrait())) {
				if (!detail7230Gray) {
					titleBar.displayUserAvatar(topicDetail.user.getPortrait());
				} else {
					titleBar.disMissUserAvatar();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDelete() {

		WMDialog dialog = new WMDialog(mContext, R.string.hint,
				R.string.topic_detail_delete_hint_for_no_comment);
		dialog.setItemStrings(new int[]{R.string.topic_detail_delete_new_confirm, R.string.topic_detail_delete_cancel});
		dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (position == 1) {
					dialog.dismiss();
				} else {
					deleteTopic();
				}
			}
		}).show();
	}

	/**
	 * 快速提问回复
	 *
	 * @param text
	 * @param questionId
	 * @param position
	 */
	@Override
	public void onQuickReply(String text, String questionId, int position) {
		// On success the reply is removed at the same index from both the list and the view, so
		// the two must stay aligned. On failure nothing is removed.
		PlasticApiProvider.getApi().quickPostReply(tractateId, text, dataType, questionId)
				.enqueue(new ApiCallback(0) {
					@Override
					public void onSuccess(int requestId, Object result, GMResponse response) {
						consultationList.remove(position);
						quicklyAdviceView.removeItemAt(position);
						ToastUtils.showToast(getResources().getString(R.string.discuss_succeed));
					}

					@Override
					public void onError(int requestId, int statusCode, String message) {
						ToastUtils.showToast(getResources().getString(R.string.diary_show_comment_to_topic_fail));
					}
				});
	}
}
