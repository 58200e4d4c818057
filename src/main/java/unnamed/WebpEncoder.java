/*
 * Caches WebP drawables for Glide by writing the drawable's original encoded buffer straight to
 * the file with no re-encoding, and reports the source strategy to match.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;

public class WebpEncoder implements ResourceEncoder<WebpDrawable> {
    @Override // com.bumptech.glide.load.ResourceEncoder
    public boolean encode(Resource<WebpDrawable> resource, File file, Options decodeOptions) {
        boolean success;
        WebpDrawable drawable = resource.get();
        try {
            // Any IOException turns into a false return instead of propagating.
            ByteBufferUtil.toFile(drawable.getBuffer(), file);
            success = true;
        } catch (IOException e) {
            // The warning appears only when WARN is loggable for this tag.
            if (Log.isLoggable("WebpEncoder", Log.WARN)) {
                Log.w("WebpEncoder", "Failed to encode WebP drawable data", e);
            }
            success = false;
        }
        return success;
    }

    @Override // com.bumptech.glide.load.ResourceEncoder
    public EncodeStrategy getEncodeStrategy(Options decodeOptions) {
        // SOURCE tells Glide this encoder stores source data rather than a transformed result.
        return EncodeStrategy.SOURCE;
    }
}
