package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Options of an image load: Glide's request options (transformOf gives the options of one
 * transformation), and the image-loader options some lists display with.
 */
public class ImageOptions extends RequestOptions {
    public static final DisplayImageOptions defaultOptions = PrefKeys.imageOptions;
    public static final DisplayImageOptions DEFAULT = PrefKeys.imageOptions;
    public static final DisplayImageOptions portrait = PrefKeys.avatarOptions;

    public ImageOptions() {
        super();
    }

    public ImageOptions(Context context) {
        super();
    }

    public static RequestOptions transformOf(Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
