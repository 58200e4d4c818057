/*
 * Deprecated screen listing the user's point history under the user's point total. Both onStart
 * and a reload tap call loadHistory, which asks ApiClient for the history and adds a "from"
 * parameter only when the launching intent carries one. renderPoints then shows the total and
 * passes the history to the adapter, or shows the failed state on null. Pull-to-refresh is
 * disabled, so the list changes only through these loads, and a back-to-top button appears once
 * the list is scrolled past row 10.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selledex.component.ui.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.PointHistoryAdapter;
import com.torlelia.zhensuo.module.personal.bean.Points;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.PointHistoryCallback;

@Deprecated
public class PersonalPointHistoryActivity extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, LoadingStatusView.ReloadListener {

    private PointHistoryAdapter adapter;
    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    private TextView pointsView;

    /**
     * Lets other classes pass a response into the private renderPoints.
     */
    public static void showPoints(PersonalPointHistoryActivity activity, Points points) {
        activity.renderPoints(points);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_personal_point_history;
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadHistory();
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_point_history_title);

        pointsView = (TextView) findViewById(R.id.personalPointHistory_tv_myPoints);

        // The adapter starts with an empty list so the list view can be set up before any
        // response; updateItems supplies the rows later.
        adapter = new PointHistoryAdapter(this, new ArrayList<>());
        listView = (PullToRefreshListView) findViewById(R.id.personalPointHistory_lv_content);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setOnScrollListener(this);
        findViewById(R.id.personalPointHistory_iv_backToTheTop).setOnClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.personalPointHistory_loading);
        loadingView.setCallback(this);
    }

    public void loadHistory() {
        RequestParams params = new RequestParams();
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // Any non-empty "from" extra sends the fixed value "slide", not the extra's own value; a
        // missing or empty extra sends no "from" at all.
        if (!TextUtils.isEmpty(from)) {
            params.put("from", "slide");
        }
        ApiClient.getPointHistory(mContext, params, new PointHistoryCallback(this, mContext));
    }

    private void renderPoints(Points response) {
        if (response == null) {
            loadingView.showFailed();
            // onRefreshComplete runs on both paths, so the list leaves any refreshing state
            // whatever the result.
            listView.onRefreshComplete();
        } else {
            // Appending "" shows a null total as the text "null" instead of passing null to
            // setText.
            pointsView.setText(response.points_amount + "");
            adapter.updateItems(response.history);
            loadingView.hide();
            listView.onRefreshComplete();
        }
    }

    @Override
    public void clickReLoading() {
        loadHistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.personalPointHistory_iv_backToTheTop:
                // smoothScrollToPosition scrolls back with animation, unlike the instant
                // setSelection used on the manage-order screen.
                listView.getRefreshableView().smoothScrollToPosition(0);
                break;
            default:
                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the first visible row index is 11 or more, and it hides at 10 or
        // below.
        if (firstVisibleItem > 10) {
            findViewById(R.id.personalPointHistory_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personalPointHistory_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
