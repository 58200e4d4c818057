/*
 * Plays one video full screen in a texture-view player and, when the controller's cancel callback
 * fires, hands the playback position, list index and state back to the caller. Launch parameters
 * come from a view-action URI or from intent extras and are stored in fields. initialize reads
 * those fields, so it sees only what intentWithActionView or intentWithNormal have already stored.
 * Player info, error and completion callbacks drive the loading view, rotation and a delayed
 * reconnect on a main-looper handler. The paused flag, kept by onPause and onResume, decides
 * whether a reconnect restarts playback or closes the screen. Play statistics are reported from
 * onDestroy.
 */
package com.selledex.live.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selledex.base.GMActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.player.widget.MediaController;
import com.selledex.live.player.widget.OnVideoCancelListener;
import com.selledex.live.player.widget.PlayStateTextureView;
import com.selledex.networking.response.GMResponse;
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
import unnamed.LiveManager;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;
import unnamed.ScreenUtils;

public class VideoPlayerActivity extends GMActivity {
    /**
     * Intent extra key read in initialize and passed to the player's mediacodec option, with 0
     * when the extra is absent.
     */
    public final String mediaCodecKey = "mediaCodec";
    public PlayStateTextureView videoView;
    public MediaController mediaController;
    public View loadingView;
    public String videoPath = null;

    //参数
    public String topicId;
    public String businessId;
    public String playFrom;
    public String cardType;
    public int position;
    /**
     * Starts true and is cleared only in onResume, so a reconnect message handled before the first
     * onResume finishes the activity.
     */
    public boolean paused = true;

    /**
     * Start offset passed to seekTo in initialize only when greater than 0; together with
     * seekPending it is also the position shown by the controller once the first code-3 info event
     * pauses the video.
     */
    public long seekPosition;
    public long startTime;
    public Map<String, Object> statisticsParams = new HashMap<>();
    /**
     * Only the value 1 turns on the boolean flag passed to the MediaController constructor; any
     * other value passes false.
     */
    public int gestureMode = 1;
    /**
     * Handed to the texture view in initialize. With no start seek, only state 1 starts playing at
     * once, and onResume restarts only state 1.
     */
    public int videoState = 1;

    /**
     * Set only when a start seek is issued while the view is in state 2. The next code-3 info
     * event then pauses the video and shows the controller at seekPosition, and the flag is
     * cleared so this happens once.
     */
    public boolean seekPending = false;

    /**
     * Whatever the event, a visible loading view is hidden after the switch, so the cases below
     * only add orientation and seek handling.
     */
    public PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case 10001:
                    if (videoView != null)
                        videoView.setDisplayOrientation(360 - extra);
                    break;
                case 200:
                    loadingView.setVisibility(View.GONE);
                    break;
                case 3:
                    if (seekPending && seekPosition > 0) {
                        videoView.pause();
                        mediaController.show((int) seekPosition);
                        seekPending = false;
                    }
                    break;
                default:
                    break;
            }

            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    public PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            ToastUtils2.showResMessage(R.string.video_play_complete);
            VideoPlayerActivity.this.finish();
        }
    };

    /**
     * Codes -5, -4 and -2 schedule a reconnect and keep the screen open. Code -3 only shows the
     * loading view and returns false. Code -1 and any other code show an error toast and finish
     * the activity.
     */
    public PLOnErrorListener errorListener = new PLOnErrorListener() {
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
                    VideoPlayerActivity.this.finish();
                    break;
                default:
                    ToastUtils2.showResMessage(R.string.media_error_unknown);
                    break;
            }
            if (needReconnect) {
                sendReconnectMessage();
            } else {
                VideoPlayerActivity.this.finish();
            }
            return true;
        }
    };
    /**
     * Handles message 1 on the main thread. The activity finishes if it is paused or
     * AppUtils.isEnabled returns false. While no network is available, the check is queued again
     * every 500 ms. Otherwise videoPath is set again and playback starts.
     */
    public Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (paused || !AppUtils.isEnabled()) {
                        VideoPlayerActivity.this.finish();
                        return;
                    } else if (!AppUtils.isNetworkAvailable(VideoPlayerActivity.this)) {
                        sendReconnectMessage();
                        return;
                    }
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                    break;
            }
        }
    };

    @Override
    public int loadLayoutId() {
        return R.layout.live_activity_video_player;
    }

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }


    @Override
    public void initialize() {
        // Sent as start_time in the statistics event that onDestroy reports.
        startTime = System.currentTimeMillis();
        LiveManager.getInstance().release();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = (PlayStateTextureView) findViewById(R.id.VideoView);

        loadingView = findViewById(R.id.LoadingView);

        // The loading view stays visible until the first info event or a reconnect hides it.
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);

        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("audio-data-callback", 10 * 1000);
        options.setInteger("live-streaming", 0);
        int codec = getIntent().getIntExtra(mediaCodecKey, 0);
        options.setInteger("mediacodec", codec);
        options.setInteger("accurate-seek", 1);
        videoView.setAVOptions(options);
        // The controller is sized to the full screen width, and its gesture flag is true only when
        // gestureMode is 1.
        mediaController = new MediaController(this, R.layout.live_video_layout_controller, ScreenUtils.getScreenWidth(), gestureMode == 1);
        mediaController.setOnVideoCancelListener(new OnVideoCancelListener() {
            @Override
            public void onVideoCancel() {
                // The result carries the current position, the list index received at launch and
                // the player state, so the caller can resume from the same spot.
                VideoPlayerActivity.this.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("seek", videoView.getCurrentPosition())
                        .putExtra("position", position)//列表中索引值
                        .putExtra("state", videoView.getVideoState()));//播放状态
                VideoPlayerActivity.this.finish();
            }
        });

        // A one-element array lets the anonymous listener keep the base orientation across clicks.
        // The value -1 means it is not yet captured, so the first click records the current
        // orientation as the base.
        final int[] valueTemp = {-1};
        mediaController.setOnclickOrientationLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Syncs the controller's paused display with whether the player is actually
                // playing before rotating.
                mediaController.setPaused(!videoView.isPlaying());
                if (valueTemp[0] == -1) {
                    valueTemp[0] = videoView.getDisplayOrientation();
                }
                // Clicks toggle between the base orientation and the base minus 90, wrapped into 0
                // to 359. Base 0 gives 270 and base 90 gives 0, and the controller layout rotates
                // to 270 and back to 0 to match.
                if (videoView.getDisplayOrientation() == valueTemp[0]) {
                    if ((valueTemp[0] - 90) < 0) {
                        videoView.setDisplayOrientation((valueTemp[0] - 90 + 360) % 360);
                    } else {
                        videoView.setDisplayOrientation((valueTemp[0] - 90 + 360) % 360);
                    }
                    mediaController.setLayoutRotate(270);
                } else {
                    videoView.setDisplayOrientation(valueTemp[0]);
                    mediaController.setLayoutRotate(0);
                }
            }
        });
        // This must be set before the start branch below, which reads the state back through
        // getVideoState.
        videoView.setVideoState(videoState);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setVideoPath(videoPath);
        // With a start offset, playback resumes from the seek-complete listener and not here.
        // Without one, only state 1 starts automatically.
        if (seekPosition > 0) {
            videoView.seekTo(seekPosition);
            if (videoView.getVideoState() == 2)
                seekPending = true;
        } else if (videoView.getVideoState() == 1) {
            videoView.start();
        }

        // Every completed seek restarts playback, including the start seek.
        videoView.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                videoView.start();
            }
        });

        // liveApi must exist before notifyServerPlay runs, because that method uses it.
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        // The server is told about the play only when a topic id was supplied.
        if(!TextUtils.isEmpty(topicId)){
            notifyServerPlay();
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        businessId = uri.getQueryParameter("business_id");//业务ID
        cardType = uri.getQueryParameter("card_type");//业务类型
        playFrom = uri.getQueryParameter("play_from");//播放来源
        videoPath = uri.getQueryParameter("videoPath");//视频地址
        topicId = uri.getQueryParameter("topic_id");
        // A missing or non-numeric play_seek or position keeps its default. gesture and
        // video_state are optional and keep their defaults when absent.
        try {
            seekPosition = Long.parseLong(uri.getQueryParameter("play_seek"));
        } catch (NumberFormatException e) {
            seekPosition = 0;
        }
        try {
            position = Integer.parseInt(uri.getQueryParameter("position"));
        } catch (NumberFormatException e) {
            position = 0;
        }
        // A gesture or video_state value that is present but not numeric is not caught here, so
        // the NumberFormatException leaves this method.
        if(uri.getQueryParameter("gesture") != null){
            gestureMode =Integer.parseInt(uri.getQueryParameter("gesture"));
        }
        if(uri.getQueryParameter("video_state") != null ){
            videoState = Integer.parseInt(uri.getQueryParameter("video_state"));
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        cardType = intent.getStringExtra("card_type");//业务类型
        businessId = intent.getStringExtra("business_id");//业务ID
        // The map is replaced only when the extra is present. Otherwise it stays empty, and
        // reportPlayStats fills in its own default keys.
        if (intent.getSerializableExtra("statistics_params") != null)//统计埋点需要的参数
            statisticsParams = (Map<String, Object>) intent.getSerializableExtra("statistics_params");
        playFrom = intent.getStringExtra("play_from");//播放来源
        videoPath = intent.getStringExtra("videoPath");//视频地址
        topicId = intent.getStringExtra("topic_id");
        // Missing extras fall back to seek 0, gesture 1, position 0 and state 1.
        seekPosition = intent.getLongExtra("play_seek", 0);
        gestureMode = intent.getIntExtra("gesture",1);
        gestureMode = intent.getIntExtra("gesture",1);
        position = intent.getIntExtra("position", 0);
        videoState = intent.getIntExtra("video_state", 1);
    }

    public LiveApi liveApi;

    /**
     * Both callbacks are empty, so neither the response nor a failure changes anything on screen.
     */
    public final void notifyServerPlay(){
        liveApi.notiServerPlayVideo(topicId,playFrom).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {

            }

            @Override
            public void onError(int i, int i1, String s) {

            }
        });
    }


    /**
     * 上报统计数据
     */
    public final void reportPlayStats() {
        // Default keys are added only when the map is empty, so a caller-supplied
        // statistics_params map is sent with its own keys plus the two timestamps.
        if (statisticsParams.size() == 0) {
            statisticsParams.put("play_from", playFrom);
            statisticsParams.put("tab_name", "");
            statisticsParams.put("card_type", cardType);
            statisticsParams.put("business_id", businessId);
            statisticsParams.put("tag_id", "");
        }
        // The timestamps are written on every call, replacing any values of the same key that the
        // caller supplied.
        statisticsParams.put("start_time", startTime);
        statisticsParams.put("end_time", System.currentTimeMillis());
        StatisticsSDK.onEvent("full_stack_click_video_card_full_screen_play", statisticsParams);
    }

    @Override
    public void onBackPressed() {
        // When the requested orientation is landscape, back only switches to portrait; otherwise
        // the normal back handling runs.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Playback stops and the controller is released before the statistics, whose end_time is
        // taken at this point, are reported.
        videoView.stopPlayback();
        mediaController.release();
        super.onDestroy();
        reportPlayStats();
    }

    @Override
    public void onPause() {
        super.onPause();
        // States 1 and 2 are paused here and only state 1 is restarted in onResume. The paused flag
        // makes a pending reconnect close the activity instead of restarting playback in the
        // background.
        if (videoView.getVideoState() == 1 || videoView.getVideoState() == 2)
            videoView.pause();
        ImageView playView = mediaController.getPlayImage();
        if (playView != null)
            playView.setVisibility(View.VISIBLE);
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Only state 1 restarts automatically, matching the start rule in initialize.
        if (videoView.getVideoState() == 1)
            videoView.start();
        ImageView playView = mediaController.getPlayImage();
        if (playView != null)
            playView.setVisibility(View.GONE);
    }

    /**
     * Clearing the handler first keeps at most one reconnect queued, so repeated errors within 500
     * ms push the retry back instead of stacking retries.
     */
    public final void sendReconnectMessage() {
        loadingView.setVisibility(View.VISIBLE);
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }


}
