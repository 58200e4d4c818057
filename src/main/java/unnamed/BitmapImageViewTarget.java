/*
 * Shows each bitmap it receives by setting it directly on the ImageView passed to the superclass.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageViewTarget extends BitmapTransformation<Bitmap> {
    public BitmapImageViewTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        this.view.setImageBitmap(bitmap);
    }
}
