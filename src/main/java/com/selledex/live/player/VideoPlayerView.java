/*
 * Wraps the same texture-view player in a frame layout for inline playback, with no controller or
 * activity result. init inflates the layout, keeps the host activity's screen on and registers
 * listeners for loading, orientation, errors and reconnects. Those listeners then forward info
 * events and most errors to the optional listeners the host sets. The host drives playback through
 * setVideoPath2, pause, resume and release. The paused flag kept by pause and resume decides
 * whether a queued reconnect is dropped, and release cancels reconnects and reports play
 * statistics.
 */
package com.selledex.live.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selledex.live.R;
import com.selledex.live.player.widget.PlayStateTextureView;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;

/**
 * 视频播放View
 */
public class VideoPlayerView extends FrameLayout {
    public PlayStateTextureView videoView;
    public View loadingView;
    public String videoPath = null;
    public VideoInfoListener infoListener;
    public VideoErrorListener errorListener;
    public String businessId;
    public String playFrom;
    public String cardType;
    /**
     * Starts true and is cleared only by resume, so reconnect messages are dropped until the host
     * calls resume.
     */
    public boolean paused = true;
    public long startTime;
    public Map<String, Object> statisticsParams = new HashMap<>();
    public int videoState = 2;

    /**
     * A paused or disabled state just drops the message and leaves the host screen alone. With no
     * network, the check is queued again every 500 ms; otherwise the stored path is reloaded and
     * played.
     */
    public Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (paused || !AppUtils.isEnabled()) {
                        return;
                    } else if (!AppUtils.isNetworkAvailable(getContext())) {
                        scheduleReconnect();
                        return;
                    }
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                    break;
            }
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        inflate(getContext(), R.layout.live_layout_video_player, this);
        setBackgroundColor(Color.parseColor("#282828"));
        startTime = System.currentTimeMillis();
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = (PlayStateTextureView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);

        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("audio-data-callback", 10 * 1000);
        options.setInteger("live-streaming", 0);
        // The codec is fixed at 0 here instead of being read from outside.
        int codec = 0;
        options.setInteger("mediacodec", codec);
        options.setInteger("prefer-format", 2);
        videoView.setAVOptions(options);
        //播放器监听
        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });
        // Nothing is closed on error. Codes -5, -4 and -2 schedule a reconnect, while -1 and other
        // codes only show a toast, and in these cases the code is then passed to errorListener.
        // Code -3 shows the loading view and returns false before errorListener is reached. The
        // host listener's return value does not change the result.
        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int code) {
                boolean needReconnect = false;
                switch (code) {
                    case -5:
                    case -4:
                    case -2:
                        needReconnect = true;
                        break;
                    case -3:
                        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    case -1:
                        ToastUtils2.showResMessage(R.string.media_error_unknown);
                        break;
                    default:
                        ToastUtils2.showResMessage(R.string.media_error_unknown);
                        break;
                }
                if (needReconnect) {
                    scheduleReconnect();
                }
                if (errorListener != null) {
                    errorListener.onError(code);
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case 10001:
                        if (videoView != null) {
                            videoView.setDisplayOrientation(360 - extra);
                        }
                        break;
                    case 200:
                        loadingView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // Every info event hides a visible loading view and is then forwarded to
                // infoListener, if one is set.
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
            }
        });
        // Any completed seek starts playback, even if pause was called before the seek finished.
        videoView.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                videoView.start();
            }
        });
    }


    /**
     * The path is stored so the reconnect handler can reload it, and this returns the view so
     * calls can be chained.
     */
    public VideoPlayerView setVideoPath2(String videoPath) {
        this.videoPath = videoPath;
        this.videoView.setVideoPath(videoPath);
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public VideoPlayerView setLooping(boolean isLooping) {
        this.videoView.setLooping(isLooping);
        return this;
    }

    public void release() {
        // Queued reconnects are cancelled first so none restart the stopped player. Statistics are
        // sent on every call, each with a fresh end_time.
        reconnectHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        reportPlayStats();
    }

    public void pause() {
        videoView.pause();
        paused = true;
    }

    public void resume() {
        // paused is cleared before starting, so a later reconnect is allowed to proceed.
        paused = false;
        videoView.start();
    }

    public void setMediaPlayViewVolume() {
        // Both channel volumes are set to 0, which mutes the video.
        videoView.setVolume(0, 0);
    }

    /**
     * Clearing the handler first keeps at most one reconnect queued 500 ms ahead, and the loading
     * view stays visible until the next info event.
     */
    public final void scheduleReconnect() {
        loadingView.setVisibility(View.VISIBLE);
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    public void setVideoSize() {
        videoView.setDisplayAspectRatio(2);
    }

    public interface VideoErrorListener {
        boolean onError(int code);
    }

    public interface VideoInfoListener {
        void onInfo(int what, int extra);
    }

    /**
     * 上报统计数据
     */
    public final void reportPlayStats() {
        // The event name matches the activity's, so inline and full-screen plays are reported
        // under one event. Default keys are added only to an empty map.
        if (statisticsParams.size() == 0) {
            statisticsParams.put("play_from", playFrom);
            statisticsParams.put("tab_name", "");
            statisticsParams.put("card_type", cardType);
            statisticsParams.put("business_id", businessId);
            statisticsParams.put("tag_id", "");
        }
        statisticsParams.put("start_time", startTime);
        statisticsParams.put("end_time", System.currentTimeMillis());
        StatisticsSDK.onEvent("full_stack_click_video_card_full_screen_play", statisticsParams);
    }
}
