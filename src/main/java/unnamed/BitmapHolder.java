package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A bitmap with a colour transform to apply: process() draws the transformed copy that
 * getBitmap() returns.
 */
public class BitmapHolder {

    private Bitmap bitmap;
    private ColorMatrix matrix;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void setColorMatrix(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public void process() {
        if (bitmap == null || matrix == null) {
            return;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        bitmap = result;
        matrix = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
