// Stand-in for StickerView (com.xiaopo.flying.sticker), which no registry serves: stickers placed over a
// photo, drawn by the view and drawn into the saved photo.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a sticker's corner icon (delete, zoom, flip) does with the touch on it. */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
