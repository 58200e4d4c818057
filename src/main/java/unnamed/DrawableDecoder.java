/*
 * Glide decoder that accepts every Drawable source and wraps it as a resource without decoding it,
 * ignoring the requested width, height and options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull LoadOptions options) {
        // Returning true unconditionally makes this decoder claim every Drawable it is offered.
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                     @NonNull LoadOptions options) {
        return BitmapResource2.obtain(source);
    }
}
