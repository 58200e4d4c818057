package com.selledex.ailab.diagnose.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bribetix.wstechapi.TTTRtcEngine;
import com.bribetix.wstechapi.TTTRtcEngineEventHandler;
import com.bribetix.wstechapi.model.VideoCanvas;
import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.bean.ExpertReceiveCallBean;
import com.selledex.ailab.diagnose.bean.VideoDiagnoseCustomerInfo;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.view.PortraitImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConsultationLogger;
import unnamed.EventTracker;
import unnamed.JsonUtils;
import unnamed.UrlConfig;

/**
 * The expert's side of a video consultation once the call has joined its channel (opened by
 * VideoExpertCallingActivity): the customer's card, the call time, the customer's video large and
 * the expert's own small, and the controls: mute, beauty, switch camera, recommend services to the
 * customer, hang up.
 */
public class VideoExpertActivity extends BaseActivity {
    public ImageView ivRecommendProducts;
    public ImageView mIvBeauty;
    public ImageView ivSilent;
    public ImageView ivHangUp;
    public ImageView ivTurnCamera;
    public TextView tvSilent;
    public TextView mTvBeauty;
    public ConstraintLayout constraintLayoutRoot;
    public FrameLayout mSmallVideoLayout;
    public FrameLayout mBigVideoLayout;
    public RelativeLayout mRlVideoParent;
    public Chronometer mChronometer;
    public PortraitImageView customerIvAvatar;
    public TextView tvCustomerName;
    public TextView tvCustomerInfo;
    public TextView tvCustomerItem;
    public TextView tvToastLong;

    public String consultationRecordId;
    public String expertId;
    public String referrer;
    public VideoDiagnoseCustomerInfo customerInfo;
    public TTTRtcEngine engine;
    public boolean muted;
    public boolean beautyOn;
    public boolean left;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_video_expert;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        consultationRecordId = intent.getStringExtra("consultation_record_id");
        expertId = intent.getStringExtra("expert_id");
        referrer = intent.getStringExtra("referrer");
        String info = intent.getStringExtra("videodiagnose_customer_info");
        if (!TextUtils.isEmpty(info)) {
            customerInfo = JsonUtils.fromJson(info, VideoDiagnoseCustomerInfo.class);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "video_face_consultation_doctor";
        BUSINESS_ID = consultationRecordId;
        showCustomer();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();

        // The engine that the calling page joined the channel with; its events now come here.
        engine = TTTRtcEngine.create(this, new CallEvents());
        SurfaceView local = TTTRtcEngine.CreateRendererView(this);
        mSmallVideoLayout.addView(local);
        engine.setupLocalVideo(new VideoCanvas(0, TTTRtcEngine.RENDER_MODE_HIDDEN, local), getRequestedOrientation());
        engine.setBeautyFaceStatus(beautyOn, 0.5f, 0.5f);
        ConsultationLogger.log("进入视频页面", consultationRecordId);
    }

    private void showCustomer() {
        if (customerInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(customerInfo.portrait)) {
            customerIvAvatar.setVisibility(View.GONE);
        } else {
            customerIvAvatar.setPortrait(customerInfo.portrait);
        }
        tvCustomerName.setText(customerInfo.name);
        tvCustomerInfo.setText(String.format(getString(R.string.video_call_customer_info),
                getString(customerInfo.user_gender == 1 ? R.string.gender_male : R.string.gender_female),
                customerInfo.user_age + "",
                getString(customerInfo.user_has_aesthetic_medicine ? R.string.has_medical_beauty : R.string.not_medical_beauty)));
        StringBuilder projects = new StringBuilder();
        if (customerInfo.user_target_project != null) {
            for (ExpertReceiveCallBean.UserTargetProjectBean project : customerInfo.user_target_project) {
                projects.append(project.name).append(" ");
            }
        }
        tvCustomerItem.setText(String.format(getString(R.string.video_call_customer_item), projects.toString()));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_silent) {
            muted = !muted;
            engine.muteLocalAudioStream(muted);
            ivSilent.setSelected(muted);
            tvSilent.setText(muted ? R.string.video_call_silent_off : R.string.video_call_silent);
            onClickstatistic("silent");
        } else if (id == R.id.iv_beauty) {
            beautyOn = !beautyOn;
            engine.setBeautyFaceStatus(beautyOn, 0.5f, 0.5f);
            mIvBeauty.setSelected(beautyOn);
            mTvBeauty.setText(beautyOn ? R.string.video_call_beauty_off : R.string.video_call_beauty);
            onClickstatistic("beauty");
        } else if (id == R.id.iv_turn_camera) {
            engine.switchCamera();
            onClickstatistic("turn_camera");
        } else if (id == R.id.iv_recommend_products) {
            // The services the expert recommends to this customer are picked on an H5 page.
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", Uri.parse(UrlConfig.getBaseUrl() + "/video_diagnose/recommend_products").buildUpon()
                    .appendQueryParameter("consultation_record_id", consultationRecordId)
                    .appendQueryParameter("expert_id", expertId).build().toString());
            startActivity(intent);
            onClickstatistic("recommend_products");
        } else if (id == R.id.iv_hang_up) {
            Map<String, Object> params = new HashMap<>();
            params.put("consultation_record_id", consultationRecordId);
            EventTracker.INSTANCE.report("success", "Consultation.One2One.HangUp.Click", params);
            ConsultationLogger.log("点击挂断按钮", consultationRecordId);
            onClickstatistic("hang_up");
            leaveCall();
            finish();
        }
    }

    public void onClickstatistic(String actionType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page_name", PAGE_NAME);
        hashMap.put("button_name", actionType);
        hashMap.put("referrer", referrer == null ? "" : referrer);
        hashMap.put("doctor_id", expertId == null ? "" : expertId);
        hashMap.put("consultation_record_id", consultationRecordId == null ? "" : consultationRecordId);
        StatisticsSDK.onEvent("on_click_button", hashMap);
    }

    /** Leaves the channel once; the call time stops. */
    public void leaveCall() {
        if (left) {
            return;
        }
        left = true;
        mChronometer.stop();
        engine.leaveChannel();
    }

    @Override
    public void onDestroy() {
        if (engine != null) {
            leaveCall();
        }
        super.onDestroy();
    }

    private class CallEvents extends TTTRtcEngineEventHandler {
        /** The customer's video goes into the large window. */
        @Override
        public void onUserJoined(long uid, int identity) {
            SurfaceView remote = TTTRtcEngine.CreateRendererView(VideoExpertActivity.this);
            mBigVideoLayout.removeAllViews();
            mBigVideoLayout.addView(remote);
            engine.setupRemoteVideo(new VideoCanvas(uid, TTTRtcEngine.RENDER_MODE_HIDDEN, remote));
        }

        /** The customer left: the call ends, with a notice that stays until the page closes. */
        @Override
        public void onUserOffline(long uid, int reason) {
            Map<String, Object> params = new HashMap<>();
            params.put("consultation_record_id", consultationRecordId);
            params.put("reason", reason);
            EventTracker.INSTANCE.report("success", "Consultation.One2One.CustomerLeft", params);
            tvToastLong.setText(R.string.video_call_customer_left);
            tvToastLong.setVisibility(View.VISIBLE);
            leaveCall();
            mBigVideoLayout.postDelayed(VideoExpertActivity.this::finish, 3000);
        }

        @Override
        public void onError(int errorCode) {
            ConsultationLogger.log("video error: " + errorCode, consultationRecordId);
        }
    }
}
