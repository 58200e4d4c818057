package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.selledex.uikit.view.HorizontalListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LockableNestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Binds the views of FaceImitatePlasticNewActivity that it names with @BindView, and routes the taps of its @OnClick ids to
 * target.onCLick.
 */
public class FaceImitatePlasticNewActivity_ViewBinding implements Unbinder {
    public FaceImitatePlasticNewActivity target;

    public View view_iv_plastic_title_back;
    public View view_iv_face_plastic_share;
    public View view_iv_guide_ok;
    public View view_iv_guide_ok_2;
    public View view_iv_feed_close_1;
    public View view_iv_feed_close_2;

    public FaceImitatePlasticNewActivity_ViewBinding(final FaceImitatePlasticNewActivity target, View source) {
        this.target = target;

        target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_plastic_title_back, "field 'ivTitleBack'", ImageView.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        target.ivPlasticShare = Utils.findRequiredViewAsType(source, R.id.iv_face_plastic_share, "field 'ivPlasticShare'", ImageView.class);
        target.ivPlasticCompare = Utils.findRequiredViewAsType(source, R.id.btn_face_plastic_compare, "field 'ivPlasticCompare'", Button.class);
        target.feedLoadingStatusView = Utils.findRequiredViewAsType(source, R.id.feed_loading_status_view, "field 'feedLoadingStatusView'", LoadingStatusView.class);
        target.lastReportloadingStatusView = Utils.findRequiredViewAsType(source, R.id.lastreport_loading_status_view, "field 'lastReportloadingStatusView'", LoadingStatusView.class);
        target.rlFeedFaceStyleCategoryLayoutExpand = Utils.findRequiredViewAsType(source, R.id.rl_feed_face_style_category_expand, "field 'rlFeedFaceStyleCategoryLayoutExpand'", RelativeLayout.class);
        target.rlFeedFaceStyleCategoryLayout = Utils.findRequiredViewAsType(source, R.id.rl_feed_face_style_category, "field 'rlFeedFaceStyleCategoryLayout'", RelativeLayout.class);
        target.llFaceAnalytics = Utils.findRequiredViewAsType(source, R.id.ll_face_analytics, "field 'llFaceAnalytics'", LinearLayout.class);
        target.tvAnalyticsTitle = Utils.findRequiredViewAsType(source, R.id.tv_analytics_title, "field 'tvAnalyticsTitle'", TextView.class);
        target.tvAnalyticsContent = Utils.findRequiredViewAsType(source, R.id.tv_analytics_content, "field 'tvAnalyticsContent'", TextView.class);
        target.tvUnscrambleTitle = Utils.findRequiredViewAsType(source, R.id.tv_unscramble_title, "field 'tvUnscrambleTitle'", TextView.class);
        target.tvUnscrambleContent = Utils.findRequiredViewAsType(source, R.id.tv_unscramble_content, "field 'tvUnscrambleContent'", TextView.class);
        target.bottomSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sheet, "field 'bottomSheetRoot'", LinearLayout.class);
        target.bottomSheetScrollview = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_scrollview, "field 'bottomSheetScrollview'", LockableNestedScrollView.class);
        target.clBottomSheetRoot = Utils.findRequiredViewAsType(source, R.id.cl_bottom_sheet_root, "field 'clBottomSheetRoot'", CoordinatorLayout.class);
        target.faceStyleCategoryListView = Utils.findRequiredViewAsType(source, R.id.horizon_listview, "field 'faceStyleCategoryListView'", HorizontalListView.class);
        target.rvSelectCards = Utils.findRequiredViewAsType(source, R.id.rv_select_cards, "field 'rvSelectCards'", RecyclerView.class);
        target.rvLeftTag = Utils.findRequiredViewAsType(source, R.id.rv_left_target, "field 'rvLeftTag'", RecyclerView.class);
        target.rvRightTag = Utils.findRequiredViewAsType(source, R.id.rv_right_target, "field 'rvRightTag'", RecyclerView.class);
        target.rlTargetAnimFunction = Utils.findRequiredViewAsType(source, R.id.rl_target_anim_function, "field 'rlTargetAnimFunction'", RelativeLayout.class);
        target.ivGuideOk2 = Utils.findRequiredViewAsType(source, R.id.iv_guide_ok_2, "field 'ivGuideOk2'", ImageView.class);
        target.rlGuide1 = Utils.findRequiredViewAsType(source, R.id.rl_guide_1, "field 'rlGuide1'", RelativeLayout.class);
        target.rlGuide2 = Utils.findRequiredViewAsType(source, R.id.rl_guide_2, "field 'rlGuide2'", RelativeLayout.class);
        target.ivGuideFaceCard = Utils.findRequiredViewAsType(source, R.id.iv_plastic_guide_face_card, "field 'ivGuideFaceCard'", ImageView.class);
        target.ivGuideFeed = Utils.findRequiredViewAsType(source, R.id.iv_plastic_guide_feed, "field 'ivGuideFeed'", ImageView.class);
        target.ivFeedClose = Utils.findRequiredViewAsType(source, R.id.iv_feed_close_1, "field 'ivFeedClose'", ImageView.class);
        target.tvFeedRitle = Utils.findRequiredViewAsType(source, R.id.tv_feed_title, "field 'tvFeedRitle'", TextView.class);
        target.webContainer = Utils.findRequiredViewAsType(source, R.id.face_plastic_web_container, "field 'webContainer'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_plastic_title_back, "method 'onCLick'");
        view_iv_plastic_title_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_face_plastic_share, "method 'onCLick'");
        view_iv_face_plastic_share = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_guide_ok, "method 'onCLick'");
        view_iv_guide_ok = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_guide_ok_2, "method 'onCLick'");
        view_iv_guide_ok_2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_feed_close_1, "method 'onCLick'");
        view_iv_feed_close_1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_feed_close_2, "method 'onCLick'");
        view_iv_feed_close_2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FaceImitatePlasticNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleBack = null;
        target.rlTitleBar = null;
        target.ivPlasticShare = null;
        target.ivPlasticCompare = null;
        target.feedLoadingStatusView = null;
        target.lastReportloadingStatusView = null;
        target.rlFeedFaceStyleCategoryLayoutExpand = null;
        target.rlFeedFaceStyleCategoryLayout = null;
        target.llFaceAnalytics = null;
        target.tvAnalyticsTitle = null;
        target.tvAnalyticsContent = null;
        target.tvUnscrambleTitle = null;
        target.tvUnscrambleContent = null;
        target.bottomSheetRoot = null;
        target.bottomSheetScrollview = null;
        target.clBottomSheetRoot = null;
        target.faceStyleCategoryListView = null;
        target.rvSelectCards = null;
        target.rvLeftTag = null;
        target.rvRightTag = null;
        target.rlTargetAnimFunction = null;
        target.ivGuideOk2 = null;
        target.rlGuide1 = null;
        target.rlGuide2 = null;
        target.ivGuideFaceCard = null;
        target.ivGuideFeed = null;
        target.ivFeedClose = null;
        target.tvFeedRitle = null;
        target.webContainer = null;
        view_iv_plastic_title_back.setOnClickListener(null);
        view_iv_plastic_title_back = null;
        view_iv_face_plastic_share.setOnClickListener(null);
        view_iv_face_plastic_share = null;
        view_iv_guide_ok.setOnClickListener(null);
        view_iv_guide_ok = null;
        view_iv_guide_ok_2.setOnClickListener(null);
        view_iv_guide_ok_2 = null;
        view_iv_feed_close_1.setOnClickListener(null);
        view_iv_feed_close_1 = null;
        view_iv_feed_close_2.setOnClickListener(null);
        view_iv_feed_close_2 = null;
    }
}
