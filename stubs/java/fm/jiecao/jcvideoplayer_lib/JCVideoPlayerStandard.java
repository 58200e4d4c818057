// Stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served: the player view keeps its
// state as the calls give it and its cover image; no video is decoded.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The standard player: a cover image over the (absent) picture. */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
