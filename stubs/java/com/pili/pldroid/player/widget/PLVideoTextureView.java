// Stand-in for the Qiniu PLDroid player SDK (com.pili.pldroid.player), a native video decoder that no
// registry serves: the views keep the player's state and settings, and no video is decoded or shown.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PlayerState;

/**
 * The video view. It follows the player's states as the calls give them (path set, start, pause,
 * seek, stop) and keeps position, volume and display settings; with no decoder it never advances
 * the position by itself nor calls the prepared, info or completion listeners.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private String videoPath;
    private AVOptions options;
    private PlayerState state = PlayerState.IDLE;
    private long position;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int displayAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int displayOrientation;
    private boolean mirror;
    private View bufferingIndicator;
    private View coverView;
    private IMediaController mediaController;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnInfoListener onInfoListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnSeekCompleteListener onSeekCompleteListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        position = 0;
        state = path == null ? PlayerState.IDLE : PlayerState.PREPARING;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public void start() {
        if (videoPath != null) {
            state = PlayerState.PLAYING;
            if (coverView != null) coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void pause() {
        if (state == PlayerState.PLAYING) state = PlayerState.PAUSED;
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
        position = 0;
        if (coverView != null) coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public void seekTo(long pos) {
        position = Math.max(0, pos);
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    /** Unknown without a decoder. */
    @Override
    public long getDuration() {
        return 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setDisplayOrientation(int degree) {
        displayOrientation = degree;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** Shows only part of the picture: nothing is drawn here, so it is kept only as the call's effect. */
    public void setSplitMode(int mode, float left, float top) {
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }
}
