/*
 * Glide ResourceDecoder that turns a ByteBuffer holding an animated WebP into a WebpDrawable.
 * handles accepts only animated WebP, and the DISABLE_ANIMATION option can turn that off. decode
 * copies the bytes, parses them into a WebpImage, builds a WebpDecoder with a frame size derived
 * from the image and target dimensions, and wraps the first frame and the decoder in a drawable
 * resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableResource;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;
import java.nio.ByteBuffer;

public class WebpByteBufferDecoder implements ResourceDecoder<ByteBuffer, WebpDrawable> {
    /**
     * Defaults to false. When the Options carry true, handles rejects the buffer so that another
     * decoder can take it.
     */
    public static final Option<Boolean> DISABLE_ANIMATION = Option.memory(
            "com.bumptech.glide.integration.webp.decoder.ByteBufferWebpDecoder.DisableAnimation",
            Boolean.FALSE);

    public final Context appContext;
    public final BitmapPool bitmapPool;
    public final GifBitmapProvider bitmapDecoder;

    public WebpByteBufferDecoder(Context context, ArrayPool arrayPool, BitmapPool bitmapPool) {
        // The application context is stored so the decoder does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.bitmapDecoder = new GifBitmapProvider(bitmapPool, arrayPool);
    }

    @Override
    @Nullable
    public Resource<WebpDrawable> decode(@NonNull ByteBuffer source, int width, int height,
            @NonNull Options options) throws IOException {
        int size = source.remaining();
        byte[] bytes = new byte[size];
        // Copies every remaining byte, which moves the buffer's position to its limit.
        source.get(bytes, 0, size);

        WebpImage image = WebpImage.create(bytes);

        int frameSize = FrameSizeUtils.calculate(image.getWidth(), image.getHeight(),
                width, height);

        WebpFrameCacheStrategy frameLoader = options.get(WebpFrameLoader.FRAME_CACHE_STRATEGY);

        WebpDecoder frameSequence = new WebpDecoder(bitmapDecoder, image, source, frameSize, frameLoader);

        // The decoder has to be advanced to the first frame before getNextFrame can return that
        // frame.
        frameSequence.advance();

        Bitmap firstFrame = frameSequence.getNextFrame();
        if (firstFrame == null) {
            // Null tells Glide that this decoder produced no resource.
            return null;
        }

        // A no-op transformation, so frames are drawn as decoded.
        UnitTransformation<Bitmap> transformation = UnitTransformation.get();

        WebpDrawable drawable = new WebpDrawable(appContext, frameSequence, bitmapPool, transformation, width, height,
                firstFrame);

        return new WebpDrawableResource(drawable);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source,
            @NonNull Options options) throws IOException {
        if (options.get(DISABLE_ANIMATION)) {
            return false;
        }

        // Still images and non-WebP data return false and are left to other decoders.
        return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source));
    }
}
