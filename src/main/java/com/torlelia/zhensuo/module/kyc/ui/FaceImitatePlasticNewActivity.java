/*
 * Runs a face-reshaping preview: a photo is rendered on a GL surface through an effects SDK, and
 * each server-supplied style card sets per-node intensities on that render. Analysis comes either
 * from PlasticCache or, for the last-report entry, from PlasticViewModel. Both paths converge on
 * onAnalyticsLoaded, which builds the card lists and applies the selected card's shape parameters.
 * A web page hosted inside a bottom sheet receives the analysis JSON and captured frames through
 * evaluateJavascript. Scroll ownership is handed between the sheet's scroll view and the web view.
 * Delayed work (loading spinner, category timeout, feed guide) runs through FaceImitateHandler
 * messages.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.common.utils.ClickableSpanNoUnderline;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HorizontalListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.LockableNestedScrollView;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.bytedance.task.SavePicTask;
import com.torlelia.zhensuo.module.bytedance.ui.ByteDanceImageActivity;
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBeanNew;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient;
import unnamed.BackgroundTaskRunner;
import unnamed.BitmapFileSaver;
import unnamed.CacheManager;
import unnamed.CameraFrame;
import unnamed.CategoryAdapter;
import unnamed.ClickGuard;
import unnamed.ComposeNodeHelper;
import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.EventMessage;
import unnamed.FileNameGenerator;
import unnamed.HighlightDrawable;
import unnamed.ImageCachePaths;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.LabelItem;
import unnamed.Logger2;
import unnamed.PlasticCache;
import unnamed.PlasticViewModel;
import unnamed.Resource2;
import unnamed.ScreenUtils;
import unnamed.SelectCardAdapter;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;

/**
 * Screen class reached through the route path; it uses the inherited glSurfaceView and effectSdk
 * fields, and as a SurfaceTexture listener it only requests a new render when a frame arrives.
 */
@Route(path = "/selledex/face_simulator_image")
public class FaceImitatePlasticNewActivity extends ByteDanceImageActivity implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Created in initialize before any delayed message is sent and set to null in onDestroy.
     * applyShapeParams and a card change clear every pending message on it, which includes the
     * category timeout and a scheduled feed guide.
     */
    public FaceImitateHandler handler;

    @BindView(R.id.iv_plastic_title_back)
    public ImageView ivTitleBack;
    @BindView(R.id.rl_title_bar)
    public RelativeLayout rlTitleBar;

    @BindView(R.id.iv_face_plastic_share)
    public ImageView ivPlasticShare;
    @BindView(R.id.btn_face_plastic_compare)
    public Button ivPlasticCompare;
    @BindView(R.id.feed_loading_status_view)
    public LoadingStatusView feedLoadingStatusView;
    @BindView(R.id.lastreport_loading_status_view)
    public LoadingStatusView lastReportloadingStatusView;

    @BindView(R.id.rl_feed_face_style_category_expand)
    public RelativeLayout rlFeedFaceStyleCategoryLayoutExpand;
    @BindView(R.id.rl_feed_face_style_category)
    public RelativeLayout rlFeedFaceStyleCategoryLayout;
    @BindView(R.id.ll_face_analytics)
    public LinearLayout llFaceAnalytics;

    @BindView(R.id.tv_analytics_title)
    public TextView tvAnalyticsTitle;
    @BindView(R.id.tv_analytics_content)
    public TextView tvAnalyticsContent;
    @BindView(R.id.tv_unscramble_title)
    public TextView tvUnscrambleTitle;
    @BindView(R.id.tv_unscramble_content)
    public TextView tvUnscrambleContent;

    @BindView(R.id.ll_bottom_sheet)
    public LinearLayout bottomSheetRoot;
    @BindView(R.id.bottom_sheet_scrollview)
    public LockableNestedScrollView bottomSheetScrollview;
    @BindView(R.id.cl_bottom_sheet_root)
    public CoordinatorLayout clBottomSheetRoot;
    /**
     * Obtained in initBottomSheet from bottomSheetRoot; its state decides whether tags show, which
     * statistics fire and how the loading view is sized.
     */
    public BottomSheetBehavior<LinearLayout> sheetBehavior;

    @BindView(R.id.horizon_listview)
    public HorizontalListView faceStyleCategoryListView;

    @BindView(R.id.rv_select_cards)
    public RecyclerView rvSelectCards;
    public SelectCardAdapter selectCardAdapter;

    @BindView(R.id.rv_left_target)
    public RecyclerView rvLeftTag;
    @BindView(R.id.rv_right_target)
    public RecyclerView rvRightTag;
    @BindView(R.id.rl_target_anim_function)
    public RelativeLayout rlTargetAnimFunction;

    @BindView(R.id.iv_guide_ok_2)
    public ImageView ivGuideOk2;

    @BindView(R.id.rl_guide_1)
    public RelativeLayout rlGuide1;
    @BindView(R.id.rl_guide_2)
    public RelativeLayout rlGuide2;

    @BindView(R.id.iv_plastic_guide_face_card)
    public ImageView ivGuideFaceCard;
    @BindView(R.id.iv_plastic_guide_feed)
    public ImageView ivGuideFeed;
    @BindView(R.id.iv_feed_close_1)
    public ImageView ivFeedClose;
    @BindView(R.id.tv_feed_title)
    public TextView tvFeedRitle;

    @BindView(R.id.face_plastic_web_container)
    public FrameLayout webContainer;

    /**
     * Obtained in observeData, which initialize calls before any load request, so the observers
     * are attached before data can arrive.
     */
    public PlasticViewModel viewModel;

    /**
     * Index into analyticsInfos of the selected card. onAnalyticsLoaded may set it from
     * faceStyleName, a card tap sets it, and reloadCards resets it to 0. Most readers index
     * analyticsInfos with it without a range check.
     */
    public int selectedIndex = 0;

    // 当前是否保存图片中
    public volatile boolean savingPic = false;

    //形变参数
    public List<ShapeParam> shapeParams = new ArrayList<>();
    //AI形变指定 composenode 图片
    public SparseArray<LabelItem> composeNodes = new SparseArray<>();
    //AI形变 图片路径
    public Map<Integer, String> reshapeNames = new HashMap<>();
    //美颜 图片路径
    public Map<Integer, String> beautyNames = new HashMap<>();
    //形变健，要修改的 composenode ID
    public Map<Integer, Integer> nodeIds = new HashMap<>();
    //默认形变强度
    public Map<Integer, Float> intensities = new HashMap<>();

    //标签 统计 名字
    public List<String> tagNames = new ArrayList<>();

    /**
     * Y of the last ACTION_DOWN; dispatchTouchEvent compares move and up positions against it and
     * sets it back to 0 on ACTION_UP.
     */
    public float touchStartY = 0;
    /**
     * Counts move events that differ from touchStartY by more than 30 px while the web page sits
     * at scroll 0. The lock state toggles only when the count exceeds 5, and the count then
     * returns to 0.
     */
    public int dragCount = 0;

    //人脸信息分析数据
    public PlasticImageBeanNew imageBean;
    //类目列表
    public CheekClassifyBean classifyBean;

    //面部结果是否已经加载完
    public boolean resultLoaded = false;
    //标记请求分类失败
    public int pendingState = -1;
    //前一个选中的tab
    public int previousTab = 0;
    //当前选中的tab
    public int currentTab = 0;
    //本次上传的原图地址
    public String faceUrl = "";
    //全引导中
    public boolean guiding = false;
    //引导第二步
    public boolean guide2Showing = false;
    //是否已经看过全引导
    public boolean guideShown = false;
    //是否弹出过feed引导
    public boolean feedGuideShown = false;
    //是否来自最新分析
    public boolean fromLastReport = false;
    //面部数据本地路径
    public String facePath;
    /**
     * Intent extra; onSurfaceCreated loads it into the renderer at most once, guarded by
     * watermarkLoaded.
     */
    public String watermarkPath;
    //选中风格
    public String faceStyleName;
    /**
     * Category whose analysis was last requested. The analysis observer drops any response whose
     * requestId differs, so a late reply for an abandoned tab has no effect.
     */
    public int classifyId;
    /**
     * Screen Y of the sheet scroll view, measured after layout. A swipe that starts below it while
     * the feed guide shows opens the sheet.
     */
    public int sheetTopOnScreen;
    /**
     * Points at the selected card's left_shape_change list, set in showTargetTags, so a tag tap
     * can map its position back to the item.
     */
    public List<PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange> leftShapeChanges = new ArrayList<>();
    public List<PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange> rightShapeChanges = new ArrayList<>();
    /**
     * Last state reported by the sheet callback. Card and tab changes read it to decide between
     * showing tags (collapsed) and reporting exposure (expanded).
     */
    public int sheetState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * State the sheet returns to when a drag starts while the inner content is not at its top.
     */
    public boolean feedExpanded = false;
    public CategoryAdapter classifyAdapter;
    public ActivityHybridFragment webFragment;
    public JsBridge jsBridge;
    /**
     * Web view scroll Y recorded by the listener added in sendShapeData. Touch hand-over in
     * dispatchTouchEvent happens only while it is 0.
     */
    public int webScrollY;
    private boolean webScrollListenerAdded = false;
    /**
     * Latest Y of the sheet scroll view. The close buttons compare it with webContainerTop to tell
     * whether the web view currently owns scrolling.
     */
    public int sheetScrollY;
    /**
     * Measured size of the GL surface, taken after the first layout pass; it is used to size the
     * web container and the feed loading view.
     */
    public int webWidth;
    public int webHeight;
    // 逗号分隔的标签ID
    public String tagIds = "";
    public List<PlasticImageBeanNew.FaceAnalyticsInfo> analyticsInfos;
    /**
     * True while the sheet content is scrolled to its top. When false, a sheet drag is snapped
     * back so the gesture does not move the sheet.
     */
    public boolean feedAtTop = true;
    /**
     * True while the web view owns vertical touches and the outer scroll view is disabled.
     */
    public boolean interceptLocked = false;
    public boolean watermarkLoaded;
    /**
     * Texts of the linked items in the second unscramble section, filled by updateAnalyticsText.
     * Exposure events send the list, and a link's position in it is reported when the link is
     * clicked.
     */
    public List<String> cardNames = new ArrayList<>();
    /**
     * Appended to the API base URL to form the page loaded in the web fragment.
     */
    public String simulationPath = "/phantom/simulation";
    /**
     * Filled by putWebParams and returned as a JSON string when the page calls nativeDataLoaded.
     */
    public JsonObjectWrapper jsonData = new JsonObjectWrapper();
    public LinearLayoutManager layoutManager;
    /**
     * Top offset of the web container inside the sheet's scroll content, read after layout.
     * Scrolling to or past it locks the outer scroll view.
     */
    public int webContainerTop = 0;
    /**
     * Loaded the first time either tag list is built, then set again on each later refresh so the
     * entry animation replays.
     */
    public LayoutAnimationController tagLayoutAnimation;

    public BaseQuickAdapter leftTagAdapter;
    public BaseQuickAdapter rightTagAdapter;

    /**
     * Posted 6 seconds after showTargetTags and removed by hideTargetTags, so the tag columns hide
     * themselves unless they are shown again first.
     */
    public Runnable hideTagsRunnable = new Runnable() {
        @Override
        public void run() {
            rlTargetAnimFunction.setVisibility(View.GONE);
        }
    };

    // 吸顶后需要通知web切换的标签ID
    public int pendingScrollIndex = -1;

    /**
     * Order matters: handler, views and node maps come first, then the observers, and only then
     * are loads started or cached data applied. applyShapeParams needs nodeIds, and the view model
     * requests need observers attached. On the cache path, if the cache lacks categories or
     * analysis for the first category, nothing is requested here and no cards appear.
     */
    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "ai_change_face";
        handler = new FaceImitateHandler(this);
        initViews();
        initCompareTouch();
        resetNodeMaps();
        observeData();
        // Read before onAnalyticsLoaded, which uses it to decide whether tags appear at once.
        guideShown = CacheManager.getCache(Constants.cacheGuide).get("face_plastic_guide", false);
        CacheManager.getCache(Constants.selledexCache).put("have_plastic_history_new", true).apply();
        if (fromLastReport) {
            viewModel.loadPlasticHistory();
            viewModel.loadCheekClassify();
            showLastReportLoading();
        } else {
            // Without a photo path there is nothing to render, so the screen closes at once.
            if (TextUtils.isEmpty(facePath)) {
                this.finish();
            } else {
                // The cached categories and the cached analysis for the first category are used
                // directly, so no network request is made on this path.
                classifyBean = PlasticCache.getInstance().getCheekClassify();
                if (classifyBean != null && classifyBean.classifies != null && classifyBean.classifies.size() != 0) {
                    classifyId = classifyBean.classifies.get(0).id;
                    imageBean = PlasticCache.getInstance().getPlasticImage(classifyId);
                    if (imageBean != null && imageBean.face_analytics_info != null && imageBean.face_analytics_info.size() != 0) {
                        faceUrl = imageBean.face_url;
                        Logger2.log("本地水印图片====" + imageBean.face_url_watermark_local);
                        Logger2.log("网络水印图片====" + imageBean.face_url_watermark);
                        TextUtils.isEmpty(imageBean.face_url_watermark);
                        onAnalyticsLoaded();
                        if (!guideShown) {
                            // Posted so the card list has laid out its first item;
                            // showFaceCardGuide reads that item's screen position through
                            // layoutManager.
                            rvSelectCards.post(new Runnable() {
                                @Override
                                public void run() {
                                    showFaceCardGuide();
                                }
                            });
                        } else {
                            // A returning user skips the card guide and only the timed feed guide
                            // is considered.
                            showFeedGuideIfNeeded();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        // Any deep link is treated as a last-report entry, so initialize fetches history and
        // categories from the network. An optional face_style query value later preselects the
        // card with that name.
        super.intentWithActionView(uri);
        fromLastReport = true;
        String faceStyle = uri.getQueryParameter("face_style");
        if (!TextUtils.isEmpty(faceStyle)) {
            faceStyleName = faceStyle;
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        // The normal entry supplies a local photo path and an optional watermark path, and the
        // last-report flag defaults to false.
        super.intentWithNormal(intent);
        fromLastReport = intent.getBooleanExtra("face_plastic_last_report", false);
        facePath = intent.getStringExtra("face_skin_path");
        watermarkPath = intent.getStringExtra("face_skin_watermark_path");
    }

    public final void initTitleBar() {
        // With a transparent status bar the content starts at the screen top, so the title bar's
        // top margin is set to the status bar height to keep it below the status bar.
        setDark(false);
        StatusBarUtil.setTransparent(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTitleBar.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        rlTitleBar.setLayoutParams(params);
    }

    public final void initViews() {
        // The GL surface is measured only after layout, so the web container height is set in a
        // posted runnable. It is the surface height minus 140 dp; for example, a 2000 px surface
        // at density 3 gives 2000 - 420 = 1580 px.
        initTitleBar();
        initClassifyList();
        initSelectCards();
        initBottomSheet();
        initWebFragment();
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                webHeight = glSurfaceView.getMeasuredHeight();
                webWidth = glSurfaceView.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
                params.height = webHeight - DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 140);
                webContainer.setLayoutParams(params);
            }
        });
    }

    /**
     * web层相关操作
     */
    public final void initWebFragment() {
        // The callback is registered before the fragment is added, so the page's globalDataLoaded
        // signal always reaches it. jsonData is filled after loadUrl because the page pulls it on
        // demand through nativeDataLoaded rather than receiving it at load time.
        webFragment = new ActivityHybridFragment();
        jsBridge = new InnerJsBride(this, webFragment);
        ((InnerJsBride) jsBridge).setCallback(new InnerJsBride.OnCallbackListener() {
            @Override
            public void globalLoaded(String data) {
                // Once the page reports it is ready, it receives the analysis JSON and then a
                // capture of the current render.
                sendShapeData();
                captureFrame();
            }
        });
        webFragment.setJsBridge(jsBridge);
        getSupportFragmentManager().beginTransaction().add(R.id.face_plastic_web_container, webFragment).commit();
        webFragment.loadUrl(ApiClient.getBaseUrl() + simulationPath);
        putWebParams(jsonData);
    }

    public final void initClassifyList() {
        // Selection (-1, 0) marks the first tab with no previous tab to clear.
        classifyAdapter = new CategoryAdapter(this, null);
        faceStyleCategoryListView.setAdapter(classifyAdapter);
        classifyAdapter.setSelection(-1, 0);
        faceStyleCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tab change resets load state, requests analysis for the new category and
                // schedules two messages: the loading view after 100 ms and the failure fallback
                // after 10 s. The observer removes both when the matching response arrives.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                //防止重复点击
                if (i == previousTab) {
                    return;
                }
                // Every category's selected flag is cleared before the adapter marks the new tab.
                for (CheekClassifyBean.Classifies classify : classifyBean.classifies) {
                    classify.selected = false;
                }
                classifyAdapter.setSelection(previousTab, i);
                pendingState = -1;
                resultLoaded = false;
                currentTab = i;
                //统计
                Map<String, Object> obj = new HashMap<>();
                // is_pull_up is 1 only when the sheet is fully expanded.
                obj.put("is_pull_up", sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? 1 : 0);
                StatisticsEventsKt.onClickTabEvent(PAGE_NAME, classifyBean.classifies.get(i).name,
                        BUSINESS_ID, REFERRER, REFERRER_ID, "", "", REFERER_LINK, i,
                        obj);
                //加载数据
                classifyId = classifyBean.classifies.get(i).id;
                // classifyId is updated before the request so the observer accepts only this
                // category's response.
                viewModel.loadPlasticAnalysis("", classifyId);
                handler.sendEmptyMessageDelayed(FaceImitateHandler.MSG_FEED_SHOW_LOADING, 100);
                handler.sendEmptyMessageDelayed(FaceImitateHandler.MSG_CLASSIFY_LOAD_FAILED, 10000);
                feedAtTop = false;
                hideTargetTags();
            }
        });
    }

    public final void initSelectCards() {
        selectCardAdapter = new SelectCardAdapter(R.layout.item_select_cards_new, null);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvSelectCards.setLayoutManager(layoutManager);
        rvSelectCards.setAdapter(selectCardAdapter);
        // First card: 0 left, 7 dp right. Last card: 7 dp left, 0 right. Middle cards: 7 dp on
        // each side. Neighbours are therefore 14 dp apart and the row has no outer margin; at
        // density 3 that gap is 42 px.
        rvSelectCards.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (itemPosition == 0) {
                    outRect.left = 0;
                    outRect.right = DensityUtils.dp(7);
                } else if (itemPosition == (layoutManager.getItemCount() - 1)) {
                    outRect.left = DensityUtils.dp(7);
                    outRect.right = DensityUtils.dp(0);
                } else {
                    outRect.left = DensityUtils.dp(7);
                    outRect.right = DensityUtils.dp(7);
                }
            }
        });
        selectCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Card taps are ignored while the full guide is on screen.
                if (guiding) {
                    return;
                }
                if (position != selectedIndex) {
                    // Every pending handler message is dropped before switching cards.
                    handler.removeCallbacksAndMessages(null);
                    selectedIndex = position;
                    //统计
                    trackMouldClick(analyticsInfos.get(position), position);
                    updateAnalyticsText();
                    // Nodes are reset and resent to the SDK first, then applyShapeParams sets this
                    // card's intensities on top of them.
                    applyComposeNodes2();
                    applyShapeParams();
                    selectCard(selectedIndex, false);
                    // A fresh capture is sent so the page's image matches the newly selected card.
                    captureFrame();
                    // Tags appear only while the sheet is collapsed; with it expanded, the
                    // linked-word exposure is reported instead.
                    if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                        showTargetTags();
                    } else if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
                        trackHighlightCards();
                    }
                }
            }
        });
    }


    public final void applyComposeNodes2() {
        // Resets every node in composeNodes through the helper with the two given values, then
        // hands the resulting path list to the SDK.
        intensities.clear();
        ComposeNodeHelper.resetNodes(composeNodes, -65536, 131072);
        effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
    }

    public final void resetNodeMaps() {
        // Fills the node set, type-to-node map and both file-name maps. This must run before any
        // applyShapeParam call, which looks up all three maps.
        composeNodes.clear();
        ComposeNodeHelper.initComposeNodes(composeNodes);
        ComposeNodeHelper.initNodeTypes(nodeIds);
        ComposeNodeHelper.initReshapeNames(reshapeNames);
        ComposeNodeHelper.initBeautyNames(beautyNames);
    }

    public final void onLoadFailed2() {
        // The failure path shows a toast, closes this screen and opens the face scan screen
        // through its deep link.
        ToastUtils2.showResToast(R.string.ai_plastic_error_hint);
        finish();
        startActivityWithUri(Uri.parse("selledex://scan_faceimage?face_skin_tab_index=4"));
    }


    // 所有信息加载完成，分析信息、类目
    public final void onAnalyticsLoaded() {
        // Requires imageBean and classifyBean to be set. The card lists are built before the
        // adapter sees them. If no card name equals faceStyleName, selectedIndex keeps its current
        // value, which starts at 0.
        analyticsInfos = imageBean.face_analytics_info;
        buildShapeChanges();
        if (analyticsInfos != null && analyticsInfos.size() > 0) {
            for (int i = 0; i < analyticsInfos.size(); i++) {
                if (TextUtils.equals(faceStyleName, analyticsInfos.get(i).name)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        selectCardAdapter.setNewData(analyticsInfos);
        selectCard(selectedIndex, true);
        updateAnalyticsText();
        applyShapeParams();
        classifyAdapter.setClassifies(classifyBean.classifies);
        faceStyleCategoryListView.post(new Runnable() {
            @Override
            public void run() {
                int width = 0;
                for (int i = 0; i < classifyAdapter.getCount(); i++) {
                    width = width + faceStyleCategoryListView.getChildAt(i).getWidth();
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceStyleCategoryListView.getLayoutParams();
                params.width = width;
                faceStyleCategoryListView.setLayoutParams(params);
            }
        });
        webContainer.post(new Runnable() {
            @Override
            public void run() {
                // Read after layout because getTop is 0 before then; the sheet scroll listener
                // compares against this offset.
                webContainerTop = webContainer.getTop();
            }
        });
        ivPlasticShare.setVisibility(View.VISIBLE);
        // Tags appear immediately only when no guide is pending and the sheet is collapsed.
        if ((guideShown || fromLastReport) && sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            showTargetTags();
        }
    }

    public final void buildShapeChanges() {
        // 基于API接口，重建target_shape_change，因为target_shape_change不一定都有数据
        for (int i = 0; i < analyticsInfos.size(); i++) {
            PlasticImageBeanNew.FaceAnalyticsInfo info = analyticsInfos.get(i);
            info.target_shape_change = new ArrayList<>();
            info.left_shape_change = new ArrayList<>();
            info.right_shape_change = new ArrayList<>();
            tagIds = "";
            // 使用shape_change过滤target_shape_change
            for (int j = 0; j < info.shape_change.size(); j++) {
                PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange shapeChange = info.shape_change.get(j);
                List<PlasticImageBeanNew.FaceAnalyticsInfo.ParameterBean> parameter = shapeChange.parameter;
                if (parameter != null && parameter.size() >= 1) {
                    info.target_shape_change.add(shapeChange);
                }
                // Produces ids joined by commas with no trailing comma, for example "3,8,12", and
                // counts every shape_change entry, not only the targets.
                if (j > 0) {
                    tagIds += ",";
                }
                tagIds += shapeChange.tag_id;
            }
            // 构造左右两列的标签，每列最多4个
            for (int j = 0; j < info.target_shape_change.size(); j++) {
                PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange shapeChange = info.target_shape_change.get(j);
                if (j % 2 == 0) {
                    if (info.left_shape_change.size() < 4) {
                        info.left_shape_change.add(shapeChange);
                    }
                } else {
                    if (info.right_shape_change.size() < 4) {
                        info.right_shape_change.add(shapeChange);
                    }
                }
            }
        }
    }

    public final void showFeedGuideIfNeeded() {
        // The guide is scheduled only if it was never confirmed and the last showing was more than
        // 24 hours (86,400,000 ms) ago. The stored time defaults to 0, so a first-time user always
        // qualifies; the guide then appears after 5 seconds.
        feedGuideShown = CacheManager.getCache(Constants.cacheGuide).get("face_plastic_feed_guide_shown", false);
        if (!feedGuideShown) {
            long time = CacheManager.getCache(Constants.cacheGuide).get("face_plastic_feed_guide", 0L);
            if (System.currentTimeMillis() - time > 1000 * 60 * 60 * 24) {
                handler.sendEmptyMessageDelayed(FaceImitateHandler.MSG_FEED_GUIDE_SHOW, 5000);
            }
        }

    }

    public final void expandSheetTo(int index) {
        // Passing -1 only opens the sheet. Any other value is a tag id: after 500 ms the content
        // scrolls to the web container and the id is stored, and the scroll lock later forwards it
        // to the page as tabId.
        feedGuideShown = true;
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (index != -1) {
            bottomSheetScrollview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSheetScrollview.setScrollingEnabled(true);
                    bottomSheetScrollview.scrollTo(0, webContainerTop);
                    pendingScrollIndex = index;
                }
            }, 500);
        }
    }

    public final void selectCard(int index, boolean showFeedBottomGuide) {
        // index must be a valid card position. Flags are reset on every card and set on one, so
        // exactly one card is marked. The list scrolls to the card only when asked.
        if (analyticsInfos != null) {
            for (PlasticImageBeanNew.FaceAnalyticsInfo info : analyticsInfos) {
                info.selected = false;
            }
            analyticsInfos.get(index).selected = true;
        }
        if (showFeedBottomGuide) {
            rvSelectCards.smoothScrollToPosition(index);
        }
        selectCardAdapter.notifyDataSetChanged();
    }

    public final void applyShapeParams() {
        // Values from all_parameter arrive in hundredths and are divided by 100, so 35 becomes an
        // intensity of 0.35. The list is rebuilt each call and each entry is applied in order.
        handler.removeCallbacksAndMessages(null);
        PlasticImageBeanNew.FaceAnalyticsInfo analyticsInfo = analyticsInfos.get(selectedIndex);
        List<PlasticImageBeanNew.FaceAnalyticsInfo.ParameterBean> all_parameter = analyticsInfo.all_parameter;
        shapeParams.clear();
        for (int i = 0; i < all_parameter.size(); i++) {
            ShapeParam shapeParam = new ShapeParam();
            shapeParam.type = all_parameter.get(i).type;
            shapeParam.value = (float) all_parameter.get(i).value * 1f / 100f;
            shapeParams.add(shapeParam);
        }
        for (int i = 0; i < shapeParams.size(); i++) {
            applyShapeParam(shapeParams.get(i).type, shapeParams.get(i).value);
        }
    }

    public final void applyShapeParam(int type, float value) {
        // Types 17 and 18 go to the beauty group with a beautyNames path; every other type goes to
        // the reshape group with a reshapeNames path. A node is added and the SDK's node list
        // resent only the first time that id is used. After that only the scale is updated.
        int nodeId = nodeIds.get(type);
        if (type == 17 || type == 18) {
            if (composeNodes.get(nodeId) == null) {
                composeNodes.put(nodeId, new LabelItem(nodeId, "beauty_4Items", beautyNames.get(nodeId)));
                effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
            }
        } else {
            if (composeNodes.get(nodeId) == null) {
                composeNodes.put(nodeId, new LabelItem(nodeId, "reshape", reshapeNames.get(nodeId)));
                effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
            }
        }
        LabelItem item = composeNodes.get(nodeId);
        // This check only returns if the node is still missing after the insert above.
        if (item == null) {
            return;
        }
        //设置当前选中步骤的美化效果强度
        item.setScale(value);
        effectSdk.updateComposeNode(item, true);
    }

    public final void setEffectOff() {
        // Effect toggles go through queueEvent because the SDK is driven on the GL thread.
        // Releasing the compare button restores the effect this one removes.
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                effectSdk.setEffectOn(false);
            }
        });
    }

    public final void setEffectOn2() {
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                effectSdk.setEffectOn(true);
            }
        });
    }

    public final void queueEffectEvent(int tab) {
        // Queues a ShareCaptureRunnable on the GL thread; the share button passes -1 as the tab.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new ShareCaptureRunnable(this, tab));
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_imitate_plastic_new;
    }

    public final void initBottomSheet() {
        // Inner scrolling stays off until the sheet is fully expanded, so while collapsed a drag
        // moves the sheet instead of the content.
        bottomSheetScrollview.setScrollingEnabled(false);
        bottomSheetScrollview.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                bottomSheetScrollview.getLocationOnScreen(location);
                sheetTopOnScreen = location[1];
            }
        });
        sheetBehavior = BottomSheetBehavior.from(bottomSheetRoot);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Each state change also records sheetState for card and tab handlers. Expanding
                // marks the feed guide as permanently seen, enables inner scrolling and reports
                // the exposure; the card name is added only when selectedIndex is in range.
                sheetState = newState;
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        feedExpanded = true;
                        ivFeedClose.setVisibility(View.VISIBLE);
                        feedGuideShown = true;
                        CacheManager.getCache(Constants.cacheGuide).put("face_plastic_feed_guide_shown", true).apply();
                        bottomSheetScrollview.setScrollingEnabled(true);
                        //统计
                        Map<String, Object> obj = new HashMap<>();
                        obj.put("referrer_link", REFERER_LINK);
                        if (analyticsInfos != null && analyticsInfos.size() > selectedIndex && analyticsInfos.get(selectedIndex).name != null) {
                            obj.put("medium_name", analyticsInfos.get(selectedIndex).name);
                        }
                        StatisticsEventsKt.reportStatusWithMap(PAGE_NAME, "1", new HashMap<>(obj));
                        trackHighlightCards();
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        feedGuideShown = true;
                        bottomSheetScrollview.setScrollingEnabled(false);
                        // When the content is not at its top, the sheet is forced back to its
                        // previous state so a content drag cannot collapse or expand it.
                        if (!feedAtTop) {
                            if (feedExpanded) {
                                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            } else {
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        }
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        feedGuideShown = true;
                        bottomSheetScrollview.setScrollingEnabled(false);
                        rlFeedFaceStyleCategoryLayoutExpand.setVisibility(View.GONE);
                        ivFeedClose.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        feedExpanded = false;
                        bottomSheetScrollview.setScrollingEnabled(false);
                        ivFeedClose.setVisibility(View.GONE);
                        rlFeedFaceStyleCategoryLayoutExpand.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // While the sheet is expanded, scrolling 40 dp or more (120 px at density 3) shows the
        // sticky category header with the card name and clears feedAtTop. The header hides again
        // only at exactly y == 0. Reaching webContainerTop clamps the scroll there and, after 100
        // ms, hands touches to the web view and forwards any pending tag id.
        bottomSheetScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                sheetScrollY = y;
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    if (y >= DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 40)) {
                        rlFeedFaceStyleCategoryLayoutExpand.setVisibility(View.VISIBLE);
                        if (analyticsInfos != null && analyticsInfos.size() > 0) {
                            tvFeedRitle.setText(analyticsInfos.get(selectedIndex).name);
                        }
                        feedAtTop = false;
                    } else if (rlFeedFaceStyleCategoryLayoutExpand.getVisibility() == View.VISIBLE) {
                        if (y == 0) {
                            rlFeedFaceStyleCategoryLayoutExpand.setVisibility(View.GONE);
                            feedAtTop = true;
                        }
                    }
                }
                if (y >= webContainerTop) {
                    // 滚动到web容器顶部后，延迟锁定外层滚动
                    bottomSheetScrollview.scrollTo(0, webContainerTop);
                    bottomSheetScrollview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetScrollview.setScrollingEnabled(false);
                            bottomSheetScrollview.getParent().requestDisallowInterceptTouchEvent(true);
                            webFragment.getWebView().getOriginView().getParent().requestDisallowInterceptTouchEvent(true);
                            interceptLocked = true;
                            if (pendingScrollIndex != -1) {
                                sendShapeChange("", pendingScrollIndex);
                                pendingScrollIndex = -1;
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    public void putWebParams(JsonObjectWrapper jsonObject) {
        // Fills referrer fields and the stored privacy consent flag (false if never stored) into
        // the object the page reads through nativeDataLoaded.
        jsonObject.put("referrer", REFERRER);
        jsonObject.put("referrer_id", REFERRER_ID);
        jsonObject.put("referrer_link", REFERER_LINK);
        jsonObject.put("privacy_status", CacheManager.getCache(Constants.torleliaCache).get("is_privacy_granted", false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
    }

    //统计 start ***********************************************************

    public void trackPageEvent(String button_name, String source) {
        // The status property carries source; trackAction passes null for it.
        HashMap<String, Object> props = new HashMap<>();
        props.put("status", source);
        StatisticsUtils.reportButtonClick(PAGE_NAME, REFERER_LINK, button_name, props);
    }

    public void trackAction(String button_name) {
        trackPageEvent(button_name, null);
    }

    public void trackButtonClick(String button_type, String button_name) {
        // Needs classifyBean and analyticsInfos loaded, since it reads the current tab and
        // selected card names.
        Map<String, Object> obj = new HashMap<>();
        obj.put("page_name", PAGE_NAME);
        obj.put("referrer_link", REFERER_LINK);
        obj.put("tab_name", classifyBean.classifies.get(currentTab).name);
        obj.put("button_type", button_type);
        obj.put("button_name", button_name);
        obj.put("mould_name", analyticsInfos.get(selectedIndex).name);
        StatisticsSDK.onEvent("on_click_button", obj);
    }

    public final void trackMouldClick(PlasticImageBeanNew.FaceAnalyticsInfo info, int position) {
        // Tag names come from the tapped card's target_shape_change, which buildShapeChanges must
        // have built first.
        tagNames.clear();
        for (int i = 0; i < info.target_shape_change.size(); i++) {
            PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange shapeChange = info.target_shape_change.get(i);
            tagNames.add(shapeChange.tag_name);
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("page_name", PAGE_NAME);
        obj.put("referrer_link", REFERER_LINK);
        obj.put("button_name", info.name); // mould_name
        obj.put("button_type", "mould");
        obj.put("position", position);
        obj.put("tag_name_list", tagNames);
        obj.put("is_pull_up", sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? 1 : 0);
        StatisticsSDK.onEvent("on_click_button", obj);
    }

    // 测评卡片曝光
    public final void trackHighlightCards() {
        // Sends the cardNames captured by the last updateAnalyticsText, so it reflects the
        // currently selected card only after that call.
        HashMap<String, Object> props = new HashMap<>();
        props.put("referrer_link", REFERER_LINK);
        props.put("medium_name", analyticsInfos.get(selectedIndex).name);
        props.put("tab_name", classifyBean.classifies.get(currentTab).name);
        props.put("mould_name", analyticsInfos.get(selectedIndex).name);
        props.put("card_type", "highlight_word");
        props.put("card_name_list", cardNames);
        StatisticsEventsKt.reportStatusWithMap(PAGE_NAME, "1", props);
    }
    //统计 end ***********************************************************

    @Override
    public void onDestroy() {
        // Clears the shared PlasticCache, so the next visit on the cache path finds no data.
        // Dropping pending messages keeps delayed work from running after the screen is gone.
        super.onDestroy();
        PlasticCache.getInstance().clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void initCompareTouch() {
        // Pressing shows the unmodified photo and releasing or cancelling restores the effect.
        // Returning false lets the button handle the touch normally; during the guide the touch is
        // consumed.
        ivPlasticCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (guiding) {
                    return true;
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        trackAction("compare");
                        setEffectOff();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setEffectOn2();
                        break;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_plastic_title_back, R.id.iv_face_plastic_share, R.id.iv_guide_ok, R.id.iv_guide_ok_2,
            R.id.iv_feed_close_1, R.id.iv_feed_close_2})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.iv_plastic_title_back:
                finish();
                trackAction("return");
                break;
            // Tags are hidden and the card's intensities reapplied, then after 150 ms the capture
            // is queued on the GL thread so the render reflects them.
            case R.id.iv_face_plastic_share:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                hideTargetTags();
                applyShapeParams();
                trackAction("share");
                ivPlasticShare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queueEffectEvent(-1);
                    }
                }, 150);
                break;
            case R.id.iv_guide_ok: // 进入引导第二步
                onGuideStep(true);
                break;
            case R.id.iv_guide_ok_2: // 结束引导并展示标签
                onGuideStep(false);
                showTargetTags();
                break;
            case R.id.iv_feed_close_1:
            case R.id.iv_feed_close_2:
                // If the web view holds the scroll lock, its scroll is reset and both views give
                // touch handling back to the outer scroll view. Either way the content returns to
                // the top before the sheet collapses.
                if (sheetScrollY >= webContainerTop) {
                    webFragment.getWebView().getOriginView().scrollTo(0, 0);
                    bottomSheetScrollview.setScrollingEnabled(true);
                    bottomSheetScrollview.getParent().requestDisallowInterceptTouchEvent(false);
                    webFragment.getWebView().getOriginView().getParent().requestDisallowInterceptTouchEvent(false);
                    bottomSheetScrollview.scrollTo(0, 0);
                } else {
                    bottomSheetScrollview.scrollTo(0, 0);
                }
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    public final void showFaceCardGuide() {
        // Dims the screen with a cut-out around the first card and places the hint image 7 dp
        // above it. For example, a card top at 1500 px, a 90 px hint and 21 px for 7 dp give a top
        // margin of 1389. If the card is not laid out yet, only the dim layer shows.
        guiding = true;
        rlGuide1.setVisibility(View.VISIBLE);
        ivGuideFaceCard.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                View cardView = layoutManager.findViewByPosition(0);
                if (cardView != null) {
                    cardView.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int width = cardView.getWidth();
                    int height = cardView.getHeight();
                    rlGuide1.setBackground(new HighlightDrawable(new ColorDrawable(0x80000000),
                            left, top, left + width, top + height,
                            DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 8),
                            DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 8)));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGuideFaceCard.getLayoutParams();
                    params.topMargin = top - ivGuideFaceCard.getMeasuredHeight() - DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 7);
                    params.leftMargin = left;
                    ivGuideFaceCard.setLayoutParams(params);
                }
            }
        });
    }

    public final void onGuideStep(boolean step2) {
        // true moves to step two, a cut-out around the analytics block. false stores the guide as
        // seen, ends guiding so cards and touches respond again, and may schedule the feed guide.
        if (step2) {
            rlGuide1.setVisibility(View.GONE);
            rlGuide2.setVisibility(View.VISIBLE);
            int location[] = new int[2];
            llFaceAnalytics.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int width = llFaceAnalytics.getWidth();
            int height = llFaceAnalytics.getHeight();
            rlGuide2.setBackground(new HighlightDrawable(new ColorDrawable(0x80000000),
                    left, top, left + width, top + height,
                    DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 8),
                    DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 8)));
        } else {
            // 关闭引导，设置缓存
            CacheManager.getCache(Constants.cacheGuide).put("face_plastic_guide", true).apply();
            guiding = false;
            rlGuide1.setVisibility(View.GONE);
            rlGuide2.setVisibility(View.GONE);
            showFeedGuideIfNeeded();
        }
    }


    public void showFeedGuide(boolean show) {
        // Reuses the step-two overlay without its button, records the time for the 24-hour gate,
        // and hides itself after 2 seconds. While it shows, an upward swipe from the sheet opens
        // it (see dispatchTouchEvent). Passing false, or a guide already seen, just hides it.
        if (show && !feedGuideShown) {
            guide2Showing = true;
            rlGuide2.setVisibility(View.VISIBLE);
            ivGuideOk2.setVisibility(View.GONE);
            CacheManager.getCache(Constants.cacheGuide).put("face_plastic_feed_guide", System.currentTimeMillis()).apply();
            int location[] = new int[2];
            llFaceAnalytics.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int width = llFaceAnalytics.getWidth();
            int height = llFaceAnalytics.getHeight();
            rlGuide2.setBackground(new HighlightDrawable(new ColorDrawable(0x80000000),
                    left, top, left + width, top + height,
                    DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 8),
                    DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 8)));
            handler.sendEmptyMessageDelayed(FaceImitateHandler.MSG_FEED_GUIDE_HIDE, 2000);
        } else {
            guide2Showing = false;
            rlGuide2.setVisibility(View.GONE);
        }
    }

    @Override
    public void createGlView() {
        // The renderer is this screen's own GL surface from the layout.
        glSurfaceView = findViewById(R.id.face_plastic_gl_surface);
    }

    @Override
    public void onStop() {
        // Leaving the screen hides the tags and drops pending messages, so timers do not fire in
        // the background.
        hideTargetTags();
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public String getImagePath() {
        return facePath;
    }

    @Override
    public void onGlideLoadFailed() {
        onLoadFailed2();
    }

    /**
     * Always passes the event on, so this only observes gestures. While the web view holds the
     * lock and sits at scroll 0, each move more than 30 px from the down point is counted. More
     * than 5 upward moves reassert the lock, and more than 5 downward moves release it back to the
     * outer scroll view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 引导中或加载最新报告时，不处理自定义滑动
        if (guiding || fromLastReport) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (interceptLocked) {
                    if (webScrollY == 0) {
                        if (touchStartY - ev.getY() > 30) {
                            dragCount++;
                            if (dragCount > 5) {
                                bottomSheetScrollview.setScrollingEnabled(false);
                                bottomSheetScrollview.getParent().requestDisallowInterceptTouchEvent(true);
                                // 锁定的情况下直接取目标节点，只允许滑动目标区域
                                webFragment.getWebView().getOriginView().getParent().requestDisallowInterceptTouchEvent(true);
                                interceptLocked = true;
                                dragCount = 0;
                            }
                        } else if (ev.getY() - touchStartY > 30){
                            dragCount++;
                            if (dragCount > 5) {
                                bottomSheetScrollview.setScrollingEnabled(true);
                                bottomSheetScrollview.getParent().requestDisallowInterceptTouchEvent(false);
                                webFragment.getWebView().getOriginView().getParent().requestDisallowInterceptTouchEvent(false);
                                interceptLocked = false;
                                dragCount = 0;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // While the feed guide shows, an upward swipe longer than 100 px that starts below
                // the sheet top opens the sheet.
                if (guide2Showing && touchStartY > sheetTopOnScreen) {
                    if (touchStartY - ev.getY() > 100) {
                        if (!ClickGuard.isFastClick()) {
                            expandSheetTo(-1);
                        }
                    }
                }
                touchStartY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture turns the effect back on, so the render does not stay in the
                // comparison view.
                setEffectOn2();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onEffectInitialized() { //设置默认参数
        // Once the SDK is ready, the current node set and each node's intensity are replayed on
        // the GL thread, so values set earlier are not lost.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (glSurfaceView != null) {
                    glSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            //应用上一次的参数
                            effectSdk.setComposeNodes(ComposeNodeHelper.toNodePaths(composeNodes));
                            for (int i = 0; i < composeNodes.size(); i++) {
                                LabelItem item = composeNodes.valueAt(i);
                                effectSdk.updateComposeNode(item, true);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (glSurfaceView != null) {
            // Each new surface frame triggers one render request.
            glSurfaceView.requestRender();
        }
    }

    // 加载水印图片
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The watermark flag keeps the image from loading again when the surface is recreated.
        super.onSurfaceCreated(gl, config);
        if (!watermarkLoaded && !TextUtils.isEmpty(watermarkPath)) {
            loadImageFromUrl(watermarkPath);
            watermarkLoaded = true;
        }
    }

    public final void captureFrame() {
        // Reads the rendered frame on the GL thread. The buffer position is reset to 0 before
        // copying into an ARGB_8888 bitmap. The saver's returned string is embedded as base64
        // image data with tabId 0, and frames with zero size or no buffer are skipped.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (effectSdk == null) {
                        return;
                    }
                    CameraFrame cameraFrame = effectSdk.capture();
                    if (cameraFrame != null && cameraFrame.getWidth() != 0 && cameraFrame.getHeight() != 0 && cameraFrame.getBuffer() != null) {
                        Bitmap bitmap = Bitmap.createBitmap(cameraFrame.getWidth(), cameraFrame.getHeight(), Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(((Buffer) cameraFrame.getBuffer()).position(0));
                        String path = BitmapFileSaver.save(bitmap);
                        sendShapeChange(path, 0);
                    }
                }
            });
        }
    }

    public final void sendShapeChange(final String path, final int tabId) {
        // Runs on the main thread because WebView calls must happen there. Line breaks are
        // stripped from the data because it sits inside a single-quoted JavaScript literal.
        // Example: selectedIndex 2, an empty path and tabId 7 give {index: 2,image:'',tabId:7}.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webFragment != null && webFragment.getWebView() != null) {
                    String param = TextUtils.isEmpty(path) ? "{index: " + selectedIndex + ",image:''"
                            + ",tabId:" + tabId + "}" : "{index: " + selectedIndex + ",image:'data:image/JPEG;base64," + path.replaceAll("\r|\n", "") + "'"
                            + ",tabId:" + tabId + "}";
                    webFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('shapeChange'," + param + ")", null);
                }
            }
        });
    }

    /**
     * Three observers cover the analysis result, the category list and the history record. On the
     * last-report path, history and categories load in parallel, and the analysis request is
     * issued only once categories arrive.
     */
    public final void observeData() {
        viewModel = ViewModelProviders.of(this).get(PlasticViewModel.class);
        viewModel.plasticImageLiveData.observe(this, new Observer<Resource2<PlasticImageBeanNew>>() {
            @Override
            public void onChanged(Resource2<PlasticImageBeanNew> resource) {
                // The last-report branch runs once: clearing the flag afterwards sends later tab
                // loads through the category branch.
                if (fromLastReport) {
                    if (resource.error == null) {
                        lastReportloadingStatusView.loadSuccess();
                        imageBean = resource.data;
                        // The history response supplies the photo URL (its observer writes it when
                        // it comes after this). It is written onto the analysis bean because the page
                        // data is built from this bean.
                        imageBean.face_url = faceUrl;
                        onAnalyticsLoaded();
                        sendShapeData();
                        captureFrame();
                    } else {
                        onLoadFailed2();
                    }
                    fromLastReport = false;
                } else {
                    feedAtTop = true;
                    //判断分类是否改变
                    if (classifyId == resource.requestId) {
                        // 无论请求成功或失败，都需要移除分类失败的消息处理
                        handler.removeMessages(FaceImitateHandler.MSG_CLASSIFY_LOAD_FAILED);
                        handler.removeMessages(FaceImitateHandler.MSG_FEED_SHOW_LOADING);
                        feedLoadingStatusView.loadSuccess();
                        resultLoaded = true;
                        if (resource.error == null) {
                            imageBean = resource.data;
                            // previousTab advances only on success, so a failed switch can revert
                            // to it.
                            previousTab = currentTab;
                            reloadCards();
                            if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
                                trackHighlightCards();
                            } else if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                                showTargetTags();
                            }
                        } else {
                            // On failure the selection returns to the previous tab.
                            pendingState = 2;
                            classifyAdapter.setSelection(currentTab, previousTab);
                            currentTab = previousTab;
                        }
                    }
                }
            }
        });
        viewModel.cheekClassifyLiveData.observe(this, new Observer<Resource2<CheekClassifyBean>>() {
            // An empty or failed category list ends the screen. Otherwise the first category
            // becomes current, is cached, and its analysis is requested.
            @Override
            public void onChanged(Resource2<CheekClassifyBean> resource) {
                if (resource.error == null) {
                    classifyBean = resource.data;
                    if (classifyBean == null || classifyBean.classifies == null || classifyBean.classifies.size() == 0) {
                        onLoadFailed2();
                    } else {
                        classifyId = classifyBean.classifies.get(0).id;
                        PlasticCache.getInstance().saveCheekClassify(classifyBean);
                        // 分类加载完成，加载结果数据
                        viewModel.loadPlasticAnalysis("", classifyId);
                    }
                } else {
                    onLoadFailed2();
                }
            }
        });
        viewModel.plasticHistoryLiveData.observe(this, new Observer<Resource2<String>>() {
            @Override
            public void onChanged(Resource2<String> resource) {
                // The stored photo URL is loaded into the renderer and copied onto the analysis
                // bean if that has already arrived.
                if (resource.error == null) {
                    JsonObjectWrapper data = JsonUtils.parseObject(resource.data);
                    faceUrl = data.getString("image_url");
                    if (imageBean != null) {
                        imageBean.face_url = faceUrl;
                    }
                    loadImageFromUrl(faceUrl);
                } else {
                    onLoadFailed2();
                }
            }
        });
    }

    public final void reloadCards() {
        // Used for tab switches: cards are rebuilt from the new analysis and the first card
        // becomes selected.
        analyticsInfos = imageBean.face_analytics_info;
        buildShapeChanges();
        selectedIndex = 0;
        selectCardAdapter.setNewData(analyticsInfos);
        selectCard(selectedIndex, true);
        updateAnalyticsText();
    }


    public final void updateAnalyticsText() {
        // At least two unscramble sections are needed; otherwise the method returns early and both
        // text blocks and cardNames keep their previous content. Section 0 fills the analytics
        // block and section 1 the unscramble block. Items with a URL become coloured links that
        // open it, followed by a search icon.
        PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo info = analyticsInfos.get(selectedIndex).analytics_info;
        if (info == null || info.unscramble == null || info.unscramble.size() <= 1) {
            return;
        }
        final PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo.Unscramble analyticsTmp = info.unscramble.get(0);
        if (analyticsTmp.content_items != null && !analyticsTmp.content_items.isEmpty()) {
            tvAnalyticsTitle.setText(analyticsTmp.title);
            SpanUtils spanUtils = SpanUtils.with(tvAnalyticsContent);
            List<PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo.Unscramble.ContentItem> items = analyticsTmp.content_items;
            for (int i = 0; i < items.size(); i++) {
                final PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo.Unscramble.ContentItem item = items.get(i);
                if (item.url != null && !item.url.isEmpty()) {
                    spanUtils
                            .append(item.text)
                            .setForegroundColor(getResources().getColor(R.color.c_FE4F82))
                            .setClickSpan(new ClickableSpanNoUnderline(new ClickableSpanNoUnderline.OnClickListener() {
                                @Override
                                public void onClick(View v, ClickableSpanNoUnderline clickableSpan) {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                                }
                            }))
                            .append(" ").appendImage(R.drawable.icon_text_search_red, 3).append(" ");
                } else {
                    spanUtils.append(item.text);
                }
            }
            tvAnalyticsContent.setText(spanUtils.create());
        }
        cardNames.clear();
        PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo.Unscramble unscrambleTmp = info.unscramble.get(1);
        if (unscrambleTmp.content_items != null && !unscrambleTmp.content_items.isEmpty()) {
            tvUnscrambleTitle.setText(unscrambleTmp.title);
            SpanUtils spanUtils = SpanUtils.with(tvUnscrambleContent);
            List<PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo.Unscramble.ContentItem> items = unscrambleTmp.content_items;
            for (int i = 0; i < items.size(); i++) {
                final PlasticImageBeanNew.FaceAnalyticsInfo.AnalyticsInfo.Unscramble.ContentItem item = items.get(i);
                if (item.url != null && !item.url.isEmpty()) {
                    // Only linked items are recorded; their order here is the position later
                    // reported on click.
                    cardNames.add(item.text);
                    spanUtils
                            .append(item.text)
                            .setClickSpan(new ClickableSpanNoUnderline(new ClickableSpanNoUnderline.OnClickListener() {
                                @Override
                                public void onClick(View v, ClickableSpanNoUnderline clickableSpan) {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                                    HashMap<String, Object> props = new HashMap<>();
                                    props.put("referrer_link", REFERER_LINK);
                                    props.put("tab_name", classifyBean.classifies.get(currentTab).name);
                                    props.put("mould_name", analyticsInfos.get(selectedIndex).name);
                                    props.put("card_type", "highlight_word");
                                    props.put("card_name", item.text);
                                    // The position sent is the text's first index in cardNames, so
                                    // two links with the same text report the same position.
                                    StatisticsEventsKt.reportCardClickMaps(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID,
                                            cardNames.indexOf(item.text), null, null, props);
                                }
                            }))
                            .setForegroundColor(getResources().getColor(R.color.c_FE4F82))
                            .append(" ").appendImage(R.drawable.icon_text_search_red, 3).append(" ");
                } else {
                    spanUtils.append(item.text);
                }
            }
            tvUnscrambleContent.setText(spanUtils.create());
        }
    }

    /**
     * 填充模拟整形的form
     */
    public final void sendShapeData() {
        // Privacy consent is refreshed on the bean just before it is serialised, so the page sees
        // the current value.
        if (webFragment != null && webFragment.getWebView() != null) {
            if (imageBean != null) {
                imageBean.privacy_status = CacheManager.getCache(Constants.torleliaCache).get("is_privacy_granted", false);
                webFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('setShapeDatas'," + JsonUtils.toJson(imageBean) + ")", null);
            }
            // The scroll listener is added on the first call only. The globalLoaded callback and the
            // last-report observer both call this method. When the page scrolls back from below
            // its top to y == 0, scrolling returns to the outer view and interception is released.
            if (!webScrollListenerAdded) {
                webScrollListenerAdded = true;
                webFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int y = webFragment.getWebView().getScrollY();
                        if (webScrollY > 0 && y == 0) {
                            bottomSheetScrollview.setScrollingEnabled(true);
                            bottomSheetScrollview.getParent().requestDisallowInterceptTouchEvent(false);
                            webFragment.getWebView().getOriginView().getParent().requestDisallowInterceptTouchEvent(false);
                            interceptLocked = false;
                        }
                        webScrollY = y;
                    }
                });
            }
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * JavascriptInterface methods are called on a background thread, so globalDataLoaded moves to
     * the main thread before invoking the listener.
     */
    public static class InnerJsBride extends JsToNative {

        public OnCallbackListener callback;

        public InnerJsBride(@NonNull Context context, @NonNull ActivityHybridFragment activity) {
            super(context, activity);
        }

        public void setCallback(OnCallbackListener callback) {
            this.callback = callback;
        }

        @Override
        @JavascriptInterface
        public void globalDataLoaded(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.globalLoaded(message);
                    }
                }
            });
        }

        /** The page asks for the screen's own data (referrer, privacy) when it loads. */
        @Override
        @JavascriptInterface
        public String nativeDataLoaded() {
            // mContext must be this activity, since the result is cast to it.
            return ((FaceImitatePlasticNewActivity) mContext).nativeDataLoaded();
        }

        public interface OnCallbackListener {
            void globalLoaded(String message);
        }
    }

    public String nativeDataLoaded() {
        // Returns the referrer and privacy data that putWebParams stored during initWebFragment.
        return jsonData.toJSONString();
    }

    /**
     * Holds the activity weakly, so delayed messages do not keep a closed screen alive; messages
     * are ignored once it is gone. Each message id maps to one activity action, and a share
     * message carries the bitmap to save in obj.
     */
    public static class FaceImitateHandler extends Handler {
        private static final int MSG_SHARE_CAPTURE = 4;
        public static final int MSG_CLASSIFY_LOAD_FAILED = 56;
        public static final int MSG_FEED_SHOW_LOADING = 102;
        public static final int MSG_FEED_GUIDE_SHOW = 100;
        public static final int MSG_FEED_GUIDE_HIDE = 101;
        public final WeakReference<FaceImitatePlasticNewActivity> activityRef;

        public FaceImitateHandler(FaceImitatePlasticNewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceImitatePlasticNewActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHARE_CAPTURE:
                        Bitmap bitmap = (Bitmap) msg.obj;
                        new FaceImitatePlasticNewActivity.SharePicTask(activityRef.get()).execute(bitmap);
                        break;
                    case MSG_CLASSIFY_LOAD_FAILED:
                        activity.onClassifyLoadFailed();
                        break;
                    case MSG_FEED_SHOW_LOADING:
                        activity.showFeedLoading();
                        break;
                    case MSG_FEED_GUIDE_SHOW:
                        activity.showFeedGuide(true);
                        break;
                    case MSG_FEED_GUIDE_HIDE:
                        activity.showFeedGuide(false);
                        break;
                }
            }
        }
    }

    /**
     * This runs from the 10-second timeout. classifyId is reverted with the tab, so a late
     * response for the abandoned category is ignored by the observer.
     */
    public final void onClassifyLoadFailed() {
        // The loading view is dismissed and the card list shown again before the tab and
        // classifyId revert to the last successful tab.
        feedLoadingStatusView.loadSuccess();
        rvSelectCards.setVisibility(View.VISIBLE);
        classifyAdapter.setSelection(currentTab, previousTab);
        currentTab = previousTab;
        classifyId = classifyBean.classifies.get(previousTab).id;
        ToastUtils2.showToast(getString(R.string.request_face_category_failed));
    }

    /**
     * 保存截图并进入分享页
     */
    public final void savePicture(CameraFrame frame, int tabId) {
        // Writes the captured frame through SavePicTask. Success opens the share screen with the
        // serialised share URL and the saved image path; either outcome clears savingPic.
        SavePicTask task = new SavePicTask(this, tabId);
        task.setOnSavePictureListener(new SavePicTask.OnSavePictureListener() {
            @Override
            public void fail() {
                savingPic = false;
                ToastUtils2.showCustomMessage(getString(R.string.plastic_save_pic_fail));
            }

            @Override
            public void success(int index, String imagePath) {
                savingPic = false;
                startActivity(new Intent(FaceImitatePlasticNewActivity.this, FaceImitatePlasticShareActivity.class)
                        .putExtra("url", JsonUtils.toJson(imageBean.plastic_share_url))
                        .putExtra("face_share_image", imagePath));
            }
        });
        task.execute(frame);
    }

    /**
     * Saves the bitmap off the main thread and opens the share screen on it; an empty result shows
     * the save-failure toast instead.
     */
    public static class SharePicTask extends AsyncTask<Bitmap, Void, String> {
        public WeakReference<FaceImitatePlasticNewActivity> activityRef;

        public SharePicTask(FaceImitatePlasticNewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            if (bitmaps.length == 0) {
                return "bitmaps is NULL";
            }
            if (activityRef.get() == null) {
                return null;
            }
            return activityRef.get().saveBitmapToFile(bitmaps[0]);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().savingPic = false;
            if (!TextUtils.isEmpty(result) && activityRef.get() != null) {
                activityRef.get().startActivity(new Intent(activityRef.get(), FaceImitatePlasticShareActivity.class).putExtra("url",
                        JsonUtils.toJson(activityRef.get().imageBean.plastic_share_url)).putExtra("face_share_image", result));
            } else {
                ToastUtils2.showCustomMessage(activityRef.get().getString(R.string.plastic_save_pic_fail));
            }
        }
    }

    /**
     * 截图保存为图片文件
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        // Writes a JPEG at quality 100 into the image cache directory. The file name is generated
        // from a random 0 to 999 prefix joined to a fixed suffix.
        if (bitmap == null) {
            return null;
        }
        FileNameGenerator generator = new FileNameGenerator();
        File file = new File(ImageCachePaths.cacheDir, generator.generate(new Random().nextInt(1000) + "plastic_share_image"));
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is returned only when writing did not throw an IOException.
        return file.getAbsolutePath();
    }

    public final void showLastReportLoading() {
        // Used only on the last-report path while history and analysis load.
        lastReportloadingStatusView.loading();
    }

    public final void showFeedLoading() {
        // Sized to fill the web area when the sheet is expanded, and fixed at 237 dp when
        // collapsed. At density 3 with webHeight 2000 px, expanded gives 2000 - 423 = 1577 px.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedLoadingStatusView.getLayoutParams();
                    params.height = webHeight - DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 141);
                    feedLoadingStatusView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedLoadingStatusView.getLayoutParams();
                    params.height = DensityUtils4.dp(FaceImitatePlasticNewActivity.this, 237);
                    feedLoadingStatusView.setLayoutParams(params);
                }
                feedLoadingStatusView.loading();
            }
        });
    }

    /**
     * 展开侧面卡片
     */
    public final void showTargetTags() {
        // Requires loaded cards. The 6-second hide is restarted on each call. Both adapters are
        // built on first use; later calls swap in the selected card's columns and set the layout
        // animation again so it replays.
        rlTargetAnimFunction.setVisibility(View.VISIBLE);
        rlTargetAnimFunction.clearAnimation();
        rlTargetAnimFunction.removeCallbacks(hideTagsRunnable);
        rlTargetAnimFunction.postDelayed(hideTagsRunnable, 6000);
        leftShapeChanges = analyticsInfos.get(selectedIndex).left_shape_change;
        rightShapeChanges = analyticsInfos.get(selectedIndex).right_shape_change;
        // 左边卡片
        if (leftTagAdapter != null) {
            leftTagAdapter.setNewData(leftShapeChanges);
            rvLeftTag.setLayoutAnimation(tagLayoutAnimation);
        } else {
            leftTagAdapter = new BaseQuickAdapter<PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange, BaseViewHolder>
                    (R.layout.item_plastic_tag_anim, leftShapeChanges) {
                @Override
                public void convert(BaseViewHolder helper, PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange item) {
                    ((TextView) helper.getView(R.id.tv_tag_name)).setText(item.tag_name);
                }
            };
            rvLeftTag.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp(20), false));
            rvLeftTag.setLayoutManager(new LinearLayoutManager(this));
            tagLayoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.plastic_tag_layout_animation_from_bottom);
            rvLeftTag.setLayoutAnimation(tagLayoutAnimation);
            leftTagAdapter.setOnItemClickListener((adapter, view, position) -> onLeftTagClick(adapter, view, position));
            rvLeftTag.setAdapter(leftTagAdapter);
        }
        // 右边卡片
        if (rightTagAdapter != null) {
            rightTagAdapter.setNewData(rightShapeChanges);
            rvRightTag.setLayoutAnimation(tagLayoutAnimation);
        } else {
            rightTagAdapter = new BaseQuickAdapter<PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange, BaseViewHolder>
                    (R.layout.item_plastic_tag_anim, rightShapeChanges) {
                @Override
                public void convert(BaseViewHolder helper, PlasticImageBeanNew.FaceAnalyticsInfo.ShapeChange item) {
                    ((TextView) helper.getView(R.id.tv_tag_name)).setText(item.tag_name);
                }
            };
            rvRightTag.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp(20), false));
            rvRightTag.setLayoutManager(new LinearLayoutManager(this));
            tagLayoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.plastic_tag_layout_animation_from_bottom);
            rvRightTag.setLayoutAnimation(tagLayoutAnimation);
            rightTagAdapter.setOnItemClickListener((adapter, view, position) -> onRightTagClick(adapter, view, position));
            rvRightTag.setAdapter(rightTagAdapter);
        }
    }

    private void onLeftTagClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped tag is hidden, counted, and its tag id is used to open the sheet and scroll
        // the page to that tag.
        hideTargetTags();
        trackButtonClick("tag", leftShapeChanges.get(position).tag_name);
        expandSheetTo(leftShapeChanges.get(position).tag_id);
    }

    private void onRightTagClick(BaseQuickAdapter adapter, View view, int position) {
        hideTargetTags();
        trackButtonClick("tag", rightShapeChanges.get(position).tag_name);
        expandSheetTo(rightShapeChanges.get(position).tag_id);
    }

    public final void hideTargetTags() {
        // Cancels the pending auto-hide so a later showTargetTags starts a fresh 6-second timer.
        rlTargetAnimFunction.removeCallbacks(hideTagsRunnable);
        rlTargetAnimFunction.setVisibility(View.GONE);
    }

    /**
     * One intensity for applyShapeParam: type is a key of nodeIds and value is the server value
     * divided by 100.
     */
    public class ShapeParam {
        public int type;
        public float value;
    }
}
