package unnamed;

import android.widget.ImageView;

/** A chat voice row whose message starts playing: its speaker icon animates. */
public class PlayStartCallback implements AudioPlayer.StartListener {
    private final ImageView audioImg;
    private final boolean isMine;

    public PlayStartCallback(ImageView audioImg, boolean isMine) {
        this.audioImg = audioImg;
        this.isMine = isMine;
    }

    @Override
    public void onStart(int durationMillis) {
        if (audioImg != null) {
            VoiceChatHelper.startAnimation(audioImg);
        }
    }
}
