/*
 * Runs the host side of a live broadcast. It configures the Qiniu Pili MediaStreamingManager from
 * intent extras, previews the camera and pushes camera and microphone to the publish URL, and
 * reacts to streaming state changes by restarting, offering a reconnect, or exiting. Two
 * main-looper handlers drive the timing: streamHandler delays stream starts and camera switches,
 * and pollHandler runs the floating-heart loop, the periodic room poll and the one-second
 * elapsed-time ticker. Room info fetched at startup supplies streamId, which the poll, gift and
 * service requests send, so polling starts only after that fetch succeeds. Poll results toggle the
 * banners, the floating window, the shop card and gift dialogs, and beauty settings are loaded
 * from and saved to the server.
 */
package com.selledex.live.streaming;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selledex.live.BaseActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.BeautyBean;
import com.selledex.live.bean.DanMuBean;
import com.selledex.live.bean.LivePolling;
import com.selledex.live.bean.PollingService;
import com.selledex.live.bean.PopGiftBean;
import com.selledex.live.bean.StreamingRoomBean;
import com.selledex.live.bean.StreamingShareData;
import com.selledex.live.player.VideoPlayerView;
import com.selledex.live.player.dialog.BeautyModeDialog;
import com.selledex.live.player.receiver.ConnectionChangeReceiver;
import com.selledex.live.player.widget.DanmuMessagesView;
import com.selledex.live.player.widget.PeriscopeLayout;
import com.selledex.live.player.widget.ShopCardView;
import com.selledex.live.streaming.ui.CameraPreviewFrameView;
import com.selledex.live.streaming.ui.RotateLayout;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForLiveShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.AnchorDialog;
import unnamed.AppGlobals;
import unnamed.DebugUtils;
import unnamed.LiveGiftDialog;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;
import unnamed.ScreenUtils;
import unnamed.SurfaceRenderer;

/**
 * The activity is the callback target for all six streaming listener interfaces and for the
 * preview view's tap listener, so every streaming event lands in the methods below and shares the
 * activity's fields.
 */
public class StreamingPushActivity extends BaseActivity implements
        StreamStatusCallback,
        StreamingPreviewCallback,
        SurfaceTextureCallback,
        AudioSourceCallback,
        CameraPreviewFrameView.Listener,
        StreamingSessionListener,
        StreamingStateChangedListener {

    /**
     * True from onStop until the next onStart. showShareDialog checks it, so a share response that
     * arrives after the activity stops does not open a dialog.
     */
    private boolean stopped;
    private String statusText = "";
    /**
     * Set only when the streaming manager reports READY, and cleared in onPause. Taps do not
     * trigger touch focus until it is true.
     */
    private boolean ready = false;
    /**
     * Starts from the need_beauty extra. loadBeautySetting may overwrite it with the server value,
     * and the beauty dialog or streamHandler message 4 flips it.
     */
    private boolean beautyEnabled = true;
    private Random random = new Random();
    /**
     * Receives the surface lifecycle and every camera frame texture through the
     * SurfaceTextureCallback methods. Its drawFrame result is handed back to the streaming manager
     * as that frame's texture.
     */
    private SurfaceRenderer renderer = new SurfaceRenderer();
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting micSetting;
    private StreamingProfile streamingProfile;
    /**
     * Created in initStreaming. Every lifecycle method from onResume to onDestroy calls it, so
     * initStreaming must have run before the activity resumes.
     */
    private MediaStreamingManager streamingManager;

    private VideoPlayerView bannerVideoView;
    private ShopCardView shopCardView;
    /**
     * A single reusable runnable, so removeCallbacks can cancel a pending switch before a new one
     * is posted.
     */
    private CameraSwitcher cameraSwitcher = new CameraSwitcher();
    private ImageView closeView, cameraSwitchView, portraitView, shareView, beautyView,
            welfareListView, floatingWindowView,
            bannerView, secondBannerView;

    private TextView peopleView, nameView, timeView, noticeView;

    private LinearLayout noticeLayout, messageLayout;
    /**
     * Null until setRoomInfo starts it, and reset to null in onDestroy. The null check in
     * setRoomInfo keeps a repeated room-info load from starting a second one-second loop.
     */
    private DurationTicker ticker;
    private LivePolling livePolling;
    private ConnectionChangeReceiver connectionReceiver;
    private PeriscopeLayout periscopeLayout;
    private DanmuMessagesView danmuView;
    private LiveApi liveApi;
    private String title;
    private String channelId;
    private String streamId;
    private ShareBean shareData;
    private String enterTime;
    private String leaveTime;
    /**
     * Picks one of the video profiles in initStreaming. The values 1, 2 and 3 have their own
     * branches, 2 is the default taken from the intent, and any other value falls to the default
     * branch.
     */
    private int videoQuality = 2;
    private String publishUrl;
    /**
     * Sent with each live poll. "1" goes out on the first request only, because the poll handler
     * sets it to "0" right after triggering that request.
     */
    private String pollingType = "1";
    private PollingService pollingService;
    /**
     * Latest rate taken from the danmu stream. nextPollDelay uses it to choose how often hearts
     * float up, and addHeart receives it plus one.
     */
    private int danmuRate;
    /**
     * Holds a CAMERA_FACING_ID ordinal, not a hardware camera index. currentCameraFacing and
     * CameraSwitcher both map it back to a facing.
     */
    private int cameraId;
    /**
     * Seconds between live polls. A poll response may change it, but only positive values are
     * accepted, so the loop never reposts with a zero delay.
     */
    private int pollingDelay = 10;
    private RotateLayout focusIndicatorLayout;
    private PreciseStatisticsHelper statisticsHelper;
    /**
     * Id of the banner video currently loaded. The starting value of -1 matches no server id, so
     * the first video banner is always loaded.
     */
    private int bannerId = -1;

    /**
     * Self-rescheduling loops on the main looper. Each message does its work and then posts the
     * same what again, so once started a loop runs until removeCallbacksAndMessages in onDestroy.
     * DurationTicker is also posted here, so clearing this handler stops hearts, polling and the
     * clock together.
     */
    private Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 5: periscope hearts
                case 5:
                    // Passes the rate plus one to addHeart, so a rate of 2 sends 3, and a negative
                    // rate sends 0. The next heart is queued even when there is no layout.
                    if (getPeriscopeLayout() != null) {
                        int danmurate = 0;
                        if (getDanmuRate() >= 0) {
                            danmurate = getDanmuRate() + 1;
                        }
                        getPeriscopeLayout().addHeart(danmurate);
                    }
                    // The random delay from nextPollDelay, for example 250 to 349 ms at rate 0,
                    // keeps the hearts from appearing on a fixed beat.
                    pollHandler.sendMessageDelayed(pollHandler.obtainMessage(5), nextPollDelay());
                    break;
                // 6: live polling
                case 6:
                    // The first request carries pollingType "1"; every later request carries "0".
                    triggerPolling();
                    setPollingType("0");
                    // With the default delay of 10 seconds, the next poll is queued 10000 ms
                    // later. The request completes asynchronously, so a new delay from its
                    // response only takes effect on the round after this one.
                    getPollHandler().sendMessageDelayed(getPollHandler().obtainMessage(6), getPollingDelay() * 1000);
                    break;
            }
        }
    };
    /**
     * Controls the stream: what 0 starts pushing, what 1 stops it and what 4 toggles the beauty
     * filter. Camera-switch runnables are posted here too, so the removeCallbacksAndMessages calls
     * in scheduleStart and onPause also drop a pending switch.
     */
    private Handler streamHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    streamingManager.startStreaming();
                    break;
                case 1:
                    streamingManager.stopStreaming();
                    break;
                case 4:
                    // Flips the flag, then updates the button's selected state and the manager's
                    // filter so all three agree.
                    setBeautyEnabled(!isBeautyEnabled());
                    getBeautyView().setSelected(isBeautyEnabled());
                    streamingManager.setVideoFilterType(
                            isBeautyEnabled()
                                    ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                                    : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    break;
            }
        }
    };
    /**
     * Elapsed broadcast seconds. formatDuration increments it before formatting, and setRoomInfo
     * replaces it with the server's live_duration when that value is positive.
     */
    private int durationSeconds = 1;
    /**
     * Face-beauty strengths, each 0.6 by default. The beauty dialog receives them multiplied by
     * 100, and the server setting may replace them.
     */
    private float beautySmooth = 0.6f;
    private float beautyWhite = 0.6f;
    private float beautyRosy = 0.6f;

    @Override
    public int loadLayoutId() {
        return R.layout.live_activity_streaming;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android rejects a window feature that is requested after content is added, so this call
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialize() {
        // Keeps the display on for the whole broadcast. Without it the screen could turn off,
        // which would pause the activity and the push.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy, so each initialize call is matched by one
        // unregister.
        registerReceiver(connectionReceiver, filter);
        statisticsHelper = new PreciseStatisticsHelper(this);
        // The order matters. bindViews runs before initStreaming because the loadBeautySetting
        // callback touches beautyView, and loadRoomInfo runs last so its callback fills views that
        // have already been found.
        bindViews();
        initStreaming();
        loadRoomInfo();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // These extras feed initStreaming: publishUrl becomes the push target, videoQuality picks
        // the profile and cameraId picks the starting facing. They must therefore be read before
        // initStreaming runs.
        publishUrl = intent.getStringExtra("pub_url");
        channelId = intent.getStringExtra("channel_id");
        // Without a camera_id extra, the default is the ordinal of the preferred facing that
        // pickCameraFacing finds on the device.
        cameraId = intent.getIntExtra("camera_id", pickCameraFacing().ordinal());
        beautyEnabled = intent.getBooleanExtra("need_beauty", true);
        videoQuality = intent.getIntExtra("video_quality", 2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start clears stopped and calls enterRoom, which pairs with leaveRoom in onStop.
        // The server therefore sees a leave and a re-entry each time the activity is hidden and
        // shown again.
        stopped = false;
        enterRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        streamingManager.resume();
        // Epoch seconds as a string. reportLeave in onPause pairs it with the leave time.
        enterTime = String.valueOf(System.currentTimeMillis() / 1000);

        // The banner video is resumed only when the last poll carried a video URL; otherwise
        // nothing is loaded to play.
        if (bannerVideoView != null
                && livePolling != null
                && livePolling.banner_info != null
                && livePolling.banner_info.video_url != null) {
            bannerVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing ready means taps are ignored until the manager reports READY again. Removing
        // the streamHandler messages drops a pending start or camera switch, so neither fires
        // while the activity is paused.
        ready = false;
        streamHandler.removeCallbacksAndMessages(null);
        streamingManager.pause();
        // Each pause emits one leave event covering the span since the last onResume.
        reportLeave();

        if (bannerVideoView != null) {
            bannerVideoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Paired with enterRoom in onStart.
        leaveRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared before the manager is destroyed, so no queued start or
        // switch reaches a destroyed manager. Clearing pollHandler stops the heart loop, the
        // polling and the ticker.
        streamHandler.removeCallbacksAndMessages(null);
        pollHandler.removeCallbacksAndMessages(null);
        streamingManager.destroy();
        danmuView.stop();
        ticker = null;
        unregisterReceiver(connectionReceiver);
        if (bannerVideoView != null)
            bannerVideoView.release();
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                statusText = "PREPARING：准备进行直播";
                showLoading();
                break;
            case READY:
                statusText = "READY：准备完毕";
                // ready is set before scheduleStart, so taps can focus as soon as the manager is
                // able to push.
                ready = true;
                showLoading();
                scheduleStart();
                break;
            case CONNECTING:
                showLoading();
                statusText = "CONNECTING：连接中......";
                break;
            case STREAMING:
                onStreaming();
                statusText = "STREAMING：开始进行直播";
                break;
            case SHUTDOWN:
                statusText = "SHUTDOWN：中断直播";
                scheduleStart();
                break;
            case IOERROR:
                showReconnectDialog();
                statusText = "IOERROR：网络异常";
                break;
            case AUDIO_RECORDING_FAIL:
                scheduleStart();
                statusText = "AUDIO_RECORDING_FAIL：录制异常";
                break;
            case OPEN_CAMERA_FAIL:
                showCameraError();
                statusText = "OPEN_CAMERA_FAIL：直播开启失败";
                break;
            case DISCONNECTED:
                showLoading();
                statusText = "DISCONNECTED：断开链接......";
                break;
            case UNKNOWN:
                statusText = "UNKNOWN：直播开启失败，未知异常";
                break;
            case SENDING_BUFFER_EMPTY:
                statusText = "SENDING_BUFFER_EMPTY：异常";
                break;
            case SENDING_BUFFER_FULL:
                statusText = "SENDING_BUFFER_FULL：异常";
                break;
            case CONNECTED:
                statusText = "CONNECTED：连接成功......";
                break;
            case INVALID_STREAMING_URL:
                showCameraError();
                statusText = "INVALID_STREAMING_URL：直播地址错误......";
                break;
            case UNAUTHORIZED_STREAMING_URL:
                showCameraError();
                statusText = "UNAUTHORIZED_STREAMING_URL：直播地址未认证......";
                break;
            case CAMERA_SWITCHED:
                statusText = "切换摄像头......";
                break;
            case TORCH_INFO:
                statusText = "开启手电筒......";
                break;
        }
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }

    @Override
    public void onSurfaceCreated() {
        renderer.init(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        renderer.resize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        renderer.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] floats) {
        return renderer.drawFrame(texId, texWidth, texHeight);
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> sizeList) {
        if (sizeList != null) {
            for (Camera.Size s : sizeList) {
                if (s.height >= 480) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return 0;
    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
        return true;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        streamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        streamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        return streamingManager.startStreaming();
    }

    @Override
    public boolean onZoomValueChanged(float v) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (ready) {
            setupFocusIndicator();
            streamingManager.doSingleTapUp((int) motionEvent.getX(), (int) motionEvent.getY());
            return true;
        }
        return false;
    }

    private void showLoading() {
    }

    private void onStreaming() {
    }

    private void initStreaming() {
        // Builds the streaming profile, the camera setting and the microphone setting, prepares
        // the manager with them, and registers the activity for every callback. It reads
        // publishUrl, videoQuality, cameraId and the beauty fields, so those must be set first.
        streamingProfile = new StreamingProfile();
        // Audio is 44100 Hz at 96 * 1024 = 98304 bits per second.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile;
        // Quality 1 asks for 15 fps at 100 * 8 * 1024 = 819200 bps with 360x640 output. Quality 2
        // asks for 20 fps at 540x960. Quality 3 asks for 20 fps with the HIGH H.264 profile at
        // 720x1280. Any other value sets no preferred encoding size.
        switch (videoQuality) {
            case 1:
                vProfile = new StreamingProfile.VideoProfile(15, 100 * 8 * 1024, 15, StreamingProfile.H264Profile.BASELINE);
                streamingProfile.setPreferredVideoEncodingSize(360, 640);
                break;
            case 2:
                vProfile = new StreamingProfile.VideoProfile(20, 1258291, 20, StreamingProfile.H264Profile.BASELINE);
                streamingProfile.setPreferredVideoEncodingSize(540, 960);
                break;
            case 3:
                vProfile = new StreamingProfile.VideoProfile(20, 1887436, 20, StreamingProfile.H264Profile.HIGH);
                streamingProfile.setPreferredVideoEncodingSize(720, 1280);
                break;
            default:
                vProfile = new StreamingProfile.VideoProfile(20, 125 * 8 * 1024, 60, true);
                break;
        }
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        // A malformed URL is only logged, and preparation continues.
        try {
            streamingProfile.setPublishUrl(publishUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Pushes in portrait orientation with adaptive bitrate and frame-rate control enabled. The
        // push host is resolved through the DNS chain from createDnsManager.
        streamingProfile.setEncodingSizeLevel(2)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(createDnsManager())
                .setAdaptiveBitrateEnable(true)
                .setFpsControllerEnable(true)
                .setQuicEnable(true)
                .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        cameraSetting = new CameraStreamingSetting();
        // The facing comes from cameraId through currentCameraFacing, and the initial filter comes
        // from beautyEnabled. The face-beauty strengths are the current fields, which
        // loadBeautySetting may replace later.
        cameraSetting.setCameraId(0)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setCameraFacingId(currentCameraFacing())
                .setBuiltInFaceBeautyEnabled(true)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(beautySmooth, beautyWhite, beautyRosy))
                .setVideoFilter(beautyEnabled
                        ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                        : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);

        micSetting = new MicrophoneStreamingSetting();
        // Bluetooth SCO audio is turned off, so a Bluetooth headset is not used as the audio
        // source.
        micSetting.setBluetoothSCOEnabled(false);

        CameraPreviewFrameView cameraPreviewFrameView = findViewById(R.id.streaming_camera);
        cameraPreviewFrameView.setListener(this);
        // Software codecs are used for both video and audio. The listeners are attached after
        // prepare, and the state listener is what later calls scheduleStart on READY.
        streamingManager = new MediaStreamingManager(this, null, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        streamingManager.setNativeLoggingEnabled(DebugUtils.isDebug());
        streamingManager.prepare(cameraSetting, micSetting, streamingProfile);
        streamingManager.setStreamingStateListener(this);
        streamingManager.setSurfaceTextureCallback(this);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setStreamingPreviewCallback(this);
        streamingManager.setAudioSourceCallback(this);
        // Wires the focus indicator now. Once the field is set, the null check in
        // setupFocusIndicator turns the later call from onSingleTapUp into a no-op.
        setupFocusIndicator();
        loadBeautySetting();
    }

    private void loadBeautySetting() {
        // Fetches the saved beauty settings for this channel. On success, the server's flag and
        // three strengths replace the local values, and the button, filter and face-beauty
        // strengths are updated together. A null body leaves the intent-derived state in place,
        // and an error shows the server message.
        liveApi.getBeautySetting(channelId).enqueue(new ResponseCallback<BeautyBean>(0) {
            @Override
            public void onSuccess(int code, BeautyBean data, GMResponse<BeautyBean> response) {
                if (data != null) {
                    beautyEnabled = data.is_open;
                    beautySmooth = data.smooth;
                    beautyWhite = data.white;
                    beautyRosy = data.rosy;
                    beautyView.setSelected(beautyEnabled);
                    streamingManager.setVideoFilterType(
                            isBeautyEnabled()
                                    ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                                    : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(beautySmooth, beautyWhite, beautyRosy));
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                ToastUtils2.showCustomMessage(message);
            }

        });
    }

    private DnsManager createDnsManager() {
        // Builds a DNS chain for the push host from three resolvers in order: the DnspodFree HTTP
        // resolver, the system resolver, and a resolver at a fixed address. If creating that last
        // resolver throws, its slot in the array stays null.
        IResolver staticResolver = new DnspodFree();
        IResolver udpdnsResolver = AndroidDnsServer.defaultResolver(this);
        IResolver selfDnsResolver = null;
        try {
            selfDnsResolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{
                staticResolver, udpdnsResolver, selfDnsResolver});
    }

    private void bindViews() {
        closeView = findViewById(R.id.streaming_img_close);
        cameraSwitchView = findViewById(R.id.streaming_img_camera);
        beautyView = findViewById(R.id.streaming_img_beauty);
        beautyView.setSelected(beautyEnabled);
        portraitView = findViewById(R.id.streaming_img_portrait);
        nameView = findViewById(R.id.streaming_tv_name);
        peopleView = findViewById(R.id.streaming_tv_people);
        shareView = findViewById(R.id.streaming_img_share);
        floatingWindowView = findViewById(R.id.iv_floating_window);
        welfareListView = findViewById(R.id.streaming_welfare_list_show);
        periscopeLayout = findViewById(R.id.streaming_periscope_layout);
        danmuView = findViewById(R.id.streaming_danmu);
        timeView = findViewById(R.id.streaming_tv_time);
        noticeView = findViewById(R.id.tv_notice);
        noticeView.setSelected(true);
        noticeLayout = findViewById(R.id.notice_layout);
        bannerView = findViewById(R.id.streaming_iv_banner);
        secondBannerView = findViewById(R.id.iv_banner_second);
        bannerVideoView = findViewById(R.id.video_view_banner);
        shopCardView = findViewById(R.id.shop_card_view);
        messageLayout = findViewById(R.id.ll_message);

        // The danmu list and the message area each take 35% of the screen height, which is 672
        // pixels on a 1920-pixel-tall screen.
        LinearLayout.LayoutParams danmuParams = (LinearLayout.LayoutParams) danmuView.getLayoutParams();
        danmuParams.height = (int) (ScreenUtils.getScreenHeight() * 0.35);
        danmuView.setLayoutParams(danmuParams);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) messageLayout.getLayoutParams();
        param.height = (int) (ScreenUtils.getScreenHeight() * 0.35);
        messageLayout.setLayoutParams(param);

        // Banner height is width / 7 * 3 in integer arithmetic. A 1080-pixel width gives 154 * 3 =
        // 462, slightly under the exact 3:7 ratio.
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = layoutParams.width / 7 * 3;
        bannerView.setLayoutParams(layoutParams);
        adjustBannerHeight();
        // The video view is shown and set to loop here, but each poll later hides or shows it
        // according to the banner type.
        bannerVideoView.setVisibility(View.VISIBLE);
        bannerVideoView.setVideoSize();
        bannerVideoView.setLooping(true);
        bannerVideoView.setMediaPlayViewVolume();

        // Starts danmu on the intent's channelId. Each arriving message updates the audience count
        // and the rate that sets the heart speed.
        danmuView.start(channelId);
        danmuView.setMessageArriveListener(new DanmuMessagesView.MessageArriveListener() {
            @Override
            public void setDanMuBean(DanMuBean danMuBean) {
                if (danMuBean == null) return;
                // 刷新观众人数
                getPeopleView().setText(String.format(getString(R.string.live_streaming_people), danMuBean.audience_num));
                // 刷新花瓣飞出速率
                setDanmuRate(!TextUtils.isEmpty(danMuBean.rate) ? Integer.valueOf(danMuBean.rate) : 0);
            }
        });

        beautyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeautyDialog();
            }
        });
        cameraSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the task before posting it means taps less than 100 ms apart collapse
                // into a single switch.
                streamHandler.removeCallbacks(getSwitchCameraTask());
                streamHandler.postDelayed(getSwitchCameraTask(), 100);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> parames = new HashMap<>();
                // streamId stays null until room info has loaded.
                parames.put("business_id", getStreamId());
                StatisticsSDK.onEvent("live_share_click", parames);
                requestShareData();
            }
        });

        welfareListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AnchorDialog(StreamingPushActivity.this, getStreamId(), getChannelId())
                        .showDialog(getSupportFragmentManager(), "anchor");
            }
        });
    }

    private void adjustBannerHeight() {
        // Applies the same 3:7 sizing as the image banner. The poll calls it again before each new
        // banner video loads.
        ViewGroup.LayoutParams bannerVideoViewLayoutParams = bannerVideoView.getLayoutParams();
        bannerVideoViewLayoutParams.width = ScreenUtils.getScreenWidth();
        bannerVideoViewLayoutParams.height = bannerVideoViewLayoutParams.width / 7 * 3;
        bannerVideoView.setLayoutParams(bannerVideoViewLayoutParams);
    }

    private String formatDuration() {
        // The count is incremented before formatting, so each ticker call moves the shown time
        // forward one second and the first call after the starting value of 1 shows "00:02". The
        // output is minutes and seconds, each padded to two digits below 10: 125 seconds gives
        // "02:05" and 6000 gives "100:00".
        durationSeconds = durationSeconds + 1;
        StringBuilder sb = new StringBuilder();
        int minutes = durationSeconds / 60;
        int seconds = durationSeconds % 60;
        if (minutes == 0) {
            sb.append("00");
        } else if (minutes > 0 && minutes < 10) {
            sb.append("0").append(minutes);
        } else {
            sb.append(minutes);
        }
        sb.append(":");
        if (seconds == 0) {
            sb.append("00");
        } else if (seconds > 0 && seconds < 10) {
            sb.append("0").append(seconds);
        } else {
            sb.append(seconds);
        }
        return sb.toString();
    }

    private CameraSwitcher getSwitchCameraTask() {
        return cameraSwitcher;
    }

    public void setupFocusIndicator() {
        // Looks up the indicator views and hands them to the manager only on the first call; after
        // that, calls do nothing.
        if (focusIndicatorLayout == null) {
            focusIndicatorLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            View focusIndicatorView = focusIndicatorLayout.findViewById(R.id.focus_indicator);
            streamingManager.setFocusAreaIndicator(focusIndicatorLayout, focusIndicatorView);
        }
    }

    private void showBeautyDialog() {
        // Opens the beauty dialog with the current strengths multiplied by 100 and truncated, so
        // 0.6 shows as 60. The switch toggles the stored flag and reapplies the filter and
        // strengths, each slider change updates the strength named by its label and reapplies all
        // three, and finishing uploads the result.
        new BeautyModeDialog(StreamingPushActivity.this, beautyEnabled,
                (int) (beautySmooth * 100), (int) (beautyRosy * 100), (int) (beautyWhite * 100),
                new BeautyModeDialog.ControlBeautyListener() {
                    @Override
                    public void onBeautySwitch(boolean isOn) {
                        setBeautyEnabled(!isBeautyEnabled());
                        getBeautyView().setSelected(isBeautyEnabled());
                        streamingManager.setVideoFilterType(
                                isBeautyEnabled()
                                        ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                                        : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                        streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(getBeautySmooth(), getBeautyWhite(), getBeautyRosy()));
                        if (isBeautyEnabled()) {
                            ToastUtils2.showCustomMessage("美颜已开启");
                        } else {
                            ToastUtils2.showCustomMessage("美颜已关闭");
                        }
                    }

                    @Override
                    public void onControlBeautyListener(float value, @NotNull String type) {
                        // A label that matches none of the three cases changes nothing, but the
                        // current strengths are still sent to the manager.
                        switch (type) {
                            case "美白":
                                setBeautyWhite(value);
                                break;
                            case "磨皮":
                                setBeautySmooth(value);
                                break;
                            case "红润":
                                setBeautyRosy(value);
                                break;
                        }
                        streamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(getBeautySmooth(), getBeautyWhite(), getBeautyRosy()));
                    }

                    @Override
                    public void onFinishSetting() {
                        uploadBeautySetting();
                    }

                }).show();
    }

    private void showExitDialog() {
        // The first item confirms the finish. finishLive closes the activity only after the server
        // acknowledges, and the other item only dismisses the dialog.
        new WMDialog(this, getString(R.string.live_hint), getString(R.string.live_streaming_finish_alert))
                .setItemStrings(new int[]{R.string.live_streaming_finish_yes, R.string.live_streaming_finish_no})
                .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            finishLive();
                        }
                    }
                })
                .show();
    }

    public void enterRoom() {
        // Tells the server that the host entered the room; success and failure are both ignored.
        liveApi.enterRoom(channelId, "", "").enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
            }

            @Override
            public void onError(int errorType, int code, String msg) {
            }
        });
    }

    private void finishLive() {
        // finish runs only on a successful response. On error a toast shows and the broadcast
        // screen stays open.
        liveApi.finishLive(channelId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                finish();
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                ToastUtils2.showCustomMessage(msg);
            }
        });
    }

    public void requestShareData() {
        showLoading();
        // Share data from this response is preferred. A null share_data, or an error, falls back
        // to the copy saved from room info. onComplete then calls notifyStreaming.
        liveApi.getStreamingShareData(channelId).enqueue(new ResponseCallback<StreamingShareData>(0) {
            @Override
            public void onSuccess(int code, StreamingShareData data, GMResponse<StreamingShareData> response) {
                ShareBean shareBean = data.share_data;
                openShare(shareBean == null ? getShareData() : shareBean);
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                openShare(getShareData());
            }

            @Override
            public void onComplete(int code, Call<GMResponse<StreamingShareData>> call) {
                super.onComplete(code, call);
                notifyStreaming();
            }
        });
    }

    private void pollLiveStatus() {
        // Applies one poll result to the screen. Each section hides its view when the result or
        // its piece of data is missing. The exception is the main banner: when its type is neither
        // image (1) nor video (2), the views keep their previous state.
        liveApi.livePolling(streamId, pollingType).enqueue(new ResponseCallback<LivePolling>(0) {
            @Override
            public void onSuccess(int code, LivePolling data, GMResponse<LivePolling> response) {
                setLivePolling(data);
                // Only positive delays replace the current one, which keeps the poll interval
                // above zero.
                if (data != null && data.delay > 0) {
                    setPollingDelay(data.delay);
                }

                if (data != null
                        && data.ball_info != null
                        && !TextUtils.isEmpty(data.ball_info.img)) {
                    getFloatingWindowView().setVisibility(View.VISIBLE);
                    Glide
                        .with(getApplicationContext())
                        .load(data.ball_info.img)
                        .into(getFloatingWindowView());
                } else {
                    getFloatingWindowView().setVisibility(View.GONE);
                }

                if (data != null && data.banner_info != null) {
                    if (data.banner_info.media_type == 1 && !TextUtils.isEmpty(data.banner_info.img)) {
                        getBannerView().setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                            .load(data.banner_info.img)
                            .into(getBannerView());
                        getBannerVideoView().setVisibility(View.GONE);
                        getBannerVideoView().pause();
                    } else if (data.banner_info.media_type == 2 && !TextUtils.isEmpty(data.banner_info.video_url)) {
                        getBannerVideoView().setVisibility(View.VISIBLE);
                        // A video banner is reloaded only when its id changes, so repeated polls
                        // for the same banner keep the clip playing instead of restarting it.
                        if (getBannerId() != data.banner_info.id) {
                            adjustBannerHeight();
                            getBannerVideoView().setVideoPath2(data.banner_info.video_url);
                            getBannerVideoView().resume();
                            setBannerId(data.banner_info.id);
                        }
                    }
                } else {
                    getBannerView().setVisibility(View.GONE);
                    getBannerVideoView().setVisibility(View.GONE);
                    getBannerVideoView().pause();
                }

                if (data != null
                        && data.banner_info_second != null
                        && !TextUtils.isEmpty(data.banner_info_second.img)) {
                    // While the second banner shows, the heart layout is hidden. The heart loop
                    // keeps posting, but the hearts are not visible.
                    getSecondBannerView().setVisibility(View.VISIBLE);
                    // stop periscope
                    getPeriscopeLayout().setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(data.banner_info_second.img, getSecondBannerView(), AppGlobals.imageOptions);
                } else {
                    getSecondBannerView().setVisibility(View.GONE);
                    getPeriscopeLayout().setVisibility(View.VISIBLE);
                }

                if (data != null && data.stream_status.is_finish) {
                    // A finished stream calls finishLive, which closes the activity once the
                    // server confirms.
                    closeLive();
                    ToastUtils2.showCustomMessage("直播已下线，具体信息请联系相关工作人员");
                }
                if (data != null && data.pop_gift != null && data.pop_gift.gift_id != 0) {
                    showPopGift(data.pop_gift.gift_id);
                }
                // A service pop starts its own request; without one, the shop card is hidden.
                if (data != null && data.pop_service != null) {
                    pollService(data.pop_service.live_service_id, data.pop_service.pop_type);
                } else {
                    getShopCardView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                // Only the floating window is hidden on error; the banners keep their last state.
                getFloatingWindowView().setVisibility(View.GONE);
            }
        });
    }

    public void pollService(String serviceId, String popType) {
        // The card is shown only when the image, price and name are all non-empty. If any of them
        // is missing, the card keeps its current visibility. The shown service is passed to the
        // statistics helper as a one-item list together with the card.
        liveApi.servicePolling(streamId, serviceId, popType).enqueue(new ResponseCallback<PollingService>(0) {
            @Override
            public void onSuccess(int code, PollingService data, GMResponse<PollingService> response) {
                setPollingService(data);
                if (TextUtils.isEmpty(getPollingService().service_image)
                        || TextUtils.isEmpty(getPollingService().display_price)
                        || TextUtils.isEmpty(getPollingService().service_name)) {
                    return;
                }
                getShopCardView().setVisibility(View.VISIBLE);
                getShopCardView().show(getPollingService(), getDanmuView(), 0);
                List<PollingService> list = new ArrayList<>();
                list.add(getPollingService());
                getStatisticsHelper().bindCards(getShopCardView(), list);
            }

            @Override
            public void onError(int errorType, int code, String msg) {
            }
        });
    }

    private void triggerPolling() {
        pollLiveStatus();
    }

    public void startPolling() {
        // Starts the poll loop with an immediate poll. setRoomInfo calls it only after streamId
        // has been assigned.
        pollHandler.sendMessage(pollHandler.obtainMessage(6));
    }

    public void startServiceTimer() {
        // Starts the heart loop. loadRoomInfo calls it from onComplete, after the success or error
        // handler.
        pollHandler.sendMessage(pollHandler.obtainMessage(5));
    }

    public void loadRoomInfo() {
        // On success, the room fields fill the header and start polling and the ticker. On error
        // nothing is filled and a toast shows.
        liveApi.getStreamingRoomInfo(channelId.trim()).enqueue(new ResponseCallback<StreamingRoomBean>(0) {
            @Override
            public void onSuccess(int code, StreamingRoomBean data, GMResponse<StreamingRoomBean> response) {
                setRoomInfo(data);
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                setRoomInfo(null);
                ToastUtils2.showToast(msg);
            }

            @Override
            public void onComplete(int code, Call<GMResponse<StreamingRoomBean>> call) {
                startServiceTimer();
            }
        });
    }

    private void uploadBeautySetting() {
        // Sends the current flag and the three strengths. An error shows the server message.
        liveApi.setBeautySetting(channelId, isBeautyEnabled(), getBeautySmooth(), getBeautyWhite(),
                getBeautyRosy()).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
            }

            @Override
            public void onError(int errorCode, int code, String message) {
                ToastUtils2.showCustomMessage(message);
            }
        });
    }

    private void reportLeave() {
        // Emits a leave event with the resume and pause times in epoch seconds, tagged as the
        // host.
        leaveTime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("stream_id", streamId);
        params.put("in", enterTime);
        params.put("out", leaveTime);
        params.put("user_type", "host");
        StatisticsSDK.onEvent("broadcast_live_leave", params);
    }

    public void leaveRoom() {
        // Results are ignored either way.
        liveApi.leaveRoom(channelId).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int errorType, int code, String msg) {
            }

            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
            }
        });
    }

    public void showPopGift(int giftId) {
        // A null result or a zero gift id is skipped; otherwise the gift dialog opens for this
        // channel and stream.
        liveApi.popGift(streamId, String.valueOf(giftId)).enqueue(new ResponseCallback<PopGiftBean>(0) {
            @Override
            public void onSuccess(int code, PopGiftBean data, GMResponse<PopGiftBean> response) {
                if (data == null || data.gift_id == 0) {
                    return;
                }
                LiveGiftDialog liveGiftDialog = new LiveGiftDialog(StreamingPushActivity.this, getChannelId(), getStreamId(), data, true);
                liveGiftDialog.showDialog(getSupportFragmentManager(), "popgift");
            }

            @Override
            public void onError(int errorType, int code, String msg) {

            }
        });
    }

    /**
     * The next heart interval is a base plus a random 0 to 99 ms. Rate 1 gives 200 to 299 ms, rate
     * 2 gives 70 to 169 ms, and 0 or any other rate gives 250 to 349 ms, so rate 2 produces the
     * fastest hearts.
     */
    private long nextPollDelay() {
        int minDelay = 0;
        int additionDelay = 0;
        switch (danmuRate) {
            case 0:
            default:
                minDelay = 250;
                additionDelay = random.nextInt(100);
                break;
            case 1:
                minDelay = 200;
                additionDelay = random.nextInt(100);
                break;
            case 2:
                minDelay = 70;
                additionDelay = random.nextInt(100);
                break;
        }
        return minDelay + additionDelay;
    }

    public void scheduleStart() {
        // Clearing first keeps at most one start pending, so several READY or SHUTDOWN states in a
        // row lead to a single startStreaming call 50 ms after the last one. It also drops any
        // pending camera switch.
        streamHandler.removeCallbacksAndMessages(null);
        streamHandler.sendMessageDelayed(streamHandler.obtainMessage(0), 50);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly. It opens the exit dialog and returns true so the
        // default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private CameraStreamingSetting.CAMERA_FACING_ID currentCameraFacing() {
        // Maps cameraId back to a facing by enum ordinal. BACK's ordinal gives BACK, FRONT's gives
        // FRONT, and any other value gives 3RD.
        if (cameraId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (cameraId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
    }

    private CameraStreamingSetting.CAMERA_FACING_ID pickCameraFacing() {
        // Prefers a third camera facing, then the front facing, then falls back to the back
        // facing, based on what the device reports.
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    private void closeLive() {
        finishLive();
    }

    private void showReconnectDialog() {
        // The dialog is built on the main thread through runOnUiThread and skipped when the
        // activity is finishing, so a late error state does not open a dialog on a closing screen.
        // Reconnect schedules a fresh start, and the other choice ends the live.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isFinishing(StreamingPushActivity.this)) {
                    return;
                }
                new WMDialog(StreamingPushActivity.this,
                        getString(R.string.live_hint),
                        getString(R.string.live_streaming_error_reconnect))
                        .setItemStrings(new int[]{R.string.live_streaming_reconnect, R.string.live_streaming_exit})
                        .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {
                                    scheduleStart();
                                } else {
                                    finishLive();
                                }
                            }
                        }).show();
            }
        });
    }

    private void showCameraError() {
        // Uses the same main-thread and finishing guard; the only choice ends the live.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isFinishing(StreamingPushActivity.this)) {
                    return;
                }
                new WMDialog(StreamingPushActivity.this,
                        getString(R.string.live_hint),
                        getString(R.string.live_streaming_error_finish))
                        .setItemStrings(new int[]{R.string.live_streaming_exit})
                        .setOnItemClickListener(new WMDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {
                                    finishLive();
                                }
                            }
                        }).show();
            }
        });
    }

    private void showShareDialog(ShareBean shareBean) {
        if (stopped) {
            return;
        }
        new DialogForLiveShare(StreamingPushActivity.this).setShareParams(shareBean).show();
    }

    private class DurationTicker implements Runnable {
        /**
         * Runs on pollHandler. It sets the elapsed text, then reposts itself one second later, so
         * it stops only when pollHandler is cleared.
         */
        @Override
        public void run() {
            getTimeView().setText(getTimeText());
            getPollHandler().postDelayed(this, 1000);
        }
    }

    private class CameraSwitcher implements Runnable {
        /**
         * Advances cameraId modulo the reported camera count, so with two cameras it alternates 0,
         * 1, 0. The new value is then mapped to a facing by ordinal, the same way
         * currentCameraFacing does, and the manager switches to it.
         */
        @Override
        public void run() {
            setCameraId((getCameraId() + 1) % CameraStreamingSetting.getNumberOfCameras());
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (getCameraId() == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (getCameraId() == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            streamingManager.switchCamera(facingId);
        }
    }

    private Handler getPollHandler() {
        return pollHandler;
    }

    private int getCameraId() {
        return cameraId;
    }

    private int setCameraId(int cameraId) {
        // The setters here return the value they assign; callers in this class ignore it.
        return this.cameraId = cameraId;
    }

    private boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    private boolean setBeautyEnabled(boolean beautyEnabled) {
        return this.beautyEnabled = beautyEnabled;
    }

    private String getTimeText() {
        return formatDuration();
    }

    private PeriscopeLayout getPeriscopeLayout() {
        return periscopeLayout;
    }

    private DanmuMessagesView getDanmuView() {
        return danmuView;
    }

    private ShareBean getShareData() {
        return shareData;
    }

    private void setRoomInfo(StreamingRoomBean data) {
        // A null result changes nothing, so after a failed room load neither polling nor the
        // ticker starts.
        if (data == null) {
            return;
        }
        // When the server's elapsed seconds are positive the clock resumes from that value;
        // otherwise the local count continues.
        if (data.live_duration > 0) {
            durationSeconds = data.live_duration;
        }
        title = data.title;
        ImageLoader.getInstance().displayImage(data.user_portrait, portraitView, AppGlobals.avatarOptions);
        nameView.setText(data.uname);
        peopleView.setText(String.format(getString(R.string.live_streaming_people), data.audience_num));
        shareData = data.share_data;
        // streamId is assigned before startPolling because the poll request sends it.
        streamId = data.stream_id;
        if (!TextUtils.isEmpty(data.notice)) {
            noticeView.setText(data.notice);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
        startPolling();

        if (ticker == null) {
            // The ticker is posted with zero delay, so the first tick runs on the next pass of the
            // main looper.
            pollHandler.postDelayed(ticker = new DurationTicker(), 0);
        }
    }

    private void notifyStreaming() {
        onStreaming();
    }

    private void openShare(ShareBean shareBean) {
        showShareDialog(shareBean);
    }

    private TextView getPeopleView() {
        return peopleView;
    }

    private String getChannelId() {
        return channelId;
    }

    private String getStreamId() {
        return streamId;
    }

    private TextView getTimeView() {
        return timeView;
    }

    private float getBeautySmooth() {
        return beautySmooth;
    }

    private float setBeautySmooth(float beautySmooth) {
        return this.beautySmooth = beautySmooth;
    }

    private float getBeautyWhite() {
        return beautyWhite;
    }

    private float setBeautyWhite(float beautyWhite) {
        return this.beautyWhite = beautyWhite;
    }

    private float getBeautyRosy() {
        return beautyRosy;
    }

    private float setBeautyRosy(float beautyRosy) {
        return this.beautyRosy = beautyRosy;
    }

    private PollingService getPollingService() {
        return pollingService;
    }

    private PollingService setPollingService(PollingService pollingService) {
        return this.pollingService = pollingService;
    }

    private int getDanmuRate() {
        return danmuRate;
    }

    private int setDanmuRate(int danmuRate) {
        return this.danmuRate = danmuRate;
    }

    private int getPollingDelay() {
        return pollingDelay;
    }

    private int setPollingDelay(int pollingDelay) {
        return this.pollingDelay = pollingDelay;
    }

    private ShopCardView getShopCardView() {
        return shopCardView;
    }

    private String setPollingType(String pollingType) {
        return this.pollingType = pollingType;
    }

    private LivePolling setLivePolling(LivePolling livePolling) {
        return this.livePolling = livePolling;
    }

    private ImageView getFloatingWindowView() {
        return floatingWindowView;
    }

    private ImageView getBannerView() {
        return bannerView;
    }

    private VideoPlayerView getBannerVideoView() {
        return bannerVideoView;
    }

    private int getBannerId() {
        return bannerId;
    }

    private int setBannerId(int bannerId) {
        return this.bannerId = bannerId;
    }

    private ImageView getSecondBannerView() {
        return secondBannerView;
    }

    private ImageView getBeautyView() {
        return beautyView;
    }

    private void confirmExit() {
        showExitDialog();
    }

    private PreciseStatisticsHelper getStatisticsHelper() {
        return statisticsHelper;
    }
}
