// Stand-in for StickerView (com.xiaopo.flying.sticker), which no registry serves: stickers placed over a
// photo, drawn by the view and drawn into the saved photo.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the photo. A new sticker comes centred at half the view's size; a drag
 * moves the sticker touched last. Saving draws the stickers, scaled from the view to the photo,
 * onto the photo.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public StickerView addSticker(Sticker sticker) {
        int width = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
        int height = getHeight() > 0 ? getHeight() : getLayoutParams() != null ? getLayoutParams().height : 0;
        if (width > 0 && height > 0) {
            float scale = Math.min(width / 2f / sticker.getWidth(), height / 2f / sticker.getHeight());
            sticker.getMatrix().setScale(scale, scale);
            sticker.getMatrix().postTranslate((width - sticker.getWidth() * scale) / 2f, (height - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (sticker == currentSticker) currentSticker = null;
        invalidate();
        return removed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentSticker == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Draws the stickers onto the photo (scaled from this view's size to the photo's) and writes it as JPEG. */
    public void save(File file, Bitmap background) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale((float) result.getWidth() / getWidth(), (float) result.getHeight() / getHeight());
        }
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + file, e);
        } finally {
            result.recycle();
        }
    }
}
