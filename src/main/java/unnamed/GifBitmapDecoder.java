/*
 * Glide decoder that turns a GIF decoder into one Bitmap by taking its next frame and wrapping it
 * so it goes back to the given BitmapPool when released. It accepts every source.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Decodes the next frame of a {@link GifDecoder} into a {@link Bitmap} resource.
 */
public final class GifBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  public final BitmapPool bitmapPool;

  public GifBitmapDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(@NonNull GifDecoder source, @NonNull Options options) {
    return true;
  }

  @Override
  public Resource<Bitmap> decode(@NonNull GifDecoder bitmapDecoder, int width, int height,
      @NonNull Options options) {
    // Width, height and options are not applied; a null frame yields a null resource.
    Bitmap result = bitmapDecoder.getNextFrame();
    return BitmapResource.obtain(result, bitmapPool);
  }
}
