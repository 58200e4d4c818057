/*
 * Adds extended operations on top of the shared engine singleton. It creates and destroys render
 * views on remote surface views, reports current speakers and feeds pre-encoded H.264 frames to
 * the external video module. It also changes codec, audio-mode and country settings. The settings
 * methods wrap their work in a TTTInterSyncHepler callback and hand it, with a text label, to the
 * helper given to the constructor, returning whatever that callback returns. The view, speaker and
 * frame methods act directly. The codec-forcing calls return -4 once GlobalConfig reports the user
 * in a room, so they have to be made before joining.
 */
package com.bribetix.wstechapi.internal;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.bribetix.api.ExternalAudioModule;
import com.bribetix.api.ExternalAudioModuleImpl;
import com.bribetix.api.ExternalVideoModule;
import com.bribetix.api.ExternalVideoModuleCallback;
import com.bribetix.audiocore.MyAudioApi;
import com.bribetix.library.GlobalConfig;
import com.bribetix.utils.PviewLog;
import com.bribetix.videocore.BoxSurfaceView;
import com.bribetix.videocore.LocaSurfaceView;
import com.bribetix.videocore.RemoteSurfaceView;
import com.bribetix.videocore.TTTImageView;
import com.bribetix.videocore.TTTextureView;
import com.bribetix.wstechapi.TTTRtcEngine;
import com.bribetix.wstechapi.TTTRtcEngineExtend;
import com.bribetix.wstechapi.TTTRtcEngineExtendQM;
import com.bribetix.wstechapi.inter.TTTInterSyncHepler;
import com.bribetix.wstechapi.model.TTTLocalModuleConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * One object serves both extension interfaces, so calls through either interface reach the same
 * helper and engine instance.
 */
public class TTTRtcEngineExtendImpl implements TTTRtcEngineExtend, TTTRtcEngineExtendQM {

    /**
     * Receives each labelled callback below; the int or Object that callback returns becomes the
     * public method's result.
     */
    private TTTInterSyncHeplerImpl mTTTInterSyncHeplerImpl;
    /**
     * Cast from the TTTRtcEngine singleton, so construction throws ClassCastException if that
     * instance is not a TTTRtcEngineImpl.
     */
    private TTTRtcEngineImpl mTTTRtcEngine;

    public TTTRtcEngineExtendImpl(TTTInterSyncHeplerImpl tttInterSyncHeplerImpl) {
        mTTTInterSyncHeplerImpl = tttInterSyncHeplerImpl;
        mTTTRtcEngine = (TTTRtcEngineImpl) TTTRtcEngine.getInstance();
    }

    /**
     * Lets the video module (command 23) process the frame with optional SEI content to insert.
     */
    private byte[] checkFrame(byte[] sourceSei, byte[] insertSei) {
        // The module's reply is the frame to send; a null reply makes pushH264Datas drop the
        // frame.
        Object objResult = mTTTRtcEngine.handleVideoModule(new TTTLocalModuleConfig(23, new Object[]{sourceSei, insertSei}));
        if (objResult != null) {
            return (byte[]) objResult;
        }
        return null;
    }

    /**
     * 创建ttt渲染view
     */
    @Override
    public TTTImageView createRendererImageView(final long uid, final SurfaceView view) {
        PviewLog.d("TTTRtcEngine", "createRendererImageView -> view : " + view);
        if (view instanceof RemoteSurfaceView) {
            // The flag tells the remote view whether uid is the local user, e.g. uid 1001 with
            // mLocalUserID 1001 passes true; any view that is not a RemoteSurfaceView yields null.
            return ((RemoteSurfaceView) view).createImageView((GlobalConfig.mLocalUserID == uid));
        } else {
            return null;
        }
    }

    /**
     * 创建Textureview
     */
    @Override
    public TTTextureView createRendererTextureView(long uid, SurfaceView view) {
        PviewLog.d("TTTRtcEngine", "createRendererTextureView -> view : " + view);
        if (view instanceof RemoteSurfaceView) {
            // Same local-user check as the image view; views of any other type give null.
            return ((RemoteSurfaceView) view).createTTTextureView((GlobalConfig.mLocalUserID == uid));
        } else {
            return null;
        }
    }

    /**
     * 销毁Textureview
     */
    @Override
    public void desotryRendererTextureView(long uid, SurfaceView view) {
        PviewLog.d("TTTRtcEngine", "desotryRendererTextureView -> view : " + view);
        // Views of other types are skipped silently, with nothing but the log line above.
        if (view instanceof RemoteSurfaceView) {
            ((RemoteSurfaceView) view).destoryTextureView(GlobalConfig.mLocalUserID == uid);
        }
    }

    /**
     * 销毁ttt渲染view
     */
    @Override
    public int destoryRendererImageView(long uid, SurfaceView view) {
        PviewLog.d("TTTRtcEngine", "destoryRendererImageView -> view : " + view);
        if (view instanceof RemoteSurfaceView) {
            ((RemoteSurfaceView) view).destoryImageview(GlobalConfig.mLocalUserID == uid);
        }
        // Returns 0 whether or not a view was actually destroyed.
        return 0;
    }


    /**
     * 获取当前房间中所有在说话用户的UID列表
     */
    @Override
    public Long[] getAudioSpeakers() {
        PviewLog.d("TTTRtcEngine", "getAudioSpeakers -> ...");
        // Outside a room, null is returned rather than an empty array.
        if (!GlobalConfig.mIsInRoom.get()) {
            return null;
        }

        ExternalAudioModuleImpl mExternalAudioModule = (ExternalAudioModuleImpl) ExternalAudioModule.getInstance();
        ArrayList<Long> mSpeakers = mExternalAudioModule.getSpeakers();
        if (mSpeakers != null) {
            // Copies the module's list into an array of the same size, e.g. speakers [7, 9] give a
            // two-element Long array.
            Long[] values = new Long[mSpeakers.size()];
            mSpeakers.toArray(values);
            return values;
        } else {
            return null;
        }
    }

    @Override
    public void pushH264Datas(byte[] sendData, int frameType,
                              int videoWidth, int videoHeight) {
        // A null frame is only logged, never passed on to the video module.
        if (sendData == null) {
            PviewLog.d("pushH264Datas-> Give bytes is null!!");
            return;
        }

        // Type 0 is pushed as an I-frame and may carry the engine's pending insert bytes, type 1
        // is pushed as a P-frame without them, and any other type is ignored with no log.
        if (frameType == 0) {

            byte[] sendDataNew;
            byte[] insertH264Content = mTTTRtcEngine.getmInsertBytes();

            if (insertH264Content != null) {
                try {
                    // The insert bytes are decoded here only for the log, so an encoding exception
                    // is printed and the send still goes ahead.
                    PviewLog.d("insertH264Content watcher : Send insert sei content..." + new String(insertH264Content, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sendDataNew = checkFrame(sendData, insertH264Content);
            } else {
                sendDataNew = checkFrame(sendData, null);
            }

            // If the video module returned nothing, the frame is logged and dropped instead of
            // pushed.
            if (sendDataNew != null) {
                ExternalVideoModule.getInstance().pushEncodedVideoData(sendDataNew, ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_I, videoWidth, videoHeight, 0);
            } else {
                PviewLog.d("pushH264Datas watcher : sendData is null...");
            }
        } else if (frameType == 1) {
            // P-frames get null as the insert argument, so only the source frame is handed to the
            // module.
            byte[] sendDataNew = checkFrame(sendData, null);
            if (sendDataNew != null) {
                ExternalVideoModule.getInstance().pushEncodedVideoData(sendDataNew, ExternalVideoModuleCallback.VideoFrameType.FRAMETYPE_P, videoWidth, videoHeight, 0);
            } else {
                PviewLog.d("pushH264Datas watcher : sendData is null...");
            }
        }
    }

    @Override
    public BoxSurfaceView createBoxSurfaceView(final Context mContext) {
        return (BoxSurfaceView) mTTTInterSyncHeplerImpl.executeInterObj("createBoxSurfaceView mContext : " + mContext, new TTTInterSyncHepler() {
            @Override
            public Object runObj() {
                // Reuses the box view cached on LocaSurfaceView, so repeated calls return the same
                // object until destoryBoxSurfaceView clears the cache.
                BoxSurfaceView mBoxSurfaceView = LocaSurfaceView.getInstance().getBoxSurfaceView();
                if (mBoxSurfaceView == null) {
                    mBoxSurfaceView = new BoxSurfaceView(mContext);
                    LocaSurfaceView.getInstance().setBoxSurfaceView(mBoxSurfaceView);
                }
                return mBoxSurfaceView;
            }
        });
    }

    @Override
    public void destoryBoxSurfaceView(final BoxSurfaceView mBoxSurfaceView) {
        mTTTInterSyncHeplerImpl.executeInter("destoryBoxSurfaceView mBoxSurfaceView : " + mBoxSurfaceView, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // Clears the cached box whichever view was passed in; the argument appears only in
                // the label string.
                LocaSurfaceView.getInstance().clearBoxSurfaceView();
                return 0;
            }
        });
    }

    @Override
    public int forceVideoDecodeHardware(final boolean isHardwareDecode) {
        return mTTTInterSyncHeplerImpl.executeInter("forceVideoDecodeHardware hardwareDecode : " + isHardwareDecode, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // The hardware-decode flag can only change outside a room; -4 tells the caller it
                // was left as it was.
                if (GlobalConfig.mIsInRoom.get()) {
                    return -4;
                }
                GlobalConfig.mForceVideoHardwareDecoder = isHardwareDecode;
                return 0;
            }
        });
    }

    @Override
    public int forceVideoDecodeSoftware(final boolean isSoftDecode) {
        return mTTTInterSyncHeplerImpl.executeInter("forceVideoDecodeSoftware softDecode : " + isSoftDecode, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // Same room check as the hardware flag: -4 while in a room, 0 once stored.
                if (GlobalConfig.mIsInRoom.get()) {
                    return -4;
                }
                GlobalConfig.mForceVideoSoftDecoder = isSoftDecode;
                return 0;
            }
        });
    }

    @Override
    public int forceVideoEncodeSoftware(final boolean isSoftEncode) {
        return mTTTInterSyncHeplerImpl.executeInter("forceVideoEncodeSoftware softEncode : " + isSoftEncode, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // Encoder choice follows the same rule, rejected with -4 while in a room.
                if (GlobalConfig.mIsInRoom.get()) {
                    return -4;
                }
                GlobalConfig.mForceVideoSoftEncoder = isSoftEncode;
                return 0;
            }
        });
    }

    @Override
    public int muteRtmpPublishAudioStream(final boolean muted) {
        return mTTTInterSyncHeplerImpl.executeInter("muteRtmpPublishAudioStream muted : " + muted, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // Passes the flag to MyAudioApi's muteLocal and reports 0 in every case.
                MyAudioApi.getInstance(null).muteLocal(muted);
                return 0;
            }
        });
    }

    @Override
    public int setAudioModeType(final int audioMode) {
        return mTTTInterSyncHeplerImpl.executeInter("setAudioModeType audioMode : " + audioMode, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // 16001: VoIP mode, 16002: normal mode
                if (audioMode == 16001 ||
                        audioMode == 16002) {
                    // Needs the engine's context to reach AudioManager; without a context or the
                    // audio service, the mode is left alone and -4 is returned.
                    Context context = mTTTRtcEngine.getmContext();
                    if (context != null) {
                        AudioManager audioMgr = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                        if (audioMgr != null) {
                            // The system audio mode and the audio core's VoIP playback flag are
                            // switched together, so they stay in step.
                            if (16001 == audioMode) {
                                audioMgr.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                MyAudioApi.getInstance(null).replayUseVoip(true);
                            } else {
                                audioMgr.setMode(AudioManager.MODE_NORMAL);
                                MyAudioApi.getInstance(null).replayUseVoip(false);
                            }
                            return 0;
                        } else {
                            return -4;
                        }
                    } else {
                        return -4;
                    }
                } else {
                    // Any other value, e.g. 16003, is rejected with -5 before any audio state is
                    // touched.
                    return -5;
                }
            }
        });
    }

    @Override
    public void setCountryType(final String countryType) {
        mTTTInterSyncHeplerImpl.executeInter("setCountryType countryType : " + countryType, new TTTInterSyncHepler() {
            @Override
            public int run() {
                // Stored in GlobalConfig for later readers; the helper's return value is discarded
                // because this method returns void.
                GlobalConfig.mQuanMinCountry = countryType;
                return 0;
            }
        });
    }
}
