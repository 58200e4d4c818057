/*
 * Runs a camera screen that previews simulated face reshaping. Category tabs and per-category face
 * style data come either from PlasticCache or from the view model's LiveData observers, and land
 * in shared fields such as classifyBean, plasticImageBean and faces. faceIndex, tagIndex and
 * targetTagIndex index into that shared data and drive which effect compose nodes are set, and to
 * what scale. Timed steps all run as ResultHandler messages: 55 ends the intro overlay, 12 steps
 * skin animations, 1001 walks to the next tag, 7 ramps parameter values, 10 and 11 start and end a
 * single-tag preview, 56 is the category-load timeout, and 4 hands a captured frame to a
 * background save. Effect callbacks arrive off the UI thread and are moved onto it with
 * runOnUiThread, while effect-node calls from onEffectInitialized and captureShareImage go through
 * glSurfaceView.queueEvent.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.common.base.BaseApplication;
import com.selledex.statistics.StatisticsSDK;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.bytedance.core.EffectListener;
import com.torlelia.zhensuo.module.bytedance.ui.ByteDanceVideoActivity;
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.ui.ImitatePlastic.GMFaceImitatePlasticView;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceCameraAnimatorView;
import com.torlelia.zhensuo.module.kyc.ui.view.FaceImitatePlasticDetailView;
import com.torlelia.zhensuo.module.kyc.ui.view.FadingRecyclerView;
import com.torlelia.zhensuo.module.kyc.ui.view.IndicateProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StatisticsEventsKt;
import com.selledex.utils.ToastUtils2;
import unnamed.DensityUtils;
import unnamed.FaceStyleCardAdapter;
import unnamed.StatusBarUtil;
import unnamed.CameraFrame;
import unnamed.EventMessage;
import unnamed.ClickGuard;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.FaceAnimationController;
import unnamed.FaceImitatePlasticViewModel;
import unnamed.PlasticCache;
import unnamed.ImageCachePaths;
import unnamed.LabelItem;
import unnamed.ComposeNodeHelper;
import unnamed.Resource2;
import unnamed.FaceTagAdapter;
import unnamed.FileNameGenerator;
import unnamed.CacheManager;
import unnamed.HighlightDrawable;
import unnamed.DisplayUtils;
import unnamed.DensityUtils4;

/**
 * Extends the video base activity, which supplies effectSdk, camera, glSurfaceView and the
 * lifecycle hooks, and registers itself as the EffectListener so it receives initialization and
 * per-frame face callbacks.
 */
@Route(path = "/selledex/face_simulator")
public class FaceImitatePlasticActivity extends ByteDanceVideoActivity implements EffectListener {
    @BindView(R.id.rv_face_card_category)
    public RecyclerView rvFaceCardCategory;
    /**
     * Adapter for the horizontal category tabs; built in initCategoryTabs over
     * classifyBean.classifies and refreshed whenever the selected flag moves.
     */
    public BaseQuickAdapter categoryAdapter;
    @BindView(R.id.rv_bottom_select_cards)
    public RecyclerView rvSelectCards;
    @BindView(R.id.select_cards_load_animation_view)
    public LottieAnimationView faceCardloadingStatusView;
    public LinearLayoutManager selectCardsLayoutManager;
    public FaceStyleCardAdapter selectCardsAdapter;
    @BindView(R.id.iv_plastic_title_back)
    public ImageView ivTitleBack;
    @BindView(R.id.face_plastic_rl_title)
    public RelativeLayout rlTitleBar;
    @BindView(R.id.rl_title_function)
    public RelativeLayout rlTitleFunction;
    @BindView(R.id.tv_effect_failed_hint)
    public TextView tvEffectFailedHint;
    @BindView(R.id.rv_bottom_tag)
    public RecyclerView recyclerViewTag;
    @BindView(R.id.rv_anim_process)
    public FadingRecyclerView rvAnimProcess;
    public LinearLayoutManager tagLayoutManager;
    public FaceTagAdapter tagAdapter;
    @BindView(R.id.rl_bottom_function)
    public ConstraintLayout rlBottom;
    public PlasticImageBean plasticImageBean;
    @BindView(R.id.iv_face_plastic_share)
    public TextView ivPlasticShare;
    @BindView(R.id.processbar_effect)
    public IndicateProgressBar progressBar;
    @BindView(R.id.btn_face_plastic_compare)
    public Button ivPlasticCompare;
    @BindView(R.id.iv_face_plastic_adjust)
    public ImageView ivPlasticAdjust;
    @BindView(R.id.tv_face_plastic_skip)
    public TextView tvSkip;
    @BindView(R.id.face_plastic_anim_view)
    public GMFaceImitatePlasticView gmFaceImitatePlasticView;
    /**
     * Index into faces of the selected style card; the tag, content and parameter code reads
     * faces.get(faceIndex), so it must stay below faces.size().
     */
    public int faceIndex = 0;
    /**
     * Index into the current face's target_tag_info of the tag shown in the adjust strip;
     * prepareFirstTag, refreshSelectCards and the card click reset it to 0, and some paths compare
     * it with -1 as "no tag".
     */
    public int tagIndex = -1;
    /**
     * Position of the tag the automatic walk-through last played; message 1001 calls
     * chooseTag(targetTagIndex + 1), so setting it to -1 makes the next walk start at tag 0.
     */
    public int targetTagIndex = -1;
    /**
     * Handler for all delayed steps; created in initialize and set to null in onDestroy, which is
     * why captureShareImage checks it before use.
     */
    public ResultHandler mainHandler;
    /**
     * Set on the GL thread in captureShareImage and cleared on the main thread in
     * PlasticShareTask.onPostExecute or on a failed capture, so a second share tap while one is in
     * flight is ignored.
     */
    public volatile boolean isSharing = false;
    /**
     * Set before opening another screen; onResume then drops all pending handler messages so no
     * walk-through step fires after returning.
     */
    public boolean isNavigating = false;
    /**
     * Animation type of the current tag, passed to effectController.playTagAnimation and
     * updateTagAnimation.
     */
    public int tagType = 0;
    /**
     * Type of the skin_data entry being played; onFaceChange feeds it to updateSkinAnimation while
     * isSkinPreviewing is true.
     */
    public int skinType = 0;
    /**
     * True while the skin-step sequence runs; it picks skin or tag tracking in onFaceChange and
     * turns off the swipe-up gesture in dispatchTouchEvent.
     */
    public boolean isSkinPreviewing = false;
    /**
     * Set by message 55 when the intro overlay ends; face-loss and face-regain handling only pause
     * or resume the sequence once this is true.
     */
    public boolean isEffectRunning = false;
    /**
     * Parameter entries currently being applied. resetComposeNodes, startParamAnimation and
     * applyTagParams refill it, and stepParamAnimation scales each entry by paramStep.
     */
    public List<ParamEntry> paramList = new ArrayList<>();
    /**
     * Effect nodes keyed by node type. initEffectNodes seeds it, and updateComposeNodeParam adds
     * missing nodes on demand and pushes the full path list to the SDK.
     */
    public SparseArray<LabelItem> composeNodes = new SparseArray<>();
    /**
     * Node type to reshape resource name, filled by ComposeNodeHelper.initReshapeNames and used
     * when a reshape node is created lazily.
     */
    public Map<Integer, String> reshapeNames = new HashMap<>();
    /**
     * Node type to beauty resource name, used for parameter types 0x11 and 0x12.
     */
    public Map<Integer, String> beautyNames = new HashMap<>();
    /**
     * Parameter type to node type; updateComposeNodeParam unboxes the lookup, so every parameter
     * type it receives must be a key here.
     */
    public Map<Integer, Integer> nodeTypes = new HashMap<>();
    public Map<Integer, Float> requestDoneMap = new HashMap<>();
    /**
     * Slider value on a 0 to 1 scale, normally a tag parameter value divided by 100 (value 60
     * gives 0.6) or the tag's saved process.
     */
    public float progress = 0;
    /**
     * Step counter for the ramp driven by message 7; step k applies paramValue * k /
     * maxParamSteps, and a count at or above maxParamSteps means the ramp has finished.
     */
    public int paramStep = 0;
    public int maxParamSteps = 5;
    /**
     * Tag names sent with statistics; initExtraParam appends to it and reportMouldSelected clears
     * and refills it.
     */
    public List<String> tagNames = new ArrayList<>();
    /**
     * Written from the face callback and read on the GL thread in captureShareImage, hence
     * volatile; a share is refused while no face is present.
     */
    public volatile boolean isFaceDetected = false;
    /**
     * Play state of the preview button; message 11 clears it after a single-tag preview.
     */
    public boolean isPlayingEffect = false;
    /**
     * Toggled by the adjust button and set by onActivityResult: true while the category tabs and
     * style cards are shown, false while the tag strip and slider are shown.
     */
    public boolean isCategoryMode = false;
    /**
     * Set when the face disappears; onFaceChange uses it on the next detection to resume the
     * paused skin or tag sequence once.
     */
    public boolean isFaceLost = false;
    @BindView(R.id.rl_animations)
    public RelativeLayout rlAnimations;
    @BindView(R.id.fl_guide_bg)
    public FrameLayout flGuideBg;
    @BindView(R.id.iv_guide_bg)
    public ImageView ivGuideBg;
    @BindView(R.id.iv_plastic_guide_2)
    public ImageView ivGuide2;
    @BindView(R.id.iv_plastic_guide_4)
    public ImageView ivGuide4;
    @BindView(R.id.iv_guide_ok)
    public ImageView ivGuideOk;
    @BindView(R.id.rl_guide)
    public RelativeLayout rlGuide;
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to detect an upward swipe.
     */
    public float touchStartY = 0;
    /**
     * Returned by the process list's canScrollVertically, so the list only scrolls while chooseTag
     * turns this on around its own scroll calls.
     */
    public boolean processScrollEnabled = false;
    @BindView(R.id.rl_loading_view)
    public RelativeLayout rlLoading;
    @BindView(R.id.rl_target_anim_function)
    public RelativeLayout rlTargetAnimFunction;
    @BindView(R.id.rv_left_target)
    public RecyclerView rvLeftTag;
    @BindView(R.id.rv_right_target)
    public RecyclerView rvRightTag;
    @BindView(R.id.face_plastic_im1)
    public ImageView hideAnimView1;
    @BindView(R.id.face_plastic_im2)
    public ImageView hideAnimView2;
    @BindView(R.id.face_plastic_im3)
    public ImageView hideAnimView3;
    @BindView(R.id.face_plastic_cover)
    public FaceCameraAnimatorView hideAnimView;
    @BindView(R.id.face_plastic_tx)
    public TextView hideAnimText;
    public boolean categoryLoaded = false;//卡片收起动画完成标记
    public boolean requestDone = false;//请求数据完成标记
    public int requestState = -1;//请求数据状态，-1：未完成，1：成功，2：失败
    public int pendingCategoryIndex = 0;//上次加载成功的分类标签位置
    public int classifyIndex = 0;//分类标签位置索引
    /**
     * Id of the category whose face data is requested; the image observer drops any response whose
     * requestId differs, so only the latest tab's result is used.
     */
    public int classifyId;
    /**
     * Face image URL sent with each per-tab image request; taken from the cached bean when the
     * screen starts from cache.
     */
    public String faceUrl = "";
    /**
     * Scratch buffer for buildTargetTags, rebuilt for each face before being copied into
     * tag_id_list.
     */
    public String tagIdsText = "";
    /**
     * True while the guide overlay is up; the click handlers, the swipe gesture and the compare
     * button ignore input during that time.
     */
    public boolean isGuideShowing = false;
    /**
     * initialize sets it to true, so showGuide(true) returns at once and skipToResult never shows
     * the guide.
     */
    public boolean guideDone = false;
    /**
     * True for deep-link entry or when the intent extra asks for the last report; it skips the
     * intro overlay and loads categories from the network.
     */
    public boolean fromLastReport = false;
    /**
     * Mode of the last showContentCard call; the feeds observer uses it to store results on the
     * tag or on the whole face.
     */
    public boolean isTagMode;
    /**
     * Style name from the deep link; initSelectCards preselects the card whose name equals it.
     */
    public String faceStyle;
    /**
     * Left panel tags of the current face, up to four, from the even positions of its target tags.
     */
    public List<PlasticImageBean.FacesBean.TagInfoBean> leftTargetTags = new ArrayList<>();
    /**
     * Right panel tags of the current face, up to four, from the odd positions of its target tags.
     */
    public List<PlasticImageBean.FacesBean.TagInfoBean> rightTargetTags = new ArrayList<>();
    /**
     * Layout animation applied to both tag panels on each open so their items animate in again.
     */
    public LayoutAnimationController layoutAnimation;
    @BindView(R.id.plastic_root_view)
    public RelativeLayout rlRootView;
    @BindView(R.id.place_holder_space)
    public View placeHolder;


    public BaseQuickAdapter leftTagAdapter;
    public BaseQuickAdapter rightTagAdapter;
    public BaseQuickAdapter processAdapter;
    public CheekClassifyBean classifyBean;
    public List<PlasticImageBean.FacesBean> faces;
    @BindView(R.id.view_plastic_detail)
    public FaceImitatePlasticDetailView plasticDetailView;
    /**
     * Next skin_data entry to play; wraps to 0 when playSkinStep runs past the end.
     */
    public int skinStepIndex = 0;
    /**
     * Controls page-view statistics through needStatisticsPVEvent; onRestart recomputes it.
     */
    public boolean pvEnabled = true;
    public FaceImitatePlasticViewModel viewModel;
    public FaceAnimationController effectController;
    /**
     * Screen width from DisplayUtils, paired with screenHeight and passed to the plastic view and
     * the animation controller.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Surface height minus 80 dp, computed once the GL surface has been measured.
     */
    public int previewHeight;


    /**
     * When the activity comes back to the front, page-view reporting stays on only if the
     * application's current activity is this class.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (BaseApplication.instance.getCurrentActivity().getClass().getName().equals(FaceImitatePlasticActivity.class.getName())) {
            pvEnabled = true;
        } else {
            pvEnabled = false;
        }
    }


    /**
     * Runs setup in dependency order. The handler exists before the effect listener can fire, the
     * observers are attached before any request, initViews creates effectController before init()
     * uses it, and initEffectNodes fills the node maps before parameters are applied.
     */
    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "face_simulator";
        mainHandler = new ResultHandler(this);
        effectSdk.setEffectListener(this);
        observeViewModel();
        initViews();
        initEffectNodes();
        CacheManager.getCache(Constants.cacheGuideOld).get("face_plastic_guide", false);
        guideDone = true;
        CacheManager.getCache(Constants.cacheName).put("have_plastic_history", true);
        if (fromLastReport) {//直接跳转回最后返回的结果
            // Network path: the classify observer saves the categories, selects the first one and
            // requests its image data, and that observer calls init().
            viewModel.requestClassify();
            effectSdk.setEffectOn(true);
            showLoading();
        } else {//查询本地缓存
            // Cached path: init() runs only when both the category list and the first category's
            // face list are non-empty; otherwise nothing is loaded here.
            classifyBean = PlasticCache.getInstance().getClassifyBean();
            if (classifyBean != null && classifyBean.classifies != null && classifyBean.classifies.size() != 0) { //存在本地缓存
                classifyId = classifyBean.classifies.get(0).id;
                plasticImageBean = PlasticCache.getInstance().getPlasticImageBean(classifyId);
                if (plasticImageBean != null && plasticImageBean.faces != null && plasticImageBean.faces.size() != 0) {//本地缓存有效
                    faceUrl = plasticImageBean.face_url;
                    init();
                    initAnimProcessList();
                }
            }
        }
    }

    /**
     * The effect SDK reports readiness from its own thread, so the surface check runs on the UI
     * thread and the node calls are queued onto the GL thread.
     */
    @Override
    public void onEffectInitialized() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (glSurfaceView == null) return;

                glSurfaceView.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        // Sends the full node path list first, then re-applies each node's stored
                        // scale, so values set before initialization are not lost.
                        effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
                        for (int i = 0; i < composeNodes.size(); i++) {
                            LabelItem scaleLabel = composeNodes.valueAt(i);
                            effectSdk.updateComposeNode(scaleLabel, true);
                        }

                    }
                });
            }
        });
    }

    /**
     * Attaches three observers: face data per category, content feeds for the detail card, and the
     * category list used on the network path.
     */
    public final void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(FaceImitatePlasticViewModel.class);
        viewModel.plasticImageData.observe(this, new Observer<Resource2<PlasticImageBean>>() {
            @Override
            public void onChanged(Resource2<PlasticImageBean> plasticImageBeanResource2) {
                // Drops stale answers, for example when the user taps tab A and then tab B: A's
                // response carries A's id, which no longer equals classifyId.
                if (classifyId == plasticImageBeanResource2.requestId) {
                    // Cancels the 10-second timeout posted by the tab click, because an answer
                    // arrived in time.
                    mainHandler.removeMessages(56);

                    if (fromLastReport) {
                        if (plasticImageBeanResource2.error == null) {//数据请求成功
                            plasticImageBean = plasticImageBeanResource2.data;
                            init();
                        } else {//数据请求失败

                            finishWithError();
                        }
                    } else {
                        // The card list appears only when both the slide-down animation and the
                        // request are done; the animation's end action and this branch both call
                        // showSelectCardsIfLoaded, so whichever finishes second shows the cards.
                        requestDone = true;
                        if (plasticImageBeanResource2.error == null) {//数据请求成功
                            plasticImageBean = plasticImageBeanResource2.data;
                            requestState = 1;
                            refreshSelectCards();
                        } else {//数据请求失败
                            requestState = 2;
                        }
                        showSelectCardsIfLoaded();
                    }
                }
            }
        });
        // Shows the feeds at once, then stores them on the current tag or face so later
        // showContentCard calls reuse them instead of requesting again.
        viewModel.contentFeedsData.observe(this, new Observer<Resource2<PlasticContentFeedsBean>>() {
            @Override
            public void onChanged(Resource2<PlasticContentFeedsBean> feedsBeanResource2) {
                if (feedsBeanResource2.error == null) {//数据请求成功
                    PlasticContentFeedsBean contentFeedsBeans = feedsBeanResource2.data;
                    showContentFeeds(contentFeedsBeans);
                    if (faces == null || faces.size() == 0)
                        return;
                    if (isTagMode) {
                        PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = faces.get(faceIndex).target_tag_info
                                .get(tagIndex)
                                ;
                        tagInfoBean.plasticContentFeedsBean = contentFeedsBeans;
                        // Records the first page ids by card type: 0x13 fills
                        // first_page_tractate_id and 0 fills first_page_diary_id; a later entry of
                        // the same type overwrites an earlier one.
                        for (int i = 0; i < contentFeedsBeans.first_request_resp.size(); i++) {
                            PlasticContentFeedsBean.FirstRequestResp response = contentFeedsBeans.first_request_resp.get(i);
                            int cardType = response.card_type;
                            if (cardType == 0x13) {
                                tagInfoBean.first_page_tractate_id = response.id;
                            } else if (cardType == 0) {
                                tagInfoBean.first_page_diary_id = response.id;
                            }
                        }
                    } else {
                        faces.get(faceIndex).plasticContentFeedsBean = contentFeedsBeans;
                    }
                }
            }
        });
        // On success with at least one category, caches the list, selects the first category and
        // requests its face data with an empty face URL; an error or an empty list ends the
        // screen.
        viewModel.classifyData.observe(this, new Observer<Resource2<CheekClassifyBean>>() {
            @Override
            public void onChanged(Resource2<CheekClassifyBean> cheekClassifyBeanResource2) {
                if (cheekClassifyBeanResource2.error == null) {//分类信息请求成功
                    classifyBean = cheekClassifyBeanResource2.data;
                    if (classifyBean != null && classifyBean.classifies != null && classifyBean.classifies.size() != 0) {
                        PlasticCache.getInstance().saveClassifyBean(classifyBean);
                        classifyId = classifyBean.classifies.get(0).id;
                        viewModel.requestPlasticImage("", classifyId);
                    } else {
                        finishWithError();
                    }
                } else {//分类信息请求失败
                    finishWithError();
                }
            }
        });
    }

    /**
     * Only records the state; the play button and message 11 read or clear it.
     */
    public final void setEffectPlaying(boolean isPlaying) {
        isPlayingEffect = isPlaying;
    }

    /**
     * initSelectCards must run first: it builds faces and the target tags and creates tagAdapter
     * and selectCardsLayoutManager, which showResultView and prepareFirstTag then use;
     * initCategoryTabs needs classifyBean.
     */
    public final void init() {
        initSelectCards();
        showResultView();
        initCategoryTabs();
    }

    /**
     * Showing the guide darkens the screen except a rounded cut-out around the second style card
     * and places the hint images; hiding just removes the overlay. Example at density 3 for a card
     * at (100, 1500) sized 200x300 px: the cut-out spans 91 to 309 across and 1500 to 1818 down,
     * and the frame image is 230x342 px at margins 85 and 1491.
     */
    public final void showGuide(boolean isShow) {
        if (isShow) {
            if (guideDone) return;
            // Persists that the guide was shown before showing it.
            CacheManager.getCache(com.torlelia.zhensuo.constant.Constants.cacheGuideOld).put("face_plastic_guide", true).apply();
            isGuideShowing = true;
            rlGuide.setVisibility(View.VISIBLE);
            int[] loc = new int[2];
            // Position 1 is the second card; with fewer than two cards, or before layout, it is
            // null and only the top hint is placed.
            View cardView = selectCardsLayoutManager.findViewByPosition(1);
            if (cardView != null) {
                cardView.getLocationOnScreen(loc);
                int topPadding = DensityUtils4.dp2px(this, 3);
                int endPadding = DensityUtils4.dp2px(this, 3);
                int bottomPadding = DensityUtils4.dp2px(this, 6);
                HighlightDrawable drawable = new HighlightDrawable(new ColorDrawable(0x80000000), loc[0] - topPadding, loc[1],
                        loc[0] + cardView.getWidth() + endPadding,
                        loc[1] + cardView.getHeight() + bottomPadding,
                        DensityUtils4.dp2px(this, 8), DensityUtils4.dp2px(this, 8));
                flGuideBg.setBackground(drawable);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivGuideBg.getLayoutParams();
                lp.width = cardView.getWidth() + endPadding + DensityUtils4.dp2px(this, 7);
                lp.height = cardView.getHeight() + bottomPadding + DensityUtils4.dp2px(this, 8);
                lp.leftMargin = loc[0] - topPadding - DensityUtils4.dp2px(this, 2);
                lp.topMargin = loc[1] - DensityUtils4.dp2px(this, 3);
                ivGuideBg.setLayoutParams(lp);
                lp = (RelativeLayout.LayoutParams) ivGuide4.getLayoutParams();
                lp.topMargin = loc[1] - DensityUtils4.dp2px(this, 60);
                lp.leftMargin = DensityUtils4.dp2px(this, 15);
                ivGuide4.setLayoutParams(lp);
            }
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ivGuide2.getLayoutParams();
            // Places the top hint 15 dp above the title function row.
            lp2.topMargin = rlTitleFunction.getTop() - DensityUtils4.dp2px(this, 15);
            ivGuide2.setLayoutParams(lp2);
        } else {
            isGuideShowing = false;
            rlGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Called for each processed frame off the UI thread. Preview width and height are swapped when
     * the camera orientation is 90 or 270, so a 1280x720 preview at 90 degrees is reported as
     * 720x1280 to match the portrait screen.
     */
    @Override
    public void onFaceChange(boolean detected, BefFaceInfo faceInfo) {
        if (camera == null) return;
        int orientation = camera.getOrientation();
        int width = camera.getPreviewWidth();
        int height = camera.getPreviewHeight();
        if (orientation % 180 == 90) {
            width = camera.getPreviewHeight();
            height = camera.getPreviewWidth();
        }
        if (detected) {
            isFaceDetected = true;
            // The face geometry goes to the overlay view and the controller before the UI work is
            // posted.
            gmFaceImitatePlasticView.setFaceInfo(faceInfo, width, height);
            effectController.setPreviewSize(width, height);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvEffectFailedHint.setVisibility(View.GONE);
                    if (hideAnimView.getVisibility() == View.VISIBLE)
                        hideAnimView.startAnimations();
                    // On the first detection after a loss, the intro sequence resumes only if it
                    // is running and the bottom controls are hidden: the skin steps restart, or
                    // the tag walk continues from targetTagIndex + 1.
                    if (isFaceLost) {
                        isFaceLost = false;
                        if (isEffectRunning && rlBottom.getVisibility() == View.GONE) {
                            if (isSkinPreviewing) {
                                playSkinStep();
                            } else {
                                mainHandler.removeMessages(1001);
                                mainHandler.sendEmptyMessage(1001);
                            }
                        }
                    } else {
                        // Ordinary frames keep the current skin or tag animation following the
                        // face.
                        if (isSkinPreviewing) {
                            effectController.updateSkinAnimation(skinType, faceInfo);
                        } else {
                            effectController.updateTagAnimation(tagType, faceInfo);
                        }
                    }
                }
            });
        } else {
            isFaceDetected = false;
            isFaceLost = true;
            // Clears the face from the overlay, then pauses the preview on the UI thread.
            gmFaceImitatePlasticView.setFaceInfo(null, 0, 0);
            runOnUiThread(() -> stopEffectPreview());
        }

    }

    /**
     * Shows the "no face" hint unless the guide is up. Only during the intro run does it stop
     * animations and cancel pending messages 12, 100 and 1001, so the sequence holds where it is
     * until onFaceChange resumes it.
     */
    private void stopEffectPreview() {
        tvEffectFailedHint.setVisibility(isGuideShowing ? View.GONE : View.VISIBLE);
        if (rlBottom.getVisibility() == View.GONE && isEffectRunning) {
            effectController.stopAnimation();
            mainHandler.removeMessages(12);
            mainHandler.removeMessages(100);
            mainHandler.removeMessages(1001);
            if (hideAnimView.getVisibility() == View.VISIBLE) {
                hideAnimView.stopAnimations();
            }
        }
    }

    /**
     * Watches every touch for an upward swipe and then always passes the event on. Example: down
     * at y 900 and up at y 780 is 120 px, more than 100, so the content screen opens. The swipe is
     * disabled during skin preview, while the guide is up, and on last-report entry.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isSkinPreviewing && !isGuideShowing && !fromLastReport) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    //上滑打开内容页
                    if (touchStartY - event.getY() > 100 && !ClickGuard.isFastClick() && !isGuideShowing) {
                        openContentActivity(1);
                    }
                    touchStartY = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture turns the effect back on, pairing with the compare
                    // button's press, which turns it off.
                    setEffectEnabled(true);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Deep-link entry always counts as a last-report entry; a non-empty face_style parameter
     * selects the matching card later in initSelectCards.
     */
    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        fromLastReport = true;
        String style = uri.getQueryParameter("face_style");
        if (style != null && !TextUtils.isEmpty(style)) {
            faceStyle = style;
        }
    }

    /**
     * Normal launches come from the last report only when the face_plastic_last_report extra is
     * true.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        fromLastReport = intent.getBooleanExtra("face_plastic_last_report", false);
    }

    /**
     * One handler for the overlay's buttons; the adjust case switches panels and flips
     * isCategoryMode only after all its view changes.
     */
    @OnClick({R.id.iv_guide_ok, R.id.view_plastic_detail, R.id.iv_plastic_title_back, R.id.iv_face_plastic_share
            , R.id.iv_face_plastic_adjust, R.id.tv_face_plastic_skip, R.id.tv_play_face_plastic_effect
    })
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.iv_face_plastic_adjust://微调处理
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("referrer_link", REFERER_LINK);

                // Moving from cards to tags: hides the category tabs, slides the cards down 100
                // dp, fades in the tag strip, and opens the current tag with its slider and
                // content.
                if (isCategoryMode) {
                    rvFaceCardCategory.setVisibility(View.GONE);
                    rvSelectCards.animate().translationY(DensityUtils4.dp2px(this, 100)).setDuration(300).start();
                    setPlaceHolderHeight(64);
                    recyclerViewTag.setVisibility(View.VISIBLE);
                    recyclerViewTag.setAlpha(0);
                    rvSelectCards.setVisibility(View.GONE);
                    recyclerViewTag.animate().alpha(1).setDuration(500).start();
                    PlasticImageBean.FacesBean facesBean = faces.get(faceIndex);
                    PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = facesBean.target_tag_info.get(tagIndex);
                    if (faceCardloadingStatusView.getVisibility() == View.VISIBLE) {//点击微调时隐藏加载状态，显示之前的瑕疵项目
                        faceCardloadingStatusView.setVisibility(View.GONE);
                        rvFaceCardCategory.smoothScrollToPosition(pendingCategoryIndex);
                        classifyIndex = pendingCategoryIndex;
                        mainHandler.removeMessages(56);
                    }

                    // Uses the tag's saved process, or the first parameter value divided by 100
                    // when process is -1 (not yet set), or 0 for a tag with no parameters.
                    // Example: value 60 with process -1 gives 0.6, which is written back so the
                    // slider keeps it.
                    progress = tagInfoBean.parameter != null && !tagInfoBean.parameter.isEmpty() ? (tagInfoBean.process == -1 ? tagInfoBean.parameter.get(0).value * 1f / 100 : tagInfoBean.process) : 0;
                    tagInfoBean.process = progress;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    tagType = faces.get(faceIndex).target_tag_info.get(tagIndex).tag_type;
                    selectTargetTag(tagIndex, true);
                    showContentCard(tagInfoBean.project_tag_ids, tagInfoBean.card_info, true);
                    StatisticsEventsKt.onClickButtonEvent(PAGE_NAME, "adjust", eventMap);
                    closeTagAnimPanel();
                } else {
                    recyclerViewTag.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    rvFaceCardCategory.setVisibility(View.VISIBLE);
                    rvSelectCards.setVisibility(View.VISIBLE);
                    rvSelectCards.animate().translationY(0).setDuration(300).start();
                    setPlaceHolderHeight(40);
                    selectFace(faceIndex, true);
                    showContentCard(faces.get(faceIndex).project_tag_ids, faces.get(faceIndex).card_info, false);
                    StatisticsEventsKt.onClickButtonEvent(PAGE_NAME, "adjust_return", eventMap);
                }

                //取消所有预览动画
                mainHandler.removeMessages(1001);
                mainHandler.removeMessages(11);
                effectController.stopAnimation();
                setEffectPlaying(false);
                isCategoryMode = !isCategoryMode;
                ivPlasticAdjust.setImageResource(isCategoryMode ? R.drawable.icon_face_plastic_adjust : R.drawable.icon_face_plastic_back);
                break;
            case R.id.iv_face_plastic_share://点击分享
                if (ClickGuard.isFastClick()) {
                    return;
                }
                closeTagAnimPanel();
                resetComposeNodes();
                reportSimpleEvent("share");
                // The capture runs 150 ms later, after closeTagAnimPanel and resetComposeNodes
                // have applied the full face parameters.
                ivPlasticShare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captureShareImage();
                    }
                }, 150);
                break;
            case R.id.tv_play_face_plastic_effect:
                // Toggles play. In card mode it clears node labels and starts the tag walk from
                // tag 0 after 500 ms (targetTagIndex -1 makes chooseTag(0)); in tag mode it
                // previews the current tag. Stopping restores every face parameter and resets both
                // indexes.
                setEffectPlaying(!isPlayingEffect);
                reportStatusEvent("观看模拟效果", isPlayingEffect ? "play" : "stop");
                if (isPlayingEffect) {
                    if (isCategoryMode) {
                        resetComposeNodesLabels();
                        effectController.stopAnimation();
                        targetTagIndex = -1;
                        mainHandler.removeMessages(1001);
                        mainHandler.removeMessages(10);
                        mainHandler.removeMessages(11);
                        mainHandler.sendEmptyMessageDelayed(1001, 500);
                    } else {
                        startSkinPreview();
                    }
                } else {
                    resetComposeNodes();
                    mainHandler.removeMessages(1001);
                    mainHandler.removeMessages(10);
                    mainHandler.removeMessages(11);
                    effectController.stopAnimation();
                    targetTagIndex = -1;
                    tagIndex = 0;
                }
                break;
            case R.id.tv_face_plastic_skip:
                skipToResult(true);
                break;
            case R.id.iv_guide_ok:
                showGuide(false);
                openTagAnimPanel();
                break;
            case R.id.view_plastic_detail:
                if (ClickGuard.isFastClick() || isGuideShowing) {
                    return;
                }
                openContentActivity(1);
                break;
            case R.id.iv_plastic_title_back:
                finish();
                reportSimpleEvent("return");
                break;
        }
    }

    /**
     * Single-tag preview: message 10 ramps the current tag's first parameter, the tag animation
     * plays, and message 11 clears the play state after 800 ms.
     */
    public final void startSkinPreview() {
        mainHandler.removeMessages(10);
        mainHandler.sendEmptyMessage(10);
        effectController.stopAnimation();
        effectController.playTagAnimation(tagType);
        mainHandler.removeMessages(11);
        mainHandler.sendEmptyMessageDelayed(11, 800);
    }

    /**
     * Uses stored feeds when they have at least one first-page entry; otherwise it requests the
     * project card (by id) and the feeds and passes null, so the detail view stays empty until the
     * feeds observer calls showContentFeeds. Card info is always set at once.
     */
    public void showContentCard(String id, PlasticImageBean.FacesBean.CardInfoBean cardInfo, boolean isTagMode) {
        this.isTagMode = isTagMode;
        PlasticContentFeedsBean contentFeedsBean;
        if (isTagMode) {
            // Tag mode reads the feeds stored on faces[faceIndex].target_tag_info[tagIndex], so
            // both indexes must be valid here.
            contentFeedsBean = faces.get(faceIndex).target_tag_info.get(tagIndex).plasticContentFeedsBean;
        } else {
            contentFeedsBean = faces.get(faceIndex).plasticContentFeedsBean;
        }
        if (contentFeedsBean == null || contentFeedsBean.first_request_resp == null || contentFeedsBean.first_request_resp.isEmpty()) {
            viewModel.requestProjectCard(id);
            if (isTagMode) {
                PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = this.faces.get(faceIndex).target_tag_info.get(tagIndex);
                viewModel.requestContentFeeds(tagInfoBean.tag_name, tagInfoBean.tag_id, faces.get(faceIndex).id, tagInfoBean.project_tag_ids);
            } else {
                // Face-level feeds are requested with the comma-joined tag ids built in
                // buildTargetTags.
                viewModel.requestContentFeeds(getString(R.string.together_recommend), faces.get(faceIndex).tag_id_list, faces.get(faceIndex).id, faces.get(faceIndex).project_tag_ids);
            }
            contentFeedsBean = null;
        }
        plasticDetailView.setCardInfo(cardInfo);
        plasticDetailView.setData(contentFeedsBean, isTagMode);
    }

    /**
     * Posted by openTagAnimPanel to hide the tag panels after 6 seconds.
     */
    public Runnable hideTargetRunnable = new Runnable() {
        @Override
        public void run() {
            rlTargetAnimFunction.setVisibility(View.GONE);
        }
    };

    /**
     * Removes the pending auto-hide before hiding, so an old timer cannot run after a later open.
     */
    public final void closeTagAnimPanel() {
        rlTargetAnimFunction.removeCallbacks(hideTargetRunnable);
        rlTargetAnimFunction.setVisibility(View.GONE);
    }

    /**
     * Shows the current face's left and right tag panels for 6 seconds. The adapters are built on
     * the first call and reused through setNewData afterwards, and the layout animation is set
     * again on each open so the items animate in every time.
     */
    public final void openTagAnimPanel() {
        rlTargetAnimFunction.setVisibility(View.VISIBLE);
        rlTargetAnimFunction.clearAnimation();
        rlTargetAnimFunction.removeCallbacks(hideTargetRunnable);
        rlTargetAnimFunction.postDelayed(hideTargetRunnable, 6000);

        leftTargetTags = faces.get(faceIndex).left_target_tag_info;
        rightTargetTags = faces.get(faceIndex).right_target_tag_info;
        if (leftTagAdapter != null) {
            leftTagAdapter.setNewData(leftTargetTags);
            rvLeftTag.setLayoutAnimation(layoutAnimation);
        } else {
            leftTagAdapter = new BaseQuickAdapter<PlasticImageBean.FacesBean.TagInfoBean, BaseViewHolder>(R.layout.item_plastic_tag_anim, leftTargetTags) {
                @Override
                public void convert(BaseViewHolder helper, PlasticImageBean.FacesBean.TagInfoBean item) {
                    TextView tvTagName = helper.getView(R.id.tv_tag_name);
                    tvTagName.setText(item.tag_name);
                }
            };
            rvLeftTag.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(20), false));
            rvLeftTag.setLayoutManager(new LinearLayoutManager(this));
            layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.plastic_tag_layout_animation_from_bottom);
            rvLeftTag.setLayoutAnimation(layoutAnimation);
            // Tapping a panel tag opens the content screen for that tag, closes the panels and
            // reports the click.
            leftTagAdapter.setOnItemClickListener((adapter, view, position) -> {
                openTagContent(1,leftTargetTags.get(position));
                closeTagAnimPanel();
                reportButtonClick("tag",leftTargetTags.get(position).tag_name);
            });
            rvLeftTag.setAdapter(leftTagAdapter);
        }
        if (rightTagAdapter != null) {
            rightTagAdapter.setNewData(rightTargetTags);
            rvRightTag.setLayoutAnimation(layoutAnimation);
        } else {
            rightTagAdapter = new BaseQuickAdapter<PlasticImageBean.FacesBean.TagInfoBean, BaseViewHolder>(R.layout.item_plastic_tag_anim, rightTargetTags) {
                @Override
                public void convert(BaseViewHolder helper, PlasticImageBean.FacesBean.TagInfoBean item) {
                    TextView tvTagName = helper.getView(R.id.tv_tag_name);
                    tvTagName.setText(item.tag_name);
                }
            };
            rvRightTag.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(20), false));
            rvRightTag.setLayoutManager(new LinearLayoutManager(this));
            layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.plastic_tag_layout_animation_from_bottom);
            rvRightTag.setLayoutAnimation(layoutAnimation);
            rightTagAdapter.setOnItemClickListener((adapter, view, position) -> {
                openTagContent(1,rightTargetTags.get(position));
                closeTagAnimPanel();
                reportButtonClick("tag",rightTargetTags.get(position).tag_name);
            });

            rvRightTag.setAdapter(rightTagAdapter);
        }
    }

    //启动预览播放skin play
    public final void playSkinStep() {
        // Each call plays skin_data[skinStepIndex] and schedules the next call 800 ms later
        // through message 12. With 3 entries, steps run at 0, 800 and 1600 ms, and the call at
        // 2400 ms resets the index and starts the tag walk through message 1001. A lost face stops
        // the chain after isSkinPreviewing is set, so onFaceChange can restart it.
        if (rlBottom.getVisibility() == View.VISIBLE) {
            toggleBottomControls(false);
        }
        isSkinPreviewing = true;
        if (isFaceLost) return;
        if (plasticImageBean.skin_data == null || (plasticImageBean.skin_data != null && skinStepIndex > plasticImageBean.skin_data.size() - 1)) {
            skinStepIndex = 0;
            targetTagIndex = -1;
            effectController.stopAnimation();
            mainHandler.removeMessages(1001);
            mainHandler.sendEmptyMessage(1001);
            return;
        } else {
            PlasticImageBean.SkinDataBean skinDataBean = plasticImageBean.skin_data.get(skinStepIndex);
            skinStepIndex++;
            skinType = skinDataBean.type;
            effectController.playSkinAnimation(skinType, skinDataBean.content);
            mainHandler.removeMessages(12);
            mainHandler.sendEmptyMessageDelayed(12, 800);
        }
    }

    /**
     * Runs from message 56, ten seconds after a tab tap with no answer. It returns to the last
     * category that loaded: for example with pendingCategoryIndex 1 after tapping tab 3,
     * classifyId becomes tab 1's id, so a late tab 3 response is dropped by the observer.
     */
    public final void showCategoryLoadError() {
        rvSelectCards.setVisibility(View.VISIBLE);
        rvFaceCardCategory.smoothScrollToPosition(pendingCategoryIndex);
        classifyIndex = pendingCategoryIndex;
        classifyId = classifyBean.classifies.get(classifyIndex).id;
        selectCategory(classifyIndex, true);
        rvSelectCards.animate().translationY(0).setDuration(300).start();
        faceCardloadingStatusView.setVisibility(View.GONE);
        ToastUtils2.showToast(getString(R.string.request_face_category_failed));
    }

    /**
     * Ends the intro sequence: hides the overlay, stops animations, shows the result controls,
     * restores the face parameters, clears every pending message and selects the first tag.
     */
    public final void skipToResult(boolean isFromSkipBtn) {
        hideAnimViews();
        effectController.stopAnimation();
        setEffectPlaying(false);
        if (rlBottom.getVisibility() == View.GONE) {
            toggleBottomControls(true);
            if (!guideDone && !fromLastReport) {
                showGuide(true);
            }
        }
        resetComposeNodes();
        mainHandler.removeCallbacksAndMessages(null);
        prepareFirstTag();
    }

    /**
     * Height is given in dp; the two layouts use 40 for the card view and 64 for the tag view.
     */
    public final void setPlaceHolderHeight(int height) {
        ViewGroup.LayoutParams params = placeHolder.getLayoutParams();
        params.height = DensityUtils4.dp2px(this, height);
        placeHolder.setLayoutParams(params);
    }

    /**
     * true shows the result controls and hides skip and the process list; false is the intro
     * layout, with only skip visible.
     */
    public final void toggleBottomControls(boolean showResults) {
        if (showResults) {
            ivPlasticCompare.setVisibility(View.VISIBLE);
            ivPlasticAdjust.setVisibility(View.VISIBLE);
            rlTitleFunction.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
            rvAnimProcess.setVisibility(View.GONE);
            return;
        }
        tvSkip.setVisibility(View.VISIBLE);
        ivPlasticCompare.setVisibility(View.GONE);
        ivPlasticAdjust.setVisibility(View.GONE);
        rlTitleFunction.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        rlGuide.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner and hides both the intro overlay and the result controls until the network
     * data arrives.
     */
    public final void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);

        hideAnimViews();
        tvSkip.setVisibility(View.GONE);
        ivPlasticCompare.setVisibility(View.GONE);
        ivPlasticAdjust.setVisibility(View.GONE);
        rlTitleFunction.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        rlGuide.setVisibility(View.GONE);
    }

    /**
     * Stops the cover animation before hiding all intro overlay views.
     */
    public final void hideAnimViews() {
        hideAnimView.stopAnimations();
        hideAnimText.setVisibility(View.GONE);
        hideAnimView.setVisibility(View.GONE);
        hideAnimView1.setVisibility(View.GONE);
        hideAnimView2.setVisibility(View.GONE);
        hideAnimView3.setVisibility(View.GONE);
    }

    /**
     * Shows the intro cover, images and text, then starts the cover animation.
     */
    public final void showHideAnimViews() {
        hideAnimView.setVisibility(View.VISIBLE);
        hideAnimView1.setVisibility(View.VISIBLE);
        hideAnimView2.setVisibility(View.VISIBLE);
        hideAnimView3.setVisibility(View.VISIBLE);
        hideAnimText.setVisibility(View.VISIBLE);
        hideAnimView.startAnimations();
    }

    //完成后显示结果，显示顶部分析进度按钮
    public final void showResultView() {
        // prepareFirstTag sets tagIndex to 0, so the next line reads the first tag; the current
        // face must have at least one target tag.
        prepareFirstTag();

        PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = faces.get(faceIndex).target_tag_info.get(tagIndex);
        showContentCard(tagInfoBean.project_tag_ids, tagInfoBean.card_info, true);

        ivPlasticCompare.setVisibility(View.VISIBLE);
        ivPlasticAdjust.setVisibility(View.VISIBLE);
        rlTitleFunction.setVisibility(View.VISIBLE);
        ivTitleBack.setVisibility(View.VISIBLE);
        bindCompareTouch();
        // Last-report entry shows results at once. Otherwise, after layout, it hides the controls,
        // shows the intro cover and sends message 55 two seconds later to start the skin sequence.
        if (fromLastReport) {
            mainHandler.removeCallbacksAndMessages(null);
            rlLoading.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (rlBottom.getVisibility() == View.VISIBLE) {
                        toggleBottomControls(false);
                    }
                    showHideAnimViews();
                    mainHandler.sendEmptyMessageDelayed(55, 2000);
                }
            });
        }
    }

    /**
     * Opens the content screen on the tapped tag, with the category id and card position; request
     * code 1111 is matched in onActivityResult.
     */
    public final void openTagContent(int id, PlasticImageBean.FacesBean.TagInfoBean tagInfoBean) {
        isNavigating = true;
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("medium_name", this.faces.get(this.faceIndex).name);
        StatisticsSDK.onEvent("report_status", map);
        startActivityForResult(new Intent(FaceImitatePlasticActivity.this, FacePlasticContentActivity.class)
                .putExtra("face_content_tab_ID", tagInfoBean.tag_id)
                .putExtra("face_plastic_classify_id", classifyBean.classifies.get(classifyIndex).id)
                .putExtra("face_style_card_postion", faceIndex), 1111);
    }

    /**
     * Same target as openTagContent, but the tab id is the current tag only when isCategoryMode is
     * true and empty otherwise.
     */
    public final void openContentActivity(int id) {
        isNavigating = true;
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("medium_name", this.faces.get(this.faceIndex).name);
        StatisticsSDK.onEvent("report_status", map);
        startActivityForResult(new Intent(FaceImitatePlasticActivity.this, FacePlasticContentActivity.class)
                .putExtra("face_content_tab_ID", !isCategoryMode ? "" : faces.get(faceIndex).target_tag_info.get(tagIndex).tag_id)
                .putExtra("face_plastic_classify_id", classifyBean.classifies.get(classifyIndex).id)
                .putExtra("face_style_card_postion", faceIndex), 1111);
    }


    /**
     * Clears the per-node request record, resets every node through ComposeNodeHelper and sends
     * the path list again.
     */
    public final void resetComposeNodesLabels() {
        requestDoneMap.clear();
        ComposeNodeHelper.resetNodes(composeNodes, -65536, 131072);
        effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
    }

    public final void showSelectCardsIfLoaded() {
        if (categoryLoaded == true && requestState == 1) { //请求网络成功
            faceCardloadingStatusView.setVisibility(View.GONE);
            rvSelectCards.setVisibility(View.VISIBLE);
            rvSelectCards.animate().translationY(0).setDuration(300).start();
            // Only a successful load updates the fallback index that the failure branch and the
            // timeout return to.
            pendingCategoryIndex = classifyIndex;
        } else if (categoryLoaded == true && requestState == 2) {//请求网络失败
            faceCardloadingStatusView.setVisibility(View.GONE);
            rvSelectCards.setVisibility(View.VISIBLE);
            rvFaceCardCategory.smoothScrollToPosition(pendingCategoryIndex);
            classifyIndex = pendingCategoryIndex;
            rvSelectCards.animate().translationY(0).setDuration(300).start();
        }
    }

    /**
     * Loads a newly fetched category: rebuilds the target tags, returns to the first card with no
     * tag selected, and shows face-level content. faces must be non-empty because faces.get(0) is
     * read without a check.
     */
    public final void refreshSelectCards() {
        faces = plasticImageBean.faces;
        buildTargetTags();
        faceIndex = 0;
        selectCardsAdapter.setNewData(faces);
        selectFace(faceIndex, true);
        tagIndex = 0;
        targetTagIndex = -1;
        tagAdapter.setNewData(faces != null && faces.size() > 0 ? faces.get(0).target_tag_info : null);
        selectTargetTag(targetTagIndex, false);
        showContentCard(faces.get(0).project_tag_ids, faces.get(0).card_info, false);
    }

    /**
     * Shows an error toast, closes this screen and starts another screen through a fixed URI.
     */
    public final void finishWithError() {
        ToastUtils2.showResToast(R.string.ai_plastic_error_hint);
        finish();
        startActivityWithUri(Uri.parse("selledex://scan_faceimage?face_skin_tab_index=3"));
    }

    /**
     * Makes the status bar transparent and pushes the title rows below it, with 15 dp more for the
     * function row; effectController is created here because later steps need it.
     */
    public final void initViews() {
        setDark(false);
        StatusBarUtil.setTransparentStatusBar(this);
        ((RelativeLayout.LayoutParams) rlTitleBar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight();
        ((RelativeLayout.LayoutParams) rlTitleFunction.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight() + DensityUtils4.dp2px(this, 15);

        screenWidth = DisplayUtils.getScreenWidth(mContext);
        effectController = new FaceAnimationController(this, rlAnimations);
    }

    /**
     * Builds both strips for the loaded faces and must run after plasticImageBean is set. If no
     * card name equals faceStyle, faceIndex keeps its value.
     */
    public final void initSelectCards() {
        faces = plasticImageBean.faces;
        buildTargetTags();
        for (int i = 0; i < faces.size(); i++) {
            if (TextUtils.equals(faceStyle, faces.get(i).name)) {
                faceIndex = i;
                break;
            }
        }
        selectCardsAdapter = new FaceStyleCardAdapter(R.layout.item_select_cards, faces);
        selectCardsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvSelectCards.setLayoutManager(selectCardsLayoutManager);
        rvSelectCards.setAdapter(selectCardsAdapter);
        rvSelectCards.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card gets 15 dp to its left.
                outRect.left = DensityUtils.dp2px(15);
            }
        });

        //卡片选择事件
        selectCardsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a card first returns the previous face's tag process values to -1, so
                // its sliders start from the defaults next time. It then cancels every pending
                // step, switches the tag strip to the new face, restores its parameters and opens
                // its tag panels.
                if (ClickGuard.isFastClick() || isGuideShowing) {
                    return;
                }
                isSkinPreviewing = false;
                mainHandler.removeCallbacksAndMessages(null);
                PlasticImageBean.FacesBean facesBean = faces.get(faceIndex);
                for (int i = 0; i < facesBean.target_tag_info.size(); i++) {
                    facesBean.target_tag_info.get(i).process = -1;
                }
                faceIndex = position;
                facesBean = faces.get(position);
                reportMouldSelected(facesBean, position);
                tagAdapter.setNewData(facesBean.target_tag_info);
                tagIndex = 0;
                targetTagIndex = -1;
                resetComposeNodesLabels();
                effectController.stopAnimation();
                resetComposeNodes();
                setEffectPlaying(false);

                showContentCard(facesBean.project_tag_ids, facesBean.card_info, false);
                progressBar.setVisibility(View.GONE);
                selectTargetTag(tagIndex, true);
                selectFace(faceIndex, false);
                openTagAnimPanel();

            }
        });
        tagAdapter = new FaceTagAdapter(R.layout.item_face_tag, faces != null && faces.size() > 0 ? faces.get(0).target_tag_info : null);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickGuard.isFastClick() || isGuideShowing) {
                    return;
                }

                isSkinPreviewing = false;
                mainHandler.removeCallbacksAndMessages(null);
                // After a reset (tagIndex -1) the face parameters are restored first and the ramp
                // starts 200 ms later; otherwise it starts at once. The tagIndex check runs before
                // tagIndex is set to the tapped position.
                if (tagIndex == -1) {
                    resetComposeNodes();
                    mainHandler.sendEmptyMessageDelayed(10, 200);
                } else {
                    mainHandler.sendEmptyMessage(10);
                }
                setEffectPlaying(true);
                tagIndex = position;
                PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = faces.get(faceIndex).target_tag_info.get(position);
                // Same rule as the adjust button: saved process, or first parameter value / 100
                // when unset, or 0 with no parameters.
                float currentProgress = tagInfoBean.parameter != null && !tagInfoBean.parameter.isEmpty() ? (tagInfoBean.process == -1 ? tagInfoBean.parameter.get(0).value * 1f / 100 : tagInfoBean.process) : 0;
                FaceImitatePlasticActivity.this.progress = currentProgress;
                progressBar.setProgress(currentProgress);
                progressBar.setVisibility(View.VISIBLE);
                tagInfoBean.process = currentProgress;
                setPlaceHolderHeight(64);
                // Plays the tag's animation; message 11 clears the play state 800 ms later.
                switchToTagIndex(position);
                FaceImitatePlasticActivity.this.showContentCard(tagInfoBean.project_tag_ids, tagInfoBean.card_info, true);
                FaceImitatePlasticActivity.this.reportButtonClick("label", tagInfoBean.tag_name);
            }
        });
        tagLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewTag.setLayoutManager(tagLayoutManager);
        recyclerViewTag.setAdapter(tagAdapter);
        recyclerViewTag.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Tags get 13 dp on both sides, and the first one gets 15 dp on the left to match
                // the card strip.
                outRect.right = DensityUtils.dp2px(13);
                outRect.left = DensityUtils.dp2px(13);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtils.dp2px(15);
                }
            }
        });
        progressBar.setOnProgressChangedListener(new IndicateProgressBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(IndicateProgressBar progressBar, float progress, boolean isMoving) {
                // Dragging stores the value as the tag's process and applies it to the node of the
                // tag's first parameter only; other parameters of the tag keep their values.
                effectController.stopAnimation();
                if (faceIndex != -1 && tagIndex != -1) {
                    FaceImitatePlasticActivity.this.faces.get(faceIndex).target_tag_info.get(tagIndex).process = progress;
                    PlasticImageBean.FacesBean.TagInfoBean.ParameterBean parameter = FaceImitatePlasticActivity.this.faces.get(faceIndex).target_tag_info.get(tagIndex).parameter.get(0);
                    int paramType = parameter.type;
                    updateComposeNodeParam(paramType, progress);
                }
            }
        });
        // Runs last because it reads faces, set at the top of this method.
        initExtraParam();
    }

    //拆分出有参数的标签，并按左右两侧分组
    public final void buildTargetTags() {
        // For each face, target_tag_info keeps only tags with at least one parameter, and
        // tag_id_list joins the ids of every tag, with or without parameters, such as "a,b,c".
        for (int i = 0; i < faces.size(); i++) {
            PlasticImageBean.FacesBean facesBean = faces.get(i);
            facesBean.target_tag_info = new ArrayList<>();
            facesBean.left_target_tag_info = new ArrayList<>();
            facesBean.right_target_tag_info = new ArrayList<>();
            tagIdsText = "";
            for (int j = 0; j < facesBean.tag_info.size(); j++) {
                PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = facesBean.tag_info.get(j);
                if (tagInfoBean.parameter != null && tagInfoBean.parameter.size() >= 1) {
                    facesBean.target_tag_info.add(tagInfoBean);
                }
                if (j > 0) {
                    tagIdsText = tagIdsText + ",";
                }
                tagIdsText = tagIdsText + tagInfoBean.tag_id;
            }
            for (int j = 0; j < facesBean.target_tag_info.size(); j++) {
                PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = facesBean.target_tag_info.get(j);
                // Even positions go to the left panel and odd ones to the right, each capped at
                // four. With 10 target tags, the left gets 0, 2, 4, 6, the right gets 1, 3, 5, 7,
                // and 8 and 9 appear in neither panel.
                if (j % 2 == 0) {
                    if (facesBean.left_target_tag_info.size() < 4) {
                        facesBean.left_target_tag_info.add(tagInfoBean);
                    }
                } else if (facesBean.right_target_tag_info.size() < 4) {
                    facesBean.right_target_tag_info.add(tagInfoBean);
                }
            }
            facesBean.tag_id_list = tagIdsText;
        }
    }

    public final void initCategoryTabs() {
        // Tabs show the selected one in white with its indicator and the rest in a translucent
        // white.
        categoryAdapter = new BaseQuickAdapter<CheekClassifyBean.Classifies, BaseViewHolder>(R.layout.item_face_category_new, classifyBean.classifies) {
            @Override
            public void convert(BaseViewHolder helper, CheekClassifyBean.Classifies item) {
                TextView tvTitle = helper.getView(R.id.tv_tab_title);
                View indicatorView = helper.getView(R.id.view_tab_indicator);
                tvTitle.setText(item.name);
                if (item.selected) {
                    indicatorView.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(getResources().getColor(R.color.white));
                } else {
                    indicatorView.setVisibility(View.GONE);
                    tvTitle.setTextColor(getResources().getColor(R.color.c_80FFFFFF));
                }
            }
        };
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickGuard.isFastClick() || isGuideShowing) {
                    return;
                }
                // Keeps exactly one tab selected, then clears the load flags so the new category
                // starts from a clean state.
                for (CheekClassifyBean.Classifies item : classifyBean.classifies) {
                    item.selected = false;
                }
                classifyBean.classifies.get(position).selected = true;
                categoryAdapter.notifyDataSetChanged();
                StatisticsEventsKt.onClickTabEvent(PAGE_NAME, classifyBean.classifies.get(position).name, "", "", "", "", "", REFERER_LINK, position);

                categoryLoaded = false;
                requestState = -1;
                requestDone = false;
                classifyIndex = position;
                classifyId = classifyBean.classifies.get(position).id;
                fromLastReport = false;
                closeTagAnimPanel();
                faceCardloadingStatusView.setVisibility(View.GONE);
                // Slides the cards down 100 dp. At the end, if the request has already answered
                // the cards come back at once; otherwise the loading animation shows until the
                // observer calls showSelectCardsIfLoaded.
                rvSelectCards.animate().translationY(DensityUtils4.dp2px(FaceImitatePlasticActivity.this, 100)).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        categoryLoaded = true;
                        if (requestDone == true) {
                            faceCardloadingStatusView.setVisibility(View.GONE);
                            showSelectCardsIfLoaded();
                        } else {
                            faceCardloadingStatusView.setVisibility(View.VISIBLE);
                        }

                    }
                }).start();
                viewModel.requestPlasticImage(faceUrl, classifyId);
                // Arms the 10-second timeout; the observer removes it when a matching answer
                // arrives.
                mainHandler.sendEmptyMessageDelayed(56, 1000 * 10);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Aligns the item's start with the list's start, so the tapped tab moves
                        // to the left edge. Example: an item starting at 300 px gives -300.
                        return boxStart - viewStart;
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Speed in milliseconds per pixel; at 480 dpi this is 0.3125 ms, so a 300
                        // px scroll takes about 94 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        rvFaceCardCategory.setAdapter(categoryAdapter);
        rvFaceCardCategory.setLayoutManager(layoutManager);
        // The first tab starts selected, matching the first category loaded.
        classifyBean.classifies.get(0).selected = true;
        categoryAdapter.notifyItemChanged(0);
    }

    /**
     * Captures the rendered frame on the GL thread. A non-empty frame taken while a face is
     * present becomes an ARGB_8888 bitmap sent to the main thread as message 4, which starts
     * PlasticShareTask; otherwise isSharing is cleared and the user is asked to centre their face.
     */
    public void captureShareImage() {
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (effectSdk == null) return;
                    CameraFrame frame = effectSdk.capture();
                    if (isSharing) {
                        return;
                    }
                    if (mainHandler == null) {
                        return;
                    }
                    isSharing = true;
                    if (frame != null && frame.getWidth() != 0 && frame.getHeight() != 0
                            && frame.getBuffer() != null && isFaceDetected) {
                        Bitmap bmp = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                        // The buffer is rewound to position 0 because copyPixelsFromBuffer reads
                        // from the buffer's current position.
                        bmp.copyPixelsFromBuffer(frame.getBuffer().position(0));
                        Message msg = mainHandler.obtainMessage(4, bmp);
                        mainHandler.sendMessage(msg);
                    } else {
                        isSharing = false;
                        ToastUtils2.showResToast(R.string.put_your_face_in_center);
                    }
                }
            });
        }
    }

    /**
     * Precondition: paramType must be a key of nodeTypes, because the lookup is unboxed to int.
     * Types 0x11 and 0x12 map to beauty_4Items nodes and all others to reshape nodes. A missing
     * node is created and the path list is sent again once, then the scale is set and pushed.
     */
    public final void updateComposeNodeParam(int paramType, float value) {
        int nodeType = nodeTypes.get(paramType);
        if (paramType == 0x11 || paramType == 0x12) {
            if (composeNodes.get(nodeType) == null) {
                composeNodes.put(nodeType, new LabelItem(nodeType,
                        "beauty_4Items", beautyNames.get(nodeType)));
                effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
            }
        } else {
            if (composeNodes.get(nodeType) == null) {
                composeNodes.put(nodeType, new LabelItem(nodeType, "reshape",
                        reshapeNames.get(nodeType)));
                effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
            }
        }
        LabelItem labelItem = composeNodes.get(nodeType);
        if (labelItem == null) {
            return;
        }
        labelItem.setScale(value);
        effectSdk.updateComposeNode(labelItem, true);
    }

    /**
     * Fills the node and name maps, then waits for the surface's first layout to read its height.
     * Example: a 2200 px surface at density 3 gives previewHeight 2200 - 240 = 1960.
     */
    public final void initEffectNodes() {
        composeNodes.clear();
        ComposeNodeHelper.initComposeNodes(composeNodes);
        ComposeNodeHelper.initNodeTypes(nodeTypes);
        ComposeNodeHelper.initReshapeNames(reshapeNames);
        ComposeNodeHelper.initBeautyNames(beautyNames);
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                screenHeight = glSurfaceView.getMeasuredHeight();
                previewHeight = screenHeight - DensityUtils4.dp2px(FaceImitatePlasticActivity.this, 80);
                gmFaceImitatePlasticView.setScreenSize(screenWidth, screenHeight);
                effectController.setScreenSize(screenWidth, screenHeight);
            }
        });
    }

    /**
     * Cancels every pending message, then applies each of the current face's all_parameter entries
     * at full strength, value / 100, so 45 becomes 0.45. paramList keeps these entries afterwards.
     */
    public final void resetComposeNodes() {
        mainHandler.removeCallbacksAndMessages(null);
        if (faces == null || faces.size() == 0) return;
        List<PlasticImageBean.FacesBean.ParameterBean> parameters = faces.get(faceIndex).all_parameter;
        paramList.clear();
        for (int i = 0; i < parameters.size(); i++) {
            ParamEntry param = new ParamEntry();
            param.paramType = parameters.get(i).type;
            param.paramValue = parameters.get(i).value * 1f / 100;
            paramList.add(param);
        }
        for (int i = 0; i < paramList.size(); i++) {
            updateComposeNodeParam(paramList.get(i).paramType, paramList.get(i).paramValue);
        }
    }

    /**
     * Intro captions list: the first face's loading_content per target tag, padded with an empty
     * row at each end; chooseTag scrolls it one 23 dp row per tag.
     */
    public final void initAnimProcessList() {
        List<String> strings = new ArrayList<>();
        strings.add("");
        List<PlasticImageBean.FacesBean.TagInfoBean> tagInfoBeans = faces.get(0).target_tag_info;
        for (int i = 0; i < tagInfoBeans.size(); i++) {
            strings.add(tagInfoBeans.get(i).loading_content);
        }
        strings.add("");
        processAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_anim_process, strings) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.anim_desc, item);
            }
        };
        rvAnimProcess.setAdapter(processAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return processScrollEnabled;
            }
        };
        rvAnimProcess.setLayoutManager(layoutManager);
    }

    /**
     * Builds EXTRA_PARAM as JSON holding all tag names and the name of the first face, for the
     * statistics the base activity sends.
     */
    public final void initExtraParam() {
        List<PlasticImageBean.FacesBean.TagInfoBean> infoBeans = faces.get(0).tag_info;
        for (int i = 0; i < infoBeans.size(); i++) {
            tagNames.add(infoBeans.get(i).tag_name);
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("tag_name_list", tagNames);
        extraMap.put("mould_name", faces.get(0).name);

        EXTRA_PARAM = new Gson().toJson(extraMap);
    }

    /**
     * Besides reporting the chosen card, this marks only the face's first target tag as selected.
     */
    public final void reportMouldSelected(PlasticImageBean.FacesBean facesBean, int position) {
        tagNames.clear();
        for (int i = 0; i < facesBean.target_tag_info.size(); i++) {
            PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = facesBean.target_tag_info
                    .get(i)
                    ;
            tagInfoBean.selected = i == 0;
            tagNames.add(tagInfoBean.tag_name);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer_link", REFERER_LINK);
        map.put("button_name", facesBean.name);
        map.put("button_type", "mould");
        map.put("position", position);
        map.put("tag_name_list", tagNames);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    /**
     * Keeps exactly one card selected and scrolls to it when asked.
     */
    public final void selectFace(int index, boolean smoothScroll) {
        for (PlasticImageBean.FacesBean item : this.faces) {
            item.selected = false;
        }
        faces.get(index).selected = true;
        if (smoothScroll) {
            rvSelectCards.smoothScrollToPosition(index);
        }
        selectCardsAdapter.notifyDataSetChanged();
    }

    /**
     * Index -1 clears every tag in the current face; the scroll target is clamped to 0 in that
     * case.
     */
    public final void selectTargetTag(int index, boolean smoothScroll) {
        for (PlasticImageBean.FacesBean.TagInfoBean item : faces.get(faceIndex).target_tag_info) {
            item.selected = false;
        }
        if (index != -1) {
            faces.get(faceIndex).target_tag_info.get(index).selected = true;
        }
        if (smoothScroll) {
            recyclerViewTag.smoothScrollToPosition(Math.max(index, 0));
        }
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps exactly one category tab selected; index must be inside classifyBean.classifies.
     */
    public final void selectCategory(int index, boolean smoothScroll) {
        for (CheekClassifyBean.Classifies item : this.classifyBean.classifies) {
            item.selected = false;
        }
        classifyBean.classifies.get(index).selected = true;
        if (smoothScroll) {
            rvFaceCardCategory.smoothScrollToPosition(Math.max(index, 0));
        }
        categoryAdapter.notifyDataSetChanged();
    }


    /**
     * Selects the first tag and sets the slider to its first parameter value / 100 when the face
     * and tag exist; otherwise the previous progress is kept. Reading tag_type afterwards still
     * needs at least one target tag, and buildTargetTags makes sure every target tag has a
     * parameter.
     */
    public final void prepareFirstTag() {
        tagIndex = 0;

        if (faces != null && faces.size() - 1 >= faceIndex) {
            if (faces.get(faceIndex).target_tag_info != null && faces.get(faceIndex).target_tag_info.size() - 1 >= tagIndex) {
                progress = faces.get(faceIndex).target_tag_info.get(tagIndex).parameter.get(0).value * 1f / 100;
            }
        }
        progressBar.setProgress(progress);
        tagType = faces.get(faceIndex).target_tag_info.get(tagIndex).tag_type;
        selectTargetTag(0, true);
        recyclerViewTag.requestLayout();
    }

    /**
     * Sets the tag's first parameter to a fixed start value (0.5 for types 5, 9, 10 and 14, 0 for
     * others), then ramps it toward progress after 200 ms.
     */
    public final void startFirstParamAnim() {
        int paramType = faces.get(faceIndex).target_tag_info.get(tagIndex).parameter.get(0).type;
        updateComposeNodeParam(paramType, paramType == 5 || paramType == 9 || paramType == 10 || paramType == 14 ? 0.5f : 0);
        startParamAnimation(paramType, progress, 200);
    }

    /**
     * A ramp still in progress jumps to its full values first, so none of its nodes stays partly
     * applied. The new ramp then runs from message 7: with value 0.6 it applies 0.12, 0.24, 0.36,
     * 0.48 and 0.6 at 100 ms intervals after the start delay.
     */
    public final void startParamAnimation(int paramType, float paramValue, int startDelay) {
        if (paramList.size() >= 1 && paramStep < maxParamSteps) {
            paramStep = maxParamSteps;
            stepParamAnimation();
        }
        paramList.clear();
        ParamEntry param = new ParamEntry();
        param.paramType = paramType;
        param.paramValue = paramValue;
        paramList.add(param);
        paramStep = 0;
        mainHandler.removeMessages(7);
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(7), startDelay);
    }

    /**
     * Applies every entry at paramStep / maxParamSteps of its value; with paramStep equal to
     * maxParamSteps that is the full value.
     */
    public final void stepParamAnimation() {
        for (int i = 0; i < paramList.size(); i++) {
            updateComposeNodeParam(paramList.get(i).paramType,
                    paramList.get(i).paramValue * paramStep / (maxParamSteps * 1f));
        }
    }

    /**
     * Like startParamAnimation but for all of a tag's parameters, each at value / 100, and
     * starting at once.
     */
    public final void applyTagParams(PlasticImageBean.FacesBean.TagInfoBean tagInfoBean) {
        if (paramList.size() >= 1 && paramStep < maxParamSteps) {
            paramStep = maxParamSteps;
            stepParamAnimation();
        }
        paramList.clear();
        mainHandler.removeMessages(7);
        for (int i = 0; i < tagInfoBean.parameter.size(); i++) {
            ParamEntry param = new ParamEntry();
            param.paramType = tagInfoBean.parameter.get(i).type;
            param.paramValue = tagInfoBean.parameter.get(i).value * 1f / 100;
            paramList.add(param);
        }
        paramStep = 0;
        mainHandler.sendMessage(mainHandler.obtainMessage(7));
    }

    /**
     * One step of the automatic tag walk, sent by message 1001 every 800 ms. With 3 tags, calls
     * with index 0, 1 and 2 play each tag, and the call with index 3 reaches the tag adapter's
     * item count and ends with skipToResult(false). Index 0 also clears all tag selections.
     */
    public final void chooseTag(int index) {
        isSkinPreviewing = false;
        if (index == 0) {//选择第一项时取消所有的相关选项
            for (PlasticImageBean.FacesBean.TagInfoBean tagInfoBean : faces.get(faceIndex).target_tag_info) {
                tagInfoBean.selected = false;
            }
            tagAdapter.notifyDataSetChanged();
        }
        if (index >= tagLayoutManager.getItemCount()) {
            //完成结果展示并进入参数调节界面
            skipToResult(false);
            return;
        }
        // While the intro runs, the caption list moves one 23 dp row per tag. On the first tag it
        // jumps to the top and sets the two edge gradients after layout; scrolling is allowed only
        // during these calls.
        if (rlBottom.getVisibility() == View.GONE) {
            rvAnimProcess.setVisibility(View.VISIBLE);
            processScrollEnabled = true;
            if (index == 0) {
                rvAnimProcess.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] colors = {0xffffff, 0xffffff, 0xffffffff};
                        float startPositionAlpha = DensityUtils.dp2px(23);
                        rvAnimProcess.setShaderGradient(colors, 0, startPositionAlpha);
                        float endPositionAlpha = rvAnimProcess.getHeight();
                        float startPositionWhite = rvAnimProcess.getHeight() - DensityUtils.dp2px(23);
                        rvAnimProcess.setShaderGradient(colors, endPositionAlpha, startPositionWhite);
                    }
                });
                rvAnimProcess.scrollToPosition(0);
            } else {
                rvAnimProcess.smoothScrollBy(0, DensityUtils4.dp2px(this, 23));
            }
            processScrollEnabled = false;
        }
        targetTagIndex = index;
        PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = faces.get(faceIndex).target_tag_info.get(index);
        tagType = tagInfoBean.tag_type;

        // Applies the tag's parameters before its animation, then schedules the next walk step.
        applyTagParams(tagInfoBean);

        effectController.playTagAnimation(tagType);
        mainHandler.removeMessages(1001);
        mainHandler.sendEmptyMessageDelayed(1001, 800);
        return;
    }

    /**
     * Selects the tag without scrolling, restarts its animation and clears the play state 800 ms
     * later through message 11.
     */
    public final void switchToTagIndex(int index) {
        selectTargetTag(index, false);
        tagType = faces.get(faceIndex).target_tag_info.get(index).tag_type;
        effectController.stopAnimation();
        effectController.playTagAnimation(tagType);
        mainHandler.sendEmptyMessageDelayed(11, 800);
    }

    /**
     * After returning from a screen this activity opened, all pending steps are dropped; the tag
     * panels are always closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (isNavigating) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        closeTagAnimPanel();
    }

    /**
     * Stops animations and drops pending steps before the base class stops the camera.
     */
    @Override
    public void onStop() {
        effectController.stopAnimation();
        closeTagAnimPanel();
        mainHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Clears the shared PlasticCache and detaches the handler; captureShareImage and the weak
     * references check for the null or cleared state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlasticCache.getInstance().clear();
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * Reacts only when both the request code and the result code are 1111 and data is present. The
     * returned card position is clamped, so 7 with 5 faces becomes 4. A returned tab id that
     * matches a target tag opens the tag view; otherwise the card view is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1111) {
            if (data == null) {
                return;
            }
            if (requestCode == 1111 && faces != null) {
                int stylePosition = data.getIntExtra("face_style_card_postion", -1);
                String tabId = data.getStringExtra("face_content_tab_ID");
                if (stylePosition != -1) {//索引不为-1时，则说明修改了当前选中的项目
                    if (stylePosition >= faces.size()) {
                        faceIndex = faces.size() - 1;
                    } else {
                        faceIndex = stylePosition;
                    }
                    selectFace(faceIndex, true);
                    PlasticImageBean.FacesBean face = faces.get(faceIndex);
                    rvSelectCards.smoothScrollToPosition(faceIndex);
                    tagAdapter.setNewData(face.target_tag_info);
                    for (PlasticImageBean.FacesBean.TagInfoBean item : faces.get(faceIndex).target_tag_info) {
                        item.selected = false;
                    }
                    boolean isSelectedTarget = false;//是否是选中了项目
                    for (int i = 0; i < face.target_tag_info.size(); i++) {
                        if (TextUtils.equals(face.target_tag_info.get(i).tag_id, tabId)) {
                            tagIndex = i;
                            isSelectedTarget = true;
                            break;
                        }
                    }
                    if (isSelectedTarget) {
                        isCategoryMode = false;
                        face.target_tag_info.get(tagIndex).selected = true;
                        recyclerViewTag.smoothScrollToPosition(tagIndex);
                        recyclerViewTag.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        PlasticImageBean.FacesBean.TagInfoBean tagInfoBean = faces.get(faceIndex).target_tag_info.get(tagIndex);
                        float progress = tagInfoBean.parameter != null && !tagInfoBean.parameter.isEmpty() ? tagInfoBean.parameter.get(0).value * 1f / 100 : 0;
                        progressBar.setProgress(progress);
                        rvFaceCardCategory.setVisibility(View.GONE);
                        rvSelectCards.setVisibility(View.GONE);
                        setPlaceHolderHeight(64);
                        ivPlasticAdjust.setImageResource(R.drawable.icon_face_plastic_back);
                    } else {
                        tagIndex = 0;
                        isCategoryMode = true;
                        recyclerViewTag.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        rvFaceCardCategory.setVisibility(View.VISIBLE);
                        rvSelectCards.animate().translationY(0).start();
                        rvSelectCards.setVisibility(View.VISIBLE);
                        setPlaceHolderHeight(40);
                        ivPlasticAdjust.setImageResource(R.drawable.icon_face_plastic_adjust);
                    }
                    // Every face's process values return to -1, so each slider starts from its
                    // default again.
                    for (int j = 0; j < faces.size(); j++) {
                        for (int k = 0; k < faces.get(j).target_tag_info.size(); k++) {
                            faces.get(j).target_tag_info.get(k).process = -1;
                        }
                    }
                    selectTargetTag(tagIndex, true);
                    targetTagIndex = -1;
                    //重置所有动效参数，还原为默认设置
                    resetComposeNodesLabels();
                    effectController.stopAnimation();
                    resetComposeNodes();

                }
                // Reloads the detail content for the selected tag, or for the whole face when no
                // tag index is set.
                if (tagIndex != -1) {
                    showContentCard(faces.get(faceIndex).target_tag_info.get(tagIndex).project_tag_ids, faces.get(faceIndex).target_tag_info.get(tagIndex).card_info, true);
                } else {
                    showContentCard(faces.get(faceIndex).project_tag_ids, faces.get(faceIndex).card_info, false);
                }
            }

        }
    }

    /**
     * Called by the feeds observer; it shows the data in the mode chosen by the last
     * showContentCard.
     */
    public void showContentFeeds(PlasticContentFeedsBean bean) {
        this.plasticDetailView.setData(bean, isTagMode);
    }

    // 按住时关闭特效，对比原始画面
    public void bindCompareTouch() {
        ivPlasticCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the guide is up, every touch on the compare button is consumed and
                // ignored.
                if (isGuideShowing) return true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing turns the effect off to show the plain camera image and cancels
                        // every pending step.
                        setEffectEnabled(false);
                        effectController.stopAnimation();
                        mainHandler.removeCallbacksAndMessages(null);
                        closeTagAnimPanel();
                        reportSimpleEvent("compare");
                        break;
                    case MotionEvent.ACTION_UP:
                        setEffectEnabled(true);
                        // On release the effect returns. In the tag view (isCategoryMode false)
                        // the full face parameters are restored; in the card view an unfinished
                        // ramp jumps to its end values. Returning false lets the button's own
                        // touch handling continue.
                        ivPlasticCompare.performClick();
                        if (!isCategoryMode) {
                            resetComposeNodes();
                        } else {
                            if (paramList.size() >= 1 && paramStep < maxParamSteps) {
                                paramStep = maxParamSteps;
                                stepParamAnimation();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        effectSdk.setEffectOn(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Returns null for a null bitmap or a failed write. The file name comes from a random 0 to 999 prefix, so
     * names can repeat between shares.
     */
    public String saveShareImage(final Bitmap bitmap) {
        if (bitmap == null) return null;
        File file = new File(ImageCachePaths.IMAGE_DIR,
                new FileNameGenerator().generate(new Random().nextInt(1000) + "plastic_share_image"));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The absolute path goes to PlasticShareTask.onPostExecute, which passes it to the share
        // screen.
        return file.getAbsolutePath();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg == null) return;
        // Code 28 carries an Integer that is passed on to openContentActivity.
        if (msg.getCode() == 28) {
            openContentActivity((Integer) msg.getData());
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returning true has the base activity register this screen for EventBus, so
        // onEventMainThread receives posts.
        return true;
    }

    /**
     * Writes the share bitmap to a file off the main thread and then opens the share screen. The
     * weak reference keeps the task from holding a finished activity in memory.
     */
    public static class PlasticShareTask extends AsyncTask<Bitmap, Void, String> {
        public WeakReference<FaceImitatePlasticActivity> activityRef;

        public PlasticShareTask(FaceImitatePlasticActivity act) {
            activityRef = new WeakReference<>(act);

        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            String result = "bitmaps is NULL";
            // An empty argument list returns a fixed text, not a path.
            if (bitmaps.length == 0) {
                return result;
            }
            FaceImitatePlasticActivity act = activityRef.get();
            if (act == null) {
                return null;
            }
            result = act.saveShareImage(bitmaps[0]);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (activityRef.get() == null) {
                return;
            }
            // Frees the share guard before checking the result, so a failed save allows another
            // try.
            activityRef.get().isSharing = false;
            if (TextUtils.isEmpty(result)) {
                ToastUtils2.showCustomMessage(activityRef.get().getString(R.string.plastic_save_pic_fail));
                return;
            }
            activityRef.get().isNavigating = true;
            // Passes the share URL data as JSON and the saved image path to the share screen.
            activityRef.get().startActivity(new Intent(activityRef.get(), FaceImitatePlasticShareActivity.class)
                    .putExtra("url", JsonUtils.toJson(activityRef.get().plasticImageBean.plastic_share_url))
                    .putExtra("face_share_image", result)
            );
        }
    }


    /**
     * Runs the timed steps on the main thread. It holds the activity weakly and skips messages
     * once the activity is gone.
     */
    public static class ResultHandler extends Handler {
        public final WeakReference<FaceImitatePlasticActivity> activityRef;

        public ResultHandler(FaceImitatePlasticActivity act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceImitatePlasticActivity act = activityRef.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case 4:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    new PlasticShareTask(activityRef.get()).execute(bitmap);
                    break;
                case 7:
                    // Message 7 increments paramStep and, up to maxParamSteps, reschedules itself
                    // 100 ms later and applies the ramp step; the message after the last step only
                    // increments and ends the chain.
                    if (++act.paramStep <= act.maxParamSteps) {
                        sendMessageDelayed(obtainMessage(7), 100);
                        act.stepParamAnimation();
                    }
                    break;
                case 1001:
                    act.chooseTag(act.targetTagIndex + 1);
                    break;
                case 55:
                    // Ends the intro text, marks the effect sequence as running and starts the
                    // skin steps.
                    act.hideAnimText.setVisibility(View.GONE);
                    act.isEffectRunning = true;
                    sendEmptyMessage(12);
                    break;
                case 56:
                    act.showCategoryLoadError();
                    break;
                case 10:
                    act.startFirstParamAnim();
                    break;
                case 11:
                    act.setEffectPlaying(false);
                    break;
                case 12:
                    act.playSkinStep();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One parameter to apply: its type, used to look up the node, and its value on the 0 to 1
     * scale.
     */
    public class ParamEntry {
        public int paramType;
        public float paramValue;
    }

    @Override
    public void createGlView() {
        // The base activity renders into this layout's GL surface.
        glSurfaceView = findViewById(R.id.face_plastic_gl_surface);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_imitate_plastic;
    }

    @Override
    public boolean needStatisticsPVEvent() {
        // Reflects the flag that onRestart sets from the current front activity.
        return pvEnabled;
    }

    /**
     * Reports a status click with the page's referrer and business fields.
     */
    public void reportStatusEvent(String name, String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);//如果没有填null
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        StatisticsUtils.onClickStatusEvent(PAGE_NAME, REFERER_LINK, name, params);
    }

    public void reportSimpleEvent(String name) {
        reportStatusEvent(name, null);
    }

    /**
     * Reads the current category and face, so classifyBean and faces must be loaded and both
     * indexes valid.
     */
    public void reportButtonClick(String buttonType, String buttonName) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("referrer_link", REFERER_LINK);
        map.put("tab_name", classifyBean.classifies.get(classifyIndex).name);
        map.put("button_type", buttonType);
        map.put("button_name", buttonName);
        map.put("mould_name", faces.get(faceIndex).name);
        StatisticsSDK.onEvent("on_click_button", map);
    }


}
