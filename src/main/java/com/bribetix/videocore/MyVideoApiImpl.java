/*
 * Implements the video API that connects local capture and encoding, remote decoding and
 * rendering, and buffering detection for a room session. Remote encoded frames arrive through
 * receiveVideoData, are queued to a private HandlerThread and handed to a per-device decoder and
 * its remote view. That same thread counts the bytes received and checks them every two seconds to
 * raise buffer-start and buffer-end notifications. Locally encoded frames go through
 * encodedVideoFrame to every live registered VideoSender. Capture state is reference-counted in
 * GlobalConfig, and mConfig holds the current encoder settings, which the profile, flash,
 * bitrate-mode and camera calls read and update.
 */
package com.bribetix.videocore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.SurfaceView;

import com.bribetix.api.EnterConfApiImpl;
import com.bribetix.api.ExternalVideoModule;
import com.bribetix.api.ExternalVideoModuleCallback.VideoFrameType;
import com.bribetix.api.VideoSender;
import com.bribetix.bean.TTTVideoFrame;
import com.bribetix.jni.VideoJni;
import com.bribetix.library.GlobalConfig;
import com.bribetix.library.GlobalHolder;
import com.bribetix.library.LocalSDKConstants;
import com.bribetix.library.User;
import com.bribetix.library.UserDeviceConfig;
import com.bribetix.utils.PviewLog;
import com.bribetix.videocore.RemoteSurfaceView.VideoFrame;
import com.bribetix.videocore.inter.TTTLiveRoomVideoRenderDelegate;
import com.bribetix.videocore.inter.VideoStatReportCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MyVideoApiImpl extends MyVideoApi {
    
    private static final String TAG = MyVideoApiImpl.class.getSimpleName();
    
    private static final String TAG_BUFFERING = "video cache -> ";
    
    private static final boolean DEBUG = false;
    
    /**
     * Senders are held weakly, so registering a sender does not keep it alive; a sender whose
     * referent has been collected stays in the list and is skipped when frames are pushed.
     */
    private List<WeakReference<VideoSender>> mVideoSenders = new ArrayList<>();
    
    /**
     * Keyed either by the local user ID converted to a string (read by getLocalSurfaceView) or by
     * a remote device ID (read by the private setupRemoteVideo), so both kinds of key share one
     * map.
     */
    private HashMap<String, TTTLiveRoomVideoRenderDelegate> mVideoRenderDelegates = new HashMap<>();
    
    private VideoConfig mConfig = new VideoConfig();
    
    /**
     * Running total of encoded bytes since construction; it is an int and is never reset here.
     */
    private int encodeDataSize = 0;
    
    /**
     * Incremented once per frame in encodedVideoFrame, in step with captureFrameCount.
     */
    private int encodeFrameCount = 0;
    
    private int captureFrameCount = 0;
    
    /**
     * Last encoded size reported through updateEncodeSize and returned as a pair by getEncodeSize;
     * both are 0 until the first report.
     */
    private int enc_width = 0, enc_height = 0;
    
    /**
     * Message code for a remote frame queued by receiveVideoData or receiveVideoDataDecoderPlugin
     * and decoded on the handler thread.
     */
    private final static int RECEIVE_REMOTE_VIDEO_DATA = 0x02;
    
    /**
     * Held weakly, so updateDecodeSize reports nothing once the callback has been collected.
     */
    private WeakReference<VideoStatReportCallback> videoStatReportCallback;
    
    /**
     * Lock for startCapture and stopCapture, so updates to the shared start count and to the
     * encoding flag happen as one step.
     */
    private final Object mVideoCapObj = new Object();
    
    /**
     * True while main or dual capture is on; stopCapture clears it only once the shared start
     * count drops to zero or below.
     */
    private boolean isCapturing = false;

    /**
     * Creates the background thread that decodes and watches for buffering, then registers this
     * instance as the video callback of the conference API, so remote frames can arrive as soon as
     * the constructor returns.
     */
    public MyVideoApiImpl() {
        
        HandlerThread mHandlerThread = new HandlerThread("myvideoapi");
        mHandlerThread.start();
        // Every message is handled on this one looper thread, so mReceiveData, mLastReceiveData
        // and mIsCaching are only read and written there and need no locking.
        threadHandler = new Handler(mHandlerThread.getLooper()) {
            
            private static final int DETECT_ANCHOR_DATA = 0x04;
            
            // Total bytes of remote video queued for decoding; the buffering check uses only its
            // change between ticks, and the int subtraction still gives the right difference if
            // the total wraps past Integer.MAX_VALUE.
            private int mReceiveData;
            
            private int mLastReceiveData;
            
            // True between a buffer-start and a buffer-end notification, so each start is matched
            // by exactly one end.
            private boolean mIsCaching = false;
            
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                switch (msg.what) {
                    // Adds the frame's byte count to the running total before decoding, so the
                    // next two-second check sees that data arrived.
                    case RECEIVE_REMOTE_VIDEO_DATA:
                        RemoteVideoBean info = (RemoteVideoBean) msg.obj;
                        mReceiveData += info.mVideoDatas.length;
                        startDecoder(info.mVideoDatas, info.mDeviceID, info.mTimeStamp,
                                info.mVideoFrameType, info.width, info.height);
                        break;
                    // Starts or restarts detection only while in the room: it takes a new
                    // baseline, closes any open buffering period and removes a pending check
                    // before scheduling one, so two check loops never run at once.
                    case 3:
                        if (GlobalConfig.mIsInRoom.get()) {
                            PviewLog.d(TAG_BUFFERING, "start detect anchor video download ---");
                            mLastReceiveData = mReceiveData;
                            if (mIsCaching) {
                                GlobalHolder holder = GlobalHolder.getInstance();
                                if (holder != null) {
                                    holder.notifyVideoBufferEnd();
                                }
                                mIsCaching = false;
                            }
                            removeMessages(DETECT_ANCHOR_DATA);
                            sendEmptyMessageDelayed(DETECT_ANCHOR_DATA, 2000);
                        }
                        break;
                    case DETECT_ANCHOR_DATA:
                        // 每2秒比较一次接收的数据量，判断视频是否处于缓冲状态
                        PviewLog.d(TAG_BUFFERING,
                                "last video data size : " + mLastReceiveData
                                        + " | current video data sieze : " + mReceiveData
                                        + " | mIsCaching : " + mIsCaching);
                        
                        // Example: with 50000 bytes at both the last and current tick and no
                        // buffering yet, the difference is 0, so buffer-start fires; if the next
                        // tick sees 62000, the difference is not zero and buffer-end fires.
                        if (mReceiveData - mLastReceiveData == 0 && !mIsCaching) {
                            PviewLog.d(TAG_BUFFERING, "start caching video !!");
                            GlobalHolder holder = GlobalHolder.getInstance();
                            if (holder != null) {
                                holder.notifyVideoBufferStart();
                            }
                            mIsCaching = true;
                        } else if (mIsCaching && mReceiveData - mLastReceiveData != 0) {
                            PviewLog.d(TAG_BUFFERING, "stop caching video !!");
                            GlobalHolder holder = GlobalHolder.getInstance();
                            if (holder != null) {
                                holder.notifyVideoBufferEnd();
                            }
                            mIsCaching = false;
                        }
                        
                        // Takes the new baseline after the comparison, so each tick measures only
                        // the bytes that arrived in the past two seconds.
                        mLastReceiveData = mReceiveData;
                        // The check reschedules itself only while in the room; after leaving it
                        // closes any open buffering period so listeners never stay in a buffering
                        // state, and the loop ends until message 3 arrives again.
                        if (GlobalConfig.mIsInRoom.get()) {
                            sendEmptyMessageDelayed(DETECT_ANCHOR_DATA, 2000);
                        } else {
                            if (mIsCaching) {
                                GlobalHolder holder = GlobalHolder.getInstance();
                                if (holder != null) {
                                    holder.notifyVideoBufferEnd();
                                }
                                mIsCaching = false;
                            }
                            PviewLog.d(TAG_BUFFERING, "exit room , stop detect!!");
                        }
                        break;
                }
            }
            
        };
        
        // 将本类实例设置到入会对象的回调中
        EnterConfApiImpl.getInstance().setmTTTVideoApiCallBack(this);
    }
    
    /**
     * Rewrites a start-code-delimited frame: the first unit loses its start code, every later unit
     * gets a four-byte start code, and an optional sps is put in before the third unit. It returns
     * null when offset plus length runs past the buffer.
     */
    public byte[] CheckFrame(byte[] buf, int offset, int length, byte[] sps) {
        int frameStopFPos, offset_tmp;
        int pLen = 3;
        if (offset + length > buf.length) {
            return null;
        }
        // 根据帧起始部分计算的帧结束位置
        frameStopFPos = offset + length;
        // 根据帧的标准格式计算的帧结束位置
        offset_tmp = frameStopFPos - pLen;
        int i;
        // The output size assumes the first start code is four bytes long and adds one byte for
        // each three-byte code found, since each three-byte code is padded to four; the first
        // unit's padding cancels the four bytes dropped from it.
        int outFrameLen = length - 4;// 第4字节起标准帧ADHF格式的计算长度
        /* 根据帧结束位置初始化一个分割点 */
        Vector<Integer> initSPList = new Vector<Integer>();
        // The scan stops three bytes before the end, so it never reads past offset plus length; a
        // zero before 00 00 01 marks a four-byte code, and the boundary then moves back one byte
        // to include it.
        for (i = offset; i < offset_tmp; i++) {
            if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 1) {
                if (i > offset && buf[i - 1] == 0) {
                    initSPList.add(i - 1);
                } else {
                    initSPList.add(i);
                    outFrameLen += 1;
                }
            }
        }
        
        // The end position closes the last unit, so each pair of neighbouring list entries bounds
        // one unit.
        initSPList.add(frameStopFPos);
        
        int copySize = 0;// 数据拷贝位置
        
        if (sps != null) {
            outFrameLen += sps.length;
        }
        
        byte[] outFrameData = new byte[outFrameLen];
        
        // Example: the bytes 00 00 00 01 AA BB 00 00 01 CC give boundaries 0, 6 and 10 and an
        // output length of 10 - 4 + 1 = 7; unit 0 copies AA BB, and unit 1 writes a 0 and then 00
        // 00 01 CC, giving AA BB 00 00 00 01 CC.
        for (i = 0; i < initSPList.size() - 1; i++) {
            int v_start = initSPList.get(i + 1);
            int v_stop = initSPList.get(i);
            if (i == 0) {
                // At a boundary, a third byte of 1 means a three-byte code (00 00 01), while a 0
                // there means the code is 00 00 00 01.
                int pre = buf[v_stop + 2] == 1 ? 3 : 4;
                System.arraycopy(buf, v_stop + pre, outFrameData, copySize, v_start - v_stop
                        - pre);
                copySize += (v_start - v_stop - pre);
            } else {
                // Segment index 2 is the third unit, so the sps bytes go after the first two units
                // and before the third one's start code.
                if (i == 2 && sps != null) {
                    System.arraycopy(sps, 0, outFrameData, copySize, sps.length);
                    copySize += sps.length;
                }
                if (buf[v_stop + 2] == 1) {
                    outFrameData[copySize++] = 0;
                    System.arraycopy(buf, v_stop, outFrameData, copySize, v_start - v_stop);
                    copySize += (v_start - v_stop);
                } else {
                    System.arraycopy(buf, v_stop, outFrameData, copySize, v_start - v_stop);
                    copySize += (v_start - v_stop);
                }
            }
        }
        
        return outFrameData;
    }
    
    /**
     * Runs on the handler thread. It drops frames once the room is left, creates a decoder the
     * first time a device sends data (bound to that device's remote view, which may be null), then
     * passes the frame both to the decoder queue and to the view.
     */
    private void startDecoder(byte[] datas, String devID, long timeStamp, VideoFrameType type,
            int videoFrameWidth, int videoFrameHight) {
        
        if (!GlobalConfig.mIsInRoom.get()) {
            return;
        }
        
        RemoteSurfaceView mRemoteView = RemotePlayerManger.getInstance()
                .getRemoteSurfaceView(devID);
        boolean isExist = VideoDecoderManager.getInstance().checkVideoDecoderExist(devID);
        if (!isExist) {
            VideoDecoderManager.getInstance().createNewVideoDecoder(mRemoteView, devID,
                    videoFrameWidth, videoFrameHight);
        }
        
        VideoFrame videoFrame = new VideoFrame();
        videoFrame.data = datas;
        videoFrame.frameType = type;
        videoFrame.timeStamp = timeStamp;
        videoFrame.width = videoFrameWidth;
        videoFrame.height = videoFrameHight;
        
        VideoDecoderManager.getInstance().addVideoData(devID, videoFrame);
        
        // Key and other non-P frames are logged through the remote-video channel and P frames
        // through a separate channel, so the many P frames stay out of the main remote-video log.
        if (type != VideoFrameType.FRAMETYPE_P) {
            PviewLog.rv_d(TAG, "recv data : " + devID + "_" + type.ordinal() + "_" + isExist + "_"
                    + videoFrameWidth + "_" + videoFrameHight);
        } else {
            PviewLog.wf(
                    "recv data : " + devID + "_" + type.ordinal() + "_" + isExist + "_" + videoFrameWidth + "_" + videoFrameHight);
        }
        
        // No view may exist yet; setupRemoteVideo later binds the decoder created above to the
        // view.
        if (mRemoteView != null) {
            mRemoteView.AddVideoData(videoFrame);
        }
        
    }
    
    /**
     * Senders are compared by identity, so adding the same sender twice leaves one entry.
     */
    @Override
    public void addVideoSender(VideoSender sender) {
        PviewLog.printFunInvoked("addVideoSender", sender);
        
        for (WeakReference<VideoSender> videoSender : mVideoSenders) {
            if (videoSender.get() == sender) {
                return;
            }
        }
        
        WeakReference<VideoSender> videoSender = new WeakReference<VideoSender>(sender);
        mVideoSenders.add(videoSender);
    }
    
    @Override
    public boolean canSwitchCamera() {
        PviewLog.printFunInvoked("canSwitchCamera");
        
        return mConfig.canSwitchCamera();
    }
    
    @Override
    public void changeEncParam(int bitrate, int fps) {
        
        PviewLog.d(" changeEncParam -> bitrate : " + bitrate + " | fps : " + fps);
        // Applies the new rate to the local encoder first and then tells global listeners about
        // the new values.
        LocaSurfaceView capture = LocaSurfaceView.getInstance();
        capture.changeEncParam(bitrate, fps);
        
        GlobalHolder.getInstance().notifyVideoEncParams(bitrate, fps);
    }
    
    @Override
    public void changeDualEncParam(int bitrate, int fps) {
    
    }
    
    /**
     * The special ID "all" removes every remote view; any other ID removes just that device's
     * view. Either way the ID is passed unchanged to the decoder manager.
     */
    @Override
    public void closeVideoDeviceListener(String devID) {
        VideoDecoderManager videoDecoderManager = VideoDecoderManager.getInstance();
        RemotePlayerManger remotePlayerManger = RemotePlayerManger.getInstance();
        
        if (videoDecoderManager == null || remotePlayerManger == null)
            return;
        
        videoDecoderManager.closeVideoDecoder(devID);
        if ("all".equals(devID)) {
            PviewLog.d("Room Watcher exit room, clear view and decoder : " + devID);
            remotePlayerManger.removeRemoteViewALL();
        } else {
            PviewLog.d("Room Watcher member exit, clear view and decoder : " + devID);
            remotePlayerManger.removeRemoteView(devID);
        }
    }
    
    /**
     * Called once per encoded local frame. It updates the counters and then pushes the frame to
     * each live sender, using the dual path when isDual is set and the main path otherwise.
     */
    public void encodedVideoFrame(byte[] datas, VideoFrameType videoFrameType,
            int videoFrameWidth, int videoFrameHight, boolean isDual, int encodeTime) {

        PviewLog.testLog(DEBUG, TAG, "encodedVideoFrame -> encDelayMs : " + encodeTime);
        
        encodeFrameCount++;
        
        captureFrameCount++;
        
        encodeDataSize += datas.length;
        
        // 需要把byte[]封装成arraylist调用
        ArrayList<byte[]> videobufs = new ArrayList<byte[]>();
        videobufs.add(datas);
        
        for (WeakReference<VideoSender> videoSender : mVideoSenders) {
            VideoSender sender = videoSender.get();
            if (sender != null) {
                if (isDual) {
                    sender.pushDualEncodedVideoData(videobufs, videoFrameType,
                            videoFrameWidth, videoFrameHight, encodeTime);
                } else {
                    sender.pushEncodedVideoData(videobufs, videoFrameType,
                            videoFrameWidth, videoFrameHight, encodeTime);
                }
            }
        }
    }
    
    /**
     * Closes the local device with an empty device ID, then closes each remote user's main and
     * small streams that are marked open and have a non-empty ID; users with identity 3 and null
     * entries are skipped.
     */
    @Override
    public void exitRoomListener() {
        /** 退出时设置外部视频数据无效并清除从外部传入的数据 */
        if (GlobalConfig.mBranch == LocalSDKConstants.BRANCH_CLIENT_MOMO) {
            mVideoRenderDelegates.clear();
            setExternalVideoSource(false, false);
        }
        VideoJni.getInstance().VideoCloseDevice(GlobalConfig.mLocalUserID, "");
        LongSparseArray<User> mUser = GlobalHolder.getInstance().getUsers();
        for (int i = 0; i < mUser.size(); i++) {
            long uid = mUser.keyAt(i);
            User user = mUser.valueAt(i);
            if (user == null || user.getUserIdentity() == 3)
                continue;
            UserDeviceConfig device = GlobalHolder.getInstance().getUserDefaultDevice(uid);
            if (device != null) {
                String mVideoID = device.getmDeviceID();
                String dmVideoID = device.getmDualDeviceID();
                if (device.ismIsOpenBigVideo() && !TextUtils.isEmpty(mVideoID)) {
                    VideoJni.getInstance().VideoCloseDevice(uid, mVideoID);
                }
                if (device.ismIsOpenSmallVideo() && !TextUtils.isEmpty(dmVideoID)) {
                    VideoJni.getInstance().VideoCloseDevice(uid, dmVideoID);
                }
            }
        }
    }
    
    /**
     * Counts the same events as getEncodeFrameCount, since encodedVideoFrame increments both.
     */
    @Override
    public int getCaptureFrameCount() {
        PviewLog.printFunInvoked("getCaptureFrameCount");
        return captureFrameCount;
    }
    
    @Override
    public int getDecodeFrameCount() {
        PviewLog.printFunInvoked("getDecodeFrameCount");
        return RemotePlayerManger.getInstance().getDecFrameCount();
    }
    
    @Override
    public int getDecodeFrameCountDecoderPlugin() {
        return RemotePlayerManger.getInstance().getDecFrameCount();
    }
    
    @Override
    public int getEncodeDataSize() {
        PviewLog.printFunInvoked("getEncodeDataSize");
        return encodeDataSize;
    }
    
    @Override
    public int getEncodeFrameCount() {
        PviewLog.printFunInvoked("getEncodeFrameCount");
        return encodeFrameCount;
    }
    
    @Override
    public int[] getEncodeSize() {
        return new int[] { enc_width, enc_height };
    }
    
    /**
     * Returns null when there is no local capture view instance.
     */
    @Override
    public byte[] getLocalBuffer() {
        PviewLog.printFunInvoked("getLocalBuffer");
        LocaSurfaceView capture = LocaSurfaceView.getInstance();
        if (capture != null) {
            return capture.getLocalBuffer();
        }
        return null;
    }
    
    /**
     * Uses the Activity's requested orientation when the context is an Activity and portrait
     * otherwise. It attaches a delegate stored under the local user ID, then makes the new view
     * the local capture view. This method and setVideoRenderDelegate synchronize on the same
     * instance.
     */
    @Override
    public synchronized SurfaceView getLocalSurfaceView(Context context,
            WaterMarkPosition watermar) {
        PviewLog.printFunInvoked("getLocalSurfaceView", context, watermar);
        // 判断Activity的方向
        int direction = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            direction = act.getRequestedOrientation();
        }
        
        RemoteSurfaceView cameraSurfaceView = (RemoteSurfaceView) RemotePlayerManger.getInstance()
                .createRemoteSurfaceView(context);
        
        String mLocalUid = GlobalConfig.mLocalUserID + "";
        if (mVideoRenderDelegates.containsKey(mLocalUid)) {
            TTTLiveRoomVideoRenderDelegate delegate = mVideoRenderDelegates.get(mLocalUid);
            if (delegate != null) {
                cameraSurfaceView.setmTTTLiveRoomVideoRenderDelegate(delegate);
            }
        }
        
        setupLocalVideo(cameraSurfaceView, direction, watermar, 160102);
        return cameraSurfaceView;
    }
    
    /**
     * Returns null when setup fails, that is for a null context, an empty device ID (-1) or a
     * device whose user cannot be resolved (-4).
     */
    @Override
    public synchronized SurfaceView getRemoteSurfaceView(Context context, String devID) {
        PviewLog.printFunInvoked("getRemoteSurfaceView", context, devID);
        
        RemoteSurfaceView remoteSurfaceView = (RemoteSurfaceView) RemotePlayerManger.getInstance()
                .createRemoteSurfaceView(context);
        int result = setupRemoteVideo(context, remoteSurfaceView, devID);
        if (result != 0) {
            return null;
        }
        return remoteSurfaceView;
    }
    
    @Override
    public int getRenderFrameCount() {
        PviewLog.printFunInvoked("getRenderFrameCount");
        return RemotePlayerManger.getInstance().getRenFrameCount();
    }
    
    @Override
    public int getRenderFrameCountDecoderPlugin() {
        return RemotePlayerManger.getInstance().getRenFrameCount();
    }
    
    @Override
    public int getRenderHeight() {
        LocaSurfaceView localRenderer = LocaSurfaceView.getInstance();
        if (localRenderer != null) {
            return localRenderer.getRenderHeight();
        }
        return 0;
    }
    
    @Override
    public int getRenderWidth() {
        PviewLog.printFunInvoked("getRenderWidth");
        LocaSurfaceView localRenderer = LocaSurfaceView.getInstance();
        if (localRenderer != null) {
            return localRenderer.getRenderWidth();
        }
        return 0;
    }
    
    /**
     * Returns a copy, so callers such as setVideoProfile can change it without touching mConfig;
     * if clone returns null, seven fields are copied by hand into a new config instead.
     */
    @Override
    public VideoConfig getVideoConfig() {
        PviewLog.printFunInvoked("getVideoConfig");
        
        Object object = mConfig.clone();
        if (object != null) {
            return (VideoConfig) object;
        }
        VideoConfig config = new VideoConfig();
        config.videoWidth = mConfig.videoWidth;
        config.videoHeight = mConfig.videoHeight;
        config.videoBitRate = mConfig.videoBitRate;
        config.videoFrameRate = mConfig.videoFrameRate;
        config.videoBitrateMode = mConfig.videoBitrateMode;
        config.videoMaxKeyframeInterval = mConfig.videoMaxKeyframeInterval;
        config.openflash = mConfig.openflash;
        return config;
    }
    
    /**
     * Returns false for a null frame or when external input is off. In texture mode the frame must
     * also have format 10 or 11, the conference API must hold a context, and the frame must carry
     * one of the two EGL contexts; buffer frames go straight to the encoder engine.
     */
    @Override
    public boolean pushExternalVideoFrame(TTTVideoFrame frame) {
        if (frame == null) {
            return false;
        }
        
        PviewLog.wf("pushExternalVideoFrame -> receive datas : " + frame.toString());
        
        if (!GlobalConfig.mExternalVideoSource) {
            PviewLog.w("pushExternalVideoFrame -> Not enable external video function!");
            return false;
        }
        if (GlobalConfig.mExternalVideoSourceIsTexture) {
            if (frame.format != 10
                    && frame.format != 11) {
                PviewLog.w("pushExternalVideoFrame -> texture format error!");
                return false;
            }
        }
        
        if (GlobalConfig.mExternalVideoSourceIsTexture) {
            if (EnterConfApiImpl.getInstance().getmContext() == null) {
                return false;
            }
            
            if (frame.eglContext14 != null) {
                return EncoderEngine.getInstance().startDecodeVideoFrame(frame);
            } else if (frame.eglContext11 != null) {
                return EncoderEngine.getInstance().startDecodeVideoFrame(frame);
            } else {
                PviewLog.w("pushExternalVideoFrame -> context is null!");
                return false;
            }
        } else {// 处理ByteBuffer数据
            return EncoderEngine.getInstance().startDecodeVideoFrame(frame);
        }
    }
    
    @Override
    public void receiveH264Sei(byte[] seiData, long datasLength, String devID) {
        
    }
    
    @Override
    public void receiveSeiDataDecoderPlugin(byte[] seiData, long datasLength, String devID) {
    
    }
    
    /**
     * Only queues the frame to the handler thread, so the caller returns at once and frames are
     * decoded one at a time in arrival order.
     */
    @Override
    public void receiveVideoData(byte[] data, String devID, long lenght, int w, int h,
            VideoFrameType type) {
        RemoteVideoBean mRemoteVideoBean = new RemoteVideoBean(data, devID, lenght, type, w, h);
        Message.obtain(threadHandler, RECEIVE_REMOTE_VIDEO_DATA, mRemoteVideoBean).sendToTarget();
    }
    
    /**
     * Takes the same path as receiveVideoData.
     */
    @Override
    public void receiveVideoDataDecoderPlugin(byte[] data, String devID, long lenght, int w, int h,
            VideoFrameType type) {
        RemoteVideoBean mRemoteVideoBean = new RemoteVideoBean(data, devID, lenght, type, w, h);
        Message.obtain(threadHandler, RECEIVE_REMOTE_VIDEO_DATA, mRemoteVideoBean).sendToTarget();
    }
    
    /**
     * Removes at most one matching entry and breaks right after removing it, which keeps the
     * for-each iterator from failing after the list changes.
     */
    @Override
    public void removeVideoSender(VideoSender sender) {
        PviewLog.printFunInvoked("removeVideoSender", sender);
        for (WeakReference<VideoSender> videoSender : mVideoSenders) {
            if (videoSender.get() == sender) {
                mVideoSenders.remove(videoSender);
                break;
            }
        }
    }
    
    @Override
    public void requestDualIFrame() {
        
    }
    
    /**
     * Asks the local encoder for a key frame, if a local view exists, and notifies global
     * listeners in either case.
     */
    @Override
    public void requestIFrame() {
        PviewLog.d(" requestIFrame invoked!");
        LocaSurfaceView localRenderer = LocaSurfaceView.getInstance();
        if (localRenderer != null) {
            localRenderer.requestKeyFrame();
        }
        GlobalHolder.getInstance().notifyVideoRequestIFrame();
    }
    
    @Override
    public void setAmount(float amount) {
        PviewLog.printFunInvoked("setAmount", amount);
        LocaSurfaceView.getInstance().setAmount(amount);
    }
    
    /**
     * Stores the mode in mConfig before applying it, so the setting holds even when there is no
     * local view yet.
     */
    @Override
    public void setBitrateMode(int bitrateMode) {
        mConfig.videoBitrateMode = bitrateMode;
        LocaSurfaceView localRenderer = LocaSurfaceView.getInstance();
        if (localRenderer != null) {
            localRenderer.setBitrateMode(bitrateMode);
        }
    }
    
    /**
     * Enabling registers the external video module as a sender, so it receives encoded frames, and
     * starts external capture; disabling always returns 0.
     */
    @Override
    public int setExternalVideoSource(boolean enable, boolean isScreenShare) {
        PviewLog.printFunInvoked("setExternalVideoSource", enable, isScreenShare);
        
        boolean result = true;
        
        // Screen sharing counts only when the source is being enabled.
        isScreenShare = enable && isScreenShare;
        if (enable) {
            addVideoSender(ExternalVideoModule.getInstance());
            result = EncoderEngine.getInstance().startExterVideoCapture(isScreenShare);
        } else {
            removeVideoSender(ExternalVideoModule.getInstance());
            EncoderEngine.getInstance().stopExterVideoCapture();
        }
        
        return result == true ? 0 : -1;
    }
    
    @Override
    public void setLocalDisplayMode(int mode) {
        PviewLog.printFunInvoked("setLocalDisplayMode", mode);
        
        LocaSurfaceView.getInstance().setDisplayMode(mode);
    }
    
    /**
     * Only width, height, bitrate, bitrate mode, frame rate and keyframe interval count as a
     * change; a flash-only change does not reset the encoder.
     */
    @Override
    public void setVideoConfig(VideoConfig config) {
        PviewLog.printFunInvoked("setVideoConfig", config);
        
        boolean changed = false;
        if (mConfig.videoWidth != config.videoWidth || mConfig.videoHeight != config.videoHeight
                || mConfig.videoBitRate != config.videoBitRate
                || mConfig.videoBitrateMode != config.videoBitrateMode
                || mConfig.videoFrameRate != config.videoFrameRate
                || mConfig.videoMaxKeyframeInterval != config.videoMaxKeyframeInterval) {
            changed = true;
        }
        
        // 重置视频编码信息
        mConfig = config;
        PviewLog.i("Set Video Config , width : " + config.videoWidth + " | height : "
                + config.videoHeight + " | videoBitRate : " + config.videoBitRate
                + " | videoFrameRate : " + config.videoFrameRate);
        
        EnterConfApiImpl.getInstance().reportVideoSettingParams(mConfig.videoWidth,
                mConfig.videoHeight, mConfig.videoFrameRate, mConfig.videoBitRate);
        LocaSurfaceView localSV = LocaSurfaceView.getInstance();
        
        // 重新配置后，需要重置因素
        if (changed && localSV != null) {
            localSV.Reset();
        }
    }
    
    /**
     * Returns -5 for any non-positive value, a frame rate above 30 or an area above 1920x1080; for
     * example 1280x720 = 921600 passes, while 2560x1440 fails.
     */
    @Override
    public int setVideoProfile(int width, int height, int frameRate, int bitRate) {
        PviewLog.printFunInvoked("setVideoProfile", width, height, frameRate, bitRate);
        if (width <= 0 || height <= 0 || frameRate <= 0 || bitRate <= 0
                || width * height > 1920 * 1080 || frameRate > 30) {
            return -5;
        }
        
        // Starts from a copy of the current config, so settings other than these four stay as they
        // are.
        VideoConfig videoConfig = getVideoConfig();
        videoConfig.videoWidth = width;
        videoConfig.videoHeight = height;
        videoConfig.videoFrameRate = frameRate;
        // The bitrate arrives in kbps and is stored in bps: 800 becomes 800000.
        videoConfig.videoBitRate = bitRate * 1000;
        setVideoConfig(videoConfig);
        return 0;
    }
    
    @Override
    public synchronized void setVideoRenderDelegate(String uidOrDevID,
            TTTLiveRoomVideoRenderDelegate delegate) {
        PviewLog.printFunInvoked("setVideoRenderDelegate", uidOrDevID, delegate);
        
        mVideoRenderDelegates.put(uidOrDevID, delegate);
    }
    
    @Override
    public void setVideoStatReportCallback(VideoStatReportCallback callback) {
        PviewLog.printFunInvoked("setVideoStatReportCallback", callback);
        videoStatReportCallback = new WeakReference<VideoStatReportCallback>(callback);
    }
    
    /**
     * Marks the view as the local camera view and passes the display mode, orientation and
     * watermark position to the local capture view.
     */
    public void setupLocalVideo(SurfaceView mView, int direction, WaterMarkPosition watermpos,
            int mode) {
        PviewLog.lp(TAG, "setupLocalVideo invoked! mView : " + mView);
        LocaSurfaceView capture = LocaSurfaceView.getInstance();
        ((RemoteSurfaceView) mView).setIsLocalCameraView(true);
        capture.setDisplayMode(mode);
        capture.setmActivityDirector(direction);
        capture.setmWaterMarkPos(watermpos);
        
        SurfaceView mLocalView = capture.getLocalSurfaceView();
        // If a different view was in use, the old one is freed first, so only one local view is
        // ever bound to capture.
        if (mLocalView != null && !mLocalView.equals(mView)) {
            PviewLog.lp(TAG, "setupLocalVideo, mView not same! free : " + mView);
            capture.FreeAll();
        }
        capture.CreateLocalSurfaceView((RemoteSurfaceView) mView);
        ((RemoteSurfaceView) mView).setmIsConfig(true);
    }
    
    /**
     * Passes a null texture on to the shared setup, which then renders into the view.
     */
    @Override
    public int setupRemoteVideo(Context context, RemoteSurfaceView view, String mDeviceID) {
        PviewLog.printFunInvoked("setupRemoteVideo", context, view, mDeviceID);
        
        return setupRemoteVideo(context, view, (SurfaceTexture) null, mDeviceID);
    }
    
    /**
     * Passes a null view on to the shared setup, which then wraps the texture in a new view.
     */
    @Override
    public int setupRemoteVideo(Context context, SurfaceTexture view, String mDeviceID) {
        return setupRemoteVideo(context, (RemoteSurfaceView) null, view, mDeviceID);
    }
    
    /**
     * Every start adds one to a count shared through GlobalConfig; for example, two starts
     * followed by one stop leave the count at 1, and encoding stays on.
     */
    @Override
    public boolean startCapture() {
        synchronized (mVideoCapObj) {
            GlobalConfig.mVideoCapStartCount += 1;
            PviewLog.rtmp_d(TAG, "startCapture -> mVideoCapStartCount : "
                    + GlobalConfig.mVideoCapStartCount);
            isCapturing = true;
            LocaSurfaceView.mIsEncoding.set(true);
            return true;
        }
    }
    
    /**
     * Dual capture is not counted and does not use mVideoCapObj; it only turns on the dual
     * encoding flag.
     */
    @Override
    public boolean startDualCapture() {
        PviewLog.i("MyVideoApi -> startDualCapture invoked! ");
        isCapturing = true;
        LocaSurfaceView.mIsDualEncoding.set(true);
        return true;
    }
    
    @Override
    public boolean startPreview() {
        PviewLog.printFunInvoked("startPreview");
        
        LocaSurfaceView localRenderer = LocaSurfaceView.getInstance();
        if (localRenderer != null) {
            localRenderer.setPreview(true);
            return true;
        }
        return false;
    }
    
    /**
     * Encoding stops only when the count reaches zero or below, so one caller stopping does not
     * cut off another that is still capturing.
     */
    @Override
    public boolean stopCapture() {
        synchronized (mVideoCapObj) {
            GlobalConfig.mVideoCapStartCount -= 1;
            PviewLog.rtmp_d(TAG, "stopCapture -> mVideoCapStartCount : "
                    + GlobalConfig.mVideoCapStartCount);
            if (GlobalConfig.mVideoCapStartCount <= 0) {
                isCapturing = false;
                LocaSurfaceView.mIsEncoding.set(false);
            }
            return true;
        }
    }
    
    @Override
    public boolean stopDualCapture() {
        PviewLog.i("MyVideoApi -> stopDualCapture invoked! ");
        // Dual capture is not counted, and isCapturing stays true while mVideoCapStartCount
        // shows main capture running.
        isCapturing = GlobalConfig.mVideoCapStartCount > 0;
        LocaSurfaceView.mIsDualEncoding.set(false);
        return true;
    }
    
    @Override
    public boolean stopPreview() {
        PviewLog.printFunInvoked("stopPreview");
        
        LocaSurfaceView localRenderer = LocaSurfaceView.getInstance();
        if (localRenderer != null) {
            localRenderer.setPreview(false);
            return true;
        }
        return false;
    }
    
    /**
     * Stores the requested facing in GlobalConfig before switching, even when the switch then
     * fails.
     */
    @Override
    public boolean switchCarmera(boolean isFrontCamera) {
        PviewLog.printFunInvoked("switchCarmera", isFrontCamera);
        
        GlobalConfig.mIsFrontCamera = isFrontCamera;
        return LocaSurfaceView.getInstance().switchCamera(isFrontCamera);
    }
    
    /**
     * Does nothing when the flash is already in the requested state; the state is recorded only
     * after the switch call.
     */
    @Override
    public void switchFlash(boolean isFlash) {
        PviewLog.printFunInvoked("switchFlash", isFlash);
        
        if (mConfig.openflash == isFlash)
            return;
        LocaSurfaceView.getInstance().switchFlash(isFlash);
        mConfig.openflash = isFlash;
    }
    
    /**
     * Reports nothing when the view has no device ID mapped to it, or when the callback is missing
     * or has been collected.
     */
    public void updateDecodeSize(int width, int height, RemoteSurfaceView view) {
        
        String devId = RemotePlayerManger.getInstance().getDevId(view);
        if (devId == null) {
            return;
        }
        if (videoStatReportCallback != null && videoStatReportCallback.get() != null) {
            videoStatReportCallback.get().UpdateRemoteVideoSize(devId, width, height);
        }
    }
    
    public void updateEncodeSize(int width, int height) {
        enc_width = width;
        enc_height = height;
    }

    /**
     * Maps the device to the view and sets the view up for remote playback. If a decoder already
     * exists for the device, because frames arrived before the view, it is moved to render into
     * this view.
     */
    public void setupRemoteVideo(final SurfaceView mView, final long mUserID,
            final String mDeviceID, final int mRenderMode) {
        PviewLog.rv_d(TAG, "setupRemoteVideo 2 mUserID ID : " + mUserID + " | mDeviceID : "
                + mDeviceID + " | showMode : " + mRenderMode);
        
        RemoteSurfaceView view = (RemoteSurfaceView) mView;
        RemotePlayerManger.getInstance().setViewIDMap(mDeviceID, view);
        
        VideoDecoder mVideoDecoder = VideoDecoderManager.getInstance()
                .getVideoDecoder(mDeviceID);
        
        view.setIsLocalCameraView(false);
        view.initRemote(mUserID, mDeviceID, mRenderMode);
        view.setmIsConfig(true);
        
        if (mVideoDecoder != null) {
            PviewLog.rv_d(TAG, "setupRemoteVideo 2 update view : " + mView
                    + " | " + mVideoDecoder);
            mVideoDecoder.setmSuerfaceView(view);
        }
    }
    
    /**
     * Shared setup: checks the arguments, resolves the owning user (a user ID of 0 or less returns
     * -4) and, for a texture, creates a view that wraps it. It then attaches any delegate stored
     * under the device ID and finishes setup.
     */
    private int setupRemoteVideo(Context context, RemoteSurfaceView remoteView,
            SurfaceTexture remoteSurfaceTextrue, String mDeviceID) {
        if (context == null || TextUtils.isEmpty(mDeviceID)) {
            PviewLog.rv_w(TAG, "setupRemoteVideo -> args error! Context : " + context
                    + " | devID : " + mDeviceID);
            return -1;
        }
        
        if (remoteView == null && remoteSurfaceTextrue == null) {
            PviewLog.rv_w(TAG, "setupRemoteVideo -> args error! RemoteSurfaceView and SurfaceTexture is null!");
            return -1;
        }
        
        long mUserID = GlobalHolder.getInstance().getUserByDeviceID(mDeviceID);
        if (mUserID <= 0) {
            return -4;
        }
        
        if (remoteSurfaceTextrue != null) {
            remoteView = (RemoteSurfaceView) RemotePlayerManger.getInstance()
                    .createRemoteSurfaceView(context);
            remoteView.setmSurfaceTexture(remoteSurfaceTextrue);
        }
        
        if (mVideoRenderDelegates.containsKey(mDeviceID)) {
            TTTLiveRoomVideoRenderDelegate delegate = mVideoRenderDelegates.get(mDeviceID);
            if (delegate != null) {
                remoteView.setmTTTLiveRoomVideoRenderDelegate(delegate);
            }
        }
        
        PviewLog.rv_d(TAG, "setupRemoteVideo -> execute success! uid : " + mUserID
                + " | devID : " + mDeviceID);
        setupRemoteVideo(remoteView, mUserID, mDeviceID, 160102);
        return 0;
    }

    /**
     * Passes the flag to the player manager, which adjusts every remote view.
     */
    public void adJustRemoteVideoOpenOrClose(boolean isAdd) {
        RemotePlayerManger.getInstance().adjustAllRemoteViewDisplay(isAdd);
    }

    @Override
    public void onFirstRemoteVideoDecoded(String mDeviceID, int width, int height) {
        PviewLog.d("Video Decoder Watch -> onFirstRemoteVideoDecoded devID : " + mDeviceID);
    }

    /**
     * The dual stream may use one third of the main bitrate, with integer division: 900000 gives
     * 300000.
     */
    @Override
    public int dualMaxBitrate() {
        return getVideoConfig().videoBitRate / 3;
    }

	@Override
	public boolean isCapturing() {
		return isCapturing;
	}

	@Override
	public int maxFps() { return getVideoConfig().videoFrameRate; }

	@Override
	public int maxBitrate() { return getVideoConfig().videoBitRate; }

	/**
	 * Changes the current config object, which is the same one last passed to setVideoConfig.
	 */
	public void setCameraID(int ID) {
		mConfig.setmCameraID(ID);
	}

}
