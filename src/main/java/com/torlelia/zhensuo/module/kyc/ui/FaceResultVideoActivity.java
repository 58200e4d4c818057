/*
 * Shows a face-result image parsed from a JSON intent extra, slides it up once its height is
 * known, and then either opens a preview dialog (type "preview") or stops a recording from a bound
 * RecordService and merges it with music. RecordService binding starts in initialize and connects
 * asynchronously, so recordService is only usable if it is set before the one-second slide ends.
 * When the merge reports back through mediaComplete, the path is stored in videoPath, scanned into
 * the media store, shown in a toast and posted on the EventBus. The same path is then sent to
 * fetch share data. For types "wechat" and "douyin", that data leads to a share screen, and the
 * activity finishes when that screen returns.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.WXGuideActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.kyc.bean.FaceResultBean;
import com.torlelia.zhensuo.module.kyc.utils.MediaMuxerUtil;
import com.torlelia.zhensuo.module.kyc.utils.RecordService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheStrategy;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.GlideRequests;
import unnamed.JsonUtils;
import unnamed.PreviewDialog;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtil;

public class FaceResultVideoActivity extends BaseActivity implements View.OnClickListener, MediaMuxerUtil.MediaComplete {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.face_video_loading_view)
    public LoadingStatusView loadingStatusView;
    @BindView(R2.id.face_video_result_iv_video_frame)
    public ImageView ivVideoFrame;
    @BindView(R2.id.face_video_sl_root)
    public ScrollView slRoot;

    public FaceResultBean faceResultBean;
    public String faceResultJson;
    public String videoPath;
    public RecordService recordService;
    public ShareBean shareBean;

    @Override
    public void intentWithNormal(Intent data) {
        super.intentWithNormal(data);
        // Kept as raw JSON so the preview dialog can receive it unchanged; if the extra is absent
        // this stays null, parsing is skipped and faceResultBean remains null.
        faceResultJson = data.getStringExtra("faceResultBean");
    }

    @Override
    public void initialize() {
        PAGE_NAME = "scan_report_video";
        pendingTransitionEnter();
        StatusBarUtil.setTranslucentStatus(this);
        setDark(true);
        if (!TextUtils.isEmpty(faceResultJson)) {
            //解析
            faceResultBean = JsonUtils.fromJson(faceResultJson, FaceResultBean.class);
            if (faceResultBean != null && !TextUtils.isEmpty(faceResultBean.shareImg)) {
                // Both memory and disk caching are turned off, so the image is loaded fresh on
                // every open.
                GlideRequests.with(this).load(faceResultBean.shareImg).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.NONE).into(ivVideoFrame);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        // Moves the back button below the translucent status bar, which the content now draws
        // under.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight();

        // Only non-preview results bind the recorder; with a null bean nothing binds and the slide
        // end does nothing further.
        if (faceResultBean != null && !"preview".equals(faceResultBean.type)) {
            Intent recordIntent = new Intent(FaceResultVideoActivity.this, RecordService.class);
            bindService(recordIntent, serviceConnection, BIND_AUTO_CREATE);
        }

        ivBack.setOnClickListener(this);

        //监听 视频图片高度，获取图片高度后移动图片
        ivVideoFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Height is 0 until layout has run, so the listener stays attached and checks
                // again on each pre-draw until a real height appears.
                int videoFrameHeight = ivVideoFrame.getHeight();
                if (videoFrameHeight != 0) {
                    ivVideoFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Only images taller than the screen move: screen 1920 px and image 2400 px
                    // gives -480, a 480 px slide up; an image of 1500 px gives 0, so the animation
                    // still runs and ends but does not move.
                    int offsetHeight = ScreenUtils.getScreenHeight() - videoFrameHeight > 0 ? 0 : ScreenUtils.getScreenHeight() - videoFrameHeight;
                    slideVideoFrame(offsetHeight);
                    // Returning false cancels the current draw pass, so the slide starts before a frame shows.
                    return false;
                }
                // While it waits, the draw pass goes on, so the page paints.
                return true;
            }
        });
    }


    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_result_video;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 向上平移视频显示区域
     */
    public final void slideVideoFrame(int offsetHeight) {
        // translationY goes from 0 to offsetHeight at a constant rate over 1000 ms; all follow-up
        // work hangs on the end of this animation.
        ObjectAnimator translation = ObjectAnimator.ofFloat(ivVideoFrame, View.TRANSLATION_Y, 0f, offsetHeight);
        translation.setDuration(1000);
        LinearInterpolator interpolator = new LinearInterpolator();
        translation.setInterpolator(interpolator);
        translation.start();
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the user has left, so dialogs and the merge are
                // skipped then.
                if (!isFinishing() && !isDestroyed()) {
                    if (faceResultBean != null && "preview".equals(faceResultBean.type)) {
                        PreviewDialog dialog = new PreviewDialog(FaceResultVideoActivity.this, PAGE_NAME, faceResultJson);
                        dialog.show();
                        return;
                    }

                    // recordService is null if binding has not connected yet or never began; then
                    // nothing stops, no loading state shows and no merge runs.
                    if (recordService != null && recordService.isRecording()) {
                        recordService.stopRecord();
                        loadingStatusView.loading();
                        // The merge result comes back asynchronously through mediaComplete on this
                        // activity.
                        MediaMuxerUtil util = new MediaMuxerUtil();
                        util.setMediaCompleteCallback(FaceResultVideoActivity.this);
                        util.mergeVideoWithMusic(FaceResultVideoActivity.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 向下平移显示头部header
     */
    public final void showBackButton() {
        // Starts hidden above the top by the bar height (44 dp) plus the status bar and slides
        // down to rest in 500 ms; at density 3 with a 72 px status bar that is -(132 + 72) = -204
        // px.
        ivBack.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.
                ofFloat(ivBack, View.TRANSLATION_Y,
                        -(DensityUtils.dp2px(44.0F) + ScreenUtils.getStatusBarHeight()), 0f);
        translation.setDuration(500);
        translation.start();
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordService.LocalBinder localBinder = (RecordService.LocalBinder) service;
            // Set only once the connection arrives, which is why the slide end checks for null.
            recordService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    public void mediaComplete(final String path) {
        // Stored before switching threads because requestShareData reads videoPath rather than
        // taking a parameter.
        videoPath = path;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    // No path: the merge failed and nothing was saved to share.
                    if (path == null) {
                        loadingStatusView.loadFailed();
                        showBackButton();
                        return;
                    }
                    //刷新相册
                    MediaScannerConnection.scanFile(FaceResultVideoActivity.this, new String[]{path},
                            new String[]{"mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    // The saved-path message is filled in with the path through the
                    // face_video_saved format string.
                    ToastUtils2.showCustomMessage(String.format(getString(R.string.face_video_saved), path));
                    requestShareData();
                    showBackButton();
                    // Publishes the new video path with id 0 for any EventBus subscriber.
                    EventBus.getDefault().post(new EventMessage<String>(0, path));
                }
            }
        });
    }

    public final void requestShareData() {
        // Uses videoPath set in mediaComplete; the callback's request type is 0.
        ApiClient2.getApi().getVideoShareData(videoPath)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int reqType, Object data, GMResponse response) {
                        // The loading view clears before routing, so types other than "wechat" and
                        // "douyin" just stay on this page with the back button.
                        loadingStatusView.loadSuccess();
                        shareBean = (ShareBean) data;
                        if (faceResultBean != null && faceResultBean.type != null) {
                            switch (faceResultBean.type) {
                                case "wechat":
                                    reportEvent("wechartline_video_record", "success");
                                    // Request code 1 makes onActivityResult finish this page once
                                    // the guide returns.
                                    startActivityForResult(new Intent(FaceResultVideoActivity.this, WXGuideActivity.class), 1);
                                    break;
                                case "douyin":
                                    reportEvent("douyin_video_record", "success");
                                    PlatformUtils.getInstance().sharePlatform(FaceResultVideoActivity.this, "Douyin",
                                            false, shareBean, new PlatformUtils.OnPlatformShareListener() {
                                                @Override
                                                public void onShareComplete(String method) {
                                                    // Share complete, cancel and error all close the
                                                    // page the same way.
                                                    finish();
                                                }

                                                @Override
                                                public void onCancel() {
                                                    finish();
                                                }

                                                @Override
                                                public void onError() {
                                                    finish();
                                                }
                                            });
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(int reqType, int status, String message) {
                        // No share step follows a failure; the back button, already shown by
                        // mediaComplete, is the way out.
                        loadingStatusView.loadFailed();
                        if (faceResultBean != null && faceResultBean.type != null) {
                            switch (faceResultBean.type) {
                                case "wechat":
                                    reportEvent("wechartline_video_record", "error");
                                    break;
                                case "douyin":
                                    reportEvent("douyin_video_record", "error");
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onComplete(int reqType, Call call) {
                    }
                });
    }

    /**
     * Sends one statistics event tagged with this page's name, the given event name and a status
     * such as "success" or "error".
     */
    public final void reportEvent(String eventName, String status) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("page_name", PAGE_NAME);
        eventValue.put("event_name", eventName);
        eventValue.put("event_status", status);
        StatisticsSDK.onEvent("event_status", eventValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the WeChat guide uses code 1, and any result code from it closes this page.
        if (requestCode == 1) {
            finish();
        }
    }
}
