/*
 * Prepares a live broadcast. It starts a camera preview with beauty filtering through a
 * MediaStreamingManager and, on a two-page ViewPager, collects the title, tag, announcement and
 * quality from the home page. When the user starts, the title and tag are checked and the server
 * is asked for push info. A normal start opens StreamingPushActivity with the push URL and the
 * current camera and beauty state, while the out option shows the URL on the second page.
 * initialize binds the views first because setupPages and setupStreaming use the pager and the
 * preview, and the manager is paused, resumed and destroyed along with the activity.
 */
package com.selledex.live.streaming;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selledex.live.BaseActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.StreamingPushBean;
import com.selledex.live.streaming.fragment.SteamingPrepareHomeFragment;
import com.selledex.live.streaming.fragment.SteamingPrepareOutFragment;
import com.selledex.live.streaming.ui.CameraPreviewFrameView;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.AppGlobals;
import unnamed.LogConfig;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;
import unnamed.StreamingPagerAdapter;

public class StreamingPrepareActivity extends BaseActivity {

    private CameraPreviewFrameView cameraPreview;
    private ViewPager viewPager;

    private LiveApi liveApi;
    /**
     * Ordinal of the current camera facing. It is set in setupStreaming, advanced by switchCamera
     * and passed to the push screen.
     */
    private int cameraFacingIndex;
    private String coverUrl;
    private String title;
    private String tag;
    private String announcement;
    //默认值为2
    private int videoQuality = 2;
    private MediaStreamingManager streamingManager;
    /**
     * Starts as true to match the beauty filter set in setupStreaming; toggleBeauty keeps the flag
     * and the filter in step.
     */
    private boolean beautyEnabled = true;
    /**
     * Kept so that a successful out request can hand the push URL to the second page.
     */
    private SteamingPrepareOutFragment outFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.live_activity_streaming_prepare;
    }

    @Override
    public void initialize() {
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        bindViews();
        setupPages();
        setupStreaming();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // The cover value from the upload screen, sent with every push info request.
        coverUrl = intent.getStringExtra("cover_url");
    }

    /**
     * Prefers a third camera, then the front camera, and otherwise falls back to the back camera.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    private DnsManager createDnsManager() {
        IResolver dnspodUdp1 = new DnspodFree();
        IResolver httpdns = AndroidDnsServer.defaultResolver(this);
        IResolver dnspodUdp2 = null;
        try {
            // The address is a literal, so getByName does no lookup. If it still throws, the third
            // resolver stays null and the array is passed with a null entry.
            dnspodUdp2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        DnsManager dnsManager = new DnsManager(NetworkInfo.normal, new IResolver[]{dnspodUdp1, httpdns, dnspodUdp2});
        return dnsManager;
    }

    private void requestPushInfo(String title, final boolean isOut) {
        // The loading indicator shown here is dismissed in onComplete.
        showLD();
        // The last argument picks the mode: 2 for out and 1 for a normal start. The announcement
        // and quality are whatever the home page last reported, and an empty string is sent as the
        // fourth field.
        liveApi.getPushLiveInfo(title, coverUrl, tag, "", announcement, videoQuality, isOut ? 2 : 1)
                .enqueue(new ResponseCallback<StreamingPushBean>(0) {
                    @Override
                    public void onError(int code, int httpStatus, String errorMsg) {
                        ToastUtils2.showToast(errorMsg);
                    }

                    @Override
                    public void onComplete(int code, Call call) {
                        super.onComplete(code, call);
                        dismissLD();
                    }

                    @Override
                    public void onSuccess(int code, StreamingPushBean data, GMResponse rsp) {
                        // On a normal start the push screen receives the URL and channel along
                        // with the camera, beauty and quality chosen here. RESULT_OK lets the
                        // opener close too, and UploadCoverActivity finishes on it.
                        if (!isOut) {
                            Intent intent = new Intent(StreamingPrepareActivity.this, StreamingPushActivity.class);
                            intent.putExtra("pub_url", data.url);
                            intent.putExtra("channel_id", data.channel);
                            intent.putExtra("camera_id", cameraFacingIndex);
                            intent.putExtra("need_beauty", beautyEnabled);
                            intent.putExtra("video_quality", videoQuality);
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finishDelayed();
                        } else {
                            // In out mode nothing happens without the fragment or the data.
                            // Otherwise the URL is shown and the pager moves to page 1, the out
                            // fragment.
                            if (outFragment == null || data == null) return;
                            outFragment.showUrl(data.url);
                            viewPager.setCurrentItem(1);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager follows the activity lifecycle: it is paused in onPause, resumed in onResume
        // and destroyed here.
        streamingManager.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        streamingManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        streamingManager.resume();
    }

    private void setupStreaming() {
        // The audio profile uses a 44,100 Hz sample rate with 96*1024 = 98,304 as its bitrate. The
        // video profile asks for 20 fps with 1000*1024 = 1,024,000 as its bitrate.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(20, 1000 * 1024, 60, true);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        StreamingProfile streamingProfile = new StreamingProfile();
        // createDnsManager is called here, so the resolvers are built once per setupStreaming call
        // and attached only to this profile.
        streamingProfile.setVideoQuality(20)
                .setAudioQuality(11)
                .setEncodingSizeLevel(2)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(createDnsManager())
                .setAdaptiveBitrateEnable(true)
                .setFpsControllerEnable(true)
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacing();
        // Stored as an ordinal so that switchCamera can cycle it as a number and the push screen
        // can receive it as an int.
        cameraFacingIndex = facingId.ordinal();
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        // The built-in beauty and the beauty video filter both start enabled, matching
        // beautyEnabled = true.
        cameraStreamingSetting.setCameraId(0)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setCameraFacingId(facingId)
                .setBuiltInFaceBeautyEnabled(true)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.5f, 0.5f, 0.5f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        microphoneStreamingSetting.setBluetoothSCOEnabled(false);
        // Uses the preview view bound in bindViews, so bindViews must run before this method.
        // prepare is then given the camera, microphone and profile settings built above.
        streamingManager = new MediaStreamingManager(this, null, cameraPreview, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        streamingManager.setNativeLoggingEnabled(LogConfig.isNativeLoggingEnabled());
        streamingManager.prepare(cameraStreamingSetting, microphoneStreamingSetting, streamingProfile);
    }

    private void setupPages() {
        SteamingPrepareHomeFragment homeFragment = new SteamingPrepareHomeFragment();
        homeFragment.setListener(new SteamingPrepareHomeFragment.OnSteamPrepareHomeListener() {
            @Override
            public void onGotoOut(String title, String tag) {
                StreamingPrepareActivity.this.title = title;
                StreamingPrepareActivity.this.tag = tag;
                validateAndStart(StreamingPrepareActivity.this.title, StreamingPrepareActivity.this.tag, true);
            }

            @Override
            public void onPrepareBtnStart(String title, String tag) {
                StreamingPrepareActivity.this.title = title;
                StreamingPrepareActivity.this.tag = tag;
                validateAndStart(StreamingPrepareActivity.this.title, StreamingPrepareActivity.this.tag, false);
            }

            @Override
            public void onPrepareSelectWelfare() {
                // Opens the search in welfare mode (type 1) with request code 1003.
                Intent intent = new Intent(StreamingPrepareActivity.this, HospitalWelfareSearchActivity.class);
                intent.putExtra(AppGlobals.KEY_SEARCH_TYPE, 1);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onAnnouncementChange(String message) {
                // The announcement and quality are only stored here; requestPushInfo reads them
                // when it builds the request.
                announcement = message;
            }

            @Override
            public void onChangeQuality(int quality) {
                videoQuality = quality;
            }

            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onSwitchBeauty() {
                toggleBeauty();
            }

            @Override
            public void onSwitchCamera() {
                switchCamera();
            }
        });
        outFragment = new SteamingPrepareOutFragment();
        outFragment.setListener(new SteamingPrepareOutFragment.OnSteamingPrepareOutListener() {
            @Override
            public void onBack() {
                viewPager.setCurrentItem(0);
            }
        });
        // List order sets the page indices: 0 is home and 1 is out. setCurrentItem(0) in onBack
        // and setCurrentItem(1) after an out request both rely on this order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(outFragment);
        viewPager.setAdapter(new StreamingPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    private void bindViews() {
        cameraPreview = (CameraPreviewFrameView) findViewById(R.id.streaming_prepare_preview_camera);
        viewPager = (ViewPager) findViewById(R.id.streaming_prepare_viewpage);
    }

    private void validateAndStart(String title, String tag, boolean should2Out) {
        // Title and tag are both required and share one toast. No request is sent until both are
        // non-empty.
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showResToast(R.string.live_prepare_toast_title_or_tag_null);
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            ToastUtils2.showResToast(R.string.live_prepare_toast_title_or_tag_null);
            return;
        }
        requestPushInfo(title, should2Out);
    }

    private void toggleBeauty() {
        // Flips the flag and applies the matching filter, so the state sent to the push screen
        // matches what the preview shows.
        beautyEnabled = !beautyEnabled;
        streamingManager.setVideoFilterType(beautyEnabled ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
    }

    private void switchCamera() {
        // Moves to the next camera index and wraps at the camera count. Example: with two cameras
        // and index 1, (1 + 1) % 2 = 0, which is then matched to the facing whose ordinal is 0.
        cameraFacingIndex = (cameraFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        // The index is mapped back to a facing by ordinal; any value that is neither back nor
        // front is treated as the third camera.
        if (cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (cameraFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        streamingManager.switchCamera(facingId);
    }

}
