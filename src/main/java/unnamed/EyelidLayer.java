package unnamed;

import android.content.Context;

import com.selledex.cindy.bean.LandmarkBean;
import com.selledex.cindy.view.CindyView;

/**
 * The chosen eyelid shape over the left eye.
 */
public class EyelidLayer extends CindyView.Layer {

    public EyelidLayer(Context context, String name) {
        super(name);
    }

    @Override
    public float[][] eyePoints(LandmarkBean landmark) {
        return landmark.left_eye;
    }
}
