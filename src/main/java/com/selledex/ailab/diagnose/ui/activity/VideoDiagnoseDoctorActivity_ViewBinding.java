package com.selledex.ailab.diagnose.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selledex.ailab.R;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.uikit.view.LoadingStatusView;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Binds the doctor list screen's view fields by id. unbind undoes this.
 */
public class VideoDiagnoseDoctorActivity_ViewBinding implements Unbinder {
    public VideoDiagnoseDoctorActivity target;

    public VideoDiagnoseDoctorActivity_ViewBinding(VideoDiagnoseDoctorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoDiagnoseDoctorActivity_ViewBinding(VideoDiagnoseDoctorActivity target, View source) {
        this.target = target;

        target.vpRecommend = Utils.findRequiredViewAsType(source, R.id.vp_recommend, "field 'vpRecommend'", ViewPager.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.rv_pager, "field 'container'", PagerContainer.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", GMTabLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.homeToolBar = Utils.findRequiredViewAsType(source, R.id.homeToolBar, "field 'homeToolBar'", CollapsingToolbarLayout.class);
        target.tableRootView = Utils.findRequiredViewAsType(source, R.id.table_root_view, "field 'tableRootView'", FrameLayout.class);
        target.tvStartDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_start_diagnose, "field 'tvStartDiagnose'", ImageView.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
        target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.loadingStatus_view, "field 'loadingStatusView'", LoadingStatusView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewpager'", ViewPager.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
        target.mPointsLayout = Utils.findRequiredViewAsType(source, R.id.mPointsLayout, "field 'mPointsLayout'", LinearLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.tvUserForbidStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_forbid_status, "field 'tvUserForbidStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoDiagnoseDoctorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vpRecommend = null;
        target.container = null;
        target.tabLayout = null;
        target.tvTitle = null;
        target.appBarLayout = null;
        target.homeToolBar = null;
        target.tableRootView = null;
        target.tvStartDiagnose = null;
        target.leftBtn = null;
        target.loadingStatusView = null;
        target.viewpager = null;
        target.refreshLayout = null;
        target.flVideo = null;
        target.mPointsLayout = null;
        target.coordinatorLayout = null;
        target.tvUserForbidStatus = null;
    }
}
