package unnamed;

import fm.jiecao.jcvideoplayer_lib.JCBuriedPoint;

/** A list of videos that hears its players' user events (type 7: full screen), for statistics. */
public interface VideoBuriedPoint extends JCBuriedPoint {
}
