// Stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served: the player view keeps its
// state as the calls give it and its cover image; no video is decoded.
package fm.jiecao.jcvideoplayer_lib;

/** Hears the player's user events (play, pause, full screen, ...: type), for statistics. */
public interface JCBuriedPoint {
    void onBuriedPoint(int type, String action, int inWidgetId, Object... objects);
}
