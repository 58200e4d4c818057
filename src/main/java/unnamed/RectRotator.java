/*
 * Rotates two rectangles in place into a frame whose origin is the first one's rotated top-left
 * corner.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class RectRotator {

    public static void rotateRects(int degree, Rect intput, Rect others) {

        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(-degree);
        final RectF inputF = new RectF(intput);
        final RectF othersF = new RectF(others);

        rotateMatrix.mapRect(inputF);
        rotateMatrix.mapRect(othersF);

        rotateMatrix.reset();
        rotateMatrix.setTranslate(-inputF.left, -inputF.top);
        rotateMatrix.mapRect(inputF);
        rotateMatrix.mapRect(othersF);

        // For degree 90 and input (0,0,100,50), the rotated bounds are (0,-100,50,0) and the shift
        // gives (0,0,50,100); fractional edges are truncated by the int casts.
        intput.set((int) inputF.left, (int) inputF.top, (int) inputF.right, (int) inputF.bottom);
        others.set((int) othersF.left, (int) othersF.top, (int) othersF.right, (int) othersF.bottom);
    }
}
