package com.selledex.albumlibrary.album.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The album's zoomable image view: the PhotoView library's view under the album's name.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
