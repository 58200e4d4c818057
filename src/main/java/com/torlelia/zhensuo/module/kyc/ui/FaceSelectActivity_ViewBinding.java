/*
 * Connects a FaceSelectActivity to the views of an inflated layout. The constructor first looks up
 * each required view by id and stores it in the activity's own fields. It then attaches a
 * debounced click listener to 21 ids, and every listener forwards to the activity's onClickView.
 * Thirteen of those ids were already stored as fields, so the same view is both a field and a
 * click source; the eight from face_ai_plastic_new to face_ai_beauty_lip are click sources only.
 * The binding keeps its own reference to each click view so that unbind can detach the listener
 * later, and unbind may run only once.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.foreground.RoundRectImageView;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceCameraAnimatorView;
import com.torlelia.zhensuo.module.kyc.ui.view.BitmapShaderView;
import com.torlelia.zhensuo.module.kyc.ui.view.CameraScroller;

/**
 * Implements ButterKnife's Unbinder, so the activity's view references and click listeners are all
 * released through one unbind call.
 */
public class FaceSelectActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, which sets it to
     * null and uses that null to reject a second call.
     */
    public FaceSelectActivity target;

    /**
     * Each of these 21 fields holds a view that got a click listener in the constructor. They
     * exist so unbind can clear that listener, since the activity has no field for eight of these
     * views.
     */
    public View guideCloseView;
    public View goBackView;
    public View loadingGoBackView;
    public View recordButtonView;
    public View cameraSwitcherView;
    public View selectPhotoView;
    public View lastReportView;
    public View geneFemaleView;
    public View geneMaleView;
    public View aiAnalysisView;
    public View aiSkinView;
    public View aiPlasticView;
    public View aiGeneView;
    public View aiPlasticNewView;
    public View aiPlastic3dView;
    public View aiDoubleEyelidView;
    public View aiHairView;
    public View aiHairColorView;
    public View aiEyebrowView;
    public View aiBeautyPupilView;
    public View aiBeautyLipView;

    /**
     * Must run on the main thread because it sets click listeners on views. source is the root
     * searched for every id; a missing id throws partway through, leaving earlier activity fields
     * set and later ones untouched.
     */
    @UiThread
    public FaceSelectActivity_ViewBinding(final FaceSelectActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each click binding below; each value is copied into its own
        // field before the next lookup overwrites it.
        View view;
        // findRequiredViewAsType finds the view by id under source and casts it to the given
        // class. If the view is absent or of another type it throws IllegalStateException, and the
        // quoted description names the field in that message, so each activity field must accept
        // the class passed here.
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.face_scan_iv_loading, "field 'ivLoading'", ImageView.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.face_iv_photo, "field 'ivPhoto'", ImageView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.face_select_rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.rlLoadingTitle = Utils.findRequiredViewAsType(source, R.id.face_loading_rl_title, "field 'rlLoadingTitle'", RelativeLayout.class);
        target.take_loading_img_go_back = Utils.findRequiredViewAsType(source, R.id.take_loading_img_go_back, "field 'take_loading_img_go_back'", ImageView.class);
        target.ivGuideClose = Utils.findRequiredViewAsType(source, R.id.face_select_iv_guide_close, "field 'ivGuideClose'", ImageView.class);
        target.rlFaceGuide = Utils.findRequiredViewAsType(source, R.id.rl_face_photo_guide, "field 'rlFaceGuide'", RelativeLayout.class);
        target.tvLastReport = Utils.findRequiredViewAsType(source, R.id.face_scan_tv_last_report, "field 'tvLastReport'", TextView.class);
        target.mGoBackImg = Utils.findRequiredViewAsType(source, R.id.take_photo_img_go_back, "field 'mGoBackImg'", ImageView.class);
        target.mCameraSwitchView = Utils.findRequiredViewAsType(source, R.id.take_photo_camera_switcher, "field 'mCameraSwitchView'", ImageView.class);
        // This id comes from the com.selledex.common R class, not the app's own R, so the layout
        // must give the record button that module's id.
        target.mRecordButton = Utils.findRequiredViewAsType(source, com.selledex.common.R.id.take_photo_record_button, "field 'mRecordButton'", ImageView.class);
        target.albumOpenView = Utils.findRequiredViewAsType(source, R.id.take_photo_album_img, "field 'albumOpenView'", RoundRectImageView.class);
        target.mLlSelectPhoto = Utils.findRequiredViewAsType(source, R.id.take_photo_ll_select_photo, "field 'mLlSelectPhoto'", LinearLayout.class);
        target.cameraSlideTabView = Utils.findRequiredViewAsType(source, R.id.camera_tab_view, "field 'cameraSlideTabView'", CameraScroller.class);
        target.faceAIAnalysis = Utils.findRequiredViewAsType(source, R.id.face_ai_analysis_tv, "field 'faceAIAnalysis'", TextView.class);
        target.faceAISkin = Utils.findRequiredViewAsType(source, R.id.face_ai_skin, "field 'faceAISkin'", TextView.class);
        target.faceAIPlastic = Utils.findRequiredViewAsType(source, R.id.face_ai_plastic, "field 'faceAIPlastic'", TextView.class);
        target.faceAIGene = Utils.findRequiredViewAsType(source, R.id.face_ai_gene, "field 'faceAIGene'", TextView.class);

        target.faceGeneRl = Utils.findRequiredViewAsType(source, R.id.face_gene_rl, "field 'faceGeneRl'", ConstraintLayout.class);
        target.lottieAnimGene = Utils.findRequiredViewAsType(source, R.id.face_gene_bg_json, "field 'lottieAnimGene'", LottieAnimationView.class);
        target.faceGeneFemale = Utils.findRequiredViewAsType(source, R.id.face_gene_female, "field 'faceGeneFemale'", ImageView.class);
        target.faceGeneMale = Utils.findRequiredViewAsType(source, R.id.face_gene_male, "field 'faceGeneMale'", ImageView.class);
        target.faceGeneBg = Utils.findRequiredViewAsType(source, R.id.face_gene_bg_iv, "field 'faceGeneBg'", ImageView.class);
        target.faceGeneLoading = Utils.findRequiredViewAsType(source, R.id.face_gene_loading_iv, "field 'faceGeneLoading'", BitmapShaderView.class);
        target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.take_photo_album_tv, "field 'tvAlbum'", TextView.class);

        target.cameraTabIndicator = Utils.findRequiredViewAsType(source, R.id.camera_tab_indicator, "field 'cameraTabIndicator'", RoundedImageView.class);

        target.albumOpenViewLL = Utils.findRequiredViewAsType(source, R.id.take_photo_album_img_ll, "field 'albumOpenViewLL'", RelativeLayout.class);
        target.albumOpenBg = Utils.findRequiredViewAsType(source, R.id.iv_open_album_bg, "field 'albumOpenBg'", ImageView.class);
        target.albumOpenAnimIv = Utils.findRequiredViewAsType(source, R.id.iv_open_album_anim, "field 'albumOpenAnimIv'", ImageView.class);
        target.tvFaceCameraSecretHint = Utils.findRequiredViewAsType(source, R.id.face_camera_secret_tv, "field 'tvFaceCameraSecretHint'", TextView.class);

        target.llPlasticLoading=Utils.findRequiredViewAsType(source, R.id.ll_plastic_loading, "field 'llPlasticLoading'", ConstraintLayout.class);
        target.ivPlasticPhotoLoading=Utils.findRequiredViewAsType(source, R.id.iv_plastic_photo_loading, "field 'ivPlasticPhotoLoading'", ImageView.class);
        target.tvPlasticLoading=Utils.findRequiredViewAsType(source, R.id.tv_plastic_photo_loading_process, "field 'tvPlasticLoading'", ImageView.class);
        target.ivPlasticLoading=Utils.findRequiredViewAsType(source, R.id.iv_plastic_photo_loading_process, "field 'ivPlasticLoading'", ImageView.class);

        target.faceCameraAnimatorView= Utils.findRequiredViewAsType(source, R.id.face_camera_hint_bg, "field 'faceCameraAnimatorView'", FaceCameraAnimatorView.class);
        target.ivFaceCameraFocusHint= Utils.findRequiredViewAsType(source, R.id.iv_face_camera_focus_hint, "field 'ivFaceCameraFocusHint'", ImageView.class);
        target.tvTakePhotoHint= Utils.findRequiredViewAsType(source, R.id.tv_take_photo_hint, "field 'tvTakePhotoHint'", TextView.class);


        // This id was already stored as ivGuideClose above, so findRequiredView returns that same
        // view; the description string only names the handler for the error message.
        view = Utils.findRequiredView(source, R.id.face_select_iv_guide_close, "method 'onClickView'");
        guideCloseView = view;
        // DebouncingOnClickListener calls doClick only while clicks are enabled. Its enabled flag
        // is shared by all its instances and is turned back on by a post to the main thread, so a
        // second click on any of these views before that post runs is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor forwards to the same onClickView, so the
                // activity has to tell the sources apart, for example by v.getId(). The anonymous
                // class captures the final target parameter, which is why unbind removes these
                // listeners.
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.take_photo_img_go_back, "method 'onClickView'");
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.take_loading_img_go_back, "method 'onClickView'");
        loadingGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        // Same id as the mRecordButton lookup, so this listener sits on that same view.
        view = Utils.findRequiredView(source, com.selledex.common.R.id.take_photo_record_button, "method 'onClickView'");
        recordButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.take_photo_camera_switcher, "method 'onClickView'");
        cameraSwitcherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.take_photo_ll_select_photo, "method 'onClickView'");
        selectPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_scan_tv_last_report, "method 'onClickView'");
        lastReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_gene_female, "method 'onClickView'");
        geneFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_gene_male, "method 'onClickView'");
        geneMaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_analysis_tv, "method 'onClickView'");
        aiAnalysisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_skin, "method 'onClickView'");
        aiSkinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_plastic, "method 'onClickView'");
        aiPlasticView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_gene, "method 'onClickView'");
        aiGeneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        // From here to the end of the constructor the ids have no matching activity field; the
        // binding's own field is the only stored reference to each of these views.
        view = Utils.findRequiredView(source, R.id.face_ai_plastic_new, "method 'onClickView'");
        aiPlasticNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_plastic_3d, "method 'onClickView'");
        aiPlastic3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_double_eyelid, "method 'onClickView'");
        aiDoubleEyelidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_hair, "method 'onClickView'");
        aiHairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_hair_color, "method 'onClickView'");
        aiHairColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_eyebrow, "method 'onClickView'");
        aiEyebrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_beauty_pupil, "method 'onClickView'");
        aiBeautyPupilView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.face_ai_beauty_lip, "method 'onClickView'");
        aiBeautyLipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        FaceSelectActivity target = this.target;
        // A second call fails here instead of dereferencing the activity's fields through a null
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so even if a later step throws, a repeat call is still
        // rejected.
        this.target = null;

        // Nulling the activity's fields lets the views be collected even while the activity object
        // lives on; code in the activity that reads these fields after unbind will see null.
        target.ivLoading = null;
        target.ivPhoto = null;
        target.rlTitle = null;
        target.rlLoadingTitle = null;
        target.take_loading_img_go_back = null;
        target.ivGuideClose = null;
        target.rlFaceGuide = null;
        target.tvLastReport = null;
        target.mGoBackImg = null;
        target.mCameraSwitchView = null;
        target.mRecordButton = null;
        target.albumOpenView = null;
        target.mLlSelectPhoto = null;
        target.cameraSlideTabView = null;
        target.faceAIAnalysis = null;
        target.faceAISkin = null;
        target.faceAIPlastic = null;
        target.faceAIGene = null;
        target.faceGeneRl = null;
        target.lottieAnimGene = null;
        target.faceGeneFemale = null;
        target.faceGeneMale = null;
        target.faceGeneBg = null;
        target.faceGeneLoading = null;
        target.tvAlbum = null;
        target.cameraTabIndicator = null;
        target.albumOpenViewLL = null;
        target.albumOpenBg = null;
        target.albumOpenAnimIv = null;
        target.tvFaceCameraSecretHint = null;
        target.llPlasticLoading=null;
        target.ivPlasticPhotoLoading=null;
        target.tvPlasticLoading=null;
        target.ivPlasticLoading=null;

        target.faceCameraAnimatorView=null;
        target.ivFaceCameraFocusHint=null;
        target.tvTakePhotoHint=null;

        // Removing each listener breaks the reference from the view to the anonymous listener and,
        // through it, to the activity. The binding's field is then nulled so it no longer holds
        // the view either. Every field here is dereferenced, so this assumes the constructor
        // completed.
        guideCloseView.setOnClickListener(null);
        guideCloseView = null;
        goBackView.setOnClickListener(null);
        goBackView = null;
        loadingGoBackView.setOnClickListener(null);
        loadingGoBackView = null;
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;
        cameraSwitcherView.setOnClickListener(null);
        cameraSwitcherView = null;
        selectPhotoView.setOnClickListener(null);
        selectPhotoView = null;
        lastReportView.setOnClickListener(null);
        lastReportView = null;
        geneFemaleView.setOnClickListener(null);
        geneFemaleView = null;
        geneMaleView.setOnClickListener(null);
        geneMaleView = null;
        aiAnalysisView.setOnClickListener(null);
        aiAnalysisView = null;
        aiSkinView.setOnClickListener(null);
        aiSkinView = null;
        aiPlasticView.setOnClickListener(null);
        aiPlasticView = null;
        aiGeneView.setOnClickListener(null);
        aiGeneView = null;
        // These eight are the click-only views; this is the only place their listeners are
        // removed.
        aiPlasticNewView.setOnClickListener(null);
        aiPlasticNewView = null;
        aiPlastic3dView.setOnClickListener(null);
        aiPlastic3dView = null;
        aiDoubleEyelidView.setOnClickListener(null);
        aiDoubleEyelidView = null;
        aiHairView.setOnClickListener(null);
        aiHairView = null;
        aiHairColorView.setOnClickListener(null);
        aiHairColorView = null;
        aiEyebrowView.setOnClickListener(null);
        aiEyebrowView = null;
        aiBeautyPupilView.setOnClickListener(null);
        aiBeautyPupilView = null;
        aiBeautyLipView.setOnClickListener(null);
        aiBeautyLipView = null;
    }
}
