package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;

import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves an image a page shows (its address, or base64 text of a poster it drew) into the gallery
 * under the name, off the main thread; with notify, the user hears whether it worked.
 */
public class ImageSaver {
    public static void save(final String url, final String name, final boolean notify) {
        BackgroundTaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean saved = download(url, name);
                if (notify) {
                    BackgroundTaskRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(saved ? "已保存到相册" : "保存失败");
                        }
                    });
                }
            }
        });
    }

    private static boolean download(String url, String name) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null || url == null) {
            return false;
        }
        if (!url.startsWith("http")) {
            // a poster: base64 text, perhaps behind a "data:image/...;base64," head
            try {
                return write(context, name, new ByteArrayInputStream(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT)));
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = ApiClient2.client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            return write(context, name, response.body().byteStream());
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean write(Context context, String name, InputStream image) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri target = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (target == null) {
                return false;
            }
            try (InputStream in = image;
                 OutputStream out = context.getContentResolver().openOutputStream(target)) {
                if (out == null) {
                    return false;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
