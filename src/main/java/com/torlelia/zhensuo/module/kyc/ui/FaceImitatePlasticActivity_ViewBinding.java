package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.torlelia.zhensuo.module.kyc.ui.ImitatePlastic.GMFaceImitatePlasticView;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceCameraAnimatorView;
import com.torlelia.zhensuo.module.kyc.ui.view.FaceImitatePlasticDetailView;
import com.torlelia.zhensuo.module.kyc.ui.view.FadingRecyclerView;
import com.torlelia.zhensuo.module.kyc.ui.view.IndicateProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Binds the views of FaceImitatePlasticActivity that it names with @BindView, and routes the taps of its @OnClick ids to
 * target.onCLick.
 */
public class FaceImitatePlasticActivity_ViewBinding implements Unbinder {
    public FaceImitatePlasticActivity target;

    public View view_iv_guide_ok;
    public View view_view_plastic_detail;
    public View view_iv_plastic_title_back;
    public View view_iv_face_plastic_share;
    public View view_iv_face_plastic_adjust;
    public View view_tv_face_plastic_skip;
    public View view_tv_play_face_plastic_effect;

    public FaceImitatePlasticActivity_ViewBinding(final FaceImitatePlasticActivity target, View source) {
        this.target = target;

        target.rvFaceCardCategory = Utils.findRequiredViewAsType(source, R.id.rv_face_card_category, "field 'rvFaceCardCategory'", RecyclerView.class);
        target.rvSelectCards = Utils.findRequiredViewAsType(source, R.id.rv_bottom_select_cards, "field 'rvSelectCards'", RecyclerView.class);
        target.faceCardloadingStatusView = Utils.findRequiredViewAsType(source, R.id.select_cards_load_animation_view, "field 'faceCardloadingStatusView'", LottieAnimationView.class);
        target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_plastic_title_back, "field 'ivTitleBack'", ImageView.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.face_plastic_rl_title, "field 'rlTitleBar'", RelativeLayout.class);
        target.rlTitleFunction = Utils.findRequiredViewAsType(source, R.id.rl_title_function, "field 'rlTitleFunction'", RelativeLayout.class);
        target.tvEffectFailedHint = Utils.findRequiredViewAsType(source, R.id.tv_effect_failed_hint, "field 'tvEffectFailedHint'", TextView.class);
        target.recyclerViewTag = Utils.findRequiredViewAsType(source, R.id.rv_bottom_tag, "field 'recyclerViewTag'", RecyclerView.class);
        target.rvAnimProcess = Utils.findRequiredViewAsType(source, R.id.rv_anim_process, "field 'rvAnimProcess'", FadingRecyclerView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function, "field 'rlBottom'", ConstraintLayout.class);
        target.ivPlasticShare = Utils.findRequiredViewAsType(source, R.id.iv_face_plastic_share, "field 'ivPlasticShare'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.processbar_effect, "field 'progressBar'", IndicateProgressBar.class);
        target.ivPlasticCompare = Utils.findRequiredViewAsType(source, R.id.btn_face_plastic_compare, "field 'ivPlasticCompare'", Button.class);
        target.ivPlasticAdjust = Utils.findRequiredViewAsType(source, R.id.iv_face_plastic_adjust, "field 'ivPlasticAdjust'", ImageView.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_face_plastic_skip, "field 'tvSkip'", TextView.class);
        target.gmFaceImitatePlasticView = Utils.findRequiredViewAsType(source, R.id.face_plastic_anim_view, "field 'gmFaceImitatePlasticView'", GMFaceImitatePlasticView.class);
        target.rlAnimations = Utils.findRequiredViewAsType(source, R.id.rl_animations, "field 'rlAnimations'", RelativeLayout.class);
        target.flGuideBg = Utils.findRequiredViewAsType(source, R.id.fl_guide_bg, "field 'flGuideBg'", FrameLayout.class);
        target.ivGuideBg = Utils.findRequiredViewAsType(source, R.id.iv_guide_bg, "field 'ivGuideBg'", ImageView.class);
        target.ivGuide2 = Utils.findRequiredViewAsType(source, R.id.iv_plastic_guide_2, "field 'ivGuide2'", ImageView.class);
        target.ivGuide4 = Utils.findRequiredViewAsType(source, R.id.iv_plastic_guide_4, "field 'ivGuide4'", ImageView.class);
        target.ivGuideOk = Utils.findRequiredViewAsType(source, R.id.iv_guide_ok, "field 'ivGuideOk'", ImageView.class);
        target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading_view, "field 'rlLoading'", RelativeLayout.class);
        target.rlTargetAnimFunction = Utils.findRequiredViewAsType(source, R.id.rl_target_anim_function, "field 'rlTargetAnimFunction'", RelativeLayout.class);
        target.rvLeftTag = Utils.findRequiredViewAsType(source, R.id.rv_left_target, "field 'rvLeftTag'", RecyclerView.class);
        target.rvRightTag = Utils.findRequiredViewAsType(source, R.id.rv_right_target, "field 'rvRightTag'", RecyclerView.class);
        target.hideAnimView1 = Utils.findRequiredViewAsType(source, R.id.face_plastic_im1, "field 'hideAnimView1'", ImageView.class);
        target.hideAnimView2 = Utils.findRequiredViewAsType(source, R.id.face_plastic_im2, "field 'hideAnimView2'", ImageView.class);
        target.hideAnimView3 = Utils.findRequiredViewAsType(source, R.id.face_plastic_im3, "field 'hideAnimView3'", ImageView.class);
        target.hideAnimView = Utils.findRequiredViewAsType(source, R.id.face_plastic_cover, "field 'hideAnimView'", FaceCameraAnimatorView.class);
        target.hideAnimText = Utils.findRequiredViewAsType(source, R.id.face_plastic_tx, "field 'hideAnimText'", TextView.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.plastic_root_view, "field 'rlRootView'", RelativeLayout.class);
        target.placeHolder = Utils.findRequiredView(source, R.id.place_holder_space, "field 'placeHolder'");
        target.plasticDetailView = Utils.findRequiredViewAsType(source, R.id.view_plastic_detail, "field 'plasticDetailView'", FaceImitatePlasticDetailView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_guide_ok, "method 'onCLick'");
        view_iv_guide_ok = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_plastic_detail, "method 'onCLick'");
        view_view_plastic_detail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.iv_face_plastic_adjust, "method 'onCLick'");
        view_iv_face_plastic_adjust = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_face_plastic_skip, "method 'onCLick'");
        view_tv_face_plastic_skip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_play_face_plastic_effect, "method 'onCLick'");
        view_tv_play_face_plastic_effect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FaceImitatePlasticActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFaceCardCategory = null;
        target.rvSelectCards = null;
        target.faceCardloadingStatusView = null;
        target.ivTitleBack = null;
        target.rlTitleBar = null;
        target.rlTitleFunction = null;
        target.tvEffectFailedHint = null;
        target.recyclerViewTag = null;
        target.rvAnimProcess = null;
        target.rlBottom = null;
        target.ivPlasticShare = null;
        target.progressBar = null;
        target.ivPlasticCompare = null;
        target.ivPlasticAdjust = null;
        target.tvSkip = null;
        target.gmFaceImitatePlasticView = null;
        target.rlAnimations = null;
        target.flGuideBg = null;
        target.ivGuideBg = null;
        target.ivGuide2 = null;
        target.ivGuide4 = null;
        target.ivGuideOk = null;
        target.rlGuide = null;
        target.rlLoading = null;
        target.rlTargetAnimFunction = null;
        target.rvLeftTag = null;
        target.rvRightTag = null;
        target.hideAnimView1 = null;
        target.hideAnimView2 = null;
        target.hideAnimView3 = null;
        target.hideAnimView = null;
        target.hideAnimText = null;
        target.rlRootView = null;
        target.placeHolder = null;
        target.plasticDetailView = null;
        view_iv_guide_ok.setOnClickListener(null);
        view_iv_guide_ok = null;
        view_view_plastic_detail.setOnClickListener(null);
        view_view_plastic_detail = null;
        view_iv_plastic_title_back.setOnClickListener(null);
        view_iv_plastic_title_back = null;
        view_iv_face_plastic_share.setOnClickListener(null);
        view_iv_face_plastic_share = null;
        view_iv_face_plastic_adjust.setOnClickListener(null);
        view_iv_face_plastic_adjust = null;
        view_tv_face_plastic_skip.setOnClickListener(null);
        view_tv_face_plastic_skip = null;
        view_tv_play_face_plastic_effect.setOnClickListener(null);
        view_tv_play_face_plastic_effect = null;
    }
}
