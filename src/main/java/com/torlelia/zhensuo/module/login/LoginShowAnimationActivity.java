/*
 * Plays a bundled video with a title, then moves on to the next onboarding page. is_ugc and
 * kyc_display_section come either from a deep link URI or from intent extras; initialize starts
 * playback and chooses the title. Playback completion, or coming back after a pause, calls
 * navigateNext, which opens the next-page URI or MainActivity and closes this screen together with
 * the questionnaire activity.
 */
package com.torlelia.zhensuo.module.login;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.CacheManager;
import unnamed.EmptyChecker;

@Route(path = "/selledex/login_ai_animation")
public class LoginShowAnimationActivity extends BaseActivity {

    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.tv_video_title)
    public TextView titleView;
    public String isUgc;
    public String kycDisplaySection;
    public String title;

    public boolean wasPaused;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_login_show_animation;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed, so the screen ends only through navigateNext.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void intentWithActionView(Uri actionUri) {
        super.intentWithActionView(actionUri);
        isUgc = actionUri.getQueryParameter("is_ugc");
        kycDisplaySection = actionUri.getQueryParameter("kyc_display_section");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent != null) {
            isUgc = intent.getStringExtra("is_ugc");
            kycDisplaySection = intent.getStringExtra("kyc_display_section");
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        PAGE_NAME = "start_ai_video";
        Map data = new HashMap();
        // is_first_start,说明是否首次启动
        data.put("is_first_start", CacheManager.getCache(Constants.selledexCache).get("start_app_count", 0) == 1 ? "1" : "0");
        // With a launch count of 1 this stores {"is_first_start":"1"}; any other count stores "0".
        EXTRA_PARAM = new Gson().toJson(data);
        Uri video_path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ai_video);
        videoView.setVideoURI(video_path);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                navigateNext();
            }
        });
        videoView.start();
        // A non-empty kyc_display_section is used as the title itself; otherwise is_ugc "1" picks
        // ai_animation, and any other value, including null, picks ai_animation_normal.
        if (EmptyChecker.isEmpty(kycDisplaySection)) {
            title = getString(TextUtils.equals("1", isUgc) ? R.string.ai_animation : R.string.ai_animation_normal);
        } else {
            title = kycDisplaySection;
        }
        titleView.setText(title);
    }


    public final void navigateNext() {
        String urlStr = GrayPageInformationBean.getNextPageUri();
        if (!TextUtils.isEmpty(urlStr)) {
            Uri uri = Uri.parse(urlStr);
            startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity(new Intent(mContext, MainActivity.class));
        }

        // Also asks GMActivity to close the questionnaire activity class, which started this
        // screen.
        GMActivity.finishActivity(LoginQuestionMultiSelectActivity.class);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from stopping playback are only printed, so teardown goes on.
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is not resumed after a pause: a return to this screen stops the video and moves
        // on. On the first resume wasPaused is false, so nothing happens.
        if (wasPaused) {
            videoView.stopPlayback();
            navigateNext();
        }
        wasPaused = false;
    }
}
