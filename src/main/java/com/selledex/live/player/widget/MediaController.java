package com.selledex.live.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.selledex.live.R;

import java.util.Locale;

/**
 * The full-screen video's controls: play/pause, a progress bar to seek, elapsed and total time,
 * back (cancel) and rotate. It hides itself three seconds after it is shown.
 */
public class MediaController extends FrameLayout implements IMediaController {

    private static final int DEFAULT_TIMEOUT_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerControl player;
    private View root;
    private ImageView playImage;
    private SeekBar seekBar;
    private TextView currentText;
    private TextView totalText;
    private OnVideoCancelListener cancelListener;
    private OnClickListener orientationListener;
    private boolean showing;

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public MediaController(Context context, int layoutId, int width, boolean gestureEnabled) {
        super(context);
        root = LayoutInflater.from(context).inflate(layoutId, this, true);
        playImage = root.findViewById(R.id.controller_img_play);
        seekBar = root.findViewById(R.id.controller_seek_bar);
        currentText = root.findViewById(R.id.controller_tv_current);
        totalText = root.findViewById(R.id.controller_tv_total);
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        root.findViewById(R.id.controller_img_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onVideoCancel();
                }
            }
        });
        root.findViewById(R.id.controller_img_rotate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientationListener != null) {
                    orientationListener.onClick(v);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(player.getDuration() * progress / 1000L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                handler.removeCallbacks(hider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show(DEFAULT_TIMEOUT_MS);
            }
        });
    }

    public void setOnVideoCancelListener(OnVideoCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnclickOrientationLisener(OnClickListener listener) {
        orientationListener = listener;
    }

    /** Shows the play button (paused) or the pause button. */
    public void setPaused(boolean paused) {
        playImage.setSelected(!paused);
    }

    /** Turns the controls with the video (0 or 270 degrees). */
    public void setLayoutRotate(int degrees) {
        root.setRotation(degrees);
    }

    public ImageView getPlayImage() {
        return playImage;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        player = null;
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            setPaused(true);
        } else {
            player.start();
            setPaused(false);
        }
        show(DEFAULT_TIMEOUT_MS);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        if (duration > 0) {
            seekBar.setProgress((int) (position * 1000L / duration));
        }
        currentText.setText(format(position));
        totalText.setText(format(duration));
    }

    private static String format(long ms) {
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT_MS);
    }

    @Override
    public void show(int timeout) {
        showing = true;
        setVisibility(VISIBLE);
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        handler.removeCallbacks(hider);
        if (timeout > 0) {
            handler.postDelayed(hider, timeout);
        }
    }

    @Override
    public void hide() {
        showing = false;
        setVisibility(GONE);
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /** The controls lie over the video: they go into the anchor (the video view) when it can hold them. */
    @Override
    public void setAnchorView(View view) {
        if (view instanceof ViewGroup && getParent() == null) {
            ((ViewGroup) view).addView(this);
        }
    }
}
