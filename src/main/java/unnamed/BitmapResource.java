/*
 * Wraps a non-null Bitmap as a Glide resource that is tied to the BitmapPool it came from. get
 * hands out the bitmap, recycle returns it to that pool for reuse, and initialize asks the bitmap
 * to prepare itself for drawing before it is shown.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BitmapResource implements Resource<Bitmap>, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        this.bitmap = Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmapPool = Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
    }

    /**
     * Turns a null bitmap into a null resource instead of building one, so a decode result can be
     * passed straight through. The constructor checks both arguments for null.
     */
    @Nullable
    public static BitmapResource create(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        return null == bitmap ? null : new BitmapResource(bitmap, bitmapPool);
    }

    @Override
    @NonNull
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    @NonNull
    public Bitmap get() {
        return this.bitmap;
    }

    @Override
    public int getSize() {
        return CollectionUtils.sizeOf(this.bitmap);
    }

    @Override
    public void recycle() {
        // Once the bitmap is in the pool it can be handed to other users. The bitmap field still
        // points to it, so this wrapper should not be used after recycle.
        this.bitmapPool.put(this.bitmap);
    }

    @Override
    public void initialize() {
        this.bitmap.prepareToDraw();
    }
}
