package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.torlelia.zhensuo.module.topic.ui.adapter.EditImageStickerAdapter;

import org.lasque.tusdk.impl.components.widget.sticker.StickerData;

/**
 * A touch on the upper sticker of a pair in the photo editor's sticker list (EditImageStickerAdapter):
 * it becomes the adapter's selected sticker; the touch goes on to the list's item click.
 */
public class StickerUpTouchListener implements View.OnTouchListener {
    private final EditImageStickerAdapter adapter;
    private final StickerData[] row;

    public StickerUpTouchListener(EditImageStickerAdapter adapter, StickerData[] row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EditImageStickerAdapter.setSelectedSticker(adapter, row[0]);
        }
        return false;
    }
}
