/*
 * Connects FacePlasticContentActivity to its layout. It looks up each required view by id into the
 * activity's fields and routes clicks on the outer root and the close icon to the activity's
 * onClick. unbind undoes all of this.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.common.view.tablayout.GMTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.ui.view.FacePlasticFeedDescView;

public class FacePlasticContentActivity_ViewBinding implements Unbinder {
    public FacePlasticContentActivity target;

    /**
     * The two views given click listeners, kept so unbind can remove those listeners.
     */
    public View rootClickView;
    public View closeClickView;

    @UiThread
    public FacePlasticContentActivity_ViewBinding(final FacePlasticContentActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.llContentView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llContentView'", LinearLayout.class);
        // The root is both a field and a click target, so it is looked up once, then cast and
        // kept.
        view = Utils.findRequiredView(source, R.id.rl_plastic_feed_root_view, "field 'rlRootView' and method 'onClick'");
        target.rlRootView = Utils.castView(view, R.id.rl_plastic_feed_root_view, "field 'rlRootView'", RelativeLayout.class);
        rootClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.plastic_content_tabs, "field 'mTabLayout'", GMTabLayout.class);
        target.rvFaceStyleCard = Utils.findRequiredViewAsType(source, R.id.rv_face_style_cards, "field 'rvFaceStyleCard'", RecyclerView.class);
        target.plasticDetailView = Utils.findRequiredViewAsType(source, R.id.view_plastic_detail, "field 'plasticDetailView'", FacePlasticFeedDescView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.plastic_content_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.feedContainer = Utils.findRequiredViewAsType(source, R.id.plastic_feed_container, "field 'feedContainer'", FrameLayout.class);
        // The close icon is only a click target, so it gets no field on the activity.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FacePlasticContentActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field and then removes both listeners, so the views no longer point
        // back at the activity.
        target.llContentView = null;
        target.rlRootView = null;
        target.mTabLayout = null;
        target.rvFaceStyleCard = null;
        target.plasticDetailView = null;
        target.appBarLayout = null;
        target.feedContainer = null;

        rootClickView.setOnClickListener(null);
        rootClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
    }
}
