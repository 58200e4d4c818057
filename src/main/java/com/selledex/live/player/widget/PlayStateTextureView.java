package com.selledex.live.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * The full-screen video player, which also keeps the play state handed over by the caller (1
 * playing, 2 paused) and the display rotation it was set to.
 */
public class PlayStateTextureView extends PLVideoTextureView {

    private int videoState;
    private int displayOrientation;

    public PlayStateTextureView(Context context) {
        super(context);
    }

    public PlayStateTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVideoState() {
        return isPlaying() ? 1 : videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    @Override
    public void setDisplayOrientation(int degree) {
        super.setDisplayOrientation(degree);
        displayOrientation = degree;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }
}
