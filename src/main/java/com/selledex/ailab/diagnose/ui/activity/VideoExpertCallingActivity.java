/*
 * Shows an incoming video-consultation call screen to the expert. It reads the record id, referer
 * and channel id from an Intent or a view Uri, fetches the caller's details from the server and
 * fills the customer views, and it rings and vibrates in a loop while resumed. Hanging up or
 * answering reports a state string to the server; a successful answer report then asks for call
 * permissions and joins the RTC channel, retrying on a countdown when the first join fails. A
 * successful join opens VideoExpertActivity with the customer info as JSON, and EventBus messages
 * or a local broadcast can close the screen at any point. mExpertReceiveCallBean, filled by the
 * fetch, is the shared state read by the view setup, the click statistics and the join path.
 */
package com.selledex.ailab.diagnose.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.ailab.R;
import com.selledex.ailab.R2;
import com.selledex.ailab.constant.Constants;
import com.selledex.ailab.diagnose.bean.ExpertReceiveCallBean;
import com.selledex.ailab.diagnose.bean.VideoDiagnoseCustomerInfo;
import com.selledex.ailab.diagnose.callback.InitTttRtcListener;
import com.selledex.ailab.diagnose.callback.VideoCallPermissionGainUtils;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ConsultationLogger;
import unnamed.EventMessage;
import unnamed.EventTracker;
import unnamed.JsonUtils;
import unnamed.SharedPrefsUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

/**
 * Reached by this ARouter path; the Intent or Uri must carry consultation_record_id, or no data is
 * fetched, the finish receiver is never registered and the views are never filled.
 */
@Route(path = "/AiLab/video_expert_calling")
public class VideoExpertCallingActivity extends BaseActivity {
    /**
     * These view fields are assigned by VideoExpertCallingActivity_ViewBinding from the layout and
     * set back to null when it unbinds.
     */
    @BindView(R2.id.iv_hang_off)
    public ImageView ivHangOff;
    @BindView(R2.id.iv_reached)
    public ImageView ivReached;
    @BindView(R2.id.customer_iv_avatar)
    public PortraitImageView customerIvAvatar;
    @BindView(R2.id.tv_customer_name)
    public TextView tvCustomerName;
    @BindView(R2.id.tv_customer_info)
    public TextView tvCustomerInfo;
    @BindView(R2.id.tv_customer_item)
    public TextView tvCustomerItem;
    @BindView(R2.id.tv_come_from)
    public TextView tvComeFrom;
    @BindView(R2.id.constraintLayout_root)
    public ConstraintLayout mRootLayout;

    /**
     * Server response for the record, null until getCustomerInfo succeeds; onClickstatistic falls
     * back to empty strings while it is still null.
     */
    public ExpertReceiveCallBean mExpertReceiveCallBean;
    /**
     * Subset of the response built in setViewContent and handed as JSON to VideoExpertActivity on
     * a successful join.
     */
    public VideoDiagnoseCustomerInfo mVideoDiagnoseCustomerInfo;
    /**
     * Null when the launch data lacks it, in which case getCustomerInfo is skipped.
     */
    public String consultationRecordId;
    /**
     * Only sent with the record-info tracking events.
     */
    public String from;
    /**
     * Used only for logging; the channel actually joined is channelId from the server response.
     */
    public String signallingChannelId;
    // 铃声
    public Vibrator vibrator;
    /**
     * Created and started in onResume, then released and set to null in onPause or onDestroy, so
     * each resume builds a fresh player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Closed right after the player takes its source range.
     */
    public AssetFileDescriptor fdResource;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_video_expert_calling;
    }

    /**
     * Space-joined target project names, rebuilt on each setViewContent call; projects A and B
     * give "A B " with a trailing space.
     */
    public StringBuilder customerTargetproject;
    /**
     * Taken from the server response; toVideoActivity refuses to join while it is empty.
     */
    public String channelId;
    /**
     * Registered in getCustomerInfo and unregistered in onDestroy only when set.
     */
    public FinishActivityRecevier mRecevier;
    /**
     * FinishActivityRecevier closes this screen when a broadcast with this action arrives.
     */
    public static final String RECEIVER_ACTION_FINISH_EXPERT_CALLING = "RECEIVER_ACTION_FINISH_EXPERT_CALLING";

    @Override
    public void initialize() {
        super.initialize();
        Map<String, Object> params = new HashMap<>();
        params.put("consultation_record_id", consultationRecordId);
        EventTracker.INSTANCE.report("success", "Consultation.One2One.EvokeRecordPageSuceess", params);
        ConsultationLogger.log(consultationRecordId, 1, signallingChannelId, 2);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        from = intent.getStringExtra("video_expert_calling");
        consultationRecordId = intent.getStringExtra("consultation_record_id");
        signallingChannelId = intent.getStringExtra("channel_id");
        if (consultationRecordId != null) {
            getCustomerInfo();
        }
    }

    @Override
    public void intentWithActionView(Uri intent) {
        super.intentWithActionView(intent);
        from = intent.getQueryParameter("video_expert_calling");
        consultationRecordId = intent.getQueryParameter("consultation_record_id");
        signallingChannelId = intent.getQueryParameter("channel_id");
        if (consultationRecordId != null) {
            getCustomerInfo();
        }
    }

    /**
     * Registers the finish receiver, shows the loading indicator and fetches the record; success
     * fills channelId and the views, failure closes the screen and shows the server message.
     */
    private void getCustomerInfo() {
        ConsultationLogger.log("拉起呼叫页面", consultationRecordId);
        mRecevier = new FinishActivityRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION_FINISH_EXPERT_CALLING);
        // Registered before the request, so a finish broadcast can close the screen while the
        // fetch is still loading.
        registerReceiver(mRecevier, filter);
        showLD();
        ApiService.getInstance().getExpertChannelId(consultationRecordId).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                Map<String, Object> params = new HashMap<>();
                params.put("consultation_record_id", consultationRecordId);
                params.put("referer", from);
                EventTracker.INSTANCE.report("success", "Consultation.One2One.GetRecordInfo", params);
                dismissLD();
                // The callback delivers a plain Object, so the cast expects getExpertChannelId to
                // yield an ExpertReceiveCallBean.
                mExpertReceiveCallBean = (ExpertReceiveCallBean) data;
                channelId = mExpertReceiveCallBean.channel_id;
                setViewContent();
            }

            @Override
            public void onError(int type, int code, String message) {
                Map<String, Object> params = new HashMap<>();
                params.put("consultation_record_id", consultationRecordId);
                params.put("referer", from);
                EventTracker.INSTANCE.report("failed", "Consultation.One2One.GetRecordInfo", params);
                dismissLD();
                // The screen is finished first and the server message is toasted afterwards.
                finish();
                ToastUtils.show(message);
            }
        });
    }

    private void setViewContent() {
        customerTargetproject = new StringBuilder();
        // The answer and hang-up buttons are made visible here, once the data has arrived.
        ivReached.setVisibility(View.VISIBLE);
        ivHangOff.setVisibility(View.VISIBLE);
        // A null or empty portrait hides the avatar view instead of loading an image.
        if (TextUtils.isEmpty(mExpertReceiveCallBean.user_info.portrait)) {
            customerIvAvatar.setVisibility(View.GONE);
        } else {
            customerIvAvatar.setPortrait(mExpertReceiveCallBean.user_info.portrait);
        }
        tvCustomerName.setText(mExpertReceiveCallBean.user_info.name);
        // Fills three slots: gender 1 picks the male string and any other value the female one,
        // the age becomes text, and the boolean picks one of two aesthetic-medicine strings;
        // gender 2, age 30, true gives the female string, "30" and has_medical_beauty.
        tvCustomerInfo.setText(String.format(getResources().getString(R.string.video_call_customer_info),
                mExpertReceiveCallBean.user_gender == 1 ? getResources().getString(R.string.gender_male) :
                        getResources().getString(R.string.gender_female), mExpertReceiveCallBean.user_age + "", mExpertReceiveCallBean.user_has_aesthetic_medicine ?
                        getResources().getString(R.string.has_medical_beauty) : getResources().getString(R.string.not_medical_beauty)));
        tvComeFrom.setText(String.format(getResources().getString(R.string.video_call_come_from), mExpertReceiveCallBean.referer_text));
        Iterator<ExpertReceiveCallBean.UserTargetProjectBean> iterator = mExpertReceiveCallBean.user_target_project.iterator();
        while (iterator.hasNext()) {
            customerTargetproject.append(iterator.next().name + " ");
        }
        // The joined names go into the format string with their trailing space.
        tvCustomerItem.setText(String.format(getResources().getString(R.string.video_call_customer_item), customerTargetproject.toString()));

        // The project list is assigned by reference, so both objects share the same list.
        mVideoDiagnoseCustomerInfo = new VideoDiagnoseCustomerInfo();
        mVideoDiagnoseCustomerInfo.name = mExpertReceiveCallBean.user_info.name;
        mVideoDiagnoseCustomerInfo.portrait = mExpertReceiveCallBean.user_info.portrait;
        mVideoDiagnoseCustomerInfo.user_age = mExpertReceiveCallBean.user_age;
        mVideoDiagnoseCustomerInfo.user_gender = mExpertReceiveCallBean.user_gender;
        mVideoDiagnoseCustomerInfo.user_has_aesthetic_medicine = mExpertReceiveCallBean.user_has_aesthetic_medicine;
        mVideoDiagnoseCustomerInfo.user_target_project = mExpertReceiveCallBean.user_target_project;
    }

    /**
     * Runs on the main thread and branches on the message code: 15 reports state "5" and closes,
     * 17 and 20 each show their own toast and close, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTimeOut(EventMessage msg) {
        switch (msg.getCode()) {
            case 15:
                // The report is asynchronous, so finish does not wait for it and hangState drops
                // its result.
                hangState("5");
                finish();
                break;
            case 17:
                ToastUtils.show(getResources().getString(R.string.video_call_expert_time_out));
                finish();
                break;
            case 20:
                ConsultationLogger.log("phone_cancel", consultationRecordId);
                ToastUtils.show(getResources().getString(R.string.video_call_time_other_cancel));
                finish();
                break;
            default:
        }
    }

    /**
     * Starts vibration and the looping ringtone on every resume; onPause releases both, so coming
     * back to the screen restarts the ring from the beginning.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only an IOException from opening or preparing the asset is caught; it is printed and the
        // screen goes on without a ringtone, while vibration may already be running.
        try {
            overridePendingTransition(R.anim.enter_bottom, 0);
            //获取系统震动服务
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            //等待1s，震动1s
            long[] pattern = {1000, 1000};
            //重复参数：-1代表震动一次，0代表不停震动
            vibrator.vibrate(pattern, 0);

            fdResource = getAssets().openFd("call_ringtone.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fdResource.getFileDescriptor(), fdResource.getStartOffset(),
                    fdResource.getLength());
            // The player already holds the file range, so the descriptor is closed before prepare.
            fdResource.close();
            //开始播放
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an on_click_button event; referrer, user_id and doctor_id come from the response when
     * present and fall back to empty strings, so a tap before the fetch returns sends all three as
     * "".
     */
    public void onClickstatistic(String actionType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page_name", "video_face_consultation_doctor");
        hashMap.put("button_name", actionType);

        if (mExpertReceiveCallBean != null) {
            hashMap.put("referrer", mExpertReceiveCallBean.referer);
        } else {
            hashMap.put("referrer", "");
        }
        if (mExpertReceiveCallBean != null && mExpertReceiveCallBean.user_info != null) {
            hashMap.put("user_id", mExpertReceiveCallBean.user_info.user_id);
        } else {
            hashMap.put("user_id", "");
        }
        if (mExpertReceiveCallBean != null && mExpertReceiveCallBean.counsellor_info != null) {
            hashMap.put("doctor_id", mExpertReceiveCallBean.counsellor_info.doctor_id);
        } else {
            hashMap.put("doctor_id", "");
        }
        StatisticsSDK.onEvent("on_click_button", hashMap);
    }

    /**
     * Unregisters the receiver and cancels any retry timer before the base teardown, then releases
     * the ringtone if onPause has not already done so.
     */
    @Override
    public void onDestroy() {
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        // onPause normally nulls mediaPlayer first, which makes this block a no-op.
        if (mediaPlayer != null && vibrator != null) {
            vibrator.cancel();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mediaPlayer is nulled afterwards, so a later pause or onDestroy skips the release;
        // vibrator stays set, but the mediaPlayer check guards the block.
        if (mediaPlayer != null && vibrator != null) {
            vibrator.cancel();
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick({R2.id.iv_hang_off, R2.id.iv_reached})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_hang_off) {
            Map<String, Object> params = new HashMap<>();
            params.put("consultation_record_id", consultationRecordId);
            EventTracker.INSTANCE.report("success", "Consultation.One2One.Reject.Click", params);
            hangHangtState("5");
            ConsultationLogger.log("点击挂断按钮", consultationRecordId);
            onClickstatistic("cancel");
            finish();
        } else if (i == R.id.iv_reached) {
            Map<String, Object> params = new HashMap<>();
            params.put("consultation_record_id", consultationRecordId);
            EventTracker.INSTANCE.report("success", "Consultation.One2One.Accept.Click", params);
            hangConnectState("4");
            ConsultationLogger.log("点击接听按钮", consultationRecordId);
            onClickstatistic("answer");
        }
    }

    // 医生说明接通
    public void hangConnectState(String state) {
        // Only a successful report moves on to toVideoActivity; a failure shows the server message
        // and closes the call screen.
        ApiService.getInstance().sendVideoStateReport(state, consultationRecordId)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("consultation_record_id", consultationRecordId);
                        EventTracker.INSTANCE.report("success", "Consultation.One2One.Accept", params);
                        toVideoActivity();
                    }

                    @Override
                    public void onError(int type, int code, String message) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("consultation_record_id", consultationRecordId);
                        EventTracker.INSTANCE.report("failed", "Consultation.One2One.Accept", params);
                        ToastUtils.show(message);
                        finish();
                    }
                });
    }

    // 医生说明挂断
    public void hangHangtState(String state) {
        // Success toasts the refusal text and finishes; failure only shows the message.
        ApiService.getInstance().sendVideoStateReport(state, consultationRecordId)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("consultation_record_id", consultationRecordId);
                        EventTracker.INSTANCE.report("success", "Consultation.One2One.Reject", params);
                        ToastUtils.show(R.string.video_call_time_refuse_other);
                        finish();
                    }

                    @Override
                    public void onError(int type, int code, String message) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("consultation_record_id", consultationRecordId);
                        EventTracker.INSTANCE.report("failed", "Consultation.One2One.Reject", params);
                        ToastUtils.show(message);
                    }
                });
    }

    // 上报视频状态
    public void hangState(String state) {
        // Both callbacks are empty, so the caller gets neither success nor failure.
        ApiService.getInstance().sendVideoStateReport(state, consultationRecordId)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {

                    }

                    @Override
                    public void onError(int type, int code, String message) {

                    }
                });
    }

    /**
     * Needs a stored user_uid and a channelId; if either is empty it shows a toast and stays on
     * the call screen. Otherwise it requests call permissions and makes the first join attempt
     * with nowTime -1.
     */
    private void toVideoActivity() {
        String userId = SharedPrefsUtils.getPrefs(Constants.SHARED_PREFS_NAME).get("user_uid", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId)) {
            ToastUtils.show(R.string.diagnose_user_info_error_tips);
            return;
        }

        VideoCallPermissionGainUtils videoCallPermissionGainUtils = new VideoCallPermissionGainUtils(this, new VideoCallPermissionGainUtils.VideoCallPermissionListener() {
            @Override
            public void onPermissionGain() {
                connectionVideo(userId, -1);
            }

            // A denied permission does nothing, leaving the call screen open.
            @Override
            public void onPermissionFailed() {

            }
        });
        videoCallPermissionGainUtils.requestPermission();
    }

    /**
     * Retry countdown for joining; cancelled and nulled on a successful join, after the last
     * failed retry and in onDestroy.
     */
    public CountDownTimer timer;

    /**
     * Runs for allTime times oneTime ms and ticks every oneTime ms; with 3 and 1000 the timer runs
     * 3000 ms, and integer division turns 2999 ms left into nowTime 2, so 0 comes only on a tick
     * with less than one interval left.
     */
    private void repetitionConnection(long allTime, long oneTime, String userId) {
        timer = new CountDownTimer(allTime * oneTime, oneTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick starts a new join with its own listener, without waiting for the
                // previous attempt to finish.
                connectionVideo(userId, (int) (millisUntilFinished / oneTime));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Joins the RTC channel as userId and routes the outcome by nowTime: -1 marks the first try, 0
     * the last retry, and failures of the retries in between are ignored.
     */
    private void connectionVideo(String userId, int nowTime) {

        Map<String, Object> params = new HashMap<>();
        params.put("consultation_record_id", consultationRecordId);
        EventTracker.INSTANCE.report("success", "Consultation.One2One.Reject.Click", params);

        InitTttRtcListener initTttRtcListener = new InitTttRtcListener(VideoExpertCallingActivity.this);
        // Long.parseLong throws NumberFormatException if the stored user_uid is not numeric.
        initTttRtcListener.joinChannel(false,
                Long.parseLong(userId), channelId, "", "", consultationRecordId);
        initTttRtcListener.setInitTttRoomInterface(new InitTttRtcListener.InitTttRoomInterface() {
            @Override
            public void initTttRoomFailed(int errorCode) {
                if (nowTime == -1) {

                    // A failed first attempt starts the retry timer with the count and interval
                    // from the server response.
                    repetitionConnection(mExpertReceiveCallBean.join_channel_retry_count,
                            mExpertReceiveCallBean.join_channel_retry_ms, userId);
                } else if (nowTime == 0) {

                    // After the last retry fails it reports the error, reports state "3", stops
                    // the timer and shows a toast, but leaves the call screen open.
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_no", "");
                    params.put("channel_id", channelId);
                    params.put("consultation_record_id", consultationRecordId);
                    params.put("error_code", errorCode);
                    EventTracker.INSTANCE.report("failed", "Consultation.Santi.OnJoinError", params);
                    hangState("3");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    ToastUtils.show(mContext.getResources().getString(R.string.video_cancel_back_money));
                }
            }

            @Override
            public void initTttRoomSucceed() {
                // Passes the server's record id, the customer info JSON, the doctor id and the
                // referer on, then stops any retries and closes this screen.
                Intent intent = new Intent(VideoExpertCallingActivity.this, VideoExpertActivity.class);
                intent.putExtra("consultation_record_id", mExpertReceiveCallBean.consultation_record_id);
                intent.putExtra("videodiagnose_customer_info", JsonUtils.toJson(mVideoDiagnoseCustomerInfo));
                intent.putExtra("expert_id", mExpertReceiveCallBean.counsellor_info.doctor_id);
                intent.putExtra("referrer", mExpertReceiveCallBean.referer);
                startActivity(intent);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                VideoExpertCallingActivity.this.finish();
            }
        });
    }

    @Override
    public void pendingTransitionEnter() {
        transitionWithBottomEnter();
    }

    @Override
    public void pendingTransitionExit() {
        transitionWithBottomExit();
    }

    /**
     * Inner class so onReceive can finish the enclosing activity; the private constructor means
     * only code inside VideoExpertCallingActivity creates it.
     */
    public class FinishActivityRecevier extends BroadcastReceiver {

        private FinishActivityRecevier() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (RECEIVER_ACTION_FINISH_EXPERT_CALLING.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
