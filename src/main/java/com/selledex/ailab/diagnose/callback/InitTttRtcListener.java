package com.selledex.ailab.diagnose.callback;

import android.app.Activity;

import com.bribetix.wstechapi.TTTRtcEngine;
import com.bribetix.wstechapi.TTTRtcEngineEventHandler;

import unnamed.ConsultationLogger;

/**
 * Joins the video engine's channel of a consultation and tells whether the join worked. The
 * outcome arrives later, so the listener may be set after joinChannel.
 */
public class InitTttRtcListener extends TTTRtcEngineEventHandler {

    public interface InitTttRoomInterface {
        void initTttRoomFailed(int errorCode);

        void initTttRoomSucceed();
    }

    private final Activity activity;
    private InitTttRoomInterface roomInterface;
    private String consultationRecordId;

    public InitTttRtcListener(Activity activity) {
        this.activity = activity;
    }

    public void setInitTttRoomInterface(InitTttRoomInterface roomInterface) {
        this.roomInterface = roomInterface;
    }

    /**
     * @param audioOnly            joins without video when true
     * @param uid                  the user's numeric id in the channel
     * @param channelId            the consultation's channel
     * @param channelKey           the channel's key, empty when the channel has none
     * @param pushUrl              where the call is pushed for recording, empty for none
     * @param consultationRecordId the consultation, for the log
     */
    public void joinChannel(boolean audioOnly, long uid, String channelId, String channelKey, String pushUrl,
                            String consultationRecordId) {
        this.consultationRecordId = consultationRecordId;
        TTTRtcEngine engine = TTTRtcEngine.create(activity, this);
        if (!audioOnly) {
            engine.enableVideo();
        }
        ConsultationLogger.log("join channel " + channelId, consultationRecordId);
        engine.joinChannel(channelKey, channelId, uid);
    }

    @Override
    public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
        ConsultationLogger.log("joined channel " + channel, consultationRecordId);
        if (roomInterface != null && !activity.isFinishing()) {
            roomInterface.initTttRoomSucceed();
        }
    }

    @Override
    public void onError(int errorCode) {
        ConsultationLogger.log("join failed: " + errorCode, consultationRecordId);
        if (roomInterface != null && !activity.isFinishing()) {
            roomInterface.initTttRoomFailed(errorCode);
        }
    }
}
