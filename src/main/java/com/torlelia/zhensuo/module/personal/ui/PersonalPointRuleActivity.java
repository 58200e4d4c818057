/*
 * Deprecated screen showing the user's points in a list header above point rules grouped into
 * expandable sections. initialize inflates the header, sets click listeners on it and on its
 * points text, and attaches the rules adapter to an expandable list with pull-to-refresh disabled.
 * Both onStart and a reload tap call loadRules, which shows the loading state and requests the
 * rules through ApiClient. showPoints then writes the points text, gives the grouped rules to the
 * adapter and expands every group. getRules, showPoints and getLoadingView give other classes
 * access to private state.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selledex.component.ui.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;
import com.torlelia.zhensuo.module.welfare.bean.WelfarePoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ChildClickListener;
import unnamed.GroupClickListener;
import unnamed.PointRuleAdapter;
import unnamed.PointRuleCallback;
import unnamed.PointRuleHeaderClickListener;
import unnamed.PointRuleMyPointsClickListener;

@Deprecated
public class PersonalPointRuleActivity extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, LoadingStatusView.ReloadListener {

    private PointRuleAdapter ruleAdapter;
    private PullToRefreshExpandableListView listView;
    private LoadingStatusView loadingView;
    private TextView pointsView;

    /**
     * One inner list per expandable group. It starts empty so the adapter has a list before the
     * first response, and it is replaced rather than refilled when rules arrive.
     */
    private List<List<PointRule>> rules = new ArrayList<>();

    public static List getRules(PersonalPointRuleActivity activity) {
        return activity.rules;
    }

    public static void showPoints(PersonalPointRuleActivity activity, WelfarePoint point) {
        activity.showPoints(point);
    }

    public static LoadingStatusView getLoadingView(PersonalPointRuleActivity activity) {
        return activity.loadingView;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_personal_point_rule;
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadRules();
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_my_point_title);

        View headerView = View.inflate(this, R.layout.personal_point_rule_header, null);
        headerView.setOnClickListener(new PointRuleHeaderClickListener(this));
        // The points text lives in the header layout, not the activity layout, so it is looked up
        // on headerView.
        pointsView = (TextView) headerView.findViewById(R.id.personalPointRuleHeader_tv_myPoints);
        pointsView.setOnClickListener(new PointRuleMyPointsClickListener(this));

        ruleAdapter = new PointRuleAdapter(this, rules);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.personalPointRule_lv_content);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header is added only while the list has fewer than two header views, and before
        // setAdapter, which older Android versions require for ListView headers.
        if (listView.getRefreshableView().getHeaderViewsCount() < 2) {
            listView.getRefreshableView().addHeaderView(headerView);
        }
        listView.getRefreshableView().setAdapter(ruleAdapter);
        listView.getRefreshableView().setOnScrollListener(this);
        listView.getRefreshableView().setOnGroupClickListener(new GroupClickListener(this));
        listView.getRefreshableView().setOnChildClickListener(new ChildClickListener(this));
        findViewById(R.id.personalPointRule_iv_backToTheTop).setOnClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.personalPointRule_loading);
        loadingView.setCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.personalPointRule_iv_backToTheTop:
                listView.getRefreshableView().setSelection(0);
                break;
        }
    }

    public void loadRules() {
        // Runs on every call, so each onStart and each reload shows the loading state again.
        loadingView.showLoading();

        ApiClient.getPointRules(mContext, new PointRuleCallback(this, mContext));
    }

    private void showPoints(WelfarePoint response) {
        if (response == null) {
            // A null response shows the empty state and ends any refresh without touching the
            // points text.
            loadingView.showEmpty();
            listView.onRefreshComplete();
        } else {
            pointsView.setText(response.points_amount_text + "");
            // Null rules leave the earlier groups and adapter data in place, so only the points
            // text changes.
            if (response.rules != null) {
                rules = response.rules;
                ruleAdapter.setRules(response.rules);

                // Groups are expanded after the adapter has the rules, so three groups give
                // expandGroup(0), expandGroup(1) and expandGroup(2).
                for (int i = 0; i < response.rules.size(); i++) {
                    listView.getRefreshableView().expandGroup(i);
                }
            }
        }
    }

    @Override
    public void clickReLoading() {
        loadRules();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the first visible item index is 11 or more; that index counts the
        // header and group rows too.
        if (firstVisibleItem > 10) {
            findViewById(R.id.personalPointRule_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.personalPointRule_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
