package unnamed;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A Glide target for an ImageView that hands the loaded resource to onResourceLoaded, which
 * decides how to show it (for instance after sizing the view to the picture).
 */
public abstract class ImageViewLoadTarget<T> extends ImageViewTarget<T> {
    public ImageViewLoadTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable T resource) {
        onResourceLoaded(resource);
    }

    public abstract void onResourceLoaded(@Nullable T resource);
}
