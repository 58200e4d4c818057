package unnamed;

import android.content.Context;

import com.selledex.cindy.bean.LandmarkBean;
import com.selledex.cindy.view.CindyView;

/**
 * The chosen eyelid shape over the right eye.
 */
public class EyelidOverlay extends CindyView.Layer {

    public EyelidOverlay(Context context, String name) {
        super(name);
    }

    @Override
    public float[][] eyePoints(LandmarkBean landmark) {
        return landmark.right_eye;
    }
}
