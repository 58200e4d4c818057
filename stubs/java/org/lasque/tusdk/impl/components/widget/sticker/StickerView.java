/*
 * Stand-in for the TuSdk sticker editing view (org.lasque.tusdk, not served): stickers are added
 * as images over the view's content, and toBitmap() renders the view with them into a bitmap.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StickerView extends FrameLayout {

    private Bitmap bitmap;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sticker in the middle of the view, selected. */
    public void appendSticker(StickerData data) {
        if (data == null) {
            return;
        }
        cancelAllStickerSelected();
        ImageView sticker = new ImageView(getContext());
        sticker.setTag(data);
        sticker.setSelected(true);
        StickerLocalPackage.getInstance().displaySticker(data, sticker);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void cancelAllStickerSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof StickerData) {
                child.setSelected(false);
            }
        }
    }

    /** Renders the view and its stickers; getBitmap() then returns the result. */
    public void toBitmap() {
        cancelAllStickerSelected();
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(result));
        bitmap = result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
