/*
 * Shows a pull-to-refresh grid of diaries filtered by a tag, a filter bar, a search button and a
 * back-to-top button. The tag id comes from the "filter_q" query parameter or intent extra;
 * without one the screen closes. The paging offset and the area, tag, order and type filter values
 * are shared state. The refresh callbacks and filter changes set these values and then call
 * loadDiaries, which in this class only controls the full-screen loading view.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import java.util.List;

import unnamed.DiaryItemClickListener;
import unnamed.SearchClickListener;

/**
 * 瀑布流社区话题列表，目前只使用了日记
 */
public class DiaryGridActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, LoadingStatusView.Callback,
        PullToRefreshBase.OnRefreshListener2<GridView>, CommonFilter.OnTabItemSelectedListener {
    /**
     * Paging start: 0 for a fresh load, or the number of diaries already held when loading more.
     */
    private int pageOffset;
    private PullToRefreshGridView listView;
    private LoadingStatusView loadingView;
    private CommonFilter filter;
    private List<DiaryItem> diaries;
    /**
     * tagId starts from the intent, and areaId and orderId from the filter's defaults in
     * initialize. typeId stays null until the first filter selection.
     */
    private String areaId, tagId, orderId, typeId;
    private ImageView searchButton;
    private String searchTitle;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_diary_grid;
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        tagId = uri.getQueryParameter("filter_q");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // A plain intent with no extras closes the screen at once.
        if (bundle == null) {
            finish();
        } else {
            searchTitle = bundle.getString("topic_search_title");
            tagId = bundle.getString("filter_q");
        }
    }

    @Override
    protected void initialize() {
        // This check covers both intent paths, since tagId is set only from filter_q.
        if (TextUtils.isEmpty(tagId)) {
            finish();
        } else {
            ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.topic_list_title);

            findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
            findViewById(R.id.titlebarNormal_tv_rightText).setVisibility(View.GONE);

            ImageView createButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
            createButton.setImageResource(R.drawable.sel_titlebar_btn_create_white_style);
            // createButton and searchButton are the same view, so the search setup below replaces
            // this image, visibility and click listener.
            createButton.setVisibility(View.GONE);
            createButton.setOnClickListener(this);

            listView = (PullToRefreshGridView) findViewById(R.id.diaryGrid_gv_content);
            // BOTH enables pulling down to refresh from the top and pulling up to load more.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.getRefreshableView().setOnScrollListener(this);
            listView.setOnItemClickListener(new DiaryItemClickListener(this));

            findViewById(R.id.diaryGrid_iv_backToTheTop).setOnClickListener(this);

            loadingView = (LoadingStatusView) findViewById(R.id.diaryGrid_loading);
            // Visible from the start so the first load shows the loading state.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setCallback(this);

            filter = (CommonFilter) findViewById(R.id.diaryGrid_filter);
            filter.setEventFrom("diary_list");
            filter.setOnTabItemSelectedListener(this);
            if (!TextUtils.isEmpty(searchTitle)) {
                filter.setTagTitle(searchTitle);
            }
            if (!TextUtils.isEmpty(tagId)) {
                // Preselects the intent's tag in the filter before the default area and order are
                // read back from it.
                filter.setSelectedTagId(tagId);
            }
            areaId = filter.getSelectedAreaId();
            orderId = filter.getSelectedOrderId();

            searchButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setImageResource(R.drawable.sel_titlebar_btn_search_white_style);
            searchButton.setOnClickListener(new SearchClickListener(this));

            loadDiaries(false);
        }

    }

    /**
     * 按需显示加载视图
     *
     * @param showLoadingAnim 是否全屏显示loading动画
     */
    public void loadDiaries(boolean showLoadingAnim) {
        // False leaves the loading view as it is; only filter changes pass true.
        if (showLoadingAnim) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn: // 返回
                finish();
                break;
            case R.id.diaryGrid_iv_backToTheTop: // 返回TOP
                // Jumps to the first grid item without animation.
                listView.getRefreshableView().setSelection(0);
                break;
            case R.id.titlebarNormal_iv_rightBtn: // 创建话题
                startActivity(new Intent(this, TopicCreateSelectTypeActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.activity_standby);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly, with no confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void openDiaryDetail(DiaryItem item) {
        // Opens details only for a non-null item whose diary_id is not empty; that id is the only
        // value passed on.
        if (item != null && !TextUtils.isEmpty(item.diary_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id",item.diary_id);
            startActivity(new Intent(this, DiaryDetailActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void clickReLoading() {
        loadDiaries(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageOffset = 0;
        loadDiaries(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // With 20 diaries held, the next page starts at 20; with no list yet, it starts at 0.
        pageOffset = diaries == null ? 0 : diaries.size();
        loadDiaries(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // intentionally empty
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once the first visible item index passes 2, which means
        // from the fourth item onward. It is looked up again on every scroll callback.
        if (firstVisibleItem > 2) {
            findViewById(R.id.diaryGrid_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.diaryGrid_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(String cityId, String areaId, String tagId, String orderId, List<String> extras, String typeId) {
        // cityId and extras are ignored; the other four values replace the current filter and
        // paging restarts at 0 with the full loading view.
        this.areaId = areaId;
        this.tagId = tagId;
        this.orderId = orderId;
        this.typeId = typeId;
        pageOffset = 0;
        loadDiaries(true);
    }
}
