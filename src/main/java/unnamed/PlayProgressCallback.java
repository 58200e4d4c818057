package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;

/**
 * A chat voice row while its message plays: the loading spinner goes once sound comes, the length
 * label counts the seconds left; at the end the label shows the whole length again and the icon
 * stops.
 */
public class PlayProgressCallback implements AudioPlayer.ProgressListener {
    private final TextView voiceLongTx;
    private final ProgressBar progressBar;
    private final ImageView audioImg;
    private final ConversationDetailItem item;

    public PlayProgressCallback(TextView voiceLongTx, ProgressBar progressBar, ImageView audioImg, ConversationDetailItem item) {
        this.voiceLongTx = voiceLongTx;
        this.progressBar = progressBar;
        this.audioImg = audioImg;
        this.item = item;
    }

    @Override
    public void onProgress(int positionMillis, int durationMillis) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (voiceLongTx != null && durationMillis > 0) {
            int left = (Math.max(0, durationMillis - positionMillis) + 999) / 1000;
            voiceLongTx.setText(left + "''");
        }
    }

    @Override
    public void onComplete() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (voiceLongTx != null && item != null && item.audioDuration != 0) {
            voiceLongTx.setText(item.audioDuration + "''");
        }
        boolean isMine = item != null
                && CacheManager.getInstance(Constants.userCache).get("user_uid", "").equals(item.uid);
        if (audioImg != null) {
            VoiceChatHelper.stopAnimation(audioImg, isMine);
        } else {
            VoiceChatHelper.isPlaying = false;
        }
    }
}
