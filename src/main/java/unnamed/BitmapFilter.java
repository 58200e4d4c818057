package unnamed;

import android.graphics.ColorMatrix;

/**
 * The black-and-white filter of BlackWhiteDisplayer: it sets a zero-saturation transform on the
 * holder.
 */
public class BitmapFilter {

    public BitmapHolder apply(BitmapHolder holder) {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        holder.setColorMatrix(grey);
        return holder;
    }
}
