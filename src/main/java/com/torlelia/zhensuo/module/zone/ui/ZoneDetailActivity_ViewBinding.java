/*
 * Fills ZoneDetailActivity's view fields by finding each id under a source view, and clears them
 * all again in unbind. The constructor does all lookups at once; each `Utils.findRequiredView*`
 * call throws if the id is absent, and the typed variant also casts to the given class. The quoted
 * text names the field in that error message. The only state is `target`: set in the constructor,
 * nulled by the first `unbind`, which also makes any later `unbind` throw.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.FlowRadioGroup;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.MyNestedScrollView;

public class ZoneDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, non-null from construction until `unbind`; null afterwards marks the
     * binding as spent.
     */
    public ZoneDetailActivity target;

    /**
     * Must be called on the UI thread with `source` as the root that contains every id below; one
     * missing id aborts the whole binding with an exception.
     */
    @UiThread
    public ZoneDetailActivity_ViewBinding(ZoneDetailActivity target, View source) {
        this.target = target;

        // Title-bar, scroll and tab views used by the whole screen; each is cast to the class
        // given as the last argument.
        target.mOutRefreshLayout = Utils.findRequiredViewAsType(source, R.id.out_refreshLayout, "field 'mOutRefreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingStatusView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.zone_detail_scroll_view, "field 'scrollView'", MyNestedScrollView.class);
        target.layout_container = Utils.findRequiredViewAsType(source, R.id.zone_detail_fl_container, "field 'layout_container'", FrameLayout.class);
        target.titleBarRootView = Utils.findRequiredViewAsType(source, R.id.titlebarFadeIn_rl_content, "field 'titleBarRootView'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarFadeIn_tv_title, "field 'mTvTitle'", TextView.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.titlebarFadeIn_iv_rightBtn, "field 'mRightBtn'", ImageView.class);
        target.mLeftBackBtn = Utils.findRequiredViewAsType(source, R.id.titlebarFadeIn_iv_leftBtn, "field 'mLeftBackBtn'", ImageView.class);
        // The divider and status-bar views are taken as plain `View`, so no cast is checked for
        // them.
        target.mTitleDivider = Utils.findRequiredView(source, R.id.titlebarFadeIn_view_divider, "field 'mTitleDivider'");
        target.statusBarView = Utils.findRequiredView(source, R.id.titlebarFadeIn_status_bar, "field 'statusBarView'");
        target.llHeaderRoot = Utils.findRequiredViewAsType(source, R.id.zone_detail_header_root, "field 'llHeaderRoot'", LinearLayout.class);
        target.rlHeaderNormal = Utils.findRequiredViewAsType(source, R.id.zone_detail_header_normal, "field 'rlHeaderNormal'", RelativeLayout.class);
        target.llHeaderActivity = Utils.findRequiredViewAsType(source, R.id.zone_detail_header_activity, "field 'llHeaderActivity'", LinearLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.zone_detail_hover_tv_sort, "field 'tvSort'", TextView.class);
        target.rgTabs = Utils.findRequiredViewAsType(source, R.id.zone_detail_rg_tabs, "field 'rgTabs'", FlowRadioGroup.class);

        // Views of the normal header variant; `rlHeaderNormal` above is their container.
        target.imgNormalImage = Utils.findRequiredViewAsType(source, R.id.zone_header_normal_iv_icon, "field 'imgNormalImage'", ImageView.class);
        target.imgNormalImageCover = Utils.findRequiredViewAsType(source, R.id.zone_header_normal_iv_icon_bg_cover, "field 'imgNormalImageCover'", ImageView.class);
        target.tvDescribeNormal = Utils.findRequiredViewAsType(source, R.id.zone_header_normal_tv_desc, "field 'tvDescribeNormal'", HighlightTextView.class);
        target.btnFollowNormal = Utils.findRequiredViewAsType(source, R.id.zone_header_normal_btn_follow, "field 'btnFollowNormal'", Button.class);

        // Views of the activity-banner header variant, held inside `llHeaderActivity`; both header
        // variants are bound whichever one is shown.
        target.imgActivityBanner = Utils.findRequiredViewAsType(source, R.id.zone_header_activity_iv_banner, "field 'imgActivityBanner'", ImageView.class);
        target.tvDescribeActivity = Utils.findRequiredViewAsType(source, R.id.zone_header_activity_tv_desc, "field 'tvDescribeActivity'", HighlightTextView.class);
        target.btnFollowActivity = Utils.findRequiredViewAsType(source, R.id.zone_header_activity_btn_follow, "field 'btnFollowActivity'", Button.class);

        target.llCreateQuestion = Utils.findRequiredViewAsType(source, R.id.zone_detail_ll_create_question, "field 'llCreateQuestion'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZoneDetailActivity target = this.target;
        // A second `unbind` fails here, because the first one already nulled `this.target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding is spent even if
        // a later step fails.
        this.target = null;

        // Nulls every field the constructor set, so the activity holds no view references after
        // unbinding.
        target.mOutRefreshLayout = null;
        target.loadingView = null;
        target.scrollView = null;
        target.layout_container = null;
        target.titleBarRootView = null;
        target.mTvTitle = null;
        target.mRightBtn = null;
        target.mLeftBackBtn = null;
        target.mTitleDivider = null;
        target.statusBarView = null;
        target.llHeaderRoot = null;
        target.rlHeaderNormal = null;
        target.llHeaderActivity = null;
        target.tvSort = null;
        target.rgTabs = null;

        target.imgNormalImage = null;
        target.imgNormalImageCover = null;
        target.tvDescribeNormal = null;
        target.btnFollowNormal = null;

        target.imgActivityBanner = null;
        target.tvDescribeActivity = null;
        target.btnFollowActivity = null;

        target.llCreateQuestion = null;
    }
}
