package unnamed;

import android.graphics.Bitmap;

/**
 * A photo taken by the album's camera.
 */
public class ImageCapturedEvent {
    private final Bitmap bitmap;

    public ImageCapturedEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
