/*
 * Adapts Glide's Downsampler to decode a Bitmap straight from a ParcelFileDescriptor. Both handles
 * and decode pass their arguments unchanged to the one Downsampler given at construction, so it
 * alone decides support, sizing and the returned resource.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class FileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
  /**
   * Used by both methods. It is set once in the constructor and never replaced.
   */
  public final Downsampler downsampler;

  public FileDescriptorBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  /**
   * Returns true if this decoder can decode bitmaps from FileDescriptors.
   */
  @Override
  public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
    // The options are not consulted here; only the downsampler decides whether the source is
    // handled.
    return downsampler.handles(source);
  }

  /**
   * Decodes the bitmap contained in the file descriptor through the downsampler.
   */
  @Nullable
  @Override
  public Resource<Bitmap> decode(@NonNull ParcelFileDescriptor source, int width, int height,
                                 @NonNull Options options) throws IOException {
    return downsampler.decode(source, width, height, options);
  }
}
