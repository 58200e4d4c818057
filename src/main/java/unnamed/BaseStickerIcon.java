/*
 * Sticker icon handler that ignores touch-down and move, and on release passes the subclass's
 * getActionType() value to stickerView.r.
 */
package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

public abstract class BaseStickerIcon implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.r(getActionType());
    }

    /**
     * Each subclass supplies the int forwarded to stickerView.r.
     */
    public abstract int getActionType();
}
