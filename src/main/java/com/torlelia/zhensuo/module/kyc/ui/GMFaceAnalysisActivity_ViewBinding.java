/*
 * Binds the face-analysis screen's views to the activity's fields and routes four clickable views
 * to its onClickView handler, then releases all of them on unbind. The constructor looks up each
 * id inside the given source view, casts it to the expected class and writes it into a target
 * field. A missing id or a wrong view class throws at once. The four click views are also kept in
 * this object's own fields so that unbind can detach their listeners. unbind clears the target
 * reference first, so it can run only once after construction.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.GMFaceAnalysisView;

public class GMFaceAnalysisActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    public GMFaceAnalysisActivity target;
    /**
     * Kept only so that unbind can remove the back view's click listener. The next three fields do
     * the same for their views.
     */
    public View backView;
    public View jumpOverView;
    public View closePopupView;
    public View popupAdView;

    @UiThread
    public GMFaceAnalysisActivity_ViewBinding(GMFaceAnalysisActivity target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with the id or the view is not of the given
        // class; the quoted text names the field in that error.
        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        target.face_imageview = Utils.findRequiredViewAsType(source, R.id.base_face_iv, "field 'face_imageview'", ImageView.class);
        target.analysis_tv_imageview = Utils.findRequiredViewAsType(source, R.id.analysis_cn_iv, "field 'analysis_tv_imageview'", ImageView.class);
        target.faceAnalysisView = Utils.findRequiredViewAsType(source, R.id.analysisView, "field 'faceAnalysisView'", GMFaceAnalysisView.class);

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlTitle'", RelativeLayout.class);
        target.rlLogo = Utils.findRequiredViewAsType(source, R.id.face_analysis_rl_logo, "field 'rlLogo'", RelativeLayout.class);
        target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.face_analysis_iv_QRcode, "field 'ivQRCode'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.face_analysis_iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.face_analysis_tv_desc, "field 'tvDesc'", TextView.class);
        target.ivFaceGene = Utils.findRequiredViewAsType(source, R.id.face_gene_iv, "field 'ivFaceGene'", GifImageView.class);
        target.ivFaceGeneBg = Utils.findRequiredViewAsType(source, R.id.face_gene_iv_bg, "field 'ivFaceGeneBg'", ImageView.class);
        target.rlPopup = Utils.findRequiredViewAsType(source, R.id.face_scan_rl_popup_ad, "field 'rlPopup'", RelativeLayout.class);
        target.ivPopupIcon = Utils.findRequiredViewAsType(source, R.id.face_scan_iv_popup_icon, "field 'ivPopupIcon'", ImageView.class);
        target.tvPopupContent = Utils.findRequiredViewAsType(source, R.id.scan_popup_tv_content, "field 'tvPopupContent'", TextView.class);
        target.tvPopupTitle = Utils.findRequiredViewAsType(source, R.id.scan_popup_tv_title, "field 'tvPopupTitle'", TextView.class);

        target.image_scroll = Utils.findRequiredViewAsType(source, R.id.image_scroll, "field 'image_scroll'", NestedScrollView.class);

        View view;
        // The back id comes from com.camerakit.R rather than the app's own R, so the inflated
        // layout must contain a view with that id.
        view = Utils.findRequiredView(source, com.camerakit.R.id.back, "method 'onClickView'");
        backView = view;
        // The debouncing listener ignores repeated clicks that arrive in quick succession, so a
        // rapid double tap reaches onClickView once. All four views share that one handler, which
        // has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jump_over_tv, "method 'onClickView'");
        jumpOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_popup_iv_close, "method 'onClickView'");
        closePopupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // face_scan_rl_popup_ad is bound twice: above as the rlPopup field and here as a click
        // target, so the same view is both the popup container and its tap handler.
        view = Utils.findRequiredView(source, R.id.face_scan_rl_popup_ad, "method 'onClickView'");
        popupAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });


    }

    @CallSuper
    @Override
    public void unbind() {
        GMFaceAnalysisActivity target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_layout = null;
        target.face_imageview = null;
        target.analysis_tv_imageview = null;
        target.faceAnalysisView = null;

        target.rlTitle = null;
        target.rlLogo = null;
        target.ivQRCode = null;
        target.ivLogo = null;
        target.tvDesc = null;
        target.ivFaceGene = null;
        target.ivFaceGeneBg = null;
        target.rlPopup = null;
        target.ivPopupIcon = null;
        target.tvPopupContent = null;
        target.tvPopupTitle = null;
        target.image_scroll = null;


        // Each listener captures the activity, so it is removed before the reference is dropped.
        // Otherwise the view would still reach the activity through its callback.
        backView.setOnClickListener(null);
        backView = null;
        jumpOverView.setOnClickListener(null);
        jumpOverView = null;
        closePopupView.setOnClickListener(null);
        closePopupView = null;
        popupAdView.setOnClickListener(null);
        popupAdView = null;

    }
}
