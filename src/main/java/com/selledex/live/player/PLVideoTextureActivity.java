/*
 * Runs the audience page of a live channel identified by channel_id. Start-up reuses or creates
 * the stream view that LiveManager shares with the floating window. It sets up a two-page pager
 * that opens on the room fragment, registers a connectivity receiver, and calls enterRoom,
 * retrying failures with growing delays. Player errors and stream ends ask the server for the
 * channel's status and show the finish screen once the stream is over. Every finish also calls
 * leaveRoom, and each onStop reports the time spent watching; after a hand-off to the floating
 * window the player is left running.
 */
package com.selledex.live.player;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.permission.FloatWindowManager;
import com.bumptech.glide.Glide;
import com.selledex.live.BaseActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.PopGiftBean;
import com.selledex.live.player.receiver.ConnectionChangeReceiver;
import com.selledex.live.player.widget.StreamingPullTextureView;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AudienceRoomFragment;
import unnamed.BlurTransformation;
import unnamed.FragmentListPagerAdapter;
import unnamed.LiveFinishDialog;
import unnamed.LiveGiftDialog;
import unnamed.LiveManager;
import unnamed.LiveTransparentFragment;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;

public class PLVideoTextureActivity extends BaseActivity implements StreamingPullTextureView
        .StreamingPullListener {
    public String channelId;
    public String from;
    public LiveApi liveApi;
    public StreamingPullTextureView playerView;
    public FrameLayout videoContainer;
    public AnimationDrawable loadingAnimation;
    public ImageView loadingImage;
    public ImageView finishBackground;
    public AudienceRoomFragment liveFragment;
    public View loadingView;
    public View coverView;
    public View finishLoadingView;
    public String entrance;
    public ViewPager pager;
    public ConnectionChangeReceiver connectionReceiver;
    /**
     * Number of failed enterRoom calls so far; it is also the exponent of the retry delay.
     */
    public int retryCount;
    /**
     * Set by playUrl. While it is null, onResume plays nothing and the retry handler re-enters the
     * room instead of replaying.
     */
    public String playUrl;
    public String enterTime;
    public String leaveTime;
    public boolean stopped;
    public boolean fromFloatWindow;
    public boolean inFloatWindow;

    @Override
    public int loadLayoutId() {
        return R.layout.live_activity_pl_video_texture;
    }

    @Override
    public void gmInit() {
        super.gmInit();
        AppUtils.initStatistics(this, REFERER_LINK);
    }

    @Override
    public void initialize() {
        PAGE_NAME = "live_audience";
        BUSINESS_ID = channelId;
        LiveManager.getInstance().initPlayMode(true, fromFloatWindow);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoContainer = findViewById(R.id.VideoView);
        loadingImage = findViewById(R.id.iv_anim_loading);
        finishBackground = findViewById(R.id.iv_finish_bg);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingView = findViewById(R.id.rl_loading_view);
        // The buffering view stays up until videoRenderingStart hides it.
        setLoadingVisible(true);
        playerView = LiveManager.getInstance().streamingPullView;
        // The shared stream view may still sit in the floating window, so it is taken from its old
        // parent before it is added here.
        if (playerView == null) {
            playerView = LiveManager.getInstance().createStreamingPullView(mContext.getApplicationContext());
        } else {
            final ViewGroup viewGroup = (ViewGroup) playerView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(playerView);
            }
        }
        videoContainer.addView(playerView);
        coverView = findViewById(R.id.rl_cover_view);
        playerView.setContext(this).setCoverView(coverView).setBufferingIndicator(loadingView).setChannelId(channelId)
                .setFloating(false).setListener(this);
        finishLoadingView = findViewById(R.id.rl_loading_view_finish);
        pager = findViewById(R.id.vp_panl);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LiveTransparentFragment());
        liveFragment = new AudienceRoomFragment();
        liveFragment.setStreamingListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", channelId);
        bundle.putString("entrance", entrance);
        bundle.putString("referrer_business_id", REFERRER_ID);
        liveFragment.setArguments(bundle);
        adapter.addFragment(liveFragment);
        pager.setAdapter(adapter);
        // With two pages, getCount() - 1 is 1, so the room fragment opens first and swiping back
        // shows the transparent page.
        pager.setCurrentItem(adapter.getCount() - 1);
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, filter);
        enterRoom();
        startLoadingAnimation();
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public void intentWithNormal(Intent savedIntent) {
        super.intentWithNormal(savedIntent);
        // Normal intents never set from, so enterRoom sends it as null unless a deep link supplied
        // it.
        channelId = savedIntent.getStringExtra("channel_id");
        entrance = savedIntent.getStringExtra("entrance");
        fromFloatWindow = savedIntent.getBooleanExtra("is_from_float_window", false);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        channelId = uri.getQueryParameter("channel_id");
        from = uri.getQueryParameter("from");
        entrance = uri.getQueryParameter("entrance");
        fromFloatWindow = uri.getBooleanQueryParameter("is_from_float_window", false);
    }

    /**
     * Message 1 is a retry. With no URL yet, it re-enters the room and has the fragment reload
     * player info; otherwise it plays the known URL again.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (TextUtils.isEmpty(playUrl) && liveFragment != null) {
                        enterRoom();
                        liveFragment.loadPlayerInfo();
                    } else {
                        playerView.playVideo(playUrl);
                    }
            }
        }
    };

    public void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * retryCount is checked before it grows. Failures at counts 0, 1 and 2 schedule retries after
     * 500, 1000 and 2000 ms, and the fourth failure stops the retries.
     */
    public void enterRoom() {
        liveApi.enterRoom(channelId, from, "app").enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
            }

            @Override
            public void onError(int code, int k, String errorMessage) {
                stopLoadingAnimation();
                if (retryCount == 3) {
                    return;
                }
                sendReconnectMessage();
                retryCount += 1;
            }
        });
    }

    public void restartLive() {
        finish();
        // channelId can still be read after finish, which only schedules teardown.
        LiveManager.getInstance().startLive(channelId);
    }

    /**
     * Unlike sendReconnectMessage, this does not clear pending messages or change retryCount, so
     * each call queues one more attempt 500 ms later.
     */
    @Override
    public void OpenPlayerFailed() {
        setLoadingVisible(true);
        handler.sendEmptyMessageDelayed(1, 500L);
    }

    /**
     * Sends the request and ignores the outcome, since both callbacks are empty.
     */
    public void leaveRoom() {
        liveApi.leaveRoom(channelId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
            }

            @Override
            public void onError(int code, int k, String errorMessage) {
            }
        });
    }

    public void checkChannelStatus() {
        liveApi.getChannelStatus(channelId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
                // The reply is read as a map whose "status" entry decides the outcome; a true
                // value leaves the page as it is.
                Map<String, Object> data = (Map<String, Object>) result;
                // A reply that lands after the page has closed is dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!(boolean) data.get("status")) {
                    showFinishView();
                }
            }

            @Override
            public void onError(int code, int k, String errorMessage) {
            }
        });
    }

    public void showFinishView() {
        // The blurred cover becomes the finish background only when the fragment has a cover URL.
        if (liveFragment != null && !TextUtils.isEmpty(liveFragment.coverUrl)) {
            Glide.with(this).load(liveFragment.coverUrl).transform(new BlurTransformation
                    (23, 4)).into(finishBackground);
        }
        // finishLoadingView takes the place of the cover and buffering views, and the stream
        // stops.
        finishLoadingView.setVisibility(View.VISIBLE);
        setCoverVisible(false);
        setLoadingVisible(false);
        playerView.stopPlayback();
        if (liveFragment != null) {
            liveFragment.markFinished();
            LiveFinishDialog finishDialog = new LiveFinishDialog(this, channelId, liveFragment.playerBean,
                    liveFragment.audienceNum);
            // Allowing state loss: the reply may land after onStop.
            getSupportFragmentManager().beginTransaction().add(finishDialog, "livefinish").commitAllowingStateLoss();
        }
        // INVISIBLE hides the room pages but keeps their space in the layout.
        pager.setVisibility(View.INVISIBLE);
    }

    public void setCoverVisible(boolean isVisible) {
        if (coverView != null) {
            coverView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingVisible(boolean isVisible) {
        if (loadingView != null) {
            loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public final void reportLeaveStats() {
        // Times are seconds since the epoch, and enterTime comes from the latest onResume.
        // liveFragment is always set in initialize, so streamId is read from it directly.
        leaveTime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("stream_id", liveFragment.streamId);
        params.put("referrer_id", REFERRER_ID);
        params.put("in", enterTime);
        params.put("out", leaveTime);
        params.put("user_type", "fans");
        StatisticsSDK.onEvent("broadcast_live_leave", params);

    }


    public void showGiftPopup(PopGiftBean giftInfo) {
        // A missing gift or a gift_id of 0 shows nothing.
        if (giftInfo != null && giftInfo.gift_id != 0) {
            LiveGiftDialog giftDialog = new LiveGiftDialog(this, channelId, liveFragment.streamId, giftInfo, false);
            giftDialog.show(getSupportFragmentManager(), "popgift");
        }
    }

    public void animateVideoContainer(float scale, Animator.AnimatorListener listener, boolean needAnim) {
        AppUtils.startScaleAnimation(videoContainer, scale, listener, needAnim);
    }

    public void startLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Every way of closing the page passes through here and tells the server the viewer left,
     * including the back key, restartLive and a hand-off to the floating window.
     */
    @Override
    public void finish() {
        super.finish();
        leaveRoom();
    }

    @Override
    public void onResume() {
        // Statistics are set up again before the superclass resumes.
        AppUtils.initStatistics(this, REFERER_LINK);
        super.onResume();
        // Plays only when a URL is known and playback is not in the floating window, so the first
        // resume before any URL arrives plays nothing.
        if (playerView != null && !inFloatWindow && playUrl != null) {
            playerView.playVideo(playUrl);
        }
        enterTime = String.valueOf(System.currentTimeMillis() / 1000);
        LiveManager.getInstance().setFloatWindowVisible(false);
    }

    /**
     * The new intent is not parsed, so channelId and the other arguments keep their earlier
     * values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PAGE_NAME = "live_audience";
        BUSINESS_ID = channelId;
    }

    @Override
    public void onPause() {
        BUSINESS_ID = channelId;
        super.onPause();
        if (!inFloatWindow) {
            playerView.pausePlayer();
        }
    }


    /**
     * Errors while offline are ignored here; with a connection, the server decides whether the
     * stream has ended.
     */
    @Override
    public void onIOError() {
        if (!isNetworkConnected(this)) {
            return;
        }
        checkChannelStatus();
    }

    @Override
    public void liveStreamingFinish() {
        checkChannelStatus();
    }

    public final void sendReconnectMessage() {
        // While a retry waits, finishLoadingView takes the place of the cover and buffering views.
        finishLoadingView.setVisibility(View.VISIBLE);
        setCoverVisible(false);
        setLoadingVisible(false);
        // Clearing every message leaves exactly one attempt queued; with retryCount at 2 it fires
        // after 2000 ms.
        handler.removeCallbacksAndMessages(null);
        // Delay doubles with every failed attempt
        handler.sendEmptyMessageDelayed(1, (long) (500 * Math.pow(2.0, retryCount)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a hand-off, the stream keeps playing in the floating window and LiveManager keeps
        // the view.
        if (playerView != null && !inFloatWindow) {
            playerView.stopPlayback();
            LiveManager.getInstance().releaseStreamingPullView();
        }
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(connectionReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    /**
     * The fragment's onStop is called directly, before the leave event is reported.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (liveFragment != null) {
            liveFragment.onStop();
        }
        reportLeaveStats();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only on ACTION_DOWN: hides the keyboard when AppUtils.isTouchOutside says the touch
        // warrants it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AppUtils.isTouchOutside(v, event)) {
                AppUtils.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page through finish so that leaveRoom runs, and consuming the key skips
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A connection that is still being set up counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Passes its argument as the first value of tryFloatWindow with position 0; onActivityResult
     * supplies the fragment's pending action here.
     */
    public void setControllerWidth(int width) {
        if (playerView != null) {
            playerView.tryFloatWindow(width, 0);
        }
    }

    public void setInFloatWindow(boolean inFloatingWindow) {
        this.inFloatWindow = inFloatingWindow;
    }

    /**
     * Ignored when floating is involved; otherwise the URL is kept for onResume and the retry
     * handler.
     */
    public void playUrl(String url) {
        if (inFloatWindow || fromFloatWindow) {
            return;
        }
        playUrl = url;
        playerView.playVideo(url);
    }

    /**
     * The first rendered frame clears finishLoadingView and the buffering view, whether a
     * reconnect or the initial load left them up.
     */
    @Override
    public void videoRenderingStart() {
        if (finishLoadingView.getVisibility() == View.VISIBLE) {
            finishLoadingView.setVisibility(View.GONE);
        }
        setLoadingVisible(false);
    }

    /**
     * finish only schedules teardown, so the flag is set before onPause and onDestroy run, and
     * they leave the stream playing; finish still sends leaveRoom.
     */
    @Override
    public void startFloatViewSuccess() {
        finish();
        setInFloatWindow(true);
    }

    /**
     * Any result rechecks the overlay permission. If it is granted, the float is retried with the
     * fragment's pending action, or with 0 when there is no fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FloatWindowManager.getInstance().checkPermission(this)) {
            int result = liveFragment != null ? liveFragment.getPendingAction() : 0;
            setControllerWidth(result);
        } else {
            ToastUtils2.showResMessage(R.string.float_window_permission_fail);
        }
    }

    /**
     * Menu actions go to the room fragment through handleAction.
     */
    @Override
    public void startPageJump(int menuType) {
        if (liveFragment != null) {
            liveFragment.handleAction(menuType);
        }
    }
}
