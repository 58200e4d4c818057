package unnamed;

import android.graphics.Matrix;
import android.os.Bundle;

/**
 * The face fitting page's transform, shared with its drawing view: FaceFittingActivity hands over how it turns, scales
 * and moves the face photo (about the temples' midpoint), and FaceFittingView maps the photo's face points the same
 * way, so its lines lie on the moved face.
 */
public class FaceFittingManager {
    private static final FaceFittingManager INSTANCE = new FaceFittingManager();
    private Bundle animParams = new Bundle();

    public static FaceFittingManager getInstance() {
        return INSTANCE;
    }

    /** Turns the points (x, y pairs) of src by degrees about (centerX, centerY) into dst. */
    public void rotatePoints(float degrees, float centerX, float centerY, float[] src, float[] dst) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, centerX, centerY);
        matrix.mapPoints(dst, src);
    }

    public void setAnimParams(Bundle params) {
        animParams = params;
    }

    /** Maps photo points (x, y pairs) as the photo view is moved: scaled and turned about the core centre, then shifted. */
    public void mapPoints(float[] src, float[] dst) {
        float centerX = animParams.getFloat("coreCenterX");
        float centerY = animParams.getFloat("coreCenterY");
        float scale = animParams.getFloat("scaleToRect", 1f);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, centerX, centerY);
        matrix.postRotate(-animParams.getFloat("roll"), centerX, centerY);
        matrix.postTranslate(animParams.getFloat("tranToRectX"), animParams.getFloat("tranToRectY"));
        matrix.mapPoints(dst, src);
    }
}
