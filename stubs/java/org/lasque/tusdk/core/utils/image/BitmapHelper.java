/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapHelper {

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (bitmap == null || ratio == 1f || ratio <= 0f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, ImageOrientation orientation) {
        if (bitmap == null || orientation == null || orientation == ImageOrientation.Up) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case Down:
                matrix.postRotate(180);
                break;
            case Left:
                matrix.postRotate(270);
                break;
            case Right:
                matrix.postRotate(90);
                break;
            case UpMirrored:
                matrix.postScale(-1, 1);
                break;
            case DownMirrored:
                matrix.postScale(1, -1);
                break;
            case LeftMirrored:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            case RightMirrored:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            default:
                break;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
