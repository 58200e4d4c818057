package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one voice message at a time: starting another one, or stop, ends the one playing.
 */
public class AudioPlayer {

    /**
     * Told when playing starts, with the length of the message.
     */
    public interface StartListener {
        void onStart(int durationMillis);
    }

    /**
     * Told the position while playing (every PROGRESS_INTERVAL), then once when it ends or stops.
     */
    public interface ProgressListener {
        void onProgress(int positionMillis, int durationMillis);

        void onComplete();
    }

    public static final long PROGRESS_INTERVAL = 200;

    private static MediaPlayer player;
    private static ProgressListener progressListener;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (progressListener != null) {
                    progressListener.onProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized void play(String path, final StartListener startListener,
                                         final ProgressListener listener, MediaPlayer.OnErrorListener errorListener) {
        stop();
        progressListener = listener;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == player) {
                    stop();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                mp.start();
                if (startListener != null) {
                    startListener.onStart(mp.getDuration());
                }
                handler.post(progressTask);
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            stop();
        }
    }

    public static synchronized void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            try {
                if (old.isPlaying()) {
                    old.stop();
                }
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            old.release();
        }
        if (progressListener != null) {
            ProgressListener listener = progressListener;
            progressListener = null;
            listener.onComplete();
        }
    }

    public static boolean isPlaying() {
        return player != null;
    }
}
