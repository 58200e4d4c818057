/*
 * Caches a BitmapDrawable by wrapping its Bitmap in a BitmapResource and handing that to the
 * injected Bitmap encoder, which also decides the encode strategy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.File;

/**
 * An encoder that can write {@link BitmapDrawable}s to cache files using an injected
 * {@link ResourceEncoder<Bitmap>}.
 */

public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
    public final ResourceEncoder<Bitmap> bitmapEncoder;
    public final BitmapPool bitmapPool;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> resource, @NonNull File file, @NonNull Options options) {
        BitmapDrawable drawable = resource.get();
        // The temporary wrapper is neither recycled nor closed here, so the drawable's bitmap is
        // left with the original resource; the result is whatever the bitmap encoder returns.
        @SuppressWarnings("resource") BitmapResource bitmapResource = new BitmapResource(drawable.getBitmap(), bitmapPool);
        return bitmapEncoder.encode(bitmapResource, file, options);
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // Delegated, so the reported strategy is that of the encoder that actually writes the
        // file.
        return bitmapEncoder.getEncodeStrategy(options);
    }
}
