/*
 * Shows one zone's detail page: it reads a tag id, name and starting tab type from a deep-link URI
 * or intent extras, fetches the zone detail from the API, and on the first successful response
 * binds either a normal or an activity header, the sort label and a row of tab radio buttons. The
 * tab type string picks which of three fragments (diary for "0", welfare for "2", question for
 * "3") fills the container, supplies the paging offset and receives each response. Refresh, retry
 * and sort changes request offset zero and replace zoneDetail, while load-more and first visits to
 * an empty tab copy only the list fields into it. Follow state lives in zoneDetail.followed and is
 * flipped by the follow and unfollow requests, after which the header buttons are redrawn, and
 * scroll and pre-draw listeners keep the title bar fade and container height in step with the
 * scroll view.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.FlowRadioGroup;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.MyNestedScrollView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTab;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDiaryFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneQuestionFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneWelfareFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ColorUtil;
import unnamed.ColorUtils;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.PopupHelper;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.BlurUtils;

/**
 * Reachable through this ARouter path; its arguments are read in intentWithActionView or
 * intentWithNormal before initialize runs.
 */
@Route(path = "/selledex/zone_detail")
public class ZoneDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar root whose background alpha tracks the scroll position; its height is also
     * subtracted in the fade distance and in adjustContainerHeight.
     */
    @BindView(R.id.ll_root)
    public LinearLayout titleBarRootView;
    @BindView(R.id.titlebarFadeIn_iv_leftBtn)
    public ImageView mLeftBackBtn;
    @BindView(R.id.tvTitle)
    public TextView mTvTitle;
    @BindView(R.id.view_status_bar)
    public View statusBarView;
    @BindView(R.id.titlebarFadeIn_iv_divider)
    public View mTitleDivider;
    @BindView(R.id.titlebarFadeIn_iv_rightBtn)
    public ImageView mRightBtn;
    /**
     * Pushed below the status bar and title bar in initialize; shows the failed state when a zone
     * detail request returns nothing, and its retry reloads from offset zero.
     */
    @BindView(R.id.loading)
    public LoadingStatusView loadingView;
    /**
     * Pull-to-refresh reloads from offset zero as a first load; load-more asks for the next page
     * using the current fragment's start offset.
     */
    @BindView(R.id.mOutRefreshLayout)
    public SmartRefreshLayout mOutRefreshLayout;
    /**
     * Custom scroll view whose nested scroll target is switched to the visible fragment's
     * recyclerView whenever the tab changes.
     */
    @BindView(R.id.scrollView)
    public MyNestedScrollView scrollView;
    /**
     * Holds the tab fragments; its height is rewritten by adjustContainerHeight so a list fills
     * the space under the title bar and tabs.
     */
    @BindView(R.id.fl_container)
    public FrameLayout layout_container;

    //header
    @BindView(R.id.ll_header_root)
    public LinearLayout llHeaderRoot;
    @BindView(R.id.rl_header_normal)
    public RelativeLayout rlHeaderNormal;
    @BindView(R.id.ll_header_activity)
    public LinearLayout llHeaderActivity;
    /**
     * Receives the blurred zone icon, is stretched to the normal header's height on each layout
     * pass, and its height is the distance over which the title bar fades in.
     */
    @BindView(R.id.img_normal_image)
    public ImageView imgNormalImage;
    @BindView(R.id.img_normal_image_cover)
    public ImageView imgNormalImageCover;
    @BindView(R.id.zone_header_normal_btn_follow)
    public Button btnFollowNormal;
    @BindView(R.id.zone_header_normal_tv_desc)
    public HighlightTextView tvDescribeNormal;
    @BindView(R.id.img_activity_banner)
    public ImageView imgActivityBanner;
    @BindView(R.id.zone_header_activity_btn_follow)
    public Button btnFollowActivity;
    @BindView(R.id.zone_header_activity_tv_desc)
    public HighlightTextView tvDescribeActivity;

    /**
     * Buttons are added only once by buildTabs; a non-zero child count is how later first loads
     * know the tabs already exist.
     */
    @BindView(R.id.frg_zone_detail_rg_tabs)
    public FlowRadioGroup rgTabs;
    /**
     * Entry point to asking a question; onTabContentRequested shows it only for tab type "3" and
     * hides it for "0" and "2".
     */
    @BindView(R.id.zone_detail_ll_create_question)
    public LinearLayout llCreateQuestion;
    /**
     * Empty text means the sort label has never been set, which setupSortView uses as its one-time
     * guard.
     */
    @BindView(R.id.tv_sort)
    public TextView tvSort;

    /**
     * The three fragments are created once in initialize and reused across tab switches, so
     * loadZoneDetail can read their paging offsets at any time after that.
     */
    public ZoneDiaryFragment diaryFragment;
    public ZoneWelfareFragment welfareFragment;
    public ZoneQuestionFragment questionFragment;
    /**
     * Kept in a field so onDestroy can remove the same listener instance.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Required: an empty value finishes the activity. It is sent with every API request and
     * statistics event.
     */
    public String tagId;
    public String tagName;

    /**
     * Selects the fragment in every switch below; values other than "0", "2" and "3" match no
     * case, so no fragment is used and the request offset stays zero.
     */
    public String tabType = "";
    /**
     * Index into zoneDetail.tabs. It is set when the tabs are built and when a tab is clicked.
     */
    public int selectedTabIndex = 0;
    /**
     * Index into zoneDetail.sort_types; starting at 0 means the first sort option is applied when
     * the sort view is set up.
     */
    public int sortIndex = 0;
    /**
     * Still null during the very first request, because setupSortView only fills it after the
     * first response arrives.
     */
    public String sortType;

    /**
     * Null until the first successful response; toggleFollow and share check for that, while the
     * other handlers expect it to be set.
     */
    public ZoneDetailBean zoneDetail;
    /**
     * Last height written to the container, compared in adjustContainerHeight so the layout params
     * are only changed when the computed height differs.
     */
    public int containerHeight = 0;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_zone_detail;
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        tagId = data.getQueryParameter("tag_id");
        tagName = data.getQueryParameter("name");
        tabType = data.getQueryParameter("tab_type");
        // A missing or empty tab_type falls back to "0", the diary tab.
        if (TextUtils.isEmpty(tabType)) {
            tabType = "0";
        }
        // Nothing can be loaded without a tag id, so the screen closes.
        if (TextUtils.isEmpty(tagId)) {
            finish();
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            tagId = bundle.getString("tag_id");
            tagName = bundle.getString("name");
            // Bundle.getString with a default substitutes "0" only when the key is missing or its
            // value is null; an empty string is kept, unlike the URI path above.
            tabType = bundle.getString("tab_type", "0");
            if (TextUtils.isEmpty(tagId)) {
                finish();
            }
        } else {
            // No extras at all means no tag id, so the screen closes.
            finish();
        }
    }

    @Override
    public void initialize() {
        // BUSINESS_ID copies tagId, so one of the intent handlers must already have filled tagId
        // when this runs.
        PAGE_NAME = "zone_detail";
        BUSINESS_ID = tagId;

        //初始化
        llHeaderRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, keeping the blurred background and its cover exactly
                // as tall as the normal header as its text wraps or changes.
                imgNormalImage.getLayoutParams().height = rlHeaderNormal.getHeight();
                imgNormalImageCover.getLayoutParams().height = rlHeaderNormal.getHeight();
            }
        });

        //适配状态栏
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        statusBarView.getLayoutParams().height = statusBarHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        // Places the loading view under the 50 dp title bar plus the status bar; for example, if
        // dip2px(50) gives 150 px and the status bar is 72 px, the top margin is 222 px.
        lp.setMargins(0, DensityUtils.dip2px(50.0F) + statusBarHeight, 0, 0);

        // Called before every frame of the scroll view's tree; returning true lets the frame draw
        // after the container height is checked.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                adjustContainerHeight();
                return true;
            }
        };
        scrollView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // Created before the refresh listeners and the first load because loadZoneDetail reads
        // their start offsets.
        diaryFragment = new ZoneDiaryFragment();
        welfareFragment = new ZoneWelfareFragment();
        questionFragment = new ZoneQuestionFragment();

        mOutRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadZoneDetail(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadZoneDetail(true);
            }
        });

        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadZoneDetail(true);

            }
        });
        mLeftBackBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        llCreateQuestion.setOnClickListener(this);
        // Drawable alpha runs from 0 to 255, so 204 leaves the button background about 80% opaque.
        llCreateQuestion.getBackground().setAlpha(204);
        setUpTitleBar();
        // The tabs and first fragment are only set up when this first response arrives, in
        // onZoneDetailResult.
        loadZoneDetail(true);
    }


    /**
     * Picks the paging offset from the fragment that matches tabType, but a first load always
     * sends zero; for example, with tabType "2" and a welfare start of 20, load-more sends 20
     * while refresh sends 0. Error and success both go to onZoneDetailResult, with null on error.
     */
    public final void loadZoneDetail(final boolean firstLoad) {
        int startNum = 0;
        switch (tabType) {
            case "0":
                startNum = diaryFragment.getDiaryStartNum();
                break;
            case "2":
                startNum = welfareFragment.getStartNum();
                break;
            case "3":
                startNum = questionFragment.getStartNum();
                break;
        }
        ApiClient2.getApi().getZoneDetail(tagId, firstLoad ? 0 : startNum, tabType, sortType).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int errorCode, String msg) {
                onZoneDetailResult(null, firstLoad);
            }

            @Override
            public void onSuccess(int requestId, Object obj, GMResponse resp) {
                onZoneDetailResult((ZoneDetailBean) obj, firstLoad);
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                dismissLD();
                // Both finish calls run whatever started the request, so whichever refresh or
                // load-more animation is active stops, and the loading dialog is dismissed in
                // every case.
                if (scrollView != null) {
                    mOutRefreshLayout.finishLoadMore();
                    mOutRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * A null result only switches the loading view to its failed state and leaves zoneDetail as it
     * was. A later page copies just the four list fields, so header data, tabs, sort types and
     * follow state stay from the last first load, which must already have set zoneDetail.
     */
    public final void onZoneDetailResult(ZoneDetailBean zone_detail, boolean firstload) {
        if (zone_detail == null) {
            loadingView.loadFailed();
            return;
        }

        if (firstload) {
            zoneDetail = zone_detail;
        } else {
            zoneDetail.services = zone_detail.services;
            zoneDetail.topics = zone_detail.topics;
            zoneDetail.diaries = zone_detail.diaries;
            zoneDetail.questions = zone_detail.questions;
        }
        loadingView.loadSuccess();
        //显示title
        if (mTvTitle != null && !TextUtils.isEmpty(zone_detail.title)) {
            mTvTitle.setText(zone_detail.title);
        }

        // Header, sort label and tabs are bound only on first loads; setupSortView and buildTabs
        // also skip themselves after their first run, so a sort change only rebinds the header.
        if (firstload) {
            // Only "0" gets the normal header; every other zone_type gets the activity header.
            if (zone_detail.zone_type.equals("0")) {
                //普通tab
                bindNormalHeader();
            } else {
                //活动样式
                bindActivityHeader();
            }

            setupSortView();
            buildTabs();
        }


        // Uses tabType after buildTabs may have replaced it with the first tab's type, so the
        // response reaches the fragment that is actually shown.
        switch (tabType) {
            case "0":
                //全部
                diaryFragment.loadDiaries(zone_detail, firstload);
                break;
            case "2":
                welfareFragment.loadData(zone_detail, firstload);
                break;
            case "3":
                //问答
                questionFragment.loadData(zone_detail, firstload);
                break;
        }
    }

    /**
     * Hides the normal header, shows the banner version with its description, and makes the banner
     * open showmore_url through ACTION_VIEW; the click event is logged even when there is no URL
     * to open.
     */
    public final void bindActivityHeader() {
        rlHeaderNormal.setVisibility(View.GONE);
        llHeaderActivity.setVisibility(View.VISIBLE);

        //活动描述
        tvDescribeActivity.setText(zoneDetail.desc);
        tvDescribeActivity.setOnClickListener(this);
        //活动图片
        ImageLoader.getInstance().displayImage(zoneDetail.banner, imgActivityBanner, Constants.displayOptions);
        imgActivityBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> presetProperties2 = new HashMap<>();
                presetProperties2.put("tag_id", tagId);
                presetProperties2.put("tag_name", tagName);
                presetProperties2.put("url", zoneDetail.showmore_url);
                presetProperties2.put("type", "banner");
                StatisticsSDK.onEvent("zone_detail_click_detail", presetProperties2);
                if (!TextUtils.isEmpty(zoneDetail.showmore_url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(zoneDetail.showmore_url));
                    startActivity(intent);
                }
            }
        });
        updateFollowButton();
    }

    /**
     * Button text and background are set only for zone_type "0" or "1"; other types leave both
     * buttons untouched. Both click listeners are reattached on every call, and each routes to
     * toggleFollow. Called after each header bind and after every successful follow or unfollow.
     */
    public final void updateFollowButton() {
        if ("0".equals(zoneDetail.zone_type)) {
            //普通头部关注按钮
            if (zoneDetail.followed) {
                btnFollowNormal.setText(R.string.fans_unfollow_toast);
                btnFollowNormal.setBackgroundResource(R.drawable.bg_zone_detail_btn_unfollow);
            } else {
                btnFollowNormal.setText(R.string.fans_to_follow_btn);
                btnFollowNormal.setBackgroundResource(R.drawable.bg_zone_detail_normal_btn);
            }
        }

        if ("1".equals(zoneDetail.zone_type)) {
            //活动的关注按钮
            if (zoneDetail.followed) {
                btnFollowActivity.setText(R.string.fans_unfollow_toast);
                btnFollowActivity.setBackgroundResource(R.drawable.bg_zone_detail_btn_unfollow);
            } else {
                btnFollowActivity.setText(R.string.fans_to_follow_btn);
                btnFollowActivity.setBackgroundResource(R.drawable.bg_zone_detail_btn_activity);
            }
        }
        btnFollowNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        btnFollowActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
    }

    /**
     * Shows the normal header and loads the zone icon as a bitmap rather than into a view, so it
     * can be blurred into the header background.
     */
    public final void bindNormalHeader() {
        rlHeaderNormal.setVisibility(View.VISIBLE);
        llHeaderActivity.setVisibility(View.GONE);

        //副标题描述
        tvDescribeNormal.setText(zoneDetail.desc);
        tvDescribeNormal.setOnClickListener(this);

        ImageLoader.getInstance().loadImage(zoneDetail.icon, Constants.displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a completed load changes anything; a failed or cancelled load leaves the
                // background empty.
                blurBanner(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        updateFollowButton();
    }

    /**
     * Blurring runs on a new background thread to keep it off the UI thread; the result is handed
     * back through setBackgroundImage, and any exception is printed and leaves the image
     * unchanged.
     */
    public final void blurBanner(final Bitmap loadedImage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap blurredBitmap = BlurUtils.blur(loadedImage, 18, false);
                    setBackgroundImage(blurredBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * View changes must happen on the UI thread, so the bitmap is posted there from the blur
     * thread.
     */
    public final void setBackgroundImage(final Bitmap blurredBitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imgNormalImage != null) {
                    imgNormalImage.setImageBitmap(blurredBitmap);
                }
            }
        });
    }

    /**
     * Creates one radio button per tab, tagged with its tab_type so findViewWithTag can find it,
     * and checks the one matching tabType. If none matches, it falls back to the first tab; for
     * example, tabType "5" with tabs "0" and "3" becomes "0", the first button is checked and the
     * diary fragment is shown.
     */
    public final void buildTabs() {
        if (rgTabs.getChildCount() != 0) {
            return;
        }
        if (zoneDetail.tabs == null || zoneDetail.tabs.size() == 0) {
            return;
        }
        boolean select = false;
        for (int i = 0; i < zoneDetail.tabs.size(); i++) {
            final ZoneDetailTab tab = zoneDetail.tabs.get(i);
            final RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.layout_zone_detail_radio_button, null);
            final int tabIndex = i;
            radioButton.setText(tab.name);
            radioButton.setChecked(false);
            radioButton.setTag(tab.tab_type);
            // A click stores the tab's index and type first, because onTabContentRequested and
            // later sort events read them.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButton.setChecked(true);
                    selectedTabIndex = tabIndex;
                    tabType = tab.tab_type;
                    onTabContentRequested();
                }
            });
            rgTabs.addView(radioButton);
            // Every matching tab is checked and shown in turn, so if two tabs share a type, the
            // later index is the one left in selectedTabIndex.
            if (tabType.equals(tab.tab_type)) {
                selectedTabIndex = i;
                radioButton.setChecked(true);
                showFragmentForTab();
                select = true;
            }
        }
        if (!select) {
            // The first tab is the fallback when the incoming tab type is not among the server's
            // tabs.
            tabType = zoneDetail.tabs.get(0).tab_type;
            ((RadioButton) rgTabs.findViewWithTag(tabType)).setChecked(true);
            showFragmentForTab();
        }

    }

    /**
     * Unlike showFragmentForTab, this sets the create-question button for every case and, when the
     * chosen fragment has no data yet, shows the loading dialog and fetches its first page;
     * otherwise it only asks the fragment to update its scroll state.
     */
    public final void onTabContentRequested() {
        switch (tabType) {
            case "0":
                //全部
                llCreateQuestion.setVisibility(View.GONE);
                replaceFragmentByTag(R.id.zone_detail_fl_container, diaryFragment, "diary_list");
                scrollView.setTarget(diaryFragment.recyclerView);
                if (diaryFragment.isDiaryEmpty()) {//第一次缓存数据为空的时候加载动画
                    showLD();
                    // Loaded as a non-first load, so only list fields of zoneDetail are replaced
                    // and the header and tabs are not rebound; the offset comes from the
                    // now-selected fragment.
                    loadZoneDetail(false);
                } else {
                    diaryFragment.updateScrollState();
                }
                break;
            case "2":
                llCreateQuestion.setVisibility(View.GONE);
                replaceFragmentByTag(R.id.zone_detail_fl_container, welfareFragment, "welfare_list");
                scrollView.setTarget(welfareFragment.recyclerView);
                if (welfareFragment.isDataEmpty()) {//第一次缓存数据为空的时候加载动画
                    showLD();
                    loadZoneDetail(false);
                } else {
                    welfareFragment.updateScrollState();
                }
                break;
            case "3":
                //问答
                llCreateQuestion.setVisibility(View.VISIBLE);
                replaceFragmentByTag(R.id.zone_detail_fl_container, questionFragment, "question_list");
                scrollView.setTarget(questionFragment.recyclerView);
                if (questionFragment.isDataEmpty()) {//第一次缓存数据为空的时候加载动画
                    showLD();
                    loadZoneDetail(false);
                } else {
                    questionFragment.updateScrollState();
                }
                break;
        }
    }

    /**
     * Used while building tabs during a first load, so it does not fetch: onZoneDetailResult
     * passes the current response to this fragment right after. It shows the create-question
     * button for "3" but never hides it.
     */
    public final void showFragmentForTab() {
        switch (tabType) {
            case "0":
                //全部
                replaceFragmentByTag(R.id.zone_detail_fl_container, diaryFragment, "diary_list");
                scrollView.setTarget(diaryFragment.recyclerView);
                break;
            case "2":
                replaceFragmentByTag(R.id.zone_detail_fl_container, welfareFragment, "welfare_list");
                scrollView.setTarget(welfareFragment.recyclerView);
                break;
            case "3":
                //问答
                llCreateQuestion.setVisibility(View.VISIBLE);
                replaceFragmentByTag(R.id.zone_detail_fl_container, questionFragment, "question_list");
                scrollView.setTarget(questionFragment.recyclerView);
                break;
        }
    }

    /**
     * Runs once, on the first response: a non-empty label means setup is done. Otherwise it
     * applies the sort option at sortIndex, which needs sort_types to hold at least that many
     * entries.
     */
    public final void setupSortView() {
        String sortSelected = tvSort.getText().toString();
        if (!TextUtils.isEmpty(sortSelected)) {
            return;
        }
        // From here on, this sort type is sent with every request made by loadZoneDetail.
        sortType = zoneDetail.sort_types.get(sortIndex).sort_type;
        tvSort.setText(zoneDetail.sort_types.get(sortIndex).name);
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
    }

    /**
     * Fills the scroll view's height minus 50 dp and the title bar; for example, a 2000 px scroll
     * view, 150 px for 50 dp and a 210 px title bar give 1640 px. Called before each frame, it
     * writes only when the value changed.
     */
    public final void adjustContainerHeight() {
        int realHeight = scrollView.getHeight() - DensityUtils.dip2px(50.0F) - titleBarRootView.getHeight();
        if (realHeight != containerHeight) {
            layout_container.getLayoutParams().height = realHeight;
            containerHeight = realHeight;
        }
    }

    /**
     * Starts with a fully transparent title bar and white title, then lets the scroll listener
     * fade both as the page scrolls.
     */
    public final void setUpTitleBar() {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setTextColor(ColorUtil.getColor(mContext, R.color.white));
        titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(0.0F, ColorUtil.getColor(mContext, R.color.white)));
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is scroll distance over the header image height minus the title bar
                // height, capped at 1, with the divisor kept at least 1 before layout; for
                // example, image 600, title bar 200 and scrollY 100 give 0.25, and scrollY 500
                // gives 1.
                float alpha = Math.min(1f, scrollView.getScrollY() / Math.max(1f, (float) imgNormalImage.getHeight() - titleBarRootView.getHeight()));
                titleBarRootView.setBackgroundColor(ColorUtils.withAlpha(alpha, ColorUtil.getColor(mContext, R.color.white)));

                // At the very top the title stays white with no divider; once scrolled, the title
                // fades toward black and the divider appears with the same alpha.
                if (scrollView.getScrollY() == 0) {
                    mTvTitle.setTextColor(ColorUtil.getColor(mContext, R.color.white));
                    mTitleDivider.setVisibility(View.GONE);
                } else {
                    mTvTitle.setTextColor(ColorUtils.withAlpha(alpha, ColorUtil.getColor(mContext, R.color.black)));
                    mTitleDivider.setVisibility(View.VISIBLE);
                    mTitleDivider.setBackgroundColor(ColorUtils.withAlpha(alpha, ColorUtil.getColor(mContext, R.color.split)));
                }
            }
        });
    }

    /**
     * Does nothing until the zone and its share data are loaded; the dialog offers a cancel-follow
     * action only while the zone is followed, and that action calls unfollowZone.
     */
    public final void share() {
        if (zoneDetail == null) {
            return;
        }
        if (zoneDetail != null) {
            if (zoneDetail.share_data != null) {
                DialogForShare.Builder builder = new DialogForShare.Builder(mContext);
                builder.setShareParams(zoneDetail.share_data);
                if (zoneDetail.followed) {
                    builder.setOnCancelFollowListener(new DialogForShare.OnCancelFollowListener() {
                        @Override
                        public void onCancelFollow() {
                            unfollowZone();
                        }
                    });
                }

                DialogForShare dialog = builder.build();
                dialog.show();
            }
        }
    }

    /**
     * Names are listed in sort_types order, so the clicked position is also the index into
     * sort_types used by onSortSelected.
     */
    public final void showSortDialog() {
        List<String> sortItems = new ArrayList<>();
        for (int i = 0; i < zoneDetail.sort_types.size(); i++) {
            sortItems.add(zoneDetail.sort_types.get(i).name);
        }
        new DialogForItems(mContext)
                .setItems(sortItems)
                .setTitleVisibility(8)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        PopupHelper.dismissPopup();
                        onSortSelected(position);
                    }
                }).show();
    }

    /**
     * The event is logged before the duplicate check, so picking the current sort again still logs
     * but does not reload. A new choice reloads from offset zero as a first load, which replaces
     * zoneDetail and rebinds the header. It reads zoneDetail.tabs at selectedTabIndex, so tabs
     * must exist.
     */
    public final void onSortSelected(int position) {
        Map<String, Object> properties2 = new HashMap<>();
        properties2.put("tag_id", tagId);
        properties2.put("tag_name", tagName);
        properties2.put("tab_type", zoneDetail.tabs.get(selectedTabIndex).tab_type);
        properties2.put("tab_name", zoneDetail.tabs.get(selectedTabIndex).name);
        properties2.put("sort_item", zoneDetail.sort_types.get(position).name);
        StatisticsSDK.onEvent("zone_detail_click_sorting_item", properties2);
        if (sortIndex == position) {
            return;
        }
        sortIndex = position;
        if (position < zoneDetail.sort_types.size()) {
            sortType = zoneDetail.sort_types.get(position).sort_type;
            tvSort.setText(zoneDetail.sort_types.get(position).name);
        }
        showLD();
        loadZoneDetail(true);
    }

    /**
     * On success, clears the follow flag locally and redraws the buttons; on error, only the
     * server's message is shown. The loading dialog is dismissed either way.
     */
    public final void unfollowZone() {
        showLD();
        ApiClient2.getApi().toUnFollowZone(tagId).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int errorCode, String msg) {
                ToastUtils2.showToast(msg);
            }

            @Override
            public void onSuccess(int requestId, Object obj, GMResponse resp) {
                ToastUtils2.showResToast(R.string.zone_detail_unfollow_success);
                zoneDetail.followed = false;
                updateFollowButton();
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                dismissLD();
            }
        });
    }

    /**
     * Chooses follow or unfollow from the cached flag; the follow click event is logged only when
     * following.
     */
    public final void toggleFollow() {
        if (zoneDetail == null) {
            return;
        }
        if (zoneDetail.followed) {
            unfollowZone();
        } else {
            Map<String, Object> properties2 = new HashMap<>();
            properties2.put("tag_id", tagId);
            properties2.put("tag_name", tagName);
            StatisticsSDK.onEvent("zone_detail_click_follow", properties2);

            followZone();
        }
    }

    /**
     * Mirror of unfollowZone: on success, sets the follow flag and redraws the buttons, and the
     * loading dialog is dismissed in onComplete either way.
     */
    public final void followZone() {
        showLD();
        ApiClient2.getApi().toFollowZone(tagId).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int requestId, int errorCode, String msg) {
                ToastUtils2.showToast(msg);
            }

            @Override
            public void onSuccess(int requestId, Object obj, GMResponse resp) {
                ToastUtils2.showResToast(R.string.zone_detail_follow_success);
                zoneDetail.followed = true;
                updateFollowButton();
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                dismissLD();
            }
        });
    }

    /**
     * Shared click handler for the back button, share button, create-question bar and both header
     * descriptions; the banner and follow buttons have their own listeners.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.titlebarFadeIn_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarFadeIn_iv_rightBtn:
                share();
                break;
            case R.id.zone_detail_ll_create_question:
                Map<String, Object> presetProperties = new HashMap<>();
                presetProperties.put("tag_id", tagId);
                presetProperties.put("tag_name", tagName);
                presetProperties.put("tab_type", tabType);
                // Index is range-checked before reading the tab name, so the event is still logged
                // without a name if the index is out of range.
                if (selectedTabIndex < zoneDetail.tabs.size()) {
                    presetProperties.put("tab_name", zoneDetail.tabs.get(selectedTabIndex).name);
                }
                StatisticsSDK.onEvent("zone_detail_click_create", presetProperties);

                // The click is logged before the login check, so it is recorded even when the user
                // is sent to log in instead.
                if (!isLogin()) {
                    startLogin();
                    return;
                }


                // The question screen receives a JSON array holding only this zone's tag as its
                // preselected tag.
                if (zoneDetail != null && zoneDetail.tag != null) {
                    List<Object> zoneTags = new ArrayList<>();
                    zoneTags.add(zoneDetail.tag);
                    Intent intent = new Intent(mContext, CreateQuestionsActivity.class);
                    intent.putExtra("selected_tags", JsonUtils.toJson(zoneTags));
                    intent.putExtra("question_type", "0");
                    startActivity(intent);
                }
                break;
            case R.id.zone_header_normal_tv_desc:
            case R.id.zone_header_activity_tv_desc:
                // The event name depends on zone_type, but the URL is opened for any type when it
                // is non-empty; a failed startActivity, such as no app handling the URI, is caught
                // and printed.
                if ("0".equals(zoneDetail.zone_type)) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("tag_id", tagId);
                    properties.put("tag_name", tagName);
                    StatisticsSDK.onEvent("zone_detail_click_wiki", properties);
                } else if ("1".equals(zoneDetail.zone_type)) {
                    Map<String, Object> properties2 = new HashMap<>();
                    properties2.put("tag_id", tagId);
                    properties2.put("tag_name", tagName);
                    properties2.put("url", zoneDetail.showmore_url);
                    properties2.put("type", "word");
                    StatisticsSDK.onEvent("zone_detail_click_detail", properties2);
                }
                if (!TextUtils.isEmpty(zoneDetail.showmore_url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(zoneDetail.showmore_url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Every finish call records a back click before closing, including the argument checks in the
     * intent handlers and the back button.
     */
    @Override
    public void finish() {
        StatisticsUtils.trackClick(PAGE_NAME, getBusinessId(), REFERRER, REFERRER_ID, "返回");
        super.finish();
    }


    /**
     * Removes the pre-draw listener so it no longer runs on this scroll view; the call is wrapped
     * because ViewTreeObserver throws IllegalStateException once it is no longer alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (preDrawListener != null && scrollView != null) {
                scrollView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
