/*
 * Plays back a recorded live session identified by topic_id, with arguments read from extras or a
 * deep-link URI. It reuses the playback view that LiveManager keeps between pages or creates one,
 * mounts it next to a room-info fragment, and tells the server playback began. Lifecycle callbacks
 * pause, resume, seek and release the player, but once playback has moved to the floating window
 * they leave the shared view running. A main-thread handler retries playback every 500 ms while
 * the page is shown and the network is down.
 */
package com.selledex.live.player;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.permission.FloatWindowManager;
import com.selledex.live.BaseActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.player.widget.PlayBackTextureView;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.util.HashMap;
import java.util.Map;

import com.selledex.common.base.BaseApplication;
import unnamed.AppUtils;
import unnamed.JsonUtils;
import unnamed.LiveManager;
import unnamed.LivePlaybackFragment;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;

public class LivePlaybackActivity extends BaseActivity implements PlayBackTextureView.PlayBackVideoListener,
        PLOnSeekCompleteListener {
    public LivePlaybackFragment playbackFragment;
    public LiveApi liveApi;
    public PlayBackTextureView playerView;
    public FrameLayout videoContainer;
    public View loadingView;
    public String topicId;
    public String playFrom;
    public String playUrl = null;
    /**
     * Start offset from the "seek" extra; onResume uses it once and then sets it to zero.
     */
    public long seekPosition;
    public String enterTime;
    public String exitTime;
    /**
     * Stays true until the first onResume; while it is set, the reconnect handler closes the page
     * instead of retrying.
     */
    public boolean paused = true;
    /**
     * fromFloatWindow comes from the launch arguments; inFloatWindow turns true once this page has
     * handed playback to the floating window.
     */
    public boolean fromFloatWindow;
    public boolean inFloatWindow;

    @Override
    public int loadLayoutId() {
        return R.layout.live_activity_playback;
    }

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }

    @Override
    public void gmInit() {
        super.gmInit();
        AppUtils.initStatistics(this, REFERER_LINK);
    }

    public void buildExtraParam(String streamId, String channelId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("channel_id", channelId);
        map.put("stream_id", streamId);
        EXTRA_PARAM = JsonUtils.toJson(map);
    }

    @Override
    public void initialize() {
        PAGE_NAME = "live_playback";
        BUSINESS_ID = topicId;
        LiveManager.getInstance().initPlayMode(false, fromFloatWindow);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoContainer = findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        playerView = LiveManager.getInstance().playBackView;
        // A view can have only one parent, so a shared view still held elsewhere must be removed
        // first, or addView throws IllegalStateException.
        if (playerView == null) {
            playerView = LiveManager.getInstance().createPlayBackView(mContext.getApplicationContext());
        } else {
            final ViewGroup viewGroup = (ViewGroup) playerView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(playerView);
            }
        }
        playerView.setContext(this).setLoadingView(loadingView).setupController().setTopicId(topicId).setFloating(false)
                .setPlayBackVideoListener(this).setOnSeekCompleteListener(this);
        videoContainer.addView(playerView);
        playbackFragment = new LivePlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        playbackFragment.setArguments(bundle);
        replaceFragmentByTag(R.id.room_info, playbackFragment, "live_playback");
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        // An empty topic closes the page after the views are set up, and the server is never
        // notified.
        if (TextUtils.isEmpty(topicId)) {
            finish();
            return;
        }
        notifyServerPlayVideo();
    }

    public final void notifyServerPlayVideo() {
        // Both callbacks are empty, so the outcome of the notice is ignored.
        liveApi.notiServerPlayVideo(topicId, playFrom).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
            }

            @Override
            public void onError(int code, int k, String errorMessage) {

            }
        });
    }

    /**
     * Times are whole seconds since the epoch; enterTime is set on each resume and this runs on
     * each pause, so resuming at 1000 and pausing at 1090 reports in=1000, out=1090.
     */
    public final void reportPlaybackStats() {
        exitTime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("in", enterTime);
        params.put("out", exitTime);
        params.put("topic_id", topicId);
        StatisticsSDK.onEvent("zhibo_relpay", params);
    }

    @Override
    public void intentWithNormal(Intent savedIntent) {
        super.intentWithNormal(savedIntent);
        topicId = savedIntent.getStringExtra("topic_id");
        playFrom = savedIntent.getStringExtra("play_from");
        fromFloatWindow = savedIntent.getBooleanExtra("is_from_float_window", false);
        seekPosition = savedIntent.getLongExtra("seek", 0);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        topicId = uri.getQueryParameter("topic_id");
        playFrom = uri.getQueryParameter("play_from");
        fromFloatWindow = uri.getBooleanQueryParameter("is_from_float_window", false);
    }

    public void setLoadingVisible(boolean isVisible) {
        if (loadingView != null) {
            loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the current position to tryFloatWindow so the floating window can carry on from this
     * point.
     */
    public void updatePlaybackPosition(int clickType) {
        if (playerView != null) {
            playerView.tryFloatWindow(clickType, playerView.getCurrentPosition());
        }
    }

    /**
     * Ignored when floating is involved; otherwise the URL is kept so the reconnect handler can
     * play it again.
     */
    public void playUrl(String url) {
        if (!inFloatWindow && !fromFloatWindow) {
            playUrl = url;
            playerView.playVideo(url);
        }
    }

    public void animateVideoContainer(float scale, Animator.AnimatorListener listener, boolean needAnim) {
        AppUtils.startScaleAnimation(videoContainer, scale, listener, needAnim);
    }

    /**
     * The request code is not checked: any result rechecks the overlay permission and, if it is
     * granted, retries the float with the fragment's click type, or with 0 when there is no
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FloatWindowManager.getInstance().checkPermission(this)) {
            int clickType = playbackFragment != null ? playbackFragment.getClickType() : 0;
            updatePlaybackPosition(clickType);
        } else {
            ToastUtils2.showResMessage(R.string.float_window_permission_fail);
        }
    }

    /**
     * After a hand-off to the floating window the player keeps running and LiveManager keeps it;
     * in both cases it is detached from this page and pending retries are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!inFloatWindow) {
            playerView.stopPlayback();
            LiveManager.getInstance().releasePlayBackView();
        }
        playerView.detachActivity();
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!inFloatWindow) {
            playerView.pausePlayer();
        }
        paused = true;
        reportPlaybackStats();
    }

    /**
     * Message 1 is a reconnect attempt. A paused page or a backgrounded app closes the page, no
     * network schedules the next attempt 500 ms later, and otherwise the stored URL is played
     * again.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (paused || !BaseApplication.appInForeground) {
                        finish();
                    } else if (!AppUtils.isNetworkAvailable(LivePlaybackActivity.this)) {
                        sendReconnectMessage();
                    } else {
                        playerView.playVideo(playUrl);
                    }
            }
        }
    };

    /**
     * Removing message 1 first keeps at most one attempt pending, so repeated calls restart the
     * 500 ms wait instead of stacking.
     */
    @Override
    public void sendReconnectMessage() {
        setLoadingVisible(true);
        messageHandler.removeMessages(1);
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (!inFloatWindow) {
            // A pending seek replaces the plain resume, and onSeekComplete resumes playback
            // afterwards. With seek 30000, the first onResume seeks there and later ones just
            // resume.
            if (seekPosition <= 0) {
                playerView.resumePlayer();
            } else {
                playerView.seekTo(seekPosition);
                seekPosition = 0;
            }
        }
        enterTime = String.valueOf(System.currentTimeMillis() / 1000);
        // Hides the floating window while this page is in front.
        LiveManager.getInstance().setFloatWindowVisible(false);
    }

    public long getPlayerPosition() {
        return playerView.getCurrentPosition();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public void setControllerWidth(int width) {
        playerView.setControllerWidth(width);
    }

    public void setInFloatWindow(boolean inFloatingWindow) {
        this.inFloatWindow = inFloatingWindow;
    }

    public void resetPlayer() {
        playerView.reset();
    }

    /**
     * Playback restarts once the seek lands, and refreshDanMuProgress lets the fragment follow the
     * new position.
     */
    @Override
    public void onSeekComplete() {
        playerView.resumePlayer();
        if (playbackFragment != null) {
            playbackFragment.refreshDanMuProgress();
        }
    }

    /**
     * finish only schedules teardown, so the flag is set before onPause and onDestroy run, and
     * they then leave the shared player playing.
     */
    @Override
    public void startFloatViewSuccess() {
        finish();
        setInFloatWindow(true);
    }

    @Override
    public void startPageJump(int menuType) {
        if (playbackFragment != null) {
            playbackFragment.onActionSelected(menuType);
        }
    }
}
