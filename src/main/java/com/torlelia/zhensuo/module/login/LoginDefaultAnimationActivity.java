/*
 * Plays a bundled splash video that is scaled to cover the whole display while a launch-data
 * request runs in parallel. When playback ends, when the skip label is tapped, or when the screen
 * comes back from a pause, it moves on and then finishes. It goes to the notification-permission
 * screen when the config's launch_gray flag is set, and to MainActivity otherwise. A successful
 * request stores the gray-page data and sets grayDataLoaded, which the completion listener checks.
 * A failed request sends the user straight to MainActivity.
 */
package com.torlelia.zhensuo.module.login;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.DensityUtils;
import unnamed.PlasticApiProvider;
import unnamed.SearchStatistics;
import unnamed.WindowUtils;

public class LoginDefaultAnimationActivity extends BaseActivity {

    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;
    @BindView(R.id.videoview)
    public CustomerVideoView videoView;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;

    public GrayPageInformationBean grayInfo;
    /**
     * Set only by a successful launch-data response; if the video ends in gray mode before that,
     * the skip label is shown instead of leaving.
     */
    public boolean grayDataLoaded;
    /**
     * Read by onSuccess; when true, a response that arrives late triggers navigation.
     */
    public boolean shouldJump = false;
    /**
     * Set in onPause and cleared at the end of onResume, so resuming after any pause ends the
     * splash.
     */
    public boolean paused;

    public LoginDefaultAnimationActivity() {
        grayDataLoaded = false;
    }

    /**
     * Key events with code 4 are consumed here and never reach default dispatch; every other key
     * passes through.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == 4)
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_login_default_animation;
    }

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "start_video";
        WindowUtils.setupWindow(this);
        fetchLaunchData();
        // The video is a resource of this package addressed by numeric id in an android.resource
        // URI.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                // In gray mode the screen leaves only once launch data has arrived; otherwise it
                // reveals tvSkip and returns without finishing, leaving the user to tap it.
                // Outside gray mode it opens MainActivity directly.
                if (isLaunchGray()) {
                    if (grayDataLoaded) {
                        navigateToNext();
                    } else {
                        tvSkip.setVisibility(View.VISIBLE);
                        return;
                    }
                } else startActivity(new Intent(LoginDefaultAnimationActivity.this, MainActivity.class));
                finish();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                // Scales the video to cover the screen by comparing aspect ratios, then shifts it
                // by half the overflow so it stays centred. Example: a 1080x1920 screen (ratio
                // 0.5625) and a 1280x720 video (ratio 1.78) take the else branch, giving width
                // 1920*1.78 ≈ 3413, temphw = 2333/2 = 1166, and margins -1166 left and +1166
                // right.
                float temp = (float) player.getVideoWidth() / player.getVideoHeight();
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                float overrideRatio = screenWidth * 1.0F / screenHeight;
                FrameLayout.LayoutParams videoLayouptParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
                RelativeLayout.LayoutParams skipBtnLayoutParams = (RelativeLayout.LayoutParams) tvSkip.getLayoutParams();
                // A video narrower than the screen fills the width and overflows vertically; the
                // top is pulled up by half the excess, and the skip label moves down by the same
                // amount plus 30dp so it stays visible.
                if (temp < overrideRatio) {
                    float mScreenScaleWidth = screenWidth * 1.0F / temp;
                    videoLayouptParams.width = screenWidth;
                    videoLayouptParams.height = (int) mScreenScaleWidth;
                    int temphh = (int) (mScreenScaleWidth- screenHeight)/2;
                    videoLayouptParams.setMargins(0, -temphh, 0, temphh);
                    skipBtnLayoutParams.setMargins(0, temphh + DensityUtils.dp2px(30), DensityUtils.dp2px(14), 0);
                } else {
                    float mScreenScaleHeight = screenHeight * 1.0F * temp;
                    videoLayouptParams.width = (int) mScreenScaleHeight;
                    videoLayouptParams.height = screenHeight;
                    int temphw = (int) (mScreenScaleHeight - screenWidth)/2;
                    videoLayouptParams.setMargins(-temphw, 0, temphw, 0);
                    skipBtnLayoutParams.setMargins(0, DensityUtils.dp2px(30), temphw + DensityUtils.dp2px(14), 0);
                }
                videoContainer.setLayoutParams(videoLayouptParams);
                tvSkip.setLayoutParams(skipBtnLayoutParams);
            }
        });
        videoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Failures of stopPlayback are printed and swallowed so teardown carries on.
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        videoView.pause();
        paused = true;
    }

    public void onResume() {
        super.onResume();
        // Any return from a pause abandons the video and leaves the splash immediately.
        if (paused) {
            videoView.stopPlayback();
            navigateToNext();
            finish();
        }
        paused = false;
    }

    @OnClick(R.id.tv_skip)
    public void onSkipClick() {
        SearchStatistics.trackClick(PAGE_NAME, "skip");
        navigateToNext();
        finish();
    }

    public final boolean isLaunchGray() {
        return AppConfig.getConfigV4().launch_gray;
    }

    /**
     * Reads launch_gray from the config again rather than using a cached value. Gray mode passes
     * from_login_page=2 to NotificationPermissionActivity. This method does not finish the
     * activity; callers do that themselves.
     */
    public final void navigateToNext() {
        if (AppConfig.getConfigV4().launch_gray) {
            Intent intent = new Intent(mContext, NotificationPermissionActivity.class);
            intent.putExtra("from_login_page", 2);
            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, MainActivity.class));
        }
    }

    public final void fetchLaunchData() {
        // The request uses request code 0; onComplete only defers to the base callback.
        PlasticApiProvider.getApi().getLaunchData().enqueue(new ApiCallback(0) {

            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
            }

            // Any error ends the splash, even while the video is still playing.
            public void onError(int requestCode, int errorCode, String message) {
                startActivity(new Intent(LoginDefaultAnimationActivity.this, MainActivity.class));
                finish();
            }

            public void onSuccess(int requestCode, Object data, GMResponse response) {
                // The response is kept and persisted through saveGrayInformation; this path never
                // finishes the activity.
                grayDataLoaded = true;
                grayInfo = (GrayPageInformationBean) data;
                GrayPageInformationBean.saveGrayInformation(grayInfo);
                if (shouldJump)
                    navigateToNext();
            }
        });
    }
}
