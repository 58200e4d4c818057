// Stand-in for StickerView (com.xiaopo.flying.sticker), which no registry serves: stickers placed over a
// photo, drawn by the view and drawn into the saved photo.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/** A picture placed on the photo; its matrix places it in view coordinates. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();
}
