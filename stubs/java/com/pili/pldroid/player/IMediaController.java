// Stand-in for the Qiniu PLDroid player SDK (com.pili.pldroid.player), a native video decoder that no
// registry serves: the views keep the player's state and settings, and no video is decoded or shown.
package com.pili.pldroid.player;

import android.view.View;

/** A playback control bar that the view shows and hides. */
public interface IMediaController {
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
