package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Base of the app's own bitmap transformations: Glide's BitmapTransformation, whose transform,
 * equals, hashCode and updateDiskCacheKey each subclass gives.
 */
public abstract class BaseTransformation extends BitmapTransformation {
}
