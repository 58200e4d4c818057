package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Receives a loaded image (onResourceReady) instead of showing it in a view; the image is loaded at
 * its own size, or at the view's size when one is given.
 */
public abstract class BitmapTarget<T> extends CustomTarget<T> {
    public BitmapTarget() {
        super();
    }

    public BitmapTarget(View view) {
        super(view.getWidth() > 0 ? view.getWidth() : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                view.getHeight() > 0 ? view.getHeight() : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
