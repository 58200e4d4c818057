/*
 * Picks a Glide ImageView target for the requested resource class: exactly Bitmap gets a bitmap
 * target, and Bitmap, Drawable or any Drawable subtype otherwise gets a drawable target. Every
 * other class throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ViewTargetFactory {
    @NonNull
    @SuppressWarnings("unchecked")
    public <Z> ImageViewTarget<ImageView, Z> buildViewTarget(
            @NonNull ImageView view, @NonNull Class<Z> clazz) {
        // An exact class match, checked before the Drawable branch.
        if (Bitmap.class.equals(clazz)) {
            return (ImageViewTarget<ImageView, Z>) new BitmapImageViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ImageViewTarget<ImageView, Z>) new DrawableViewTarget(view);
        } else {
            // Thrown for any other class, for example String, with a hint to transcode first.
            throw new IllegalArgumentException(
                    "Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
