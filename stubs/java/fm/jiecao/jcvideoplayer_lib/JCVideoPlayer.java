// Stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served: the player view keeps its
// state as the calls give it and its cover image; no video is decoded.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public abstract class JCVideoPlayer extends FrameLayout {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** The one player that plays at a time. */
    private static WeakReference<JCVideoPlayer> current;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public String url = "";
    public Object[] objects;
    protected JCBuriedPoint buriedPoint;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        this.currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void setJcBuriedPoint(JCBuriedPoint buriedPoint) {
        this.buriedPoint = buriedPoint;
    }

    /** Starts this player, stopping the one that played before. */
    public void startVideo() {
        releaseAllVideos();
        current = new WeakReference<>(this);
        if (buriedPoint != null) buriedPoint.onClickStartIcon(url, objects);
        currentState = CURRENT_STATE_PLAYING;
    }

    public static void releaseAllVideos() {
        JCVideoPlayer player = current == null ? null : current.get();
        if (player != null) player.currentState = CURRENT_STATE_NORMAL;
        current = null;
    }
}
