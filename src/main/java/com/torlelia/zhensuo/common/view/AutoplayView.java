/*
 * Plays a muted, looping video that starts and stops with the window's visibility and shows a
 * cover image while not playing. setUrl only stores the video URL and loads the cover; playback
 * begins when onWindowVisibilityChanged reports VISIBLE and the activity-state check passes.
 * playStarted records that a start was requested, so videoStop can also stop a video that is still
 * preparing or buffering and not yet reported as playing.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;

import unnamed.ActivityUtil;
import unnamed.GlideRequests;

public class AutoplayView extends RoundRectLayout {
    private Context mContext;
    private PLVideoTextureView plVideoTextureView;
    private String video_url;
    private ImageView coverImage;
    /**
     * Set by videoPlay and cleared by videoStop.
     */
    private boolean playStarted;

    public AutoplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoplayView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.layout_autoplay_view, this);
        plVideoTextureView = findViewById(R.id.autoplay_videoview);
        coverImage = findViewById(R.id.autoplay_image);
        plVideoTextureView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                // Zeroes both channel volumes each time a source is prepared, including after each
                // loop restart below, which sets the path again.
                plVideoTextureView.setVolume(0, 0);
            }
        });
        plVideoTextureView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // Loops by reloading the same path and starting again; a URL changed through
                // setUrl takes effect here.
                plVideoTextureView.setVideoPath(video_url);
                plVideoTextureView.start();
            }
        });

        //Option初始化
        plVideoTextureView.setDisplayAspectRatio(2);
        plVideoTextureView.setDisplayOrientation(0);
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        plVideoTextureView.setAVOptions(options);
        plVideoTextureView.setBufferingIndicator(coverImage);
        plVideoTextureView.setSplitMode(4567, 0, 0);
    }

    private void videoPlay() {
        // An empty URL means nothing to play, and the cover's visibility is left as setUrl set it.
        if (null == plVideoTextureView || TextUtils.isEmpty(video_url)) {
            return;
        } else {
            plVideoTextureView.setVideoPath(video_url);
            plVideoTextureView.start();
            playStarted = true;
            // The cover is hidden only after playback has been requested.
            coverImage.setVisibility(GONE);
        }
    }

    private void videoStop() {
        // Only a started (playing, preparing or buffering) video is stopped; the cover is shown
        // again so the stopped surface is hidden.
        if (null == plVideoTextureView || !(plVideoTextureView.isPlaying() || playStarted)) {
            return;
        } else {
            playStarted = false;
            plVideoTextureView.pause();
            plVideoTextureView.stopPlayback();
            coverImage.setVisibility(VISIBLE);
        }
    }

    //主要用于监听页面切换到后台页面不可见了
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state from ActivityUtil other than 4 leaves playback untouched, so neither branch
        // below runs.
        if (ActivityUtil.getActivityState(mContext) != 4) {
            return;
        }
        if (visibility == View.VISIBLE) {
            videoPlay();
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            videoStop();
        }
    }

    /**
     * Does not start playback; the new URL is used the next time videoPlay or a loop restart runs.
     * An empty cover URL hides the cover.
     */
    public void setUrl(String video_url, String coverUrl) {
        this.video_url = video_url;
        if (!TextUtils.isEmpty(coverUrl) && getContext() != null) {
            coverImage.setVisibility(VISIBLE);
            GlideRequests.with(getContext()).load(coverUrl).into(coverImage);
        } else {
            coverImage.setVisibility(GONE);
        }
    }
}
