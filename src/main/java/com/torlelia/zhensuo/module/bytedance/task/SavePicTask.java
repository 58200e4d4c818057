package com.torlelia.zhensuo.module.bytedance.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.CameraFrame;

/**
 * Writes a captured frame as a JPEG, off the main thread: into the phone's camera folder when
 * saving for the user, otherwise into the app's cache for the next step. The listener hears the
 * page type it was made with and the file's path.
 */
public class SavePicTask extends AsyncTask<CameraFrame, Void, String> {

    public interface OnSavePictureListener {
        void success(int pageType, String path);

        void fail();
    }

    private final WeakReference<Context> contextRef;
    private final int pageType;
    private final boolean toGallery;
    private OnSavePictureListener listener;

    public SavePicTask(Context context) {
        this(context, 0, false);
    }

    public SavePicTask(Context context, int pageType) {
        this(context, pageType, false);
    }

    public SavePicTask(Context context, boolean toGallery) {
        this(context, 0, toGallery);
    }

    private SavePicTask(Context context, int pageType, boolean toGallery) {
        this.contextRef = new WeakReference<>(context);
        this.pageType = pageType;
        this.toGallery = toGallery;
    }

    public void setOnSavePictureListener(OnSavePictureListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(CameraFrame... frames) {
        CameraFrame frame = frames.length > 0 ? frames[0] : null;
        Context context = contextRef.get();
        if (frame == null || frame.getBuffer() == null || frame.getWidth() <= 0 || frame.getHeight() <= 0
                || context == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.getBuffer().position(0);
        bitmap.copyPixelsFromBuffer(frame.getBuffer());
        File dir = toGallery
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                : new File(context.getCacheDir(), "face");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (listener == null) {
            return;
        }
        if (path != null) {
            listener.success(pageType, path);
        } else {
            listener.fail();
        }
    }
}
