package com.selledex.live.player.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.selledex.live.player.LivePlaybackActivity;

/**
 * Replay player view: plays a finished broadcast with a loading view, asks its page to reconnect
 * on a network error, and can go on in the float window.
 */
public class PlayBackTextureView extends BaseTextureView implements PLOnInfoListener, PLOnCompletionListener,
        PLOnErrorListener {

    public interface PlayBackVideoListener {
        void sendReconnectMessage();

        void finishActivity();

        void startFloatViewSuccess();

        void startPageJump(int menuType);
    }

    public PlayBackVideoListener listener;
    public String topicId;
    public View loadingView;
    private int controllerWidth;

    public PlayBackTextureView(Context context) {
        this(context, null);
    }

    public PlayBackTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public PlayBackTextureView setFloating(boolean floating) {
        this.isFloat = floating;
        return this;
    }

    public PlayBackTextureView setContext(Context context) {
        this.pageContext = context;
        return this;
    }

    public PlayBackTextureView setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        playerView.setBufferingIndicator(loadingView);
        return this;
    }

    public PlayBackTextureView setupController() {
        playerView.setOnInfoListener(this);
        playerView.setOnCompletionListener(this);
        playerView.setOnErrorListener(this);
        return this;
    }

    public PlayBackTextureView setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public PlayBackTextureView setPlayBackVideoListener(PlayBackVideoListener listener) {
        this.listener = listener;
        return this;
    }

    public PlayBackTextureView setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        playerView.setOnSeekCompleteListener(listener);
        return this;
    }

    public long getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    /** Width of the page's progress controller, kept for the float window's return. */
    public void setControllerWidth(int width) {
        controllerWidth = width;
    }

    /** Plays the current replay again from its start. */
    public void reset() {
        stopPlayback();
        if (videoPath != null) {
            playVideo(videoPath);
        }
    }

    /** The page is closing while playback goes on elsewhere: drop the references to it. */
    public void detachActivity() {
        listener = null;
        loadingView = null;
        playerView.setBufferingIndicator(null);
        pageContext = null;
    }

    @Override
    public void setupSubviews() {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        playerView.setAVOptions(options);
    }

    @Override
    public void onCompletion() {
        if (listener != null) {
            listener.finishActivity();
        }
    }

    @Override
    public boolean onError(int errorCode) {
        // -3 is a network (IO) error: the page reconnects after a moment.
        if (errorCode == -3 && listener != null) {
            listener.sendReconnectMessage();
            return true;
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (loadingView != null && what == 3) {
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void onFloatEntered() {
        if (listener != null) {
            listener.startFloatViewSuccess();
        }
    }

    @Override
    public void onFloatStarted(int type) {
        if (listener != null) {
            listener.startPageJump(type);
        }
    }

    @Override
    public void onFloatClick() {
        Context context = getContext().getApplicationContext();
        closeFloatWindow(false);
        Intent intent = new Intent(context, LivePlaybackActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("is_from_float_window", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
