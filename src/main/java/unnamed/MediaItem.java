package unnamed;

import android.text.TextUtils;

/**
 * One picture (type 0), video (type 1) or the camera cell (type 2) of the album grid; selectIndex
 * is its 1-based place in the selection, 0 when not selected.
 */
public class MediaItem {
    public int id;
    public int type;
    public long duration;
    public String path;
    public String originalPath;
    public int selectIndex;

    public boolean isSelected() {
        return selectIndex > 0;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(path);
    }
}
