/*
 * ButterKnife-style binder that finds this activity's eight title-bar, loading, confirm, refresh
 * and grid views in the source view and writes them into its package-visible fields; unbind clears
 * those fields again.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class CoverGalleryActivity_ViewBinding implements Unbinder {
    private CoverGalleryActivity target;

    @UiThread
    public CoverGalleryActivity_ViewBinding(CoverGalleryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tv_title'", TextView.class);
        target.tv_rightText = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tv_rightText'", TextView.class);
        target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.cover_gallery_loading, "field 'loadingStatusView'", LoadingStatusView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.cover_gallery_tv_confirm, "field 'tv_confirm'", TextView.class);
        target.rl_complete = Utils.findRequiredViewAsType(source, R.id.cover_gallery_rl_complete, "field 'rl_complete'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.cover_gallery_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.gvGallery = Utils.findRequiredViewAsType(source, R.id.gv_gallery, "field 'gvGallery'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoverGalleryActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_title = null;
        target.tv_rightText = null;
        target.loadingStatusView = null;
        target.tv_confirm = null;
        target.rl_complete = null;
        target.refreshLayout = null;
        target.gvGallery = null;
    }
}
