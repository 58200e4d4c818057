package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Displays each delivered bitmap directly on the wrapped ImageView.
 */
public class BitmapImageViewTarget extends BitmapTransformation<Bitmap> {
    public BitmapImageViewTarget(ImageView paramImageView) {
        super(paramImageView);
    }

    @Override
    public void showBitmap(Bitmap paramBitmap) {
        this.view.setImageBitmap(paramBitmap);
    }
}
