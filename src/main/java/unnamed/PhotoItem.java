package unnamed;

import com.xiaopo.flying.sticker.StickerView;

/**
 * One photo being edited: its file, the chosen filter, its stickers' view and whether it is the
 * photo on screen.
 */
public class PhotoItem {
    public String path;
    public FilterHelper.FilterType filterType;
    public StickerView stickerView;
    public boolean selected;
}
