/*
 * Shows the user's point total and point history, reloaded on each onResume, on a pull in either
 * direction and on the status view's retry. PointsCallback returns the data through setPoints into
 * renderPoints. renderPoints drives the status view, writes the verified state into
 * AppConstants.hasVerified, toggles the host PersonalInboxActivity's invite-code button and fills
 * a header TextView with the total. The refresh button sets AppConstants.needRefresh and closes
 * the host activity.
 */
package com.torlelia.zhensuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.Points;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;
import com.torlelia.zhensuo.ui.PersonalPointHowGetActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import unnamed.PointsCallback;
import com.torlelia.zhensuo.module.msg.ui.adapter.PointHistoryAdapter;
import unnamed.DensityUtil;
import unnamed.AppConstants;
import unnamed.ApiClient;

public class InboxPointsFragment extends BaseFragment implements View.OnClickListener, LoadingCallback {
    public PullToRefreshListView listView;
    private LoadingStatusView statusView;
    private View contentView;
    private TextView pointsText;

    private void initViews() {
        //加载状态显示
        statusView = (LoadingStatusView) contentView.findViewById(R.id.rytl_myinbox_points_loadstatus);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.plv_myinbox_points_list);
        // Both pull directions share one OnRefreshListener, so each reloads the whole history;
        // there is no paging.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPoints();
            }
        });
        // Blank labels leave only the loading graphic during a pull.
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        listView.getLoadingLayoutProxy().setReleaseLabel("");
        //创建HeaderView
        if (listView.getRefreshableView().getHeaderViewsCount() != 0 && pointsText != null) {
            listView.getRefreshableView().removeHeaderView(pointsText);
        }
        pointsText = new TextView(getActivity());
        pointsText.setTextColor(getResources().getColor(R.color.text_light_background));
        pointsText.setBackgroundColor(getResources().getColor(R.color.divider_color_light));
        pointsText.setTextSize(14);
        // ListView rows take AbsListView.LayoutParams; 40 dip is converted to pixels for the
        // screen density.
        pointsText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(getActivity(), 40)));
        pointsText.setGravity(Gravity.CENTER);
        listView.getRefreshableView().addHeaderView(pointsText);
        contentView.findViewById(R.id.mypoints_howto_get).setOnClickListener(this);
        contentView.findViewById(R.id.mainpage_tabbar_refresh).setOnClickListener(this);
        statusView.setCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_personal_mypoints, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    public void loadPoints() {
        PointsCallback callback = new PointsCallback(this);
        ApiClient.getPoints(callback);
    }

    /**
     * A null result shows the empty state, a result with history shows the data, and a result
     * without history shows the failure state.
     */
    private void renderPoints(Points points) {
        listView.onRefreshComplete();
        if (points == null) {
            statusView.loadEmptyData();
        } else if (points.history != null) {
            statusView.loadSuccess();
            // A verified user has no use for an invite code, so the host's button is hidden;
            // otherwise it is shown.
            if (points.has_verified) {
                AppConstants.hasVerified = true;
                ((PersonalInboxActivity) getActivity()).inviteCodeButton.setVisibility(View.GONE);
            } else {
                AppConstants.hasVerified = false;
                ((PersonalInboxActivity) getActivity()).inviteCodeButton.setVisibility(View.VISIBLE);
            }
            if (pointsText != null) {
                // The total sits between the prefix and suffix strings, for example prefix + 150 +
                // suffix.
                pointsText.setText(getResources().getString(R.string.my_points_count_prefix)
                        + points.points_amount
                        + getResources().getString(R.string.my_points_count_suffix));
            }
            // A new adapter each time replaces the whole history rather than merging with it.
            listView.setAdapter(new PointHistoryAdapter(getActivity(), points.history));
        } else {
            statusView.loadFailed();
        }
    }

    @Override
    public void clickReLoading() {
        loadPoints();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPoints();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainpage_tabbar_refresh:
                // The flag is set before finishing so that whatever reads AppConstants.needRefresh
                // next sees it.
                AppConstants.needRefresh = true;
                getActivity().finish();
                break;
            case R.id.mypoints_howto_get:
                getActivity().startActivity(new Intent(getActivity(), PersonalPointHowGetActivity.class));
                break;
        }
    }

    public static LoadingStatusView getStatusView(InboxPointsFragment fragment) {
        return fragment.statusView;
    }

    public static void setPoints(InboxPointsFragment fragment, Points points) {
        fragment.renderPoints(points);
    }
}
