/*
 * Shows the diaries shared by one doctor in a pull-to-refresh list, paging by item offset. The
 * doctor id comes from the launching intent's extras, and loadDiaries sends it with the current
 * offset through ApiClient, passing a DiaryListHandler built on this activity. showDiaries can be
 * reached from outside through the static setDiaries accessor, and it either replaces or extends
 * the list. Pull-down sets the offset to zero and pull-up sets it to the number of items already
 * held, so pageStart is always set before a load. A LoadingStatusView shows the loading, empty and
 * failed states, and its reload click repeats the request at the current offset.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.module.diary.DiaryActivity;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import java.util.List;

import unnamed.DiaryListHandler;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import unnamed.ApiClient;

public class ExpertSharedDiaryActivity extends BaseActivity implements OnClickListener,
        OnScrollListener, OnItemClickListener, OnRefreshListener2<ListView>,
        LoadingCallback {
    private LoadingStatusView loadingStatusView;
    private ImageView backToTopView;
    private PullToRefreshListView listView;
    private DiaryListAdapter diaryAdapter;
    private List<DiaryItem> diaryItems;
    /**
     * Offset of the first item to request, sent as start_num; 0 means the first page and also
     * tells showDiaries to replace rather than append.
     */
    private int pageStart;
    private String serverId;
    private String topicType, doctorId;

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._share_topic_layout);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.titlebar_iLeftBn).setOnClickListener(this);
        TextView mode = (TextView) findViewById(R.id.titlebar_tvBtnMode);
        mode.setText(R.string.title_activity_shared);
        backToTopView = (ImageView) findViewById(R.id.btn_backTop);
        backToTopView.setOnClickListener(this);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_status_view);
        listView = (PullToRefreshListView) findViewById(R.id.list_topic);
        // Mode.BOTH turns on two gestures: pull-down reloads from offset 0 and pull-up loads the
        // next page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        loadingStatusView.setCallback(this);
        // getExtras is used without a null check, so the launching intent must carry extras; only
        // doctorId decides whether anything is loaded.
        Bundle extras = getIntent().getExtras();
        topicType = extras.getString("shareTopicType");
        doctorId = extras.getString("shareTopicDoctorId");
        serverId = extras.getString("shareTopicServerId");
        loadDiaries();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backTop:
                // Jumps to the first row without animation.
                listView.getRefreshableView().setSelection(0);
                break;
            case R.id.titlebar_iLeftBn:
                if (!isFinishing())
                    finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears once row index 3 or a later row is at the top, and hides
        // again above that.
        if (firstVisibleItem > 2)
            backToTopView.setVisibility(View.VISIBLE);
        else
            backToTopView.setVisibility(View.GONE);
    }

    @Override
    public void clickReLoading() {
        loadDiaries();
    }

    /**
     * Static accessors let other classes reach this activity's private loading view and its result
     * handling.
     */
    public static LoadingStatusView getLoadingStatusView(ExpertSharedDiaryActivity act) {
        return act.loadingStatusView;
    }

    /**
     * No request is sent when the doctor id is missing or empty, so the loading view is left as it
     * is.
     */
    public void loadDiaries() {
        if (!TextUtils.isEmpty(doctorId)) {
            RequestParams params = new RequestParams();
            // The offset is sent as text; after a pull-up with 20 items held, start_num is "20".
            params.put("start_num", String.valueOf(pageStart));
            params.put("doctor_id", doctorId);
            ApiClient.loadDoctorSharedDiaries(mContext, params,
                    new DiaryListHandler(this));
        }
    }

    /**
     * Takes a raw List and passes it on unchecked as a List of DiaryItem.
     */
    public static void setDiaries(ExpertSharedDiaryActivity act,
                                  List diaries) {
        act.showDiaries(diaries);
    }

    private void showDiaries(List<DiaryItem> diaries) {
        // A null list is treated as a failed request.
        if (diaries == null)
            loadingStatusView.loadFailed();
        else {
            // Only an empty first page shows the empty state; an empty later page falls through
            // and appends nothing.
            if ((pageStart == 0) && (diaries.size() == 0))
                loadingStatusView.loadEmptyData();
            else {
                loadingStatusView.loadSuccess();
                if (diaryAdapter == null) {
                    // The first non-empty result becomes the adapter's backing list itself, so
                    // later clear and addAll calls change that same list object.
                    diaryItems = diaries;
                    diaryAdapter = new DiaryListAdapter(ExpertSharedDiaryActivity.this,
                            diaryItems, false, false);
                    listView.getRefreshableView().setAdapter(diaryAdapter);
                } else {
                    // A pull-down reload at offset 0 replaces the held items instead of adding a
                    // second copy of them.
                    if (pageStart == 0)
                        diaryItems.clear();
                    diaryItems.addAll(diaries);
                    diaryAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs on every outcome so the pull indicator always stops.
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageStart = 0;
        loadDiaries();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next offset is the count already held, so 40 loaded items give start_num 40; before
        // any load it is 0.
        pageStart = ((diaryItems == null) ? 0 : diaryItems.size());
        loadDiaries();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Indexes diaryItems by the row id, not the position; a diary opens only when diary_id is
        // non-empty, and it is passed under the diary_id extra.
        String diaryId = diaryItems.get((int) id).diary_id;
        if (!TextUtils.isEmpty(diaryId)) {
            Bundle bundle = new Bundle();
            bundle.putString("diary_id", diaryId);
            startActivity(new Intent(this, DiaryActivity.class).putExtras(bundle));
        }
    }
}
