/*
 * Fills the face-detail activity's view fields from the inflated layout and nulls them again on
 * unbind. The bound views are the header, the web container, the share and home controls, a video
 * view, the popup-ad views and two bottom buttons with their animations. Each lookup throws with
 * the field's name when its id is absent or the view has another class. No click listeners are
 * attached, so unbind only clears fields. unbind clears target first, so it can run once; a second
 * call throws.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.roundview.RoundTextView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;

public class MyFaceDetailActivity_ViewBinding implements Unbinder {
    public MyFaceDetailActivity target;


    @UiThread
    public MyFaceDetailActivity_ViewBinding(MyFaceDetailActivity target, View source) {
        this.target = target;

        target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back_iv, "field 'headerBack'"
                , ImageView.class);

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.my_face_detail_rl,
                "field 'frameLayout'", RelativeLayout.class);

        target.rlHeaderView = Utils.findRequiredViewAsType(source, R.id.my_face_detail_header,
                "field 'rlHeaderView'", RelativeLayout.class);

        target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.my_face_detail_web, "field 'webViewContainer'", FrameLayout.class);

        target.ivBottomShare = Utils.findRequiredViewAsType(source, R.id.face_result_iv_share, "field 'ivBottomShare'", ImageView.class);

        // The view at face_result_video_view must be a PLVideoTextureView, or the lookup throws.
        target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.face_result_video_view, "field 'videoTextureView'", PLVideoTextureView.class);
        target.tvHome = Utils.findRequiredViewAsType(source, R.id.face_result_tv_home, "field 'tvHome'", TextView.class);

        /** -----------面部报告弹窗广告------------------------ */
        target.rlPopup = Utils.findRequiredViewAsType(source, R.id.face_scan_rl_popup_ad, "field 'rlPopup'", RelativeLayout.class);
        target.ivPopupIcon = Utils.findRequiredViewAsType(source, R.id.face_scan_iv_popup_icon, "field 'ivPopupIcon'", ImageView.class);
        target.tvPopupContent = Utils.findRequiredViewAsType(source, R.id.scan_popup_tv_content, "field 'tvPopupContent'", TextView.class);
        target.tvPopupTitle = Utils.findRequiredViewAsType(source, R.id.scan_popup_tv_title, "field 'tvPopupTitle'", TextView.class);
        target.ivClosePopup = Utils.findRequiredViewAsType(source, R.id.scan_popup_iv_close, "field 'ivClosePopup'", ImageView.class);


        // Two bottom buttons follow. rlBtn1, tvName and lottieView fill the first set of fields,
        // and rlBtn2, tvName2 and lottieView2 fill the second.
        target.bottomButtonLayout = Utils.findRequiredViewAsType(source, R.id.bottomButtonLayout, "field 'bottomButtonLayout'", LinearLayout.class);
        target.bottomButtonTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'bottomButtonTv'", RoundTextView.class);
        target.bottomButtonTv2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'bottomButtonTv2'", RoundTextView.class);
        target.rlButton1 = Utils.findRequiredViewAsType(source, R.id.rlBtn1, "field 'rlButton1'", RelativeLayout.class);
        target.rlButton2 = Utils.findRequiredViewAsType(source, R.id.rlBtn2, "field 'rlButton2'", RelativeLayout.class);


        target.bottomButtonLottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'bottomButtonLottieView'", LottieAnimationView.class);
        target.bottomButtonLottieView2 = Utils.findRequiredViewAsType(source, R.id.lottieView2, "field 'bottomButtonLottieView2'", LottieAnimationView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        MyFaceDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Only the activity's fields are cleared here; the constructor attached no listeners, so
        // there is nothing else to detach.
        target.headerBack = null ;
        target.frameLayout = null ;
        target.rlHeaderView = null ;
        target.webViewContainer = null ;

        target.ivBottomShare = null ;
        target.videoTextureView = null ;
        target.tvHome = null ;
        target.rlPopup = null ;
        target.ivPopupIcon = null ;
        target.tvPopupContent = null ;
        target.tvPopupTitle = null ;
        target.ivClosePopup = null ;



        target.bottomButtonLayout = null;
        target.bottomButtonTv = null;
        target.bottomButtonTv2 = null;
        target.rlButton1 = null;
        target.rlButton2 = null;
        target.bottomButtonLottieView = null;
        target.bottomButtonLottieView2 = null;



    }
}
