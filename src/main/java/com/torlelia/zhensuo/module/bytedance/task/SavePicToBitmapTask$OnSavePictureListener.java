/*
 * Callback for saving a picture: success receives the Bitmap, fail receives nothing.
 */
package com.torlelia.zhensuo.module.bytedance.task;

import android.graphics.Bitmap;

public interface SavePicToBitmapTask$OnSavePictureListener {

    void success(Bitmap bitmap);
    void fail();
}
