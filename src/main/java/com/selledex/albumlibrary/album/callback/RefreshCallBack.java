package com.selledex.albumlibrary.album.callback;

import com.selledex.albumlibrary.album.bean.MaterialBean;

/**
 * Tells the album that an item was selected (checked true) or unselected in the preview.
 */
public interface RefreshCallBack {
    void checkNews(MaterialBean material, boolean checked, String id);
}
