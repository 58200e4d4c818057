package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's request options under the app's name (bitmapTransform, format, override, ...).
 */
public class GlideOptions extends RequestOptions {
}
