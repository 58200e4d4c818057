package unnamed;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops an image to a circle (avatars); Glide's CircleCrop.
 */
public class CircleCropTransform extends CircleCrop {
    public CircleCropTransform() {
        super();
    }

    public CircleCropTransform(Context context) {
        super();
    }
}
