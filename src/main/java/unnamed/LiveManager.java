package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.selledex.live.player.widget.BaseTextureView;
import com.selledex.live.player.widget.PlayBackTextureView;
import com.selledex.live.player.widget.StreamingPullTextureView;

import java.util.HashSet;
import java.util.Set;

/**
 * Owns the one live player view and the one replay player view, so that playback can go on in
 * the float window after its page closes, and knows which channel is playing and which channels
 * the user has left.
 */
public class LiveManager {

    private static final LiveManager INSTANCE = new LiveManager();

    public StreamingPullTextureView streamingPullView;
    public PlayBackTextureView playBackView;

    private boolean liveMode;
    private boolean floatMode;
    private boolean floatWindowVisible;
    private boolean inBackground;
    private String playingChannelId;
    private final Set<String> closedChannelIds = new HashSet<>();

    private LiveManager() {
    }

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * A page opens a live stream (live true) or a replay. Unless it came back from the float
     * window, the player of the other kind is released.
     */
    public void initPlayMode(boolean live, boolean fromFloatWindow) {
        if (!fromFloatWindow) {
            if (live) {
                releasePlayBackView();
            } else {
                releaseStreamingPullView();
            }
            floatMode = false;
        }
        liveMode = live;
    }

    public StreamingPullTextureView createStreamingPullView(Context context) {
        streamingPullView = new StreamingPullTextureView(context);
        return streamingPullView;
    }

    public PlayBackTextureView createPlayBackView(Context context) {
        playBackView = new PlayBackTextureView(context);
        return playBackView;
    }

    /** The live view for the home page's small live preview, made if there is none. */
    public StreamingPullTextureView obtainTextureView(Context context) {
        if (streamingPullView == null) {
            createStreamingPullView(context);
        }
        return streamingPullView;
    }

    public void startLive(String channelId) {
        playingChannelId = channelId;
        closedChannelIds.remove(channelId);
    }

    /** The user left the channel: it is not offered again and no longer counts as playing. */
    public void leaveChannel(String channelId) {
        if (channelId == null) {
            return;
        }
        closedChannelIds.add(channelId);
        if (channelId.equals(playingChannelId)) {
            playingChannelId = null;
        }
    }

    public Set<String> getClosedChannelIds() {
        return closedChannelIds;
    }

    public boolean isPlaying() {
        BaseTextureView view = currentView();
        return view != null && !floatMode && view.isPlaying();
    }

    public boolean isFloatPlaying() {
        BaseTextureView view = currentView();
        return view != null && floatMode && view.isPlaying();
    }

    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    public void setFloatWindowVisible(boolean visible) {
        floatWindowVisible = visible;
        BaseTextureView view = currentView();
        if (view != null && floatMode) {
            view.setFloatVisible(visible);
        }
    }

    /** Pauses the player while the app is in the background and resumes it after. */
    public void setInBackground(boolean background) {
        if (inBackground == background) {
            return;
        }
        inBackground = background;
        BaseTextureView view = currentView();
        if (view == null) {
            return;
        }
        if (background) {
            view.pausePlayer();
        } else {
            view.resumePlayer();
        }
    }

    /** The home preview is done with the live view: it stops and leaves its parent. */
    public void recycle() {
        if (streamingPullView != null && !floatMode) {
            streamingPullView.stopPlayback();
            detach(streamingPullView);
        }
    }

    public void releaseStreamingPullView() {
        if (streamingPullView != null) {
            streamingPullView.stopPlayback();
            detach(streamingPullView);
            streamingPullView = null;
        }
        if (liveMode) {
            playingChannelId = null;
        }
    }

    public void releasePlayBackView() {
        if (playBackView != null) {
            playBackView.stopPlayback();
            detach(playBackView);
            playBackView = null;
        }
    }

    /** Stops and drops both players and leaves the float window. */
    public void release() {
        releaseStreamingPullView();
        releasePlayBackView();
        floatMode = false;
        floatWindowVisible = false;
        playingChannelId = null;
    }

    /** A new broadcast starts from a clean state. */
    public void reset() {
        release();
        liveMode = false;
    }

    private BaseTextureView currentView() {
        return liveMode ? streamingPullView : playBackView;
    }

    private static void detach(BaseTextureView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
