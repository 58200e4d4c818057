package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selledex.live.player.widget.StreamingPullTextureView;

import java.util.HashMap;

/**
 * Owns the one live-stream view that follows the user between pages (the floating live window),
 * and pauses it while the app is in the background.
 */
public class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();

    private StreamingPullTextureView streamingPullView;
    private boolean inBackground;
    private boolean floatMode;
    private boolean floatWindowVisible = true;

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    /** The live view, created on first use. */
    public StreamingPullTextureView obtainTextureView(Context context) {
        if (streamingPullView == null) {
            streamingPullView = new StreamingPullTextureView(context);
        }
        return streamingPullView;
    }

    public void setInBackground(boolean background) {
        inBackground = background;
        if (streamingPullView == null) {
            return;
        }
        if (background) {
            streamingPullView.pausePlayer();
        } else {
            streamingPullView.resumePlayer();
        }
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    public void setFloatWindowVisible(boolean visible) {
        floatWindowVisible = visible;
        if (streamingPullView != null) {
            streamingPullView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the live room of the channel. */
    public void startLive(String channelId) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        Intent intent = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "live_player", params));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseStreamingPullView() {
        if (streamingPullView != null) {
            streamingPullView.stopPlayback();
            streamingPullView = null;
        }
    }

    public void releasePlayBackView() {
        floatMode = false;
    }

    public void release() {
        releaseStreamingPullView();
        releasePlayBackView();
    }

    public void reset() {
        release();
        floatWindowVisible = true;
    }
}
