/*
 * Shows a paged, pull-to-refresh list of diary cards fetched from the diaries endpoint, scoped by
 * doctor, server, organization, tag or user ids. The ids arrive either as deep-link query
 * parameters or as intent extras, and the screen finishes when none of the five is given.
 * initialize builds the views, may show a filter bar, and starts the first load. Refresh,
 * load-more, filter selection and the retry button all go through loadDiaries, which reads the
 * shared pageStartNum and filter fields and hands the result to renderDiaries. pageStartNum is 0
 * for a fresh list and the adapter's start number when more is loaded.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DiaryListData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CacheManager;
import unnamed.CardAdapter;
import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;

@Route(path = "/selledex/shared_diary")
public class SharedDiaryListActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback {
    public TextView titleView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CommonFilter filterView;
    public View contentView;
    public ImageView backToTopButton;
    public LoadingStatusView loadingView;
    public CardAdapter cardAdapter;
    public boolean useGrayIndex;
    /**
     * Offset sent with the next request. A value of 0 restarts the list, and renderDiaries also
     * checks it to choose between starting over and appending.
     */
    public int pageStartNum;

    public String doctorId;
    public String serverId;
    public String organizationId;
    /**
     * Selections from the filter bar. In loadDiaries the first one replaces tagId as the interest
     * id, and the second is sent unchanged.
     */
    public String firstFilterValue;
    public String tagId;
    public String title;
    public String secondFilterValue;
    public String showFilter;
    public boolean isPersonalDiary = false;
    public String userId;

    @Override public int loadLayoutId() {
        return R.layout.activity_share_diary;
    }

    @Override public void initialize() {

        // PAGE_NAME must be set before setEventFrom below, which reads it; BUSINESS_ID is
        // overwritten only when a tag id is present.
        PAGE_NAME = "all_cases";
        if (!TextUtils.isEmpty(tagId)) {
            BUSINESS_ID = tagId;
        }

        // Read once here, and it matters only when renderDiaries first creates the adapter, where
        // it picks which diary card provider renders type 0.
        useGrayIndex = CacheManager.getCache(Constants.selledexCacheOld).get("INDEX_GRAY", false);

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.commonList_srl_ptr);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        contentView = findViewById(R.id.shareDiary_content);
        filterView = (CommonFilter) findViewById(R.id.shareDiary_filter);
        filterView.setEventFrom(PAGE_NAME)
            .setHideAdvancedTab();

        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.expert_share_diary_titlename);
        } else {
            titleView.setText(title);
        }

        // By default there is no filter bar and the content sits 50dp from the top; both show
        // methods make the bar visible and move the content down to 95.5dp.
        filterView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.topMargin = DensityUtils.dpToPx(50.0f);

        if (!TextUtils.isEmpty(doctorId) || !TextUtils.isEmpty(organizationId)) {
            showDoctorFilter();
        }

        // The topic filter needs no tag id and show_filter exactly "1"; the isEmpty check also
        // keeps equals from being called on null.
        if (TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(showFilter) && showFilter.equals("1")) {
            showTopicFilter();
        }
        backToTopButton = (ImageView) findViewById(R.id.commonList_iv_backToTheTop);
        backToTopButton.setOnClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after what the adapter already holds; before any
                // adapter exists it falls back to 0, the same as a refresh.
                SharedDiaryListActivity.this.pageStartNum = cardAdapter == null ? 0 : cardAdapter.getStartNum();
                loadDiaries();
            }

            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                SharedDiaryListActivity.this.pageStartNum = 0;
                loadDiaries();
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible item is at position 3 or
                // later; it is hidden while item 2 or an earlier one is at the top.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        loadingView.setCallback(this);
        // A user id switches the title by comparing the id with the cached user_uid. When no uid
        // is cached, equals(null) is false and the other-person title is used. This runs after the
        // title set above, so it replaces any title that was passed in.
        if (!TextUtils.isEmpty(userId)) {
            isPersonalDiary = true;
            if (userId.equals(CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", null))) {
                titleView.setText(getString(R.string.personal_diary_list_my_title));
            } else {
                titleView.setText(getString(R.string.personal_diary_list_ta_title));
            }
        }
        // The first load starts after the loading view's callback is set, so a failed first load
        // can be retried.
        loadDiaries();
    }


    /**
     * Deep links carry the organization under organization_id, while intent extras use
     * shareDiaryOrganizationId. Title and show_filter are optional and do not count toward the
     * emptiness check below.
     */
    @Override public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        doctorId = uri.getQueryParameter("shareDiaryDoctorId");
        serverId = uri.getQueryParameter("shareDiaryServerId");
        organizationId = uri.getQueryParameter("organization_id");
        tagId = uri.getQueryParameter("tag_id");
        title = uri.getQueryParameter("title");
        userId = uri.getQueryParameter("user_id");
        showFilter = uri.getQueryParameter("show_filter");
        if (TextUtils.isEmpty(doctorId) && TextUtils.isEmpty(serverId) && TextUtils.isEmpty(organizationId)
            && TextUtils.isEmpty(tagId) && TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    @Override public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        doctorId = intent.getStringExtra("shareDiaryDoctorId");
        serverId = intent.getStringExtra("shareDiaryServerId");
        organizationId = intent.getStringExtra("shareDiaryOrganizationId");
        tagId = intent.getStringExtra("tag_id");
        userId = intent.getStringExtra("user_id");
        title = intent.getStringExtra("title");
        showFilter = intent.getStringExtra("show_filter");

        if (TextUtils.isEmpty(serverId) && TextUtils.isEmpty(doctorId) && TextUtils.isEmpty(organizationId) &&
            TextUtils.isEmpty(tagId) && TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    /**
     * Sets up the filter bar for a doctor's or organization's diaries: only the non-empty ids are
     * passed on, the current tagId is preselected and areas are hidden. Any tab selection resets
     * paging to 0 before reloading.
     */
    public final void showDoctorFilter() {
        filterView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.topMargin = DensityUtils.dpToPx(95.5f);
        filterView.setSelectedTagId(tagId);
        filterView.setFilterType("doctor_diary_filter")
            .setShowAreas(false);
        if (!TextUtils.isEmpty(doctorId)) {
            filterView.setDoctorId(doctorId);
        }
        if (!TextUtils.isEmpty(organizationId)) {
            filterView.setOrganizationId(organizationId);
        }
        filterView.setOnTabItemSelectedListener(new CommonFilter.OnTabItemSelectedListener() {
                @Override
                public void onItemSelected(String categoryId, String categoryName, String areaId, String regionId,
                                           List<String> regionIds, String areaName) {
                    firstFilterValue = areaId;
                    secondFilterValue = regionId;
                    pageStartNum = 0;
                    loadDiaries();
                }
            })
            .fetchData();
    }

    /**
     * Makes the same layout change as showDoctorFilter, but with the topic filter type and no ids;
     * a selection resets paging and reloads.
     */
    public final void showTopicFilter(){
        filterView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.topMargin = DensityUtils.dpToPx(95.5f);
        filterView.setFilterType("share_topics_filter");
        filterView.setOnTabItemSelectedListener(new CommonFilter.OnTabItemSelectedListener() {
                @Override
                public void onItemSelected(String categoryId, String categoryName, String areaId, String regionId,
                                           List<String> regionIds, String areaName) {
                    firstFilterValue = areaId;
                    secondFilterValue = regionId;
                    pageStartNum = 0;
                    loadDiaries();
                }
            })
            .fetchData();
    }

    /**
     * Builds the interest id so that the filter selection wins over the tag. For example, with
     * tagId "a" and no selection, "a" is sent; once a first-level value "b" is chosen, "b" is
     * sent. The filter type argument is passed as the fixed string doctor_diary_filter.
     */
    public void loadDiaries() {
        String interestId = null;
        if (!TextUtils.isEmpty(tagId)){
            interestId = tagId;
        }

        if (!TextUtils.isEmpty(firstFilterValue)){
            interestId = firstFilterValue;
        }

        ApiClient2.getService().getDiaries(pageStartNum, doctorId, serverId, organizationId, userId,
            "doctor_diary_filter", interestId, secondFilterValue, null, null).enqueue(new ResponseCallback<DiaryListData>(0) {
            // Any error is rendered as null, which puts the loading view into its failed state and
            // stops both refresh indicators.
            @Override public void onError(int flag, int resultCode, String resultMsg) {
                renderDiaries(null);
            }

            @Override public void onComplete(int flag, Call<GMResponse<DiaryListData>> call) {

            }

            // Copies the diaries into a new CardBean list before rendering.
            @Override public void onSuccess(int flag, DiaryListData data, GMResponse<DiaryListData> response) {
                List<CardBean> cards = new ArrayList<>();
                cards.addAll(data.diaries);
                renderDiaries(cards);
            }
        });
    }

    /**
     * Every path stops both the refresh and load-more indicators, since either one may have
     * started this load. An empty page counts as empty data only at offset 0; an empty later page
     * falls through, shows success and adds nothing.
     */
    public final void renderDiaries(List<CardBean> cards) {
        if (cards == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        if (pageStartNum == 0 && cards.size() == 0) {
            loadingView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        loadingView.loadSuccess();

        // The adapter is created once, with the first page as its data, and is then attached to
        // the list.
        if (cardAdapter == null) {
            if (useGrayIndex) {
                cardAdapter = new CardAdapter(this, cards).registerProvider(0,
                    new DiaryCardProvider(false, false));
            } else {
                cardAdapter = new CardAdapter(this, cards).registerProvider(0,
                    new DiaryCardProviderOld(false, false));
            }
            recyclerView.setAdapter(cardAdapter);
        } else {
            // On a fresh load (offset 0) the adapter is refreshed before the new cards are added;
            // later pages are only added.
            if (pageStartNum == 0) {
                cardAdapter.refresh();
            }
            cardAdapter.addWithoutDuplicate(cards);
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check avoids calling finish again while the activity is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.commonList_iv_backToTheTop:
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    /**
     * Retry from the loading view reuses the current pageStartNum and filter values.
     */
    @Override public void clickReLoading() {
        loadDiaries();
    }
}
