/*
 * Base for a rounded video player view that can move between its page and a floating window. It
 * inflates a player into itself, plays or seeks a path, and on request checks the overlay
 * permission, moves itself into a FloatView and restarts playback there. Closing informs the
 * owning activity, optionally stops playback, and detaches the float window. Subclasses supply
 * their own subviews and react to float entry, start, click and the floating flag through the
 * abstract hooks; pageContext must be set for the float entry and close paths to do anything.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.permission.FloatWindowManager;
import com.selledex.live.R;
import com.selledex.live.floatview.FloatView;
import com.selledex.live.player.LivePlaybackActivity;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.uikit.view.RoundFrameLayout;
import com.selledex.utils.ToastUtils2;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import unnamed.ClickUtils;
import unnamed.DensityUtils;
import unnamed.LiveManager;
import unnamed.RoundOutlineProvider;

public abstract class BaseTextureView extends RoundFrameLayout implements FloatView.ClickFloatViewListener {

    public PLVideoTextureView playerView;
    public boolean isFloat;
    public FloatView floatView;
    public String videoPath;
    public Context pageContext;

    public BaseTextureView(@NonNull Context context) {
        this(context, null);
    }

    public BaseTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * setupSubviews is called from the constructor chain, before any subclass field initializers
     * have run.
     */
    public abstract void setupSubviews();
    public abstract void onFloatEntered();
    public abstract void onFloatStarted(int type);
    public abstract void onFloatClick();
    public abstract BaseTextureView setFloating(boolean b);
    public BaseTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflated without a parent, then added as this view's child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_layout_base_texture_view, null);
        playerView = rootView.findViewById(R.id.base_texture_view);
        addView(rootView);
        setupSubviews();
        // Built from the application context rather than the page, rounded to 4dp corners and
        // clipped to that outline.
        floatView = new FloatView(context.getApplicationContext());
        floatView.setClickFloatViewListener(this);
        floatView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp(4f)));
        floatView.setClipToOutline(true);
    }

    /**
     * 设置view的四角圆角
     */
    public void setCornerRadius(int radius) {
        setRadius(radius);
    }

    public void playVideo(String videoPath) {
        this.videoPath = videoPath;
        playerView.setVideoPath(videoPath);
        playerView.start();
    }

    /**
     * Playback starts only once the seek completes; the seek listener is replaced on every call.
     */
    public void playVideoAt(String videoPath, long playAtMs) {
        this.videoPath = videoPath;
        playerView.setVideoPath(videoPath);
        playerView.seekTo(playAtMs);
        playerView.setOnSeekCompleteListener(new PLOnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                playerView.start();
            }
        });
    }

    public void seekTo(long playAtMs) {
        playerView.seekTo(playAtMs);
    }

    public void stopPlayback() {
        playerView.stopPlayback();
    }

    public void pausePlayer() {
        playerView.pause();
        if(playerView.isLooping()){

        }
    }

    public void resumePlayer() {
        playerView.start();
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public final boolean isPlayerActive() {
        // Active means a player exists and is in none of the error, idle or preparing states;
        // playing and paused both count.
        return playerView != null && playerView.getPlayerState() != PlayerState.ERROR && playerView.getPlayerState() != PlayerState.IDLE
            && playerView.getPlayerState() != PlayerState.PREPARING;
    }

    public boolean getIsFloat() {
        return isFloat;
    }

    public void tryFloatWindow(int type, long playAtMs) {
        // Nothing happens until pageContext is set.
        if (pageContext == null) return;
        if (FloatWindowManager.getInstance().checkPermission(pageContext)) {
            // If the permission is held but the player is not active, the view stays where it is,
            // yet onFloatStarted still runs. Without the permission the user is asked, and nothing
            // else happens on this call.
            if (isPlayerActive()) {
                enterFloatWindow(playAtMs);
            }
            onFloatStarted(type);
        } else {
            FloatWindowManager.getInstance().applyPermission(pageContext);
        }
    }

    public final void enterFloatWindow(long playAtMs) {
        // If attaching fails, a toast is shown and the view is left in its page.
        if (!floatView.attachToWindow()) {
            ToastUtils2.showResMessage(R.string.float_window_open_fail);
        } else {
            // A view can have only one parent, so it is removed from its page before joining the
            // float view.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            floatView.addView(this);
            // A zero or negative time restarts from the beginning; otherwise playback resumes at
            // playAtMs once the seek completes.
            if (playAtMs <= 0) {
                playVideo(videoPath);
            } else {
                playVideoAt(videoPath, playAtMs);
            }
            setFloating(true);
            onFloatEntered();
            LiveManager.getInstance().setFloatMode(true);
        }
    }

    @Override
    public void clickFloatView() {
        // Taps that ClickUtils counts as too fast are dropped before reaching onFloatClick.
        if (ClickUtils.isFastClick()) {
            return;
        }
        onFloatClick();
    }

    public void closeFloat() {
        closeFloatWindow(true);
    }

    public void closeFloatWindow(boolean closeDirectly){
        applyFloatClose(closeDirectly);
    }

    public final void applyFloatClose(boolean closeDirectly) {

        //close操作入口
        if (pageContext == null) return;
        // The activity is told it is still in float mode only when the window closes without
        // stopping playback.
        if (pageContext instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) pageContext).setInFloatWindow(!closeDirectly);
        }
        if (pageContext instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) pageContext).setInFloatWindow(!closeDirectly);
        }

        // Only a direct close stops the player; the float window is detached in both cases.
        if (closeDirectly) {
            stopPlayback();
        }
        floatView.detachFromWindow();
    }

    public void setFloatVisible(boolean isVisible) {
        if (floatView != null) {
            // true hides the float view and pauses; false resumes playback and shows it.
            if (isVisible){
                floatView.setVisibility(GONE);
                pausePlayer();
            }else {
                resumePlayer();
                floatView.setVisibility(VISIBLE);
            }
        }
    }
}
