/*
 * Shows a pull-to-refresh list of all tags under a header that lists the logged-in user's own
 * tags, and opens a tag's detail screen when a tag is clicked. loadData sends a request with the
 * shared offset and the type read from the launch URI. showZoneHome passes a response to
 * renderBean, which fills the header and either replaces the all-tags adapter, when offset is 0,
 * or appends to it. onStart and pull-down reset offset to 0, and pull-up sets it to the number of
 * loaded tags, so offset decides both what is requested and how the reply is merged.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneHomeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.ZoneHomeCallback;

/**
 * 话题广场界面
 */
public class ZoneHomeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, LoadingStatusView.Callback, PullToRefreshBase.OnRefreshListener2<ListView>, ZoneHomeAdapter.OnZoneClickListener {

    private LoadingStatusView loadingStatusView;
    private PullToRefreshListView refreshListView;
    private ImageView searchButton;
    private LinearLayout headerView;
    private TextView myZoneTitle;
    private LinearLayout myZoneLayout;
    private ListView myZoneList;
    private ZoneHomeAdapter allTagsAdapter;
    private List<ZoneHomeItemBean> myTags;
    private List<ZoneHomeItemBean> allTags;
    /**
     * Index of the first all-tags item to request; 0 means a fresh first page and also makes
     * renderBean replace the list instead of appending.
     */
    private int offset = 0;
    /**
     * Taken from the launch URI's type parameter and sent with every request; stays null when
     * intentWithActionView is never called.
     */
    private String type;

    /**
     * Static entry point that hands a response to the given activity's renderBean.
     */
    public static void showZoneHome(ZoneHomeActivity activity, ZoneHomeBean response) {
        activity.renderBean(response);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_zone_home;
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Uri.getQueryParameter returns null when the URI has no type parameter.
        type = uri.getQueryParameter("type");
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "zone_home";
        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_home_loading);
        loadingStatusView.setCallback(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.zone_home_lv);
        // BOTH enables the pull-down callback (reload from offset 0) and the pull-up callback
        // (load the next page).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        // Scroll events drive the back-to-top button in onScroll.
        refreshListView.getRefreshableView().setOnScrollListener(this);

        headerView = (LinearLayout) View.inflate(this, R.layout.layout_zone_home_header, null);
        // The header is added here, before any adapter is set, which older ListView versions
        // require for addHeaderView.
        refreshListView.getRefreshableView().addHeaderView(headerView);
        myZoneLayout = (LinearLayout) headerView.findViewById(R.id.zone_home_myzone);
        myZoneTitle = (TextView) myZoneLayout.findViewById(R.id.zone_home_tv_title);
        myZoneList = (HeightFixedListView) myZoneLayout.findViewById(R.id.zone_home_lv_zone);

        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.sel_titlebar_btn_search_white_style);
        searchButton.setOnClickListener(this);

        myZoneTitle.setText(R.string.zone_home_title_my_zone);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen reloads from the first page.
        offset = 0;
        loadData();
    }

    private void loadData() {
        // The request reads the current offset, so each caller sets offset before calling this.
        ApiClient.getService().getZoneHome(offset, type).enqueue(new ZoneHomeCallback(this, 0));
    }

    private void renderBean(ZoneHomeBean response) {
        // Ends any running pull-to-refresh animation first, for both a null and a real response.
        refreshListView.onRefreshComplete();
        if (response == null) {
            loadingStatusView.loadFailed();
        } else {
            loadingStatusView.loadSuccess();
            ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(response.title);
            myTags = response.my_tags;
            // The my-tags section shows only for a logged-in user with at least one tag; a
            // logged-out user never sees it, even if the response contains tags.
            if (isLogin()) {
                if (myTags == null || myTags.size() == 0) {
                    myZoneLayout.setVisibility(View.GONE);
                } else {
                    myZoneLayout.setVisibility(View.VISIBLE);
                    // A new adapter is built on each response, so the header list always matches
                    // the latest my_tags.
                    myZoneList.setAdapter(new ZoneHomeAdapter(this, myTags).setOnZoneClickListener(this));
                }
            } else {
                myZoneLayout.setVisibility(View.GONE);
            }

            // Example: the first load sets allTags to response.all_tags and a new adapter; after a
            // pull-up with 20 tags loaded, offset is 20 and the returned tags are passed to
            // addData.
            if (offset == 0) {
                allTags = response.all_tags;
                allTagsAdapter = new ZoneHomeAdapter(this, allTags).setOnZoneClickListener(this);
                refreshListView.setAdapter(allTagsAdapter);
            } else {
                allTagsAdapter.addData(response.all_tags);
            }
        }
    }

    @Override
    public void clickReLoading() {
        // Retries with the current offset instead of resetting it, so a failed next-page load asks
        // for that same page again.
        loadData();
    }

    @Override
    public void onZoneClick(String id, String name) {
        // A click with an empty or null id is ignored: no event is logged and no screen opens.
        if (!TextUtils.isEmpty(id)) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("tag_id", id);
            properties.put("name", name);
            properties.put("from", "zone_home");
            properties.put("page_name", PAGE_NAME);
            StatisticsSDK.onEvent("goto_zone", properties);
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", id);
            bundle.putString("name", name);
            // ZoneDetailActivity receives the same tag_id and name values that were logged.
            startActivity(new Intent(this, ZoneDetailActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        offset = 0;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page starts after the tags already held in allTags; before any load has filled
        // it, this falls back to the first page.
        offset = allTags == null ? 0 : allTags.size();
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button shows once the top visible row index is 3 or higher, and hides
        // again at 0 to 2.
        if (firstVisibleItem > 2) {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish when the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("from", "zone_home");
                StatisticsSDK.onEvent("on_click_navbar_search", properties);
                // Opens search on tab 0 and marks zone_home as the source.
                startActivity(new Intent(this, CommonSearchActivity.class)
                        .putExtra("search_tab", 0)
                        .putExtra("search_from", "zone_home")
                );
                break;
            case R.id.commonList_iv_backToTheTop:
                // Jumps straight to the first row, header included, without a scroll animation.
                refreshListView.getRefreshableView().setSelection(0);
                break;
            default:
                break;
        }
    }
}
