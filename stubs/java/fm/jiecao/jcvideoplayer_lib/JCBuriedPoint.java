// Stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served: the player view keeps its
// state as the calls give it and its cover image; no video is decoded.
package fm.jiecao.jcvideoplayer_lib;

/** Hears the player's user events (play, pause, full screen, ...), for statistics. */
public interface JCBuriedPoint {
    void onClickStartIcon(String url, Object... objects);
}
