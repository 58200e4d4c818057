/*
 * A RelativeLayout header for a community page that inflates a vertical list and a spacer view
 * below it. setHeaderData shows the list and sizes the spacer when the bean's config_list has
 * items, and hides the list and collapses the spacer when it is null or empty. The adapter gets
 * the statistics name and params only when it is first created, so setBaseStatisticsParams has to
 * run before the first non-empty setHeaderData.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeCommunityHeaderBean;
import com.torlelia.zhensuo.module.userhome.ui.view.NoScrollerRecyclerView;

import java.util.HashMap;

import unnamed.CommunityHeaderAdapter;
import unnamed.DensityUtils4;
import unnamed.HomeCommunityFragment;

public class HomeCommunityHeader2 extends RelativeLayout {

    public CommunityHeaderAdapter adapter;
    public Context context;
    public Fragment fragment;
    public NoScrollerRecyclerView headerList;
    public View occupyView;
    public String statisticsName;
    /**
     * Starts as an empty map and is replaced, not merged, by setBaseStatisticsParams.
     */
    public HashMap<String, Object> statisticsParams = new HashMap<>();

    public HomeCommunityHeader2(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        initView(context);
    }

    public final void initView(Context context) {
        // Passing this as root attaches the layout to this view and returns this view, so the
        // lookups search the inflated children.
        View inflate = inflate(context, R.layout.layout_home_community_header2, this);
        headerList = inflate.findViewById(R.id.rv_header_list);
        occupyView = inflate.findViewById(R.id.view_occupy_space);
    }

    public void setBaseStatisticsParams(String statisticsName, HashMap<String, Object> statisticsParams) {
        this.statisticsName = statisticsName;
        this.statisticsParams = statisticsParams;
    }

    public void setHeaderData(HomeCommunityHeaderBean homeCommunityHeaderBean) {
        if (homeCommunityHeaderBean.config_list != null && homeCommunityHeaderBean.config_list.size() > 0) {
            headerList.setVisibility(VISIBLE);
            // The adapter is built once. Later calls only swap its data through setNewData, so
            // changes to the statistics fields after that never reach it.
            if (adapter == null) {
                adapter = new CommunityHeaderAdapter(context, fragment, homeCommunityHeaderBean.config_list);
                adapter.setPageInfo(statisticsName, statisticsParams);
                headerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                headerList.setAdapter(adapter);
            } else {
                adapter.setNewData(homeCommunityHeaderBean.config_list);
            }
            // The spacer height is the fragment's toolbarHeight plus dpToPx(5). The cast needs the
            // fragment to be a HomeCommunityFragment whenever the list has data.
            setOccupyView(((HomeCommunityFragment) fragment).toolbarHeight + DensityUtils4.dpToPx(context, 5.0F));
        } else {
            headerList.setVisibility(GONE);
            setOccupyView(0);
        }
    }

    public void setOccupyView(int height) {
        // The WRAP_CONTENT height is replaced by the given pixel value. A value of 0 collapses the
        // spacer but keeps it in the layout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.height = height;
        occupyView.setLayoutParams(lp);
    }

    public HomeCommunityHeader2(Context context, AttributeSet attrs) {
        // Only calls the superclass constructor. Nothing is inflated, so the child view fields
        // stay null.
        super(context, attrs);
    }
}
