package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Transformation;

/**
 * Applies a bitmap transformation (e.g. rounded corners) to each frame of an animated webp
 * image.
 */
public class RoundedCornersTransform2 extends WebpDrawableTransformation {
    public RoundedCornersTransform2(Transformation<Bitmap> transformation) {
        super(transformation);
    }
}
